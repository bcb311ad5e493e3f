/*
 * Wraps an Activity as a no-argument function that returns the Activity's ViewModelStore.
 */
package com.cylerex.skradio.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

// ViewModelStore lambda for the Activity-owned ViewModelStore.
class ViewModelStoreProducer(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // The store is read again on each call, not saved when this object is created.
        return activity.viewModelStore
    }
}
