/*
 * Supplies view-model creation extras from the given producer, or else from the activity's
 * defaults.
 */
package com.cylerex.skradio.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class RadioInfoExtrasHolderSupplier(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    /**
     * A null producer and a producer that returns null both fall back to the defaults.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
