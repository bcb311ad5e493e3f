package com.cylerex.skradio.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

// CreationExtras lambda that preserves the caller override and falls back to the Activity default.
class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // Activity defaults apply only when no producer was passed; a passed producer always wins.
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
