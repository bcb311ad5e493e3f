/*
 * Shows six theme previews in a swipeable pager and lets the user apply a theme, or buy locked
 * ones, then restarts the app so the chosen theme takes effect. Each time a page is selected,
 * pageChangeCallback records currentPage, sets the title and subtitle, and shows one of three
 * button layouts: apply, two variant buttons, or unlock. On creation the billing manager is asked
 * for five products. handleProduct stores each product's purchase listener in the view model,
 * where the callback reads it. Purchase results arrive as lists of product ids, directly or after
 * an Intent round trip through resultLauncher, and unlockTheme saves a preference and switches the
 * page to its apply buttons.
 */
package com.cylerex.skradio.activities

import app.ads.AdProvider
import ads.AdProviderFactory
import ads.display.AdSlotController
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import iap.IapManager as BillingManager
import iap.IapManagerFactory as BillingManagerFactory
import com.cylerex.skradio.R
import com.cylerex.skradio.viewModel.AdsViewModel
import com.cylerex.skradio.viewModel.ThemeSelectionViewModel
import com.google.android.material.tabs.TabLayoutMediator
import app.alarm.Preference
import app.alarm.Product
import pager.PageMarginDecoration
import pager.ThemePagerAdapter
import util.ToastHelper
import app.radio.AppConfig
import app.radio.InAppStore
import app.radio.ThemeManager
import app.ui.binding.MainBinding

/**
 * Applying any theme goes through saveThemeAndRestart. Page 0 maps to id 1, page 1 to 2, page 2's
 * two variant buttons to 3 and 4, page 3 to 5 and page 4 to 6. Page 5 has no apply button of its
 * own.
 */
class ThemesActivity : AppCompatActivity() {
    private lateinit var binding: MainBinding

    /**
     * Written only by pageChangeCallback through setCurrentPage. Read by the arrow handlers,
     * updateArrowVisibility and handleProduct. It stays 0 until the pager first reports a
     * selection.
     */
    private var currentPage = 0

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    /**
     * Order must match the positions handled in pageChangeCallback: index 0 is shown on page 0,
     * and so on up to index 5.
     */
    private val themeImageIds = arrayOf(
        R.drawable.theme_classic_shot,
        R.drawable.theme_green_shot,
        R.drawable.theme_black_shot,
        R.drawable.theme_light_shot,
        R.drawable.theme_purple_shot,
        R.drawable.theme_mix_shot,
    )

    /**
     * Stays null when no billing manager could be created, because it is registered only in that
     * branch of onCreate.
     */
    private var resultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Holds the per-product purchase listeners that handleProduct fills and onPageSelected passes
     * to showActionButton. Each may still be null when products have not been delivered yet.
     */
    private val viewModel: ThemeSelectionViewModel by viewModels()
    private val appViewModel: AdsViewModel by viewModels()

    /**
     * Fallback for the unlock button while a page's purchase listener is still null, so a tap
     * shows the no-internet toast instead of doing nothing.
     */
    private val defaultClickListener = View.OnClickListener { v -> showNoInternetToast(v) }

    /**
     * Drives the visible text and buttons from the selected page. Every page other than 0 checks
     * its unlock state here, so returning to a page re-evaluates it after a purchase.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // currentPage must be updated before updateArrowVisibility, which reads it.
            setCurrentPage(position)
            updateArrowVisibility() // Call to update arrows

            // These starting values are replaced in each of the six branches below and are only
            // kept for a position outside 0 to 5.
            var title = with(AppConfig) { String.empty() }
            var description = with(AppConfig) { String.empty() }

            when (position) {
                0 -> {
                    title = getString(R.string.theme_classic_title)
                    description = getString(R.string.theme_classic_subtitle)
                    showPrimaryButton { saveThemeAndRestart(1) }
                }

                1 -> {
                    title = getString(R.string.theme_green_title)
                    description = getString(R.string.theme_green_subtitle)
                    // The key checked here is what unlockTheme writes for "green_theme"
                    // ("key_inapp_" plus the product id), so a completed purchase flips this
                    // branch to the apply button.
                    if (!ThemeManager.INSTANCE.isThemeUnlocked("key_inapp_green_theme")) {
                        showActionButton(viewModel.themeClickListener, getString(R.string.button_text_unlock))
                    } else {
                        showPrimaryButton { saveThemeAndRestart(2) }
                    }
                }

                2 -> {
                    title = getString(R.string.theme_black_title)
                    description = getString(R.string.theme_black_subtitle)
                    if (!ThemeManager.INSTANCE.isThemeUnlocked("key_inapp_black_theme")) {
                        showActionButton(viewModel.backClickListener, getString(R.string.button_text_unlock))
                    } else {
                        // Page 2 has no single apply button. The two variant buttons wired in
                        // onCreate save theme ids 3 and 4.
                        showSecondaryButtons() // Show both buttons for allowed pages
                    }
                }

                3 -> {
                    title = getString(R.string.theme_light_title)
                    description = getString(R.string.theme_light_subtitle)
                    if (!ThemeManager.INSTANCE.isThemeUnlocked("key_inapp_light_theme")) {
                        showActionButton(viewModel.applyClickListener, getString(R.string.button_text_unlock))
                    } else {
                        showPrimaryButton { saveThemeAndRestart(5) }
                    }
                }

                4 -> {
                    title = getString(R.string.theme_purple_title)
                    description = getString(R.string.theme_purple_subtitle)
                    if (!ThemeManager.INSTANCE.isThemeUnlocked("key_inapp_purple_theme")) {
                        showActionButton(viewModel.resetClickListener, getString(R.string.button_text_unlock))
                    } else {
                        showPrimaryButton { saveThemeAndRestart(6) }
                    }
                }

                5 -> {
                    title = getString(R.string.theme_mix_title)
                    description = getString(R.string.theme_mix_subtitle)
                    // The all-themes page checks InAppStore rather than ThemeManager, and once
                    // unlocked it shows a disabled status button instead of an apply button.
                    if (!InAppStore.INSTANCE.isUnlocked("key_inapp_all_themes")) {
                        showActionButton(viewModel.previewClickListener, getString(R.string.button_text_unlock_all))
                    } else {
                        showAllThemesUnlocked()
                    }
                }
            }

            // The switchers fade in new text because onCreate set their in-animation.
            binding.titleSwitcher.setText(title)
            binding.subtitleSwitcher.setText(description)

            super.onPageSelected(position)
        }
    }

    /**
     * May be null. onCreate then skips product loading and shows the no-internet toast.
     */
    private val productManager: BillingManager? by lazy {
        BillingManagerFactory().create(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ThemeManager.INSTANCE.applyTheme(this)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppConfig.applyWindowStyle(window, applicationContext)

        binding.closeButton.setOnClickListener { v -> onCloseClicked(v) }

        // Fade in title and subtitle changes
        binding.titleSwitcher.setInAnimation(this, android.R.anim.fade_in)
        binding.subtitleSwitcher.setInAnimation(this, android.R.anim.fade_in)

        // Initially hidden buttons
        binding.applyFirstVariantButton.setOnClickListener { v -> onAmoledThemeSelected(v) }
        binding.applySecondVariantButton.setOnClickListener { v -> onLcdThemeSelected(v) }
        // The variant buttons start hidden and are only shown by showSecondaryButtons on page 2
        // when it is unlocked.
        binding.applySecondVariantButton.visibility = View.GONE
        binding.applyFirstVariantButton.visibility = View.GONE

        // Initial call to set arrow visibility for the starting page (page 0)
        updateArrowVisibility()

        // currentPage is still 0 here, so the previous arrow is hidden and the next arrow visible
        // until the pager reports a page.
        setupArrowButtons() // Call to set up click listeners for arrows
        setupViewPager()
        // First access to bannerAd runs its lazy initializer, which needs binding, so this must
        // stay after binding is assigned.
        bannerAd.loadAd()

        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why it happens here in onCreate.
        if (productManager != null) {
            resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleResult(result)
            }
            // These ids must match the cases in handleProduct and unlockTheme. unlockTheme builds
            // the preference key by prefixing "key_inapp_".
            val productIds = arrayListOf(
                "green_theme", "black_theme", "light_theme", "purple_theme", "all_themes"
            )
            productManager?.queryProducts(
                this,
                productIds,
                { products -> handleProducts(products) },
                { resultData -> handleResultObject(resultData) }
            )
        } else {
            // Without a billing manager every unlock button keeps defaultClickListener, so taps
            // show the same toast.
            ToastHelper.make(this, R.string.no_internet).show()
        }
    }

    /**
     * Passed into the banner controller below, so creating the banner also creates this provider.
     */
    val interstitialAdLoader: AdProvider by lazy {
        AdProviderFactory().create(this)
    }

    /**
     * The initializer reads binding's ad layouts, so accessing this before onCreate assigns
     * binding would throw.
     */
    private val bannerAd: AdSlotController by lazy {
        AdSlotController(
            this,
            this.appViewModel,
            interstitialAdLoader
        ).apply {
            initialize(binding.nativeAdLayout, binding.bannerAdLayout)
        }
    }

    /**
     * bannerAd was already created by onCreate's loadAd call, so this does not build a new
     * controller here.
     */
    override fun onDestroy() {
        this.bannerAd.destroyNativeAd()
        super.onDestroy()
        binding.viewPager.unregisterOnPageChangeCallback(this.pageChangeCallback)
    }

    /**
     * Result of an Intent launched by handleResultObject. The billing manager turns it into data,
     * and a list of product ids unlocks those themes.
     */
    private fun handleResult(result: ActivityResult) {
        productManager?.handleActivityResult(this, result) { data -> handleProductsCallback(data) }
    }

    private fun handleProductsCallback(result: Any?) {
        if (result is List<*>) {
            unlockThemesFromList(result)
        }
    }

    /**
     * Callback for queryProducts. A list means products are already owned and unlocks them. An
     * Intent must be launched for the user, and its result comes back through handleResult.
     */
    private fun handleResultObject(result: Any?) {
        if (result is List<*>) {
            unlockThemesFromList(result)
        } else if (result is Intent) {
            // resultLauncher is non-null on this path, because queryProducts is only called after
            // it is registered.
            resultLauncher?.launch(result)
        }
    }

    private fun onCloseClicked(v: View) {
        finish()
    }

    private fun onAmoledThemeSelected(v: View) {
        // Variant buttons exist only on page 2 (black theme). This one saves id 3 and the other
        // saves id 4.
        saveThemeAndRestart(3)
    }

    private fun onLcdThemeSelected(v: View) {
        saveThemeAndRestart(4)
    }

    private fun setupArrowButtons() {
        binding.nextArrow?.setOnClickListener { v -> goToNextPage(v) }
        binding.previousArrow?.setOnClickListener { v -> goToPreviousPage(v) }
    }

    private fun goToNextPage(v: View) {
        // Wraps modulo 6, for example from page 2 to 3, and from page 5 to 0. The next arrow is
        // hidden on page 5 by updateArrowVisibility.
        val nextPage = (currentPage + 1) % 6
        binding.viewPager.setCurrentItem(nextPage, true)
    }

    private fun goToPreviousPage(v: View) {
        // From page 3 this gives 2. On page 0 the previous arrow is hidden by
        // updateArrowVisibility.
        val prevPage = (currentPage - 1) % 6
        binding.viewPager.setCurrentItem(prevPage, true)
    }

    private fun updateArrowVisibility() {
        // Hides the next arrow on the last page (5) and the previous arrow on the first page (0).
        // Every other page shows both.
        binding.nextArrow?.visibility = if (currentPage == 5) View.INVISIBLE else View.VISIBLE
        binding.previousArrow?.visibility = if (currentPage == 0) View.INVISIBLE else View.VISIBLE
    }

    private fun handleProducts(products: List<*>?) {
        // Each element is cast to Product, so a list containing anything else throws
        // ClassCastException. A null list does nothing.
        products?.forEach { p -> handleProduct(p as Product) }
    }

    /**
     * Stores a listener that starts this product's purchase in the view-model field that
     * onPageSelected reads for its page. If that locked page is already on screen, its unlock
     * button was bound earlier with defaultClickListener, so it is rebound here. Product ids not
     * listed are ignored.
     */
    private fun handleProduct(p: Product) {
        when (p.productId) {
            "green_theme" -> {
                viewModel.themeClickListener = View.OnClickListener { v -> onGreenProductClicked(p, v) }
                if (currentPage == 1 && !ThemeManager.INSTANCE.isThemeUnlocked("key_inapp_green_theme")) {
                    binding.unlockButton.setOnClickListener(viewModel.themeClickListener)
                }
            }

            "black_theme" -> {
                viewModel.backClickListener = View.OnClickListener { v -> onBlackProductClicked(p, v) }
                if (currentPage == 2 && !ThemeManager.INSTANCE.isThemeUnlocked("key_inapp_black_theme")) {
                    binding.unlockButton.setOnClickListener(viewModel.backClickListener)
                }
            }

            "all_themes" -> {
                viewModel.previewClickListener = View.OnClickListener { v -> onAllThemesProductClicked(p, v) }
                if (currentPage == 5 && !InAppStore.INSTANCE.isUnlocked("key_inapp_all_themes")) {
                    binding.unlockButton.setOnClickListener(viewModel.previewClickListener)
                }
            }

            "purple_theme" -> {
                viewModel.resetClickListener = View.OnClickListener { v -> onPurpleProductClicked(p, v) }
                if (currentPage == 4 && !ThemeManager.INSTANCE.isThemeUnlocked("key_inapp_purple_theme")) {
                    binding.unlockButton.setOnClickListener(viewModel.resetClickListener)
                }
            }

            "light_theme" -> {
                viewModel.applyClickListener = View.OnClickListener { v -> onLightProductClicked(p, v) }
                if (currentPage == 3 && !ThemeManager.INSTANCE.isThemeUnlocked("key_inapp_light_theme")) {
                    binding.unlockButton.setOnClickListener(viewModel.applyClickListener)
                }
            }
        }
    }

    /**
     * Each of these five handlers only runs the product's buyAction; which product is bought
     * depends on the Product captured in handleProduct.
     */
    private fun onGreenProductClicked(product: Product, view: View) {
        product.buyAction.invoke()
    }

    private fun onBlackProductClicked(product: Product, view: View) {
        product.buyAction.invoke()
    }

    private fun onLightProductClicked(product: Product, view: View) {
        product.buyAction.invoke()
    }

    private fun onPurpleProductClicked(product: Product, view: View) {
        product.buyAction.invoke()
    }

    private fun onAllThemesProductClicked(product: Product, view: View) {
        product.buyAction.invoke()
    }

    /**
     * Shown on page 5 once all themes are unlocked. The button stays visible as a status label
     * with no click listener and a different background.
     */
    private fun showAllThemesUnlocked() {
        binding.applyButton.visibility = View.GONE
        binding.applyFirstVariantButton.visibility = View.GONE
        binding.applySecondVariantButton.visibility = View.GONE
        binding.unlockButton.setText(getString(R.string.theme_unlocked_button_text))
        binding.unlockButton.setOnClickListener(null)
        binding.unlockButton.setBackgroundColor(ContextCompat.getColor(this, R.color.accent_deep))
        binding.unlockButton.visibility = View.VISIBLE
    }

    /**
     * Hides every apply button and shows the unlock button. A null listener falls back to
     * defaultClickListener.
     */
    private fun showActionButton(listener: View.OnClickListener?, buttonText: String) {
        binding.applyButton.visibility = View.GONE
        binding.applyFirstVariantButton.visibility = View.GONE
        binding.applySecondVariantButton.visibility = View.GONE
        binding.unlockButton.setOnClickListener(listener ?: defaultClickListener)
        binding.unlockButton.setText(buttonText)
        binding.unlockButton.setBackgroundColor(ContextCompat.getColor(this, android.R.color.holo_blue_light))
        binding.unlockButton.visibility = View.VISIBLE
    }

    /**
     * Shows the single apply button and hides the unlock and variant buttons. The listener is
     * replaced on every call, so only the latest theme id applies.
     */
    private fun showPrimaryButton(listener: View.OnClickListener?) {
        binding.unlockButton.visibility = View.GONE
        binding.applyFirstVariantButton.visibility = View.GONE
        binding.applySecondVariantButton.visibility = View.GONE
        binding.applyButton.visibility = View.VISIBLE
        binding.applyButton.setOnClickListener(listener)
    }

    /**
     * Used only for page 2, whose variant buttons keep the listeners set in onCreate.
     */
    private fun showSecondaryButtons() {
        binding.unlockButton.visibility = View.GONE
        binding.applyButton.visibility = View.GONE
        binding.applyFirstVariantButton.visibility = View.VISIBLE
        binding.applySecondVariantButton.visibility = View.VISIBLE
    }

    private fun showNoInternetToast(v: View) {
        ToastHelper.make(this, R.string.no_internet).show()
    }

    /**
     * Called with product id strings from purchase results. Unknown ids still get a preference
     * saved but change nothing on screen.
     */
    private fun unlockTheme(unlockedTheme: String) {
        // For "purple_theme" this saves key "key_inapp_purple_theme", the same key page 4 checks
        // in pageChangeCallback.
        Preference("key_inapp_" + unlockedTheme, "1").save()

        when (unlockedTheme) {
            "green_theme" -> {
                // The buttons are set explicitly afterward, so they are correct even when the
                // pager is already on this page and reports no new selection.
                binding.viewPager.setCurrentItem(1)
                showPrimaryButton { v -> applyGreenTheme(v) }
            }

            "black_theme" -> {
                binding.viewPager.setCurrentItem(2)
                showSecondaryButtons()
            }

            "all_themes" -> {
                binding.viewPager.setCurrentItem(5)
                showAllThemesUnlocked()
            }

            "purple_theme" -> {
                binding.viewPager.setCurrentItem(4)
                showPrimaryButton { v -> applyPurpleTheme(v) }
            }

            "light_theme" -> {
                binding.viewPager.setCurrentItem(3)
                showPrimaryButton { v -> applyLightTheme(v) }
            }
        }
    }

    private fun applyGreenTheme(v: View) {
        saveThemeAndRestart(2)
    }

    private fun applyLightTheme(v: View) {
        saveThemeAndRestart(5)
    }

    private fun applyPurpleTheme(v: View) {
        saveThemeAndRestart(6)
    }

    private fun unlockThemesFromList(unlockedThemes: List<*>) {
        // Each element is cast to String, so a non-string element throws and stops unlocking the
        // rest.
        unlockedThemes.forEach { unlockTheme(it as String) }
    }

    private fun setupViewPager() {
        val vp = binding.viewPager

        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {})
        // Keep neighboring pages preloaded
        vp.setOffscreenPageLimit(1)

        // Sum of the peek width and the end margin, used as the horizontal shift per page of
        // offset.
        val density = resources.getDimension(R.dimen.view_pager_peek_width) + resources.getDimension(R.dimen.view_pager_margin_end) // visible gap width
        // Pulls neighbouring pages toward the centre and shrinks them vertically. At position 1 a
        // page moves left by the full width and has scaleY 0.75; at 0.5 it moves by half and has
        // 0.875.
        val pageTransformer = ViewPager2.PageTransformer { page, position ->
            page.translationX = -density * position
            page.scaleY = 1 - 0.25f * kotlin.math.abs(position)
        }
        // In any orientation other than portrait, no transformer is set and pages scroll without
        // shifting or scaling.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            vp.setPageTransformer(pageTransformer)
        }
        vp.addItemDecoration(PageMarginDecoration(this, R.dimen.view_pager_margin_end))
        vp.setAdapter(ThemePagerAdapter(this, themeImageIds))

        // Creates one tab per pager page to act as a position indicator. The configuration lambda
        // leaves each tab unchanged.
        TabLayoutMediator(binding.tabLayout, vp) { _, _ -> /* no-op */ }.attach()

        // Register the page change callback to update the arrow visibility
        vp.registerOnPageChangeCallback(pageChangeCallback)
    }

    /**
     * pos is a theme id, not a pager position: for example page 3 passes 5.
     */
    private fun saveThemeAndRestart(pos: Int) {
        ThemeManager.INSTANCE.setThemeId(pos)
        finish()
        // NEW_TASK together with CLEAR_TASK removes the existing task, so every screen is rebuilt
        // from the splash activity with the newly saved theme id.
        startActivity(Intent(this, SplashActivity::class.java).apply {
            // Restart the app in a fresh task without animation or a recents entry
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
            )
        })
    }

    companion object
}
