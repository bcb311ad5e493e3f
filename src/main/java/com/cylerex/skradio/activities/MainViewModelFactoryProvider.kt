/*
 * Hands back the activity's default ViewModel factory, fetched anew every time it is invoked.
 */
package com.cylerex.skradio.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
