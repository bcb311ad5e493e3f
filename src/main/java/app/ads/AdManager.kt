package app.ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import app.radio.ConsentChecker
import com.cylerex.skradio.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/**
 * AdMob ads with Google's consent form (UMP).
 */
class AdManager : AdProvider {
    override fun initialize(context: Context) {
        MobileAds.initialize(context)
    }

    override fun requestConsentInfo(activity: Activity, callback: (String) -> Unit) {
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        // If the consent update fails, the caller gets the consent stored so far, as if no form
        // were needed.
        consentInformation.requestConsentInfoUpdate(activity, ConsentRequestParameters.Builder().build(), {
            // Only the REQUIRED status asks for the form; any other status answers with whether
            // consent is given.
            if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                callback("showConsentDialog")
            } else {
                callback(isConsentGiven(activity).toString())
            }
        }, { callback(isConsentGiven(activity).toString()) })
    }

    override fun isConsentGiven(context: Context): Boolean = ConsentChecker.INSTANCE.hasConsent(context)

    override fun showConsent(
        required: Boolean,
        activity: Activity,
        onAccepted: (Boolean) -> Unit,
        onResult: (Any?) -> Unit,
        onClosed: () -> Unit
    ): Dialog? {
        // The form shows only when UMP requires it; either way onAccepted then hears the consent
        // that stands.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { onAccepted(isConsentGiven(activity)) }
        return null
    }

    override fun loadBannerAd(activity: Activity, container: LinearLayout) {
        val adView = AdView(activity)
        adView.setAdSize(AdSize.BANNER)
        adView.adUnitId = activity.getString(R.string.banner_ad_unit_id)
        // The container is cleared first, so repeated calls leave a single banner in it.
        container.removeAllViews()
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * count goes to loadAds, so onLoaded may run once for each ad that arrives; onFailed runs when
     * loading fails.
     */
    override fun loadNativeAd(activity: Activity, count: Int, onLoaded: (NativeAd) -> Unit, onFailed: () -> Unit) {
        AdLoader.Builder(activity, activity.getString(R.string.native_ad_unit_id))
            .forNativeAd { onLoaded(it) }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) = onFailed()
            })
            .build()
            .loadAds(AdRequest.Builder().build(), count)
    }
}
