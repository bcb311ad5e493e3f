// Stands in for Google's User Messaging Platform consent SDK (com.google.android.ump:user-messaging-platform), a
// hosted service not served here. Consent is answered as the app asks: the first update says consent is required,
// the form the app then shows closes at once as if the user had dismissed it; no IAB TCF choices are written.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {
    private val information = object : ConsentInformation {
        override var consentStatus = ConsentInformation.ConsentStatus.REQUIRED

        // Answers inside the call and never fails, unlike the SDK, which first asks its server.
        override fun requestConsentInfoUpdate(
            activity: Activity,
            params: ConsentRequestParameters,
            onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener
        ) = onSuccess.onConsentInfoUpdateSuccess()
    }

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = information

    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        if (information.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            information.consentStatus = ConsentInformation.ConsentStatus.OBTAINED
        }
        listener.onConsentFormDismissed(null)
    }
}

interface ConsentInformation {
    val consentStatus: Int

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    )

    object ConsentStatus {
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }
}

class ConsentRequestParameters private constructor() {
    class Builder {
        fun build() = ConsentRequestParameters()
    }
}

interface ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}

class FormError(val errorCode: Int, val message: String)
