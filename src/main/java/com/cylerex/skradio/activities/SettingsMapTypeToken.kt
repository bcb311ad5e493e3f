package com.cylerex.skradio.activities

import com.google.gson.reflect.TypeToken

/**
 * Captures the generic map type at runtime despite type erasure.
 */
class SettingsMapTypeToken internal constructor() : TypeToken<Map<String, Any>>()
