package com.cylerex.skradio.activities;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelStore;

import androidx.activity.ComponentActivity;

/**
 * Gives ViewModelLazy this activity's ViewModelStore, so the ViewModel lives as long as that
 * store.
 */
public final class ActivityStoreLookup extends Lambda implements Function0 {
    final ComponentActivity activity;

    public ActivityStoreLookup(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.activity.getViewModelStore();
    }
}
