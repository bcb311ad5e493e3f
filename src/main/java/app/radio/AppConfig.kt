package app.radio

import ads.display.ThemeColor
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cylerex.skradio.R
import com.cylerex.skradio.activities.ProductsActivity
import com.cylerex.skradio.ui.TemplateView
import com.cylerex.skradio.viewModel.AdsViewModel

/**
 * The app's view and string helpers, and its own (house) ad, shown where no network ad is.
 */
object AppConfig {
    /**
     * Six entries, one per transparency level, in order from 0 (opaque) to 5 (clear).
     */
    private val widgetBackgrounds = intArrayOf(
        R.color.widget_background_0, R.color.widget_background_1, R.color.widget_background_2,
        R.color.widget_background_3, R.color.widget_background_4, R.color.widget_background_5
    )

    /** The empty string. */
    fun String.Companion.empty(): String = ""

    /** The widget background for a transparency level (0 opaque .. 5 clear). */
    fun toAlpha(transparency: Int): Int = widgetBackgrounds[transparency.coerceIn(0, widgetBackgrounds.size - 1)]

    fun openUrl(context: Context, uri: Uri) {
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    private fun themeColor(context: Context, color: ThemeColor): Int =
        ContextCompat.getColor(context, ThemeManager.INSTANCE.getThemeColorId(color.toString()))

    fun applyWindowStyle(window: Window, context: Context) {
        // The translucent flag is cleared and bar drawing turned on; without both, statusBarColor
        // has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = themeColor(context, ThemeColor.primary_dark_color)
    }

    fun applyStyles(title: TextView, image: ImageView, text: TextView, divider: View?) {
        val color = themeColor(title.context, ThemeColor.text_color)
        title.setTextColor(color)
        text.setTextColor(color)
        // The icon is tinted with the same text colour.
        image.setColorFilter(color)
        // The divider is optional.
        divider?.setBackgroundColor(color)
    }

    fun showKeyboard(view: View, context: Context) {
        // The view takes focus first, because showSoftInput acts on the focused view.
        view.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(view: View, context: Context) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun setupRecyclerView(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>, context: Context) {
        // A vertical list, the default of LinearLayoutManager.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    /** How many ad rows a list of itemCount rows gets: one after the first row, then one every interval rows. */
    fun calculateAdPositions(itemCount: Int, interval: Int, showAds: Boolean): Int =
        if (!showAds || itemCount == 0) 0 else (itemCount - 1) / interval + 1

    // The house ad: the app's enhancements, opened on a tap like the menu's "Remove ads"
    private fun showHouseAd(activity: Activity, adsViewModel: AdsViewModel, layout: LinearLayout, onClick: (() -> Unit)?) {
        // Inflated without attaching; it is added only after the layout is cleared.
        val houseAd = LayoutInflater.from(activity).inflate(R.layout.house_ad, layout, false)
        houseAd.setOnClickListener {
            // The settings are cleared and onClick runs before the products screen opens.
            adsViewModel.clearSettings()
            onClick?.invoke()
            activity.startActivity(Intent(activity, ProductsActivity::class.java))
        }
        // Cleared so the house ad is the only child, then made visible in case the layout was
        // hidden.
        layout.removeAllViews()
        layout.addView(houseAd)
        layout.visibility = View.VISIBLE
    }

    fun loadAdIntoLayout(activity: Activity, adsViewModel: AdsViewModel, template: TemplateView, fakeView: LinearLayout) {
        // The template stays hidden while fakeView shows the house ad in its place.
        template.visibility = View.GONE
        showHouseAd(activity, adsViewModel, fakeView, null)
    }

    // The house banner has no close button: it is never closed by itself, so onClosed is not called here
    fun loadBanner(
        activity: Activity,
        adsViewModel: AdsViewModel,
        bannerView: LinearLayout,
        closable: Boolean,
        onClosed: (() -> Unit)?,
        onClick: (() -> Unit)?
    ) = showHouseAd(activity, adsViewModel, bannerView, onClick)
}
