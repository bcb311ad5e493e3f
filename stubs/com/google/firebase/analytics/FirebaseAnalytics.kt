// Stands in for Firebase Analytics (com.google.firebase:firebase-analytics), a hosted service not served here:
// events are written to the log.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    private var enabled = true

    fun logEvent(name: String, params: Bundle?) {
        if (enabled) Log.i("FirebaseAnalytics", "$name $params")
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        // Not kept across launches, unlike Firebase, which persists this setting.
        this.enabled = enabled
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}
