/*
 * Shows the splash screen while the view model loads. It reacts to each loading state: when loaded
 * it opens MainActivity, when updating it shows an updating message, and on error it shows a
 * no-connection dialog. In parallel it asks the in-app purchase manager whether purchases are
 * supported and reports the answer to the view model. When the manager answers with an Intent,
 * that Intent is launched, and its result comes back through the restore handler, which reports a
 * boolean the same way.
 */
package com.cylerex.skradio.activities;

import ads.display.Dialogs;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.ViewModelLazy;

import app.ui.binding.CardInfoBinding;

import com.cylerex.skradio.viewModel.SplashViewModel;

import analytics.AnalyticsFactory;

import iap.IapManager;
import iap.IapManagerFactory;

import state.LoadingState;
import com.cylerex.skradio.R;

@SuppressLint("CustomSplashScreen")
public final class SplashActivity extends AppCompatActivity {
    /**
     * Created on first getViewModel call, scoped to this activity's ViewModelStore.
     */
    private final Lazy viewModel;
    private CardInfoBinding binding;

    /**
     * Every caller checks the manager for null, and a missing manager is treated as no purchase
     * support.
     */
    private final Lazy iapManager = LazyKt.lazy(() -> createIapManager(this));

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * activity result API requires. Results go to the manager's restore handling.
     */
    private final ActivityResultLauncher<Intent> activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> handleActivityResult(this, result));

    public SplashActivity() {
        viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(SplashViewModel.class), new ViewModelStoreProvider(this), new DefaultFactoryProvider(this), new CreationExtrasProvider(null, this));
    }

    private IapManager getIapManager() {
        return (IapManager) iapManager.getValue();
    }

    private SplashViewModel getViewModel() {
        return (SplashViewModel) viewModel.getValue();
    }

    private static IapManager createIapManager(SplashActivity activity) {
        return new IapManagerFactory().create(activity);
    }

    private static void handleActivityResult(SplashActivity activity, ActivityResult result) {
        IapManager iapManager = activity.getIapManager();
        if (iapManager != null) {
            iapManager.handleRestore(result, given0 -> applyIapSupport(activity, (Boolean) given0));
        }
    }

    private static Unit applyIapSupport(SplashActivity activity, boolean z) {
        activity.getViewModel().setIAPSupported(z);
        return Unit.INSTANCE;
    }

    private void observeIap() {
        IapManager iapManager = getIapManager();
        if (iapManager != null) {
            iapManager.checkIapSupport(this, o -> handleIapOutput(this, o));
        }
    }

    private static Unit handleIapOutput(SplashActivity activity, Object output) {
        // The output is either the string "true" or "false", or an Intent that must be launched.
        // Any other value is ignored.
        if (Intrinsics.areEqual(output, "true")) {
            activity.getViewModel().setIAPSupported(true);
        } else if (Intrinsics.areEqual(output, "false")) {
            activity.getViewModel().setIAPSupported(false);
        } else if (output instanceof Intent) {
            activity.activityLauncher.launch((Intent) output);
        }
        return Unit.INSTANCE;
    }


    private static Unit handleSplashState(SplashActivity activity, LoadingState state) {
        // A null state is ignored, and states other than the three cases below do nothing.
        if (state != null) {
            switch (state) {
                case IsLoaded: {
                    // Logs whole seconds since the view model's splash start, using integer
                    // division. For example, 3500 ms elapsed is logged as "3".
                    new AnalyticsFactory().create(activity).logEvent(activity, "splash_time", "total_time", String.valueOf((SystemClock.elapsedRealtime() - activity.getViewModel().getSplashBegin()) / 1000));
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    // Finishing removes the splash screen so the user cannot go back to it from
                    // MainActivity.
                    activity.finish();
                    break;
                }
                case IsUpdating:
                    activity.binding.subtitleText.setText(R.string.updating_radios);
                    break;
                case IsError:
                    // The callback receives the dialog, dismisses it and launches BlankActivity
                    // with the application context.
                    Dialogs.helpers.showNoConnectionDialog(activity, given0 -> onDialogDismissed(activity, (MaterialDialog) given0));
                    break;
            }
        }
        return Unit.INSTANCE;
    }

    private static Unit onDialogDismissed(SplashActivity activity, MaterialDialog dialog) {
        dialog.dismiss();
        BlankActivity.Companion.launch(activity.getApplicationContext());
        return Unit.INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate, as the splash screen library requires.
        SplashScreen.Companion.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        this.binding = CardInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Bound to this activity's lifecycle, so state changes reach handleSplashState only while
        // the activity is active. The observer is removed when the activity is destroyed.
        getViewModel().getLoadingState().observe(this, new LoadStateObserver(given0 -> handleSplashState(this, (LoadingState) given0)));

        // Started again from the launcher while the task already exists
        if (!isTaskRoot() && getIntent() != null && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
            String action = getIntent().getAction();
            // Returning early skips the window flags and the purchase check for this duplicate
            // instance.
            if (action != null && Intrinsics.areEqual(action, "android.intent.action.MAIN")) {
                finish();
                return;
            }
        }

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Without a manager the view model is told right away that purchases are unsupported, so
        // it is not left waiting for an answer.
        if (getIapManager() != null) {
            observeIap();
        } else {
            getViewModel().setIAPSupported(false);
        }
    }
}
