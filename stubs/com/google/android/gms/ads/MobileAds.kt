// Stands in for Google Mobile Ads (AdMob, com.google.android.gms:play-services-ads), a hosted ad network not
// served here: the calls the app makes, and no ad ever loads (every request fails with "no fill"), so the
// app's own house ad shows.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class LoadAdError(val code: Int, val message: String)

abstract class AdListener {
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class AdSize private constructor() {
    companion object {
        @JvmField
        val BANNER = AdSize()
    }
}

class AdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adUnitId: String? = null

    fun setAdSize(size: AdSize) {}

    /**
     * Does nothing: no ad shows and no listener is told, unlike the real view.
     */
    fun loadAd(request: AdRequest) {}
}

class AdLoader private constructor(private val listener: AdListener?) {
    fun loadAds(request: AdRequest, count: Int) {
        listener?.onAdFailedToLoad(LoadAdError(3, "No fill."))
    }

    class Builder(context: Context, adUnitId: String) {
        private var listener: AdListener? = null

        fun forNativeAd(onLoaded: NativeAd.OnNativeAdLoadedListener) = this

        fun withAdListener(listener: AdListener) = apply { this.listener = listener }

        fun build() = AdLoader(listener)
    }
}
