// Stands in for Play services' availability check (com.google.android.gms:play-services-base), not served here:
// Play services answer as present (SUCCESS), so the app goes on to the other stand-ins.
package com.google.android.gms.common

import android.content.Context

class GoogleApiAvailability private constructor() {
    /**
     * The context is ignored; Play services checks the device.
     */
    fun isGooglePlayServicesAvailable(context: Context): Int = 0

    companion object {
        private val instance = GoogleApiAvailability()

        @JvmStatic
        fun getInstance() = instance
    }
}
