package analytics

import android.content.Context
import android.os.Bundle
import app.radio.ConsentChecker
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's usage events, sent to Firebase Analytics.
 */
class Analytics {
    fun logEvent(context: Context, name: String) = FirebaseAnalytics.getInstance(context).logEvent(name, null)

    /**
     * The value goes in as its toString text, whatever its type.
     */
    fun logEvent(context: Context, name: String, key: String, value: Any) =
        FirebaseAnalytics.getInstance(context).logEvent(name, Bundle().apply { putString(key, value.toString()) })

    /**
     * Collection follows the stored consent, so this must run again whenever that consent changes.
     */
    fun updateConsent(context: Context) =
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(ConsentChecker.INSTANCE.hasConsent(context))
}

class AnalyticsFactory {
    fun create(context: Context) = Analytics()
}
