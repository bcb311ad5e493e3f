/*
 * Gives callers the activity's view-model store on demand.
 */
package com.cylerex.skradio.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class SettingsStoreSupplier(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    /**
     * The store is fetched from the activity on every call.
     */
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
