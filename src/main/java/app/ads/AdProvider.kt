package app.ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import com.google.android.gms.ads.nativead.NativeAd

/**
 * An ad network with its consent form, as the screens use it.
 */
interface AdProvider {
    fun initialize(context: Context)

    /** Answers "showConsentDialog" when consent must be asked, else "true" / "false": whether it was given. */
    fun requestConsentInfo(activity: Activity, callback: (String) -> Unit)

    fun isConsentGiven(context: Context): Boolean

    /**
     * Shows the network's consent form; the answer may be null when the provider has no Dialog of
     * its own to hand back.
     */
    fun showConsent(
        required: Boolean,
        activity: Activity,
        onAccepted: (Boolean) -> Unit,
        onResult: (Any?) -> Unit,
        onClosed: () -> Unit
    ): Dialog?

    fun loadBannerAd(activity: Activity, container: LinearLayout)

    /**
     * onLoaded may run once for each of up to count ads.
     */
    fun loadNativeAd(activity: Activity, count: Int, onLoaded: (NativeAd) -> Unit, onFailed: () -> Unit)
}
