package com.cylerex.skradio.activities

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.alarm.Preference
import app.radio.ThemeManager
import com.android.billingclient.api.PlayStoreStandIn
import com.cylerex.skradio.R
import iap.IapManagerFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pager.ThemePagerAdapter

@RunWith(RobolectricTestRunner::class)
class ThemesActivityTest {
    /**
     * PlayStoreStandIn.owned and ThemeManager.INSTANCE outlive a single test. Resetting them to no
     * purchases and theme 1 keeps tests from depending on each other's order.
     */
    @After
    fun tearDown() {
        PlayStoreStandIn.owned.clear()
        ThemeManager.INSTANCE.setThemeId(1)
    }

    private fun open(page: Int): ThemesActivity {
        val activity = Robolectric.buildActivity(ThemesActivity::class.java).setup().get()
        // Passing false sets the page at once, with no scroll animation left pending on the
        // looper.
        activity.view<ViewPager2>(R.id.viewpager).setCurrentItem(page, false)
        return activity
    }

    private fun <T : View> ThemesActivity.view(id: Int): T = findViewById<T>(id)!!

    private fun ThemesActivity.button(id: Int) = view<Button>(id)

    /**
     * With resolveRefs set to true, data holds the colour itself and not a reference to a colour
     * resource.
     */
    private fun primaryColour(activity: AppCompatActivity) =
        TypedValue().also { activity.theme.resolveAttribute(R.attr.colorPrimary, it, true) }.data

    // Apply on the current page: the theme is saved and the app starts again at the splash screen, in that theme
    private fun applyAndRestart(activity: ThemesActivity, themeId: Int, colour: Int) {
        activity.button(R.id.btn1).performClick()
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // The mask ignores any other flags, and both NEW_TASK and CLEAR_TASK must be set, so the
        // old task is dropped on restart.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        assertTrue(activity.isFinishing)
        assertEquals("$themeId", Preference("key_theme_id").getValue())
        // This builds a fresh, uncreated activity so applyTheme can be checked against the saved
        // theme id alone.
        val restarted = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        ThemeManager.INSTANCE.applyTheme(restarted)
        assertEquals(ContextCompat.getColor(restarted, colour), primaryColour(restarted))
    }

    @Test
    fun sixPagesShowTheirTitlesAndScreenshots() {
        val activity = open(0)
        val pager = activity.view<ViewPager2>(R.id.viewpager)
        val adapter = pager.adapter as ThemePagerAdapter
        val pages = listOf(
            R.string.theme_classic_title to R.color.BLUE_primary_regular_color,
            R.string.theme_green_title to R.color.GREEN_primary_regular_color,
            R.string.theme_black_title to R.color.BLACK_AMOLED_primary_regular_color,
            R.string.theme_light_title to R.color.LIGHT_primary_regular_color,
            R.string.theme_purple_title to R.color.PURPLE_primary_regular_color,
            R.string.theme_mix_title to R.color.BLUE_button_secondary_color,
        )
        assertEquals(pages.size, adapter.itemCount)
        pages.forEachIndexed { page, (title, colour) ->
            pager.setCurrentItem(page, false)
            // (Robolectric's ViewAnimator shadow keeps its own displayed child: look at both)
            val switcher = activity.view<TextSwitcher>(R.id.turNega)
            assertTrue((0..1).any { (switcher.getChildAt(it) as TextView).text == activity.getString(title) })
            // A holder is built and bound outside the pager for each page, because the pager shows
            // only one page's view at a time.
            val holder = adapter.onCreateViewHolder(pager.getChildAt(0) as ViewGroup, 0).also { adapter.onBindViewHolder(it, page) }
            val shot = holder.image.drawable
            // A screenshot may be a ColorDrawable or a GradientDrawable. The mix page is checked
            // against a button colour, not a primary one.
            assertEquals(ContextCompat.getColor(activity, colour), (shot as? ColorDrawable)?.color ?: (shot as GradientDrawable).color!!.defaultColor)
        }
    }

    @Test
    fun classicAppliesAndTheAppRestartsInIt() {
        // Starting from theme 6 means applying classic (id 1) is a real change.
        ThemeManager.INSTANCE.setThemeId(6)
        applyAndRestart(open(0), 1, R.color.BLUE_primary_regular_color)
    }

    @Test
    fun lockedThemeStaysLockedUntilBoughtThenApplies() {
        val locked = open(1)
        val unlock = locked.button(R.id.btn2)
        assertEquals(View.VISIBLE, unlock.visibility)
        assertEquals(View.GONE, locked.button(R.id.btn1).visibility)
        assertEquals(locked.getString(R.string.button_text_unlock), unlock.text.toString())
        unlock.performClick() // the store answers unpaid
        assertEquals(View.VISIBLE, unlock.visibility)
        assertEquals("0", Preference("key_inapp_green_theme").getValue())

        PlayStoreStandIn.owned += "green_theme"
        // Purchases are refreshed after the item is marked owned. A new activity is then opened,
        // and there btn2 is gone.
        IapManagerFactory().create(locked)!!.refreshPurchases(locked) {}
        val bought = open(1)
        assertEquals(View.GONE, bought.button(R.id.btn2).visibility)
        applyAndRestart(bought, 2, R.color.GREEN_primary_regular_color)
    }
}
