package com.cylerex.skradio.activities

import ads.display.ProductListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.alarm.Preference
import com.android.billingclient.api.PlayStoreStandIn
import com.cylerex.skradio.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ProductsActivityTest {
    @After
    fun tearDown() {
        // The owned set is shared by all tests, so it is emptied after each one.
        PlayStoreStandIn.owned.clear()
    }

    // The product rows as the list shows them (the stand-in store names each product by its id)
    private fun productRows(): List<String> {
        val activity = Robolectric.buildActivity(ProductsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)!!
        val adapter = list.adapter as ProductListAdapter
        // Only rows of view type 0 are read; other rows are skipped.
        return (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == 0 }.map { position ->
            val row = adapter.onCreateViewHolder(list, 0).also { adapter.onBindViewHolder(it, position) }
            row.nameView!!.text.toString()
        }
    }

    /**
     * e.g. owned("premium") gives "premium (" + the acquired text + ")".
     */
    private fun owned(id: String) = "$id (${RuntimeEnvironment.getApplication().getString(R.string.acquired)})"

    @Test
    fun productsAreListedInTheirOrderNoneOwned() {
        assertEquals(
            listOf("premium", "ads_removal", "full_widget", "full_alarms", "all_themes", "green_theme", "black_theme", "light_theme", "purple_theme"),
            productRows()
        )
        assertEquals("0", Preference("key_inapp_premium").getValue())
    }

    @Test
    fun boughtProductsShowAsOwnedLastAndTheirBundleHidesWhatItCovers() {
        PlayStoreStandIn.owned += listOf("full_widget", "all_themes")
        // Owned products move to the end; all_themes hides the single themes it includes.
        assertEquals(listOf("premium", "ads_removal", "full_alarms", owned("full_widget"), owned("all_themes")), productRows())
    }

    @Test
    fun premiumCoversEverythingElse() {
        PlayStoreStandIn.owned += "premium"
        // Premium alone remains, since it includes every other product.
        assertEquals(listOf(owned("premium")), productRows())
    }
}
