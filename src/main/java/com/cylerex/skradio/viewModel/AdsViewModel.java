/*
 * Decides whether ads may appear from two purchase flags kept as preferences and a separate
 * eligibility flag. shouldShowAds reads the flags through lazily built Preference objects, which
 * stay cached until clearSettings drops them. checkAdsEligibility and setAdsEnabled write the flag
 * that isAdsEnabled returns.
 */
package com.cylerex.skradio.viewModel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.radio.ConsentChecker;

import app.ads.AdManager;
import ads.AdProviderFactory;

import app.alarm.Preference;

public final class AdsViewModel extends AndroidViewModel {
    private boolean adsEnabled;
    private Preference adsRemovalSetting;
    private Preference premiumSetting;
    /**
     * Starts as null, so observers get no value until a caller sets one through getAdsState.
     */
    private final MutableLiveData<Boolean> adsState = new MutableLiveData<>(null);
    
    public AdsViewModel(Application application) {
        super(application);
    }
    
    // ads are shown unless the ads removal or the premium item was bought
    public final boolean shouldShowAds() {
        if (adsRemovalSetting == null) {
            adsRemovalSetting = new Preference("key_inapp_ads_removal");
        }
        if (premiumSetting == null) {
            premiumSetting = new Preference("key_inapp_premium");
        }
        // A stored value of 1 for either key hides ads. Integer.parseInt throws
        // NumberFormatException if a stored value is not an integer.
        return Integer.parseInt(adsRemovalSetting.getValue()) != 1 && Integer.parseInt(premiumSetting.getValue()) != 1;
    }
    
    public final void checkAdsEligibility(Context ctx) {
        // True only when the factory returns an AdManager and consent is not restricted.
        adsEnabled = new AdProviderFactory().create(ctx) instanceof AdManager && !ConsentChecker.INSTANCE.isRestricted(ctx);
    }
    
    public final boolean isAdsEnabled() {
        return adsEnabled;
    }
    
    public final MutableLiveData<Boolean> getAdsState() {
        return adsState;
    }
    
    public final void clearSettings() {
        adsRemovalSetting = null;
        premiumSetting = null;
    }
    
    public final void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }
}
