/*
 * Returns the activity's ViewModelStore on each call, looked up when invoked, not when built.
 */
package com.cylerex.skradio.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
