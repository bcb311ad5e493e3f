/*
 * Runs the splash phase and reports progress through loadingState. The constructor counts
 * launches, then after a short delay starts the init and radio loading tasks. IsLoaded is posted
 * only once two flags are set. One comes from onRadiosUpdated when the radios have loaded. The
 * other comes when purchases have been refreshed, or is set directly when setIAPSupported(false)
 * reports no in-app billing. Later updates use postValue, which LiveData allows from any thread.
 */
package com.cylerex.skradio.viewModel;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import B4.InitTask;
import B4.RadioLoadTask;
import B4.RadioUpdateListener;

import C4.TaskRunner;

import state.LoadingState;

import iap.IapManager;
import iap.IapManagerFactory;

import app.alarm.Capabilities;
import app.alarm.Preference;
import app.alarm.RadioRepository;

public final class SplashViewModel extends AndroidViewModel implements RadioUpdateListener {
    public static final int $stable = 8;
    private boolean isIAPSupported;
    private boolean isInappsRefreshed;
    private boolean isRadiosLoaded;
    private final MutableLiveData<LoadingState> loadingState = new MutableLiveData<>();
    private final long splashBegin = SystemClock.elapsedRealtime();
    /**
     * Built by IapManagerFactory from the application on the first getIap call.
     */
    private final Lazy<IapManager> iapLazy;
    
    public SplashViewModel(Application application) {
        super(application);
        iapLazy = LazyKt.lazy(() -> new IapManagerFactory().create(getApplication()));
        loadingState.setValue(LoadingState.IsLoading);
        // A stored 9 becomes 10 after the increment and is saved as 0; a stored 4 is saved as 5.
        int totalLaunches = Integer.parseInt(new Preference("key_total_launches").getValue());
        // The first launch time is recorded once. A stored value of 0 is replaced by the current
        // time, and later launches keep it.
        if (Long.parseLong(new Preference("key_last_launch").getValue()) == 0L) {
            new Preference("key_last_launch", String.valueOf(System.currentTimeMillis())).save();
        }
        // the launch counter wraps around every 10 launches
        new Preference("key_total_launches", String.valueOf(++totalLaunches % 10)).save();
        // Delays initApplication by 100 ms on the main looper, so it runs only after the
        // constructor has returned with IsLoading already set.
        new Handler(Looper.getMainLooper()).postDelayed(() -> initApplication(), 100L);
    }
    
    private final IapManager getIap() {
        return iapLazy.getValue();
    }
    
    private final void initApplication() {
        if (Capabilities.Companion.isInitRequired()) {
            // InitTask runs only while Capabilities still reports that init is required.
            new TaskRunner().execute(new InitTask(getApplication()));
        }
        // Hands this view model to the task as its RadioUpdateListener.
        new TaskRunner().execute(new RadioLoadTask(this, getApplication(), 400));
    }
    
    private final void updateInappPurchases() {
        IapManager iap = getIap();
        if (iap != null) {
            iap.refreshPurchases(getApplication(), () -> {
                isInappsRefreshed = true;
                updateLoadedState();
                return Unit.INSTANCE;
            });
        }
    }
    
    private final void updateLoadedState() {
        // Both flags must be true, so whichever path finishes last posts IsLoaded.
        if (isRadiosLoaded && isInappsRefreshed) {
            loadingState.postValue(LoadingState.IsLoaded);
        }
    }
    
    public final MutableLiveData<LoadingState> getLoadingState() {
        return loadingState;
    }
    
    public final long getSplashBegin() {
        return splashBegin;
    }
    
    @Override
    protected void onCleared() {
        super.onCleared();
        IapManager iap = getIap();
        if (iap != null) {
            iap.release();
        }
    }
    
    @Override
    public void onRadiosUpdated() {
        // If init is still required once radios arrive, the state becomes IsError. isRadiosLoaded
        // stays false, so IsLoaded never follows.
        if (Capabilities.Companion.isInitRequired()) { loadingState.postValue(LoadingState.IsError); return; }
        RadioRepository.Companion.refresh();
        if (isIAPSupported) {
            updateInappPurchases();
        }
        // Set after the purchase refresh starts. If that callback has already run, the
        // updateLoadedState below still posts IsLoaded once both flags hold.
        isRadiosLoaded = true;
        updateLoadedState();
    }
    
    /**
     * Handles either order of arrival. If IAP is supported and radios have loaded, the refresh
     * starts now. If it is supported before the radios load, onRadiosUpdated starts the refresh
     * later. If it is unsupported, purchases count as done.
     */
    public final void setIAPSupported(boolean isIAPSupported) {
        this.isIAPSupported = isIAPSupported;
        if (isIAPSupported && isRadiosLoaded) {
            updateInappPurchases();
        } else if (!isIAPSupported) {
            isInappsRefreshed = true;
            updateLoadedState();
        }
    }
    
    @Override
    public void showUpdatingRadiosInfo() {
        loadingState.postValue(LoadingState.IsUpdating);
    }
}
