/*
 * Manages one ad slot that holds either a native ad view or a banner layout, and picks between
 * them. initialize must run first: it stores both views, settles the mode in adInUse and clears
 * nativeAdView whenever the banner is chosen. From then on, loadAd branches on whether
 * nativeAdView is null, while showAd and hideAd branch on adInUse. Ads are loaded either through
 * AppConfig when the view model reports ads enabled, or through AdProvider with callbacks that
 * fill the native template or fall back to the banner.
 */
package ads.display;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import com.cylerex.skradio.ui.TemplateView;
import com.cylerex.skradio.ui.customViews.AdElementView;
import com.cylerex.skradio.viewModel.AdsViewModel;
import com.google.android.gms.ads.nativead.NativeAd;

import app.radio.AppConfig;
import app.radio.InstallationIdentity;

import app.ads.AdProvider;

/**
 * Both bannerAd and adInUse stay null until initialize runs; reading them earlier throws
 * UninitializedPropertyAccessException.
 */
public final class AdSlotController {
    private final Activity activity;
    private final AdsViewModel adsViewModel;
    private final AdProvider ads;
    private final boolean reuseNative;
    private final boolean bannerOnly;
    /**
     * Optional callbacks, passed only to AppConfig.loadBanner in loadAd; null when no handler is
     * given.
     */
    private final Function0 onBannerClosed;
    private final Function0 onBannerClick;
    private AdElementView nativeAdView;
    private LinearLayout bannerAd;
    /**
     * Null before initialize; afterwards holds DisplayNative or DisplayBanner, since
     * resolveDisplayMode and the landscape override produce nothing else.
     */
    private AdDisplayMode adInUse;

    public AdSlotController(Activity activity, AdsViewModel adsViewModel, AdProvider ads, boolean reuseNative, boolean bannerOnly, Function0 onBannerClosed, Function0 onBannerClick) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(adsViewModel, "adsViewModel");
        Intrinsics.checkNotNullParameter(ads, "ads");
        this.activity = activity;
        this.adsViewModel = adsViewModel;
        this.ads = ads;
        this.reuseNative = reuseNative;
        this.bannerOnly = bannerOnly;
        this.onBannerClosed = onBannerClosed;
        this.onBannerClick = onBannerClick;
    }

    /**
     * Uses the defaults: reuse the native view, allow native ads, and no banner callbacks.
     */
    public AdSlotController(Activity activity, AdsViewModel adsViewModel, AdProvider ads) {
        this(activity, adsViewModel, ads, true, false, null, null);
    }

    // Bits set in the mask select the default value of the matching parameter
    public AdSlotController(Activity activity, AdsViewModel adsViewModel, AdProvider ads, boolean reuseNative, boolean bannerOnly, Function0 onBannerClosed, Function0 onBannerClick, int mask, DefaultConstructorMarker marker) {
        // Bits 8, 0x10, 0x20 and 0x40 match the fourth to seventh parameters. For example, mask
        // 0x18 forces reuseNative to true and bannerOnly to false, and keeps both callbacks as
        // passed.
        this(activity, adsViewModel, ads, (mask & 8) != 0 ? true : reuseNative, (mask & 0x10) != 0 ? false : bannerOnly,
                (mask & 0x20) != 0 ? null : onBannerClosed, (mask & 0x40) != 0 ? null : onBannerClick);
    }

    /**
     * Success callback for AdProvider.loadNativeAd: it puts the ad into the template and hides the
     * banner, so only one ad stays visible.
     */
    private static final Unit showNativeAd(AdElementView nativeView, AdSlotController controller, NativeAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
        nativeView.hidePlaceholder();
        controller.populateNativeAd(ad, nativeView.getTemplateView());
        LinearLayout linearLayout = controller.bannerAd;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerAd");
            linearLayout = null;
        }
        linearLayout.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    /**
     * Fallback callback for loadNativeAd: it loads a banner into the layout, shows it and hides
     * the native template. It also switches adInUse to DisplayBanner, so later showAd and hideAd
     * calls act on the banner.
     */
    private static final Unit showBannerAd(AdSlotController controller, AdElementView nativeView) {
        AdProvider adProvider = controller.ads;
        Activity activity = controller.activity;
        LinearLayout linearLayout = controller.bannerAd;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerAd");
            linearLayout = null;
        }
        adProvider.loadBannerAd(activity, linearLayout);
        LinearLayout linearLayout2 = controller.bannerAd;
        if (linearLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerAd");
            linearLayout2 = null;
        }
        linearLayout2.setVisibility(View.VISIBLE);
        controller.adInUse = AdDisplayMode.DisplayBanner;
        nativeView.getTemplateView().setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    /**
     * Destroys whatever ad the template held before taking the new one. If the activity is already
     * destroyed, the new ad is destroyed instead of attached, so no ad is left bound to a dead
     * activity.
     */
    private final void populateNativeAd(NativeAd nativeAd, TemplateView template) {
        template.destroyNativeAd();
        if(activity.isDestroyed()) {
            nativeAd.destroy();
        }
        else {
            template.setNativeAd(nativeAd);
            template.setVisibility(View.VISIBLE);
        }
    }

    /**
     * bannerOnly overrides the installation group check. Otherwise the native mode is picked only
     * when InstallationIdentity reports the device as not in group two.
     */
    private final AdDisplayMode resolveDisplayMode() {
        if (this.bannerOnly) {
            return AdDisplayMode.DisplayBanner;
        }
        return InstallationIdentity.INSTANCE.isNotGroupTwo(activity) ? AdDisplayMode.DisplayNative : AdDisplayMode.DisplayBanner;
    }

    /**
     * Does nothing before initialize or in banner mode, because nativeAdView is null in both
     * cases.
     */
    public final void destroyNativeAd() {
        AdElementView adElementView = this.nativeAdView;
        if(adElementView != null) {
            TemplateView template = adElementView.getTemplateView();
            if (template != null) {
                template.destroyNativeAd();
            }
        }
    }

    /**
     * The steps run in this order: the show check, then the eligibility refresh, then
     * isAdsEnabled. The refresh may change the flag that selects between the AppConfig path and
     * the AdProvider path.
     */
    public final void loadAd() {
        if (!this.adsViewModel.shouldShowAds()) {
            hideAll();
            return;
        }
        this.adsViewModel.checkAdsEligibility(this.activity);
        // When ads are enabled, AppConfig does the loading: into the native template and its fake
        // view if a native view exists, otherwise into the banner layout with the stored
        // callbacks.
        if (this.adsViewModel.isAdsEnabled()) {
            AdElementView adElementView = this.nativeAdView;
            if (adElementView != null) {
                adElementView.hidePlaceholder();
                AppConfig.INSTANCE.loadAdIntoLayout(this.activity, this.adsViewModel, adElementView.getTemplateView(), adElementView.getFakeView());
                return;
            }
            AppConfig appConfig = AppConfig.INSTANCE;
            Activity activity = this.activity;
            AdsViewModel adsViewModel = this.adsViewModel;
            LinearLayout linearLayout = this.bannerAd;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bannerAd");
                linearLayout = null;
            }
            appConfig.loadBanner(activity, adsViewModel, linearLayout, false, this.onBannerClosed, this.onBannerClick);
            return;
        }
        AdElementView adElementView2 = this.nativeAdView;
        if (adElementView2 != null) {
            // Hides the template while the request is pending. The callbacks then reveal either
            // the native ad or the banner.
            adElementView2.hideTemplate();
            AdProvider adProvider = this.ads;
            Activity activity2 = this.activity;
            adProvider.loadNativeAd(activity2, 1,
                    ad -> showNativeAd(adElementView2, this, (NativeAd) ad),
                    () -> showBannerAd(this, adElementView2));
            return;
        }
        // Neither path applies, so the banner is loaded directly through AdProvider and shown.
        LinearLayout linearLayout2 = this.bannerAd;
        if (linearLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerAd");
            linearLayout2 = null;
        }
        this.ads.loadBannerAd(this.activity, linearLayout2);
        linearLayout2.setVisibility(View.VISIBLE);
        AdElementView adElementView3 = this.nativeAdView;
        TemplateView templateView = adElementView3 != null ? adElementView3.getTemplateView() : null;
        if (templateView != null) {
            templateView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses GONE, so neither view keeps its layout space. Requires initialize to have set bannerAd.
     */
    public final void hideAll() {
        LinearLayout linearLayout = this.bannerAd;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerAd");
            linearLayout = null;
        }
        linearLayout.setVisibility(View.GONE);
        AdElementView adElementView = this.nativeAdView;
        if (adElementView != null) {
            adElementView.setVisibility(View.GONE);
        }
        AdElementView adElementView2 = this.nativeAdView;
        if (adElementView2 != null) {
            adElementView2.hidePlaceholder();
        }
    }

    /**
     * Uses INVISIBLE, unlike hideAll, so the slot keeps its size and showAd can restore it without
     * a layout shift.
     */
    public final void hideAd() {
        AdDisplayMode adDisplayMode = this.adInUse;
        LinearLayout linearLayout = null;
        if (adDisplayMode == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adInUse");
            adDisplayMode = null;
        }
        // Ordinal 1 is DisplayBanner. The default branch covers the native mode and also
        // NoPreference.
        switch (adDisplayMode.ordinal()) {
            case 1:
                LinearLayout linearLayout2 = this.bannerAd;
                if (linearLayout2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bannerAd");
                } else {
                    linearLayout = linearLayout2;
                }
                linearLayout.setVisibility(View.INVISIBLE);
                return;
            default:
                AdElementView adElementView = this.nativeAdView;
                if (adElementView != null) {
                    adElementView.setVisibility(View.INVISIBLE);
                }
                AdElementView adElementView2 = this.nativeAdView;
                if (adElementView2 != null) {
                    adElementView2.hidePlaceholder();
                    return;
                }
                return;
        }
    }

    public final void initialize(AdElementView nativeAdParam, LinearLayout bannerAdParam) {
        Intrinsics.checkNotNullParameter(nativeAdParam, "nativeAdParam");
        Intrinsics.checkNotNullParameter(bannerAdParam, "bannerAdParam");
        this.nativeAdView = nativeAdParam;
        this.bannerAd = bannerAdParam;
        AdDisplayMode adDisplayMode = resolveDisplayMode();
        this.adInUse = adDisplayMode;
        // A banner result drops the native view reference. loadAd and destroyNativeAd then treat
        // the slot as banner only.
        switch (adDisplayMode.ordinal()) {
            case 1:
                this.nativeAdView = null;
                nativeAdParam.setVisibility(View.GONE);
                break;
            default:
                // Landscape always forces the banner, even when the group check chose native.
                if(this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    this.adInUse = AdDisplayMode.DisplayBanner;
                    this.nativeAdView = null;
                    nativeAdParam.setVisibility(View.GONE);
                }
                else {
                    bannerAdParam.setVisibility(View.GONE);
                }
        }
        // Runs after the mode switch, so the placeholder is hidden only when a native view is
        // still in use.
        if (!this.reuseNative) {
            AdElementView adElementView = this.nativeAdView;
            if (adElementView != null) {
                adElementView.hidePlaceholder();
            }
        }
    }

    /**
     * Acts on the mode chosen in initialize, or on DisplayBanner if showBannerAd ran after a
     * native request.
     */
    public final void showAd() {
        AdDisplayMode adDisplayMode = this.adInUse;
        LinearLayout linearLayout = null;
        if (adDisplayMode == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adInUse");
            adDisplayMode = null;
        }
        switch (adDisplayMode.ordinal()) {
            case 1:
                LinearLayout linearLayout2 = this.bannerAd;
                if (linearLayout2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bannerAd");
                } else {
                    linearLayout = linearLayout2;
                }
                linearLayout.setVisibility(View.VISIBLE);
                return;
            default:
                AdElementView adElementView = this.nativeAdView;
                if (adElementView != null) {
                    adElementView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
        }
    }
}
