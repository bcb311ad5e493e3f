package com.cylerex.skradio.activities;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelLazy;

import app.ads.AdProvider;
import ads.AdProviderFactory;
import app.alarm.RadioSource;
import app.radio.AppConfig;
import app.radio.RadioUtils;
import app.radio.ThemeManager;
import app.ui.binding.NowPlayingBinding;

import ads.display.AdSlotController;

import com.cylerex.skradio.R;
import com.cylerex.skradio.services.AlarmActionsReceiver;
import com.cylerex.skradio.ui.customViews.AdElementViewMedium;
import com.cylerex.skradio.viewModel.AdsViewModel;
import com.cylerex.skradio.viewModel.AlarmRingViewModel;
import com.google.android.material.imageview.ShapeableImageView;

import coil.request.ImageRequest;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import coil.Coil;
import coil.ImageLoader;

/**
 * Alarm ringing screen. It shows the schedule name, time and station, then stop, snooze or back
 * closes it.
 */
public final class AlarmActivity extends AppCompatActivity {
    /**
     * Both ViewModels come from this activity's store. The lookups run on first access, not when
     * the field is initialised.
     */
    private final Lazy alarmViewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(AlarmRingViewModel.class), new ActivityStoreLookup(this), new ActivityFactoryLookup(this), new ActivityExtrasLookup(null, this));
    private final Lazy sessionViewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(AdsViewModel.class), new SecondActivityStoreLookup(this), new SecondActivityFactoryLookup(this), new SecondActivityExtrasLookup(null, this));
    private final Lazy adHelper = LazyKt.lazy(() -> createAdHelper(this));
    /**
     * adsManager reads binding when it is created, so getAdsManager() must not run before onCreate
     * has assigned binding.
     */
    private final Lazy adsManager = LazyKt.lazy(() -> createAdsManager(this));
    private NowPlayingBinding binding;


    /**
     * Wraps the native ad view and the banner layout in one controller. initialize() runs here, so
     * every caller gets a ready controller.
     */
    private static final AdSlotController createAdsManager(AlarmActivity alarmActivity) {
        AdSlotController adSlotController = new AdSlotController(alarmActivity, alarmActivity.getSessionViewModel(), alarmActivity.getAdHelper());
        NowPlayingBinding nowPlayingBinding = alarmActivity.binding;
        NowPlayingBinding nowPlayingBinding2 = null;
        if (nowPlayingBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            nowPlayingBinding = null;
        }
        AdElementViewMedium adElementViewMedium = nowPlayingBinding.adView;
        Intrinsics.checkNotNullExpressionValue(adElementViewMedium, "nativeAdLayout");
        NowPlayingBinding nowPlayingBinding3 = alarmActivity.binding;
        if (nowPlayingBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            nowPlayingBinding2 = nowPlayingBinding3;
        }
        LinearLayout linearLayout = nowPlayingBinding2.bannerAdLayout;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "bannerAdLayout");
        adSlotController.initialize(adElementViewMedium, linearLayout);
        return adSlotController;
    }

    private final AdSlotController getAdsManager() {
        return (AdSlotController) this.adsManager.getValue();
    }

    public final AdProvider getAdHelper() {
        return (AdProvider) this.adHelper.getValue();
    }

    private static final AdProvider createAdHelper(AlarmActivity alarmActivity) {
        return new AdProviderFactory().create(alarmActivity);
    }

    private final AdsViewModel getSessionViewModel() {
        return (AdsViewModel) this.sessionViewModel.getValue();
    }

    private final AlarmRingViewModel getAlarmViewModel() {
        return (AlarmRingViewModel) this.alarmViewModel.getValue();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ThemeManager themeManager = ThemeManager.INSTANCE;
        // The theme is applied before the layout is inflated so the views resolve their attributes
        // against it.
        themeManager.applyTheme(this);
        NowPlayingBinding nowPlayingBindingInflate = NowPlayingBinding.inflate(getLayoutInflater());
        this.binding = nowPlayingBindingInflate;
        if (nowPlayingBindingInflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            nowPlayingBindingInflate = null;
        }
        setContentView(nowPlayingBindingInflate.getRoot());
        // Clears the alarm notification once the ringing screen is up.
        AlarmActionsReceiver.Companion.cancelNotification(this);
        NowPlayingBinding nowPlayingBinding2 = this.binding;
        if (nowPlayingBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            nowPlayingBinding2 = null;
        }
        NowPlayingBinding nowPlayingBinding3 = nowPlayingBinding2;
        // The light theme shows the decoration artwork. Other themes use INVISIBLE, so the view
        // still takes up its space.
        if (themeManager.isLightTheme()) {
            nowPlayingBinding3.artworkView.setVisibility(View.VISIBLE);
            nowPlayingBinding3.artworkView.setImageResource(themeManager.getThemeDrawableId(this, "decoration_image"));
        } else {
            nowPlayingBinding3.artworkView.setVisibility(View.INVISIBLE);
        }
        // A selected TextView is what lets a marquee ellipsize scroll.
        nowPlayingBinding3.timeText.setSelected(true);
        nowPlayingBinding3.artistText.setSelected(true);
        nowPlayingBinding3.titleText.setSelected(true);
        setupWindow();
        // -1 when the intent carries no id_schedule. The value is passed to loadSchedule
        // unchanged.
        int intExtra = getIntent().getIntExtra("id_schedule", -1);
        getAlarmViewModel().loadSchedule(intExtra);
        // Observers are tied to this activity's lifecycle, so the bind methods only run while it
        // is started.
        getAlarmViewModel().getRadio().observe(this, new FunctionObserver(value -> bindSchedule(this, (RadioSource) value)));
        getAlarmViewModel().getName().observe(this, new FunctionObserver(value -> bindName(this, (String) value)));
        getAlarmViewModel().getTime().observe(this, new FunctionObserver(value -> bindTime(this, (String) value)));
        setupButtons();
        registerBackHandler();
        // Ads are loaded last. bindSchedule may later hide every slot once the station arrives.
        getAdsManager().loadAd();
    }

    private final void registerBackHandler() {
        // Back stops the alarm instead of just leaving the screen. The callback is enabled from
        // the start and removed with this activity's lifecycle.
        OnBackPressedDispatcherKt.addCallback(getOnBackPressedDispatcher(), this, true, value -> onBackPressed(this, (OnBackPressedCallback) value));
    }

    private static final Unit onBackPressed(AlarmActivity alarmActivity, OnBackPressedCallback onBackPressedCallback) {
        Intrinsics.checkNotNullParameter(onBackPressedCallback, "$this$addCallback");
        alarmActivity.stopAlarm();
        return Unit.INSTANCE;
    }

    private final void setupButtons() {
        NowPlayingBinding nowPlayingBinding = this.binding;
        NowPlayingBinding nowPlayingBinding2 = null;
        if (nowPlayingBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            nowPlayingBinding2 = nowPlayingBinding;
        }
        // playButton stops and pauseButton snoozes, whatever their ids suggest.
        nowPlayingBinding2.playButton.setOnClickListener(view -> onStopClick(this, view));
        nowPlayingBinding2.pauseButton.setOnClickListener(view -> onSnoozeClick(this, view));
    }

    private static final void onStopClick(AlarmActivity alarmActivity, View view) {
        alarmActivity.stopAlarm();
    }

    private static final void onSnoozeClick(AlarmActivity alarmActivity, View view) {
        alarmActivity.snoozeAlarm();
    }

    private final void setupWindow() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        // Turns the screen on, shows over the lock screen and keeps the screen on while this
        // window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppConfig appConfig = AppConfig.INSTANCE;
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "getWindow(...)");
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        appConfig.applyWindowStyle(window, applicationContext);
    }

    /**
     * Snoozes first, then reads the minutes. The toast appears only for a positive count, but the
     * screen always closes.
     */
    private final void snoozeAlarm() {
        getAlarmViewModel().snooze();
        int count = getAlarmViewModel().getPostponeMins();
        if (count > 0) {
            AppConfig appConfig = AppConfig.INSTANCE;
            // The count is passed twice: once to pick the plural form and once as its format
            // argument. For example, 10 becomes the "10 minutes" form.
            String string = getString(R.string.snoozing_for, getResources().getQuantityString(R.plurals.minutes, count, count));
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            appConfig.showToast(this, string);
        }
        closeAndRouteHome();
    }

    /**
     * radio may be null. The artist text becomes empty and the logo is hidden.
     */
    private static final Unit bindSchedule(AlarmActivity alarmActivity, RadioSource radio) {
        NowPlayingBinding nowPlayingBinding = alarmActivity.binding;
        NowPlayingBinding nowPlayingBinding2 = null;
        if (nowPlayingBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            nowPlayingBinding = null;
        }
        TextView textView = nowPlayingBinding.artistText;
        String name = radio != null ? radio.getName() : null;
        if (name == null) {
            name = "";
        }
        textView.setText(name);
        if (radio != null && radio.getHasLogo()) {
            NowPlayingBinding nowPlayingBinding3 = alarmActivity.binding;
            if (nowPlayingBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                nowPlayingBinding3 = null;
            }
            nowPlayingBinding3.coverImage.setVisibility(View.VISIBLE);
            NowPlayingBinding nowPlayingBinding4 = alarmActivity.binding;
            if (nowPlayingBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                nowPlayingBinding2 = nowPlayingBinding4;
            }
            ShapeableImageView shapeableImageView = nowPlayingBinding2.coverImage;
            Intrinsics.checkNotNullExpressionValue(shapeableImageView, "ivRadioLogo");
            // Coil loads the logo asynchronously and shows ic_splash until the image arrives.
            String logoUrl = RadioUtils.INSTANCE.getLogoUrl(radio);
            ImageLoader imageLoaderImageLoader = Coil.imageLoader(shapeableImageView.getContext());
            ImageRequest.Builder builderTarget = new ImageRequest.Builder(shapeableImageView.getContext()).data(logoUrl).target(shapeableImageView);
            builderTarget.placeholder(R.drawable.ic_splash);
            imageLoaderImageLoader.enqueue(builderTarget.build());
        } else {
            NowPlayingBinding nowPlayingBinding5 = alarmActivity.binding;
            if (nowPlayingBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                nowPlayingBinding2 = nowPlayingBinding5;
            }
            nowPlayingBinding2.coverImage.setVisibility(View.GONE);
        }
        // All ad slots are hidden when the session says no ads or the station is ad-free. Nothing
        // here shows them again.
        if (!alarmActivity.getSessionViewModel().shouldShowAds() || (radio != null && radio.getAdFree())) {
            alarmActivity.getAdsManager().hideAll();
        }
        return Unit.INSTANCE;
    }

    /**
     * A null or empty name hides the title. Any other value shows it.
     */
    private static final Unit bindName(AlarmActivity alarmActivity, String str) {
        NowPlayingBinding nowPlayingBinding = null;
        if (str == null || str.length() == 0) {
            NowPlayingBinding nowPlayingBinding2 = alarmActivity.binding;
            if (nowPlayingBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                nowPlayingBinding = nowPlayingBinding2;
            }
            nowPlayingBinding.titleText.setVisibility(View.GONE);
        } else {
            NowPlayingBinding nowPlayingBinding3 = alarmActivity.binding;
            if (nowPlayingBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                nowPlayingBinding3 = null;
            }
            nowPlayingBinding3.titleText.setVisibility(View.VISIBLE);
            NowPlayingBinding nowPlayingBinding4 = alarmActivity.binding;
            if (nowPlayingBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                nowPlayingBinding = nowPlayingBinding4;
            }
            nowPlayingBinding.titleText.setText(str);
        }
        return Unit.INSTANCE;
    }

    private static final Unit bindTime(AlarmActivity alarmActivity, String str) {
        NowPlayingBinding nowPlayingBinding = alarmActivity.binding;
        if (nowPlayingBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            nowPlayingBinding = null;
        }
        nowPlayingBinding.timeText.setText(str);
        return Unit.INSTANCE;
    }

    /**
     * Always finishes. A fresh splash task is started only when no call is in progress, and the
     * flags clear any existing task first.
     */
    private final void closeAndRouteHome() {
        finish();
        if (!RadioUtils.INSTANCE.isInCall(this)) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Shows the toast and marks the alarm stopped before closing.
     */
    private final void stopAlarm() {
        AppConfig appConfig = AppConfig.INSTANCE;
        String string = getString(R.string.stopping_alarm);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        appConfig.showToast(this, string);
        getAlarmViewModel().markStopped();
        closeAndRouteHome();
    }

    /**
     * The native ad is released before super.onDestroy. If the controller was never used, this
     * call creates it first.
     */
    protected void onDestroy() {
        getAdsManager().destroyNativeAd();
        super.onDestroy();
    }
}
