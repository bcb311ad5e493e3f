package callback

import android.widget.LinearLayout
import com.cylerex.skradio.ui.TemplateView

/** Fills an ad row of a list with the app's own (house) ad when no network ad is shown. */
fun interface FakeAdCallback {
    /**
     * Gets the ad row's template view and the layout it fills with the house ad.
     */
    fun showFakeAd(adLayout: TemplateView, fakeLayout: LinearLayout)
}
