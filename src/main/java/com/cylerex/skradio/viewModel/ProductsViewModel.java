/*
 * Keeps the first in-app item id in memory and records each purchase as a preference flag.
 */
package com.cylerex.skradio.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.alarm.Preference;

public final class ProductsViewModel extends AndroidViewModel {
    public static final int $stable = 8;
    private String firstInappItem;
    
    public ProductsViewModel(Application application) {
        super(application);
    }
    
    public final String getFirstInappItem() {
        return firstInappItem;
    }
    
    /**
     * Writes "1" under key_inapp_ plus the sku. For example, sku ads_removal gives
     * key_inapp_ads_removal, the key AdsViewModel checks.
     */
    public final void saveInappPurchase(String sku) {
        new Preference("key_inapp_" + sku, "1").save();
    }
    
    public final void setFirstInappItem(String firstInappItem) {
        this.firstInappItem = firstInappItem;
    }
}
