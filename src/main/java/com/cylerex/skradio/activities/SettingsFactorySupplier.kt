/*
 * Hands out the activity's default view-model factory whenever it is invoked.
 */
package com.cylerex.skradio.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class SettingsFactorySupplier(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    /**
     * The factory is read again on each call and is not kept.
     */
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
