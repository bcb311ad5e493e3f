package ads.display

import ads.AdProviderFactory
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.radio.InstallationIdentity
import androidx.appcompat.app.AppCompatActivity
import com.android.billingclient.api.PlayStoreStandIn
import com.cylerex.skradio.R
import com.cylerex.skradio.activities.ProductsActivity
import com.cylerex.skradio.ui.customViews.AdElementViewMedium
import com.cylerex.skradio.viewModel.AdsViewModel
import com.google.android.gms.ads.AdView
import iap.IapManagerFactory
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class AdSlotControllerTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var adView: AdElementViewMedium
    private lateinit var banner: LinearLayout
    private lateinit var viewModel: AdsViewModel

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The group is read from this file and cached in a static field.
        File(activity.filesDir, "GROUP").writeText("1")
        // Clearing the cache makes this test's file count, not a value left over from an earlier
        // test.
        InstallationIdentity::class.java.getDeclaredField("groupCache").apply { isAccessible = true }.set(null, null) // read it again
        adView = AdElementViewMedium(activity, null)
        banner = LinearLayout(activity)
        viewModel = AdsViewModel(activity.application)
    }

    @After
    fun tearDown() {
        // The owned set is static, so a product bought in one test would otherwise hide ads in the
        // next.
        PlayStoreStandIn.owned.clear()
    }

    private fun slot(bannerOnly: Boolean = false) =
        AdSlotController(activity, viewModel, AdProviderFactory().create(activity), true, bannerOnly, null, null)
            .apply { initialize(adView, banner) }

    private fun houseAdText(layout: LinearLayout) = (layout.getChildAt(0) as TextView).text.toString()

    @Test
    fun houseAdFillsTheNativeSlotAndOpensTheProducts() {
        // No consent is stored, so the house ad fills the slot.
        slot().loadAd()

        assertEquals(View.GONE, adView.templateView.visibility)
        assertEquals(View.VISIBLE, adView.fakeView.visibility)
        assertEquals(activity.getString(R.string.house_ad_text), houseAdText(adView.fakeView))
        assertEquals(View.GONE, banner.visibility)

        adView.fakeView.getChildAt(0).performClick()
        // Clicking the house ad starts ProductsActivity.
        assertEquals(ProductsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun houseBannerFillsABannerOnlySlot() {
        slot(bannerOnly = true).loadAd()

        assertEquals(View.GONE, adView.visibility)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(activity.getString(R.string.house_ad_text), houseAdText(banner))
    }

    @Test
    @Config(qualifiers = "land")
    fun inLandscapeTheBannerTakesTheNativeSlotAndIsHiddenAndShownAgain() {
        val controller = slot()
        // In landscape the native view is gone right after initialize, before any loadAd call.
        assertEquals(View.GONE, adView.visibility)
        controller.hideAd()
        // Hiding uses INVISIBLE, not GONE, so the banner keeps its space in the layout.
        assertEquals(View.INVISIBLE, banner.visibility)
        controller.showAd()
        assertEquals(View.VISIBLE, banner.visibility)
    }

    @Test
    fun withGoogleConsentTheNetworkIsAskedAndItsBannerTakesTheSlot() {
        // Only the 755th vendor bit is 1, and all ten purpose bits are 1.
        val vendors = "0".repeat(754) + "1"
        // The TCF keys go into the default shared preferences file, which is named after the
        // package.
        activity.getSharedPreferences(activity.packageName + "_preferences", 0).edit()
            .putString("IABTCF_PurposeConsents", "1111111111").putString("IABTCF_VendorConsents", vendors).commit()

        slot().loadAd()

        assertEquals(View.GONE, adView.templateView.visibility)
        assertEquals(View.VISIBLE, banner.visibility)
        assertTrue(banner.getChildAt(0) is AdView)
    }

    @Test
    fun everyAdIsHiddenOnceAdsRemovalOrPremiumIsBought() {
        for (product in listOf("ads_removal", "premium")) {
            PlayStoreStandIn.owned.clear()
            // Purchases are refreshed and the view model's settings cleared before each loadAd, so
            // the controller sees the current owned set.
            IapManagerFactory().create(activity)!!.refreshPurchases(activity) {}
            viewModel.clearSettings()
            val controller = slot()
            // Set visible first, so the assertion below shows that loadAd left it visible while
            // nothing is owned.
            adView.visibility = View.VISIBLE
            controller.loadAd()
            assertEquals(View.VISIBLE, adView.visibility)

            PlayStoreStandIn.owned += product
            IapManagerFactory().create(activity)!!.refreshPurchases(activity) {}
            viewModel.clearSettings()
            controller.loadAd()

            // The product is the message, so a failure names which purchase did not hide the ads.
            assertEquals(product, View.GONE, adView.visibility)
            assertEquals(product, View.GONE, banner.visibility)
        }
    }
}
