/*
 * Holds the radio list from RadioSource.loadAll as a fresh mutable list, replaced wholesale by
 * reloadRadios.
 */
package com.cylerex.skradio.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import kotlin.collections.CollectionsKt;

import app.alarm.RadioSource;

import java.util.Collection;
import java.util.List;

public final class RadioListViewModel extends AndroidViewModel {
    private List radios = CollectionsKt.toMutableList((Collection) RadioSource.loadAll());
    
    public RadioListViewModel(Application application) {
        super(application);
    }
    
    public final List getRadios() {
        return radios;
    }
    
    public final void reloadRadios() {
        // Assigns a new list instead of refilling the old one, so a list taken earlier from
        // getRadios keeps its old entries.
        radios = CollectionsKt.toMutableList((Collection) RadioSource.loadAll());
    }
}
