package com.cylerex.skradio.activities;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.ComponentActivity;

/**
 * Gives ViewModelLazy the activity's default ViewModel factory. It is read on first access, not at
 * construction.
 */
public final class SecondActivityFactoryLookup extends Lambda implements Function0 {
    final ComponentActivity activity;

    public SecondActivityFactoryLookup(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
