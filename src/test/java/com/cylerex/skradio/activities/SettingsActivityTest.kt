package com.cylerex.skradio.activities

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import app.alarm.Preference
import app.radio.PrefsStore
import com.cylerex.skradio.R
import com.cylerex.skradio.ui.customViews.SettingWithSlider
import com.cylerex.skradio.ui.customViews.SettingWithSwitchView
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /** AndroidX keeps its first view-model factory, and with it the first test's Application: start afresh. */
    @Before
    fun freshViewModelFactory() {
        // The field name must match the AndroidX lifecycle library in use. If it is renamed,
        // getDeclaredField throws NoSuchFieldException and every test here fails before it starts.
        AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    private fun open(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /**
     * The switch rows wrap a SwitchMaterial under R.id.toggle. The tests click and read that inner
     * view, not the row.
     */
    private fun SettingsActivity.switch(id: Int) = requireViewById<SettingWithSwitchView>(id).requireViewById<SwitchMaterial>(R.id.toggle)

    /** Opens the slider row and taps the far end of its slider, as a user picks the last option. */
    private fun SettingsActivity.pickLast(id: Int) {
        val row = requireViewById<SettingWithSlider>(id)
        row.performClick()
        // This gives the row 100 ms of main-looper time after the click, so the slider has its
        // width before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val slider = row.requireViewById<Slider>(R.id.slider)
        // A touch 100 px past the right edge is clamped to the slider's top value, so the last
        // option is picked whatever the slider's width or step count.
        val x = slider.width + 100f
        val time = SystemClock.uptimeMillis()
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 1f, 0))
        // The up event comes at the same x, 50 ms after the down, so the slider reads a tap and
        // not a drag.
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, 1f, 0))
    }

    private fun pref(key: String) = Preference(key).value

    @Test
    fun qualityAndBufferSizeAreSavedAndReturnedToTheMainScreen() {
        val activity = open()
        assertEquals(true, activity.switch(R.id.setting_switch_4).isChecked)

        // Switch 4 starts checked, so this click turns it off. The result then carries quality
        // false.
        activity.switch(R.id.setting_switch_4).performClick()
        activity.pickLast(R.id.setting_slider_1)
        activity.requireViewById<android.view.View>(R.id.iv_close).performClick()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(false, result.resultIntent.getBooleanExtra("extras_quality", true))
        // The slider's last step is 10000. It is returned as an int extra and saved as the string
        // "10000".
        assertEquals(10000, result.resultIntent.getIntExtra("extras_buffer_size", 0))
        assertEquals(false, PrefsStore.INSTANCE.isHighQuality(activity))
        assertEquals("10000", pref("key_buffer_size"))
    }

    @Test
    fun otherSettingsAreSavedReadBackAndResetToDefaults() {
        val activity = open()
        val switches = listOf(R.id.setting_switch_1, R.id.setting_switch_5, R.id.setting_switch_2, R.id.setting_switch_3)
        assertEquals(listOf(false, false, false, true), switches.map { activity.switch(it).isChecked })

        switches.forEach { activity.switch(it).performClick() }
        activity.pickLast(R.id.setting_slider_2)

        assertEquals(listOf("1", "1", "1", "2", "5"), listOf("key_is_autoplay_enabled", "key_is_wifi_only_enabled",
            "key_is_media_notification_enabled", "key_audio_focus_action", "key_widget_transparency").map(::pref))
        // the new transparency is sent to both kinds of home-screen widget
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // This polls for up to about 2 s (100 × 20 ms), idling the main looper each time. Once
        // both broadcasts are recorded, the remaining rounds do nothing.
        repeat(100) {
            if (app.broadcastIntents.size < 2) Thread.sleep(20).also { shadowOf(Looper.getMainLooper()).idle() }
        }
        assertEquals(listOf(AppWidgetManager.ACTION_APPWIDGET_UPDATE, AppWidgetManager.ACTION_APPWIDGET_UPDATE),
            app.broadcastIntents.map { it.action })
        assertEquals(listOf(5, 5), app.broadcastIntents.map { it.getIntExtra("widgetTransparency", 0) })

        val reopened = open()
        // Each switch was clicked once, so every value read back is the opposite of its starting
        // value.
        assertEquals(listOf(true, true, true, false), switches.map { reopened.switch(it).isChecked })
        assertEquals(5f, reopened.requireViewById<SettingWithSlider>(R.id.setting_slider_2)
            .requireViewById<Slider>(R.id.slider).value)

        reopened.switch(R.id.setting_switch_4).performClick()
        // setting_basic_14 resets everything. Switch 4, turned off just above, comes back on, the
        // buffer size goes to 5000 and the transparency to 3.
        reopened.requireViewById<android.view.View>(R.id.setting_basic_14).performClick()

        assertEquals(listOf(false, false, true, true, true), (switches + R.id.setting_switch_4).map { reopened.switch(it).isChecked })
        assertEquals(listOf("0", "0", "1", "0", "3", "5000"), listOf("key_is_autoplay_enabled", "key_is_wifi_only_enabled",
            "key_is_media_notification_enabled", "key_audio_focus_action", "key_widget_transparency", "key_buffer_size").map(::pref))
        assertEquals(true, PrefsStore.INSTANCE.isHighQuality(reopened))
    }
}
