// Stands in for Google Mobile Ads' native ads (com.google.android.gms:play-services-ads), a hosted ad network not
// served here: no native ad is ever loaded, so the app only ever holds these types.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

abstract class NativeAd {
    abstract val headline: String?
    abstract val body: String?
    abstract val callToAction: String?

    abstract fun destroy()

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}

class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null

    /**
     * Binds nothing, unlike the real view.
     */
    fun setNativeAd(ad: NativeAd) {}
}
