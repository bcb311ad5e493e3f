package com.cylerex.skradio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylerex.skradio.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Google's native ad template (TemplateView of the native templates, which are not published as a library):
 * shows a native ad's headline, body and call to action
 */
public final class TemplateView extends FrameLayout {
    private final NativeAdView nativeAdView;
    private final TextView headlineView;
    private final TextView bodyView;
    private final TextView callToActionView;
    private NativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this frame, so the ids below are found inside it.
        LayoutInflater.from(context).inflate(R.layout.template_view, this);
        nativeAdView = findViewById(R.id.native_ad_view);
        headlineView = findViewById(R.id.ad_headline);
        bodyView = findViewById(R.id.ad_body);
        callToActionView = findViewById(R.id.ad_call_to_action);
    }

    /**
     * The asset views are registered before setNativeAd, as NativeAdView expects. A null ad
     * throws.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        headlineView.setText(nativeAd.getHeadline());
        bodyView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());
        nativeAdView.setHeadlineView(headlineView);
        nativeAdView.setBodyView(bodyView);
        nativeAdView.setCallToActionView(callToActionView);
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Calling this twice, or before any ad was set, does nothing.
     */
    public void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
