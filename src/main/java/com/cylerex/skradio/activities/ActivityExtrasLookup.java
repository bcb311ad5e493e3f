package com.cylerex.skradio.activities;

import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.activity.ComponentActivity;

/**
 * Gives ViewModelLazy its CreationExtras. It uses the producer's result when there is a producer
 * and it returns non-null, otherwise the activity's default extras.
 */
public final class ActivityExtrasLookup extends Lambda implements Function0 {
    final Function0 extrasProducer;
    final ComponentActivity owner;

    public ActivityExtrasLookup(Function0 function0, ComponentActivity componentActivity) {
        super(0);
        this.extrasProducer = function0;
        this.owner = componentActivity;
    }

    @Override
    public final CreationExtras invoke() {
        Function0 function0 = this.extrasProducer;
        // A null producer is allowed and falls through to the defaults.
        CreationExtras creationExtras = function0 != null ? (CreationExtras) function0.invoke() : null;
        return creationExtras == null ? this.owner.getDefaultViewModelCreationExtras() : creationExtras;
    }
}
