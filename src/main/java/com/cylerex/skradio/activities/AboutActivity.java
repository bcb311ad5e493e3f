package com.cylerex.skradio.activities;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylerex.skradio.R;

import app.radio.AppConfig;
import app.radio.RadioUtils;
import app.radio.ThemeManager;

import app.ui.binding.PlayerPanelBinding;

import kotlin.Lazy;
import kotlin.LazyKt;

import analytics.Analytics;
import analytics.AnalyticsFactory;

/**
 * About screen. It shows the version label and links for share, store, feedback, Facebook and Buy
 * Me a Coffee.
 */
public final class AboutActivity extends AppCompatActivity {
    /**
     * Created on first use, so the factory gets a fully constructed activity.
     */
    private final Lazy analytics = LazyKt.lazy(() -> createAnalytics(this));

    private static final Analytics createAnalytics(AboutActivity aboutActivity) {
        return new AnalyticsFactory().create(aboutActivity);
    }

    private final Analytics getAnalytics() {
        return (Analytics) this.analytics.getValue();
    }

    private PlayerPanelBinding binding;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The theme is applied before the layout is inflated so the views resolve their attributes
        // against it.
        ThemeManager.INSTANCE.applyTheme(this);
        PlayerPanelBinding playerPanelBindingInflate = PlayerPanelBinding.inflate(getLayoutInflater());
        this.binding = playerPanelBindingInflate;
        PlayerPanelBinding playerPanelBinding = null;
        // binding was just assigned from inflate(). This check only throws if inflate() returned
        // null.
        if (playerPanelBindingInflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            playerPanelBindingInflate = null;
        }
        setContentView(playerPanelBindingInflate.getRoot());
        PlayerPanelBinding playerPanelBinding2 = this.binding;
        if (playerPanelBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            playerPanelBinding2 = null;
        }
        // Version label is hard-coded. sendFeedbackEmail builds its subject from the same "8.4",
        // so keep the two in step.
        playerPanelBinding2.textTwo.setText("8.4");
        // The Facebook button is made visible only when facebook_url is non-empty. Otherwise it
        // keeps the visibility set in the layout, though bindViews still attaches its click
        // listener.
        if (!TextUtils.isEmpty(getString(R.string.facebook_url))) {
            PlayerPanelBinding playerPanelBinding3 = this.binding;
            if (playerPanelBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                playerPanelBinding3 = null;
            }
            playerPanelBinding3.imageFive.setVisibility(View.VISIBLE);
        }
        AppConfig appConfig = AppConfig.INSTANCE;
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "getWindow(...)");
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        appConfig.applyWindowStyle(window, applicationContext);
        // bindViews sets the text of textThree before applyStyles below styles it.
        bindViews();
        PlayerPanelBinding playerPanelBinding4 = this.binding;
        if (playerPanelBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            playerPanelBinding4 = null;
        }
        TextView textFour = playerPanelBinding4.textFour;
        PlayerPanelBinding playerPanelBinding5 = this.binding;
        if (playerPanelBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            playerPanelBinding5 = null;
        }
        ImageView imageTwo = playerPanelBinding5.imageTwo;
        PlayerPanelBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding5 = null;
        }
        TextView textThree = binding5.textThree;
        PlayerPanelBinding playerPanelBinding6 = this.binding;
        if (playerPanelBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            playerPanelBinding = playerPanelBinding6;
        }
        appConfig.applyStyles(textFour, imageTwo, textThree, playerPanelBinding.divider);
    }

    /**
     * Three views open the same Buy Me a Coffee link: imageTwo, textFour and textThree.
     */
    private final void bindViews() {
        PlayerPanelBinding playerPanelBinding = this.binding;
        if (playerPanelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            playerPanelBinding = null;
        }
        PlayerPanelBinding playerPanelBinding3 = playerPanelBinding;
        playerPanelBinding.imageOne.setOnClickListener(view -> onCloseClick(this, view));
        playerPanelBinding3.imageSix.setOnClickListener(view -> onShareClick(this, view));
        playerPanelBinding3.imageFive.setOnClickListener(view -> onFacebookClick(this, view));
        playerPanelBinding3.imageSeven.setOnClickListener(view -> onStoreClick(this, view));
        playerPanelBinding3.imageFour.setOnClickListener(view -> onFeedbackClick(this, view));
        playerPanelBinding3.imageTwo.setOnClickListener(view -> onBuyCoffeeClick(this, view));
        playerPanelBinding3.textFour.setOnClickListener(view -> onDonateClick(this, view));
        // default_about takes two format arguments, the full app name and the builder name, in
        // that order.
        playerPanelBinding3.textThree.setText(getString(R.string.default_about, getString(R.string.app_full_name), getString(R.string.app_builder)));
        playerPanelBinding3.textThree.setOnClickListener(view -> onLinkClick(this, view));
    }

    private static final void onCloseClick(AboutActivity aboutActivity, View view) {
        aboutActivity.finish();
    }

    private static final void onShareClick(AboutActivity aboutActivity, View view) {
        aboutActivity.shareApp();
    }

    private static final void onFacebookClick(AboutActivity aboutActivity, View view) {
        aboutActivity.openFacebookPage();
    }

    private static final void onStoreClick(AboutActivity aboutActivity, View view) {
        aboutActivity.openStore();
    }

    private static final void onFeedbackClick(AboutActivity aboutActivity, View view) {
        aboutActivity.sendFeedbackEmail();
    }

    private static final void onBuyCoffeeClick(AboutActivity aboutActivity, View view) {
        aboutActivity.openBuyMeACoffee();
    }

    private static final void onDonateClick(AboutActivity aboutActivity, View view) {
        aboutActivity.openBuyMeACoffee();
    }

    private static final void onLinkClick(AboutActivity aboutActivity, View view) {
        aboutActivity.openBuyMeACoffee();
    }

    /**
     * The event is logged before the URL is opened, so it is counted even if opening fails.
     */
    private final void openBuyMeACoffee() {
        getAnalytics().logEvent(this, "go_to_bmc");
        AppConfig appConfig = AppConfig.INSTANCE;
        Uri uriParse = Uri.parse(getString(R.string.buy_me_a_coffee_url));
        Intrinsics.checkNotNullExpressionValue(uriParse, "parse(...)");
        appConfig.openUrl(this, uriParse);
    }

    private final void openFacebookPage() {
        getAnalytics().logEvent(this, "go_to_fb_page");
        AppConfig appConfig = AppConfig.INSTANCE;
        Uri uriParse = Uri.parse(getString(R.string.facebook_url));
        Intrinsics.checkNotNullExpressionValue(uriParse, "parse(...)");
        appConfig.openUrl(this, uriParse);
    }

    private final void openStore() {
        getAnalytics().logEvent(this, "go_to_store");
        AppConfig appConfig = AppConfig.INSTANCE;
        // The store URL is built by RadioUtils for this context, not read from a string resource.
        Uri uriParse = Uri.parse(RadioUtils.INSTANCE.getStoreUrl(this));
        Intrinsics.checkNotNullExpressionValue(uriParse, "parse(...)");
        appConfig.openUrl(this, uriParse);
    }

    private final void sendFeedbackEmail() {
        RadioUtils radioUtils = RadioUtils.INSTANCE;
        // On an API 34 device this gives "<application name> (8.4-34)".
        String str = getString(R.string.default_application_name) + " (8.4-" + Build.VERSION.SDK_INT + ")";
        String string = getString(R.string.default_website);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        radioUtils.shareText(this, str, string, getString(R.string.email_recipients));
    }

    private final void shareApp() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", getString(R.string.default_application_name));
        // trimIndent drops the blank first and last lines and the shared 12-space indent. The
        // result is "<share_subject_app>\n\n<share_subject_url>".
        intent.putExtra("android.intent.extra.TEXT", StringsKt.trimIndent("\n            " + getString(R.string.share_subject_app) + "\n            \n            " + getString(R.string.share_subject_url) + "\n            "));
        // A chooser is used so the user picks the target app each time.
        startActivity(Intent.createChooser(intent, getString(R.string.share_app)));
        // Logged once the chooser starts, whether or not anything is actually shared.
        getAnalytics().logEvent(this, "shared_app");
    }
}
