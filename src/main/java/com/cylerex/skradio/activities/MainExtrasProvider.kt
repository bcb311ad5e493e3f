/*
 * Returns creation extras for a ViewModel: the passed lambda's result if a lambda was given, else
 * the activity's defaults.
 */
package com.cylerex.skradio.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainExtrasProvider(
    private val extras: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras = extras?.invoke() ?: activity.defaultViewModelCreationExtras
}
