package iap

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import app.alarm.Preference
import app.alarm.Product
import com.android.billingclient.api.PlayStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IapManagerTest {
    private lateinit var activity: Activity
    private lateinit var manager: IapManager

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // create may return null; !! fails the test there.
        manager = IapManagerFactory().create(activity)!!
    }

    @After
    fun tearDown() {
        PlayStoreStandIn.owned.clear()
    }

    private fun owned(): List<String> {
        var owned: List<String>? = null
        // Reads owned only after the call returns, so the answer must arrive synchronously, as the
        // billing stub's does.
        manager.queryProductDetails(activity, { owned = it }, {})
        return owned!!
    }

    /**
     * Each product's ownership is kept as a preference, key_inapp_<id>: "1" owned, "0" not.
     */
    private fun recorded(id: String) = Preference("key_inapp_$id").getValue()

    @Test
    fun billingAnswersUnpaidAndABuyEndsWithoutAPurchase() {
        var supported: Any? = null
        manager.checkIapSupport(activity) { supported = it }
        assertEquals("true", supported)

        val results = mutableListOf<Any?>()
        var products: List<Product>? = null
        manager.queryProducts(activity, listOf("premium", "ads_removal"), { products = it }, { results += it })
        assertEquals(listOf("premium", "ads_removal"), products!!.map { it.productId })
        assertFalse(products!!.any { it.isOwned })

        products!![0].buyAction()
        // A cancelled purchase reports nothing to the results callback.
        assertEquals(emptyList<Any?>(), results)
        assertEquals(emptyList<String>(), owned())
        var refreshed = false
        manager.refreshPurchases(activity) { refreshed = true }
        assertEquals(true, refreshed)
        assertEquals("0", recorded("premium"))
    }

    @Test
    fun aProductIsOwnedOnlyOnceTheStoreHasIt() {
        PlayStoreStandIn.owned += "full_alarms"
        assertEquals(listOf("full_alarms"), owned())

        manager.refreshPurchases(activity) {}
        assertEquals("1", recorded("full_alarms"))
        assertEquals("0", recorded("premium"))
    }

    @Test
    fun aPurchaseTheStoreNoLongerHasIsDropped() {
        // A recorded purchase the store does not have is reset to "0" on refresh.
        Preference("key_inapp_full_widget", "1").save()

        manager.refreshPurchases(activity) {}

        assertEquals("0", recorded("full_widget"))
    }
}
