package com.cylerex.skradio.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

// Factory lambda for the Activity default factory property.
class DefaultFactoryProducer(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // The property is read on every invoke, never cached at construction.
        return activity.defaultViewModelProviderFactory
    }
}
