/*
 * Shows the store's in-app products in a list with ads mixed in, and lets the user open a detail
 * dialog or buy an item. On a load, requestProducts asks the billing manager whether purchases are
 * supported, then queryPurchases fetches the fixed product ids. onQueryResult fills the shared
 * products list and calls queryProductDetails, whose owned ids reach onOwnedProductsLoaded. That
 * method marks, filters and sorts the products, and showContent hands them to the adapter, which
 * then loads ads. Billing results that are lists of owned ids go to handleOwnedProducts, and
 * Intents go to the result launchers, which are registered only when a billing manager exists.
 */
package com.cylerex.skradio.activities

import ads.display.ProductListAdapter
import ads.display.SpacingItemDecoration
import android.annotation.SuppressLint
import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.AdProvider
import ads.AdProviderFactory
import app.alarm.Product
import app.radio.AppConfig
import app.radio.RadioUtils
import app.radio.ThemeManager
import app.ui.binding.ListFragmentBinding
import com.cylerex.skradio.R
import com.cylerex.skradio.ui.HomeWidgetBigProvider
import com.cylerex.skradio.ui.HomeWidgetProvider
import com.cylerex.skradio.ui.TemplateView
import com.cylerex.skradio.viewModel.AdsViewModel
import com.cylerex.skradio.viewModel.ProductsViewModel
import com.google.android.gms.ads.nativead.NativeAd
import iap.IapManager as BillingManager
import iap.IapManagerFactory as BillingManagerFactory

class ProductsActivity : AppCompatActivity() {

    /**
     * Holds firstInappItem, the id taken from the launch intent, and stores each purchased id
     * through saveInappPurchase.
     */
    private val productsViewModel: ProductsViewModel by viewModels()

    /**
     * Decides whether ads appear at all (shouldShowAds, isAdsEnabled), and has its settings
     * cleared when ads are paid away.
     */
    private val purchaseViewModel: AdsViewModel by viewModels()
    private val adapter: ProductListAdapter by lazy {
        ProductListAdapter(this, { product ->
            showProductDialog(
                product
            )
        })
    }
    /**
     * The one mutable list that the query, ownership and sort callbacks all edit in place;
     * requestProducts clears it and the adapter is given this same list.
     */
    private val products: ArrayList<Product> = ArrayList<Product>()

    /**
     * Null when the factory yields no billing manager; then every load just shows content, and the
     * two launchers stay unregistered.
     */
    private val billingManager : BillingManager? by lazy {
        createBillingManager()
    }

    val adManager : AdProvider by lazy { createAdFactory() }

    /**
     * Launched with Intents from billing callbacks; handleActivityResult turns its result into
     * owned ids for handleOwnedProducts.
     */
    private lateinit var restoreLauncher : ActivityResultLauncher<Intent>
    /**
     * Launched with the Intent from checkIapSupport; a successful handleRestore re-runs
     * queryPurchases with checkPurchases true.
     */
    private lateinit var billingIntentLauncher : ActivityResultLauncher<Intent>

    private lateinit var binding: ListFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.INSTANCE.applyTheme(this)
        binding = ListFragmentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // While offline, the subtitle replaces the list until showContent runs and swaps them
        // back.
        if (!RadioUtils.isNetworkConnected(this)) {
            binding.subtitleText.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        }

        binding.swipeRefresh.setOnRefreshListener { reloadProductsFromCallback() }

        AppConfig.applyWindowStyle(window, applicationContext)

        // Null when the extra is absent, so no product matches in onQueryResult and no dialog
        // opens by itself.
        productsViewModel.firstInappItem = intent.getStringExtra(getString(R.string.intent_extra_firstInappItem))

        // Only this first load passes true, so only it can auto-open the dialog for
        // firstInappItem; swipe refreshes pass false.
        requestProducts(true)

        setupRecyclerView()
        setupCloseButton()

        if (billingManager != null) registerResultLaunchers()
    }

    private fun requestProducts(checkPurchases: Boolean) {
        products.clear()
        val bm = billingManager
        if (bm != null) {
            // The support check answers with an Any: the string "true" continues to the product
            // query, "false" shows the list as it stands, which is empty just after the clear, and
            // an Intent is launched while the empty list is shown.
            bm.checkIapSupport(this) { res ->
                when {
                    res == "true" -> queryPurchases(checkPurchases)

                    res == "false" -> showContent()

                    res is Intent -> {
                        billingIntentLauncher.launch(res)
                        showContent()
                    }
                }
            }
        } else {
            showContent()
        }
    }

    private fun reloadProductsFromCallback() {
        reloadProducts()
    }

    /**
     * Gives queryProducts and queryProductDetails the same handling for owned-id lists and
     * Intents.
     */
    private fun createBillingCallback(): (Any?) -> Unit = { result ->
        onBillingCallback(result)
    }

    private fun queryProductDetails() {
        billingManager?.queryProductDetails(this, ::onOwnedProductsLoaded, createBillingCallback())
    }

    /**
     * Worked case: owned ["premium"] marks that product and keeps only it. Owned ["all_themes"]
     * removes the four basic themes but keeps bundles such as full_widget. If both are owned, the
     * premium branch wins.
     */
    private fun onOwnedProductsLoaded(ownedProducts: List<String>) {
        var gotPremium = false
        var gotAllThemes = false
        for (owned in ownedProducts) {
            if ("all_themes" == owned) gotAllThemes = true
            else if ("premium" == owned) gotPremium = true
            for (item in products) {
                if (item.productId == owned) item.isOwned = true
            }
        }
        // Products already covered by an owned bundle are not offered
        if (gotPremium) products.removeAll { !isPremiumProduct(it) }
        else if (gotAllThemes) products.removeAll { !isNotBasicTheme(it) }

        sortProducts()

        showContent()
    }

    private fun isPremiumProduct(p: Product) = p.productId == "premium"
    private fun isNotBasicTheme(p: Product) = !listOf(
        "green_theme", "black_theme", "light_theme", "purple_theme"
    ).contains(p.productId)

    /**
     * runOnUiThread runs updateAdapter at once on the main thread or posts it otherwise. The other
     * view changes run on whatever thread called showContent.
     */
    private fun showContent() {
        runOnUiThread { updateAdapter() }
        binding.recyclerView.scrollToPosition(0)
        binding.swipeRefresh.isRefreshing = false
        binding.subtitleText.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE

    }

    private fun updateAdapter() {
        // Ad slot positions come from the product count and the ads flag, and loadAds then fills
        // those slots.
        adapter.setProducts(products, AppConfig.calculateAdPositions(products.size, 6, purchaseViewModel.shouldShowAds()))
        loadAds()
    }

    /**
     * Offline, a refresh only stops the spinner and leaves the current list in place.
     */
    private fun reloadProducts() {
        if (RadioUtils.isNetworkConnected(this)) {
            requestProducts(false)
        } else {
            binding.swipeRefresh.isRefreshing = false
        }
    }

    private fun registerResultLaunchers() {

        restoreLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                val bm = billingManager
                bm?.handleActivityResult(this, it) { res ->
                    if (res is List<*>) handleOwnedProducts(res)
                }
            }

        billingIntentLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                val bm = billingManager

                bm?.handleRestore(it) { success ->
                    if (success) queryPurchases(true)
                }
            }
    }



    private fun removeAds() {
        purchaseViewModel.clearSettings()
    }

    /**
     * Bundles lead in this order, and every id missing from it sorts after them.
     */
    private fun sortProducts() {
        val order = listOf(
            "premium", "ads_removal", "full_widget", "full_alarms", "all_themes"
        )
        products.sortWith { o1, o2 -> compareProducts(order, o1, o2) }
    }

    // Owned products go last; the rest follow the given order, unknown ids at the end
    private fun compareProducts(order: List<String>, o1: Product, o2: Product): Int {
        if (o1.isOwned && !o2.isOwned) return 1
        if (!o1.isOwned && o2.isOwned) return -1
        var i1 = order.indexOf(o1.productId)
        i1 = if (i1 < 0) Int.MAX_VALUE else i1
        var i2 = order.indexOf(o2.productId)
        i2 = if (i2 < 0) Int.MAX_VALUE else i2
        return i1 - i2
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE with the current widget ids and widgetPurchased set to true to
     * both widget providers, so placed widgets redraw after a widget or premium purchase.
     */
    private fun updateWidgets(context: Context) {
        var i = Intent(context, HomeWidgetBigProvider::class.java)
        i.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val bm = AppWidgetManager.getInstance(context)
        val ids = bm.getAppWidgetIds(ComponentName(context, HomeWidgetBigProvider::class.java))
        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        i.putExtra("widgetPurchased", true)
        context.sendBroadcast(i)
        i = Intent(context, HomeWidgetProvider::class.java)
        i.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val bm2 = AppWidgetManager.getInstance(context)
        val ids2 = bm2.getAppWidgetIds(ComponentName(context, HomeWidgetProvider::class.java))
        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2)
        i.putExtra("widgetPurchased", true)
        context.sendBroadcast(i)
    }

    private fun showProductDialog(product: Product) {
        // Stops a dialog from being shown for an activity that is already closing.
        if (isFinishing) return
        // The four bundle ids go straight to buyAction with no dialog; every other product gets
        // the detail dialog.
        if ("all_themes" == product.productId || "full_widget" == product.productId
            || "ads_removal" == product.productId || "premium" == product.productId
        ) {
            product.buyAction()
        } else {
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.product_detail_dialog)
            dialog.window!!.setLayout(MATCH_PARENT, WRAP_CONTENT)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setGravity(Gravity.CENTER_VERTICAL)
            dialog.findViewById<View>(R.id.dismiss)!!
                .setOnClickListener { dismissDialog(dialog) }
            val title = dialog.findViewById<TextView>(R.id.txtTitle)!!
            val text = dialog.findViewById<TextView>(R.id.txtText)!!
            val img = dialog.findViewById<ImageView>(R.id.txtImage)!!
            text.text = product.description
            // The four themes take their titles from string resources and have matching preview
            // images. full_alarms uses the product title with the alarm icon, and any other id
            // hides the image.
            when (product.productId) {
                "green_theme" -> {
                    title.text = getString(R.string.leaf_green)
                    img.setImageResource(R.drawable.green_theme)
                }
                "black_theme" -> {
                    title.text = getString(R.string.black)
                    img.setImageResource(R.drawable.black_theme)
                }
                "light_theme" -> {
                    title.text = getString(R.string.white)
                    img.setImageResource(R.drawable.light_theme)
                }
                "purple_theme" -> {
                    title.text = getString(R.string.purple)
                    img.setImageResource(R.drawable.purple_theme)
                }
                "full_alarms" -> {
                    title.text = product.title
                    img.setImageResource(R.drawable.ic_alarms)
                }
                else -> {
                    title.text = product.title
                    img.visibility = View.GONE
                }
            }
            dialog.findViewById<View>(R.id.btnPurchaseItem)!!.setOnClickListener { view ->
                onDialogPurchase(
                    dialog,
                    product
                )
            }
            dialog.show()
        }
    }

    private fun dismissDialog(dialog: Dialog) {
        dialog.dismiss()
    }

    private fun onDialogPurchase(dialog: Dialog, product: Product) {
        dialog.dismiss()
        product.buyAction()
    }

    /**
     * Persists the id first, then triggers its side effects: premium refreshes widgets and removes
     * ads, full_widget only refreshes widgets, and ads_removal only removes ads. The matching list
     * entries are marked owned but are not re-sorted or filtered.
     */
    private fun savePurchase(id: String) {
        val item = id
        val vs = productsViewModel
        vs.saveInappPurchase(item)
        if ("premium" == id) {
            updateWidgets(applicationContext)
            removeAds()
        } else if ("full_widget" == id) {
            updateWidgets(applicationContext)
        } else if ("ads_removal" == id) {
            removeAds()
        }
        for (prod in products) if (prod.productId == item) prod.isOwned = true
    }

    /**
     * Every element must be a String, or the cast throws. The full notify is needed because
     * ownership flags change in place across any rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun handleOwnedProducts(owned: List<*>) {
        for (s in owned) {
            savePurchase(s as String)
        }
        adapter.notifyDataSetChanged()
    }

    private fun createBillingManager(): BillingManager? {
        return BillingManagerFactory().create(this)
    }

    private fun createAdFactory(): AdProvider {
        return AdProviderFactory().create(this)
    }

    private fun loadAds() {
        // checkAdsEligibility runs before isAdsEnabled is read. When enabled, each slot loads
        // through AppConfig. Otherwise native ads are requested for positions computed with the
        // flag forced on, and a failure falls back to the same per-slot loader.
        if (purchaseViewModel.shouldShowAds()) {
            purchaseViewModel.checkAdsEligibility(this)
            val vs = purchaseViewModel
            if (vs.isAdsEnabled()) {
                adapter.setAdCallback { adLayout: TemplateView, fakeLayout: LinearLayout ->
                    AppConfig.loadAdIntoLayout(
                        this,
                        purchaseViewModel,
                        adLayout,
                        fakeLayout
                    )
                }
            } else {
                adManager.loadNativeAd(
                    this,
                    AppConfig.calculateAdPositions(products.size, 6, true),
                    { ad: NativeAd -> showNativeAd(ad) },
                    { showFallbackAd() }
                )
            }
        }
    }

    private fun showNativeAd(ad: NativeAd) {
        // The adapter gets the destroyed state, because a native ad can arrive after the activity
        // is gone.
        val destroyed = this.isDestroyed
        adapter.showNativeAd(ad, destroyed)
    }

    private fun showFallbackAd() {
        adapter.setAdCallback { adLayout: TemplateView, fakeLayout: LinearLayout ->
            AppConfig.loadAdIntoLayout(
                this,
                purchaseViewModel,
                adLayout,
                fakeLayout
            )
        }
    }

    /**
     * Results that are neither a list nor an Intent are ignored.
     */
    private fun onBillingCallback(result: Any?) {
        if (result is List<*>) {
            handleOwnedProducts(result)
        } else if (result is Intent) {
            restoreLauncher.launch(result)
        }
    }

    /**
     * On success the list stays hidden behind the spinner until ownership is loaded, because
     * showContent runs only at the end of onOwnedProductsLoaded. A null list shows the content at
     * once.
     */
    private fun onQueryResult(checkPurchases: Boolean, productList: List<Product>?) {
        if (productList != null) {
            for (prod in productList) {
                products.add(prod)
                // The match is only checked when checkPurchases is true, so a restore that
                // re-queries with true can reopen the dialog.
                if (checkPurchases && prod.productId == productsViewModel.firstInappItem) {
                    runOnUiThread { showProductDialog(prod) }
                }
            }
            sortProducts()
            queryProductDetails()
        } else {
            showContent()
        }
    }

    override fun onDestroy() {
        // Ad views are released while the activity is still valid, before the superclass teardown.
        adapter.clearAdViews()
        super.onDestroy()
    }

    private fun setupRecyclerView() {
        val rv = binding.recyclerView
        // The list's own size does not depend on its items, so item changes skip a full relayout.
        rv.setHasFixedSize(true)
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(
            SpacingItemDecoration(
                rv.resources.getDimensionPixelSize(R.dimen.grid_item_spacing),
                rv.resources.getDimensionPixelSize(R.dimen.grid_item_spacing)
            )
        )
        rv.adapter = adapter
    }

    private fun setupCloseButton() {
        binding.closeButton.setOnClickListener { finishActivity() }
    }

    private fun finishActivity() {
        finish()
    }

    private fun queryPurchases(checkPurchases: Boolean) {

        // Adding a product means adding its id here, and also to the sort order, the bundle check
        // in showProductDialog, or the theme list in isNotBasicTheme where it applies.
        val productIds = mutableListOf(
            "ads_removal",
            "full_widget",
            "full_alarms",
            "all_themes",
            "premium",
            "green_theme",
            "black_theme",
            "light_theme",
            "purple_theme"
        )

        val bm = billingManager
        bm?.queryProducts(this, productIds, { res ->

            onQueryResult(checkPurchases, res)

        }, createBillingCallback())
    }
}
