/*
 * Supplies CreationExtras to a lazily created view model. It asks the optional producer first and
 * falls back to the activity's default creation extras.
 */
package com.cylerex.skradio.activities;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class CreationExtrasProvider extends Lambda implements Function0 {
    final ComponentActivity activity;
    final Function0 extrasProducer;

    public CreationExtrasProvider(Function0 extrasProducer, ComponentActivity activity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = activity;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;
        Function0 function0 = this.extrasProducer;
        // The activity default is used when the producer is null or returns null. SplashActivity
        // passes a null producer, so its view model always gets the activity's default extras.
        return (function0 == null || (extras = (CreationExtras) function0.invoke()) == null) ? this.activity.getDefaultViewModelCreationExtras() : extras;
    }
}
