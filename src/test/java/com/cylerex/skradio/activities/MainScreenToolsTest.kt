package com.cylerex.skradio.activities

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.INotificationManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.display.DraggableRadioAdapter
import ads.display.RadioAdapter
import androidx.recyclerview.widget.RecyclerView
import app.alarm.Alarm
import app.alarm.Preference
import app.alarm.RadioSource
import com.afollestad.materialdialogs.R.id.md_button_neutral
import com.afollestad.materialdialogs.R.id.md_button_positive
import com.cylerex.skradio.R
import com.cylerex.skradio.activities.alarm.AlarmSettingsActivity
import com.google.android.material.textfield.TextInputLayout
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.lang.reflect.Proxy
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import radioserver.RadioServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // the whole station list on screen
class MainScreenToolsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: SessionRecorder
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        startRadioServer()
        service = bindMusicService(SessionRecorder::class.java)
        main = launch()
    }

    @After
    fun tearDown() = RadioServer.stop()

    private fun list() = texts(main.binding.radiosContainer.rvRadios)

    private fun field(dialog: View, layout: Int, text: String?): TextInputLayout =
        dialog.findViewById<TextInputLayout>(layout).also { if (text != null) it.editText!!.setText(text) }

    @Test
    fun heartTogglesTheFavouriteAndTheReorderedFavouritesAreSaved() {
        // The first click marks the station already playing (Radio Alfa), so the list has two
        // favourites.
        main.binding.favoriteButton.performClick()
        main.tapStation("Radio Delta")
        main.binding.favoriteButton.performClick()
        settle()
        assertEquals("Radio Delta added to favourites", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Favourites", "Radio Alfa", "Radio Delta"), list().take(3))

        main.binding.radiosContainer.rvRadios.withText("Radio Delta").performLongClick()
        settle()
        // Moves the second favourite (Radio Delta) above the first in the reorder dialog.
        drag(latestDialog().view.reorderList()!!, from = 1, to = 0)
        latestDialog().press(md_button_positive)
        // The new order is stored as favouriteOrder in the database.
        assertEquals(listOf("Radio Delta", "Radio Alfa"), RadioSource.loadAll().filter { it.favourite }.sortedBy { it.favouriteOrder }.map { it.name })
        assertEquals(listOf("Favourites", "Radio Delta", "Radio Alfa"), list().take(3))
        assertEquals("reorder_radios", service.sent.last())

        main.binding.favoriteButton.performClick()
        settle()
        assertFalse(RadioSource.loadAll().first { it.name == "Radio Delta" }.favourite)
        assertEquals(listOf("Favourites", "Radio Alfa"), list().take(2))
    }

    @Test
    fun aRowShownAgainForAStationThatIsNoFavouriteTakesNoLongPress() {
        main.binding.favoriteButton.performClick() // Radio Alfa
        main.openList()
        val rows = main.binding.radiosContainer.rvRadios
        val adapter = rows.adapter!!
        // One holder bound first to a favourite and then to a non-favourite. The long press set by
        // the first binding must not remain.
        val row = adapter.createViewHolder(rows, adapter.getItemViewType(1)) as RadioAdapter.RadioViewHolder
        FrameLayout(main).addView(row.itemView)
        adapter.bindViewHolder(row, 1)
        assertEquals("Radio Alfa", row.titleView.text)
        adapter.bindViewHolder(row, list().indexOf("Radio Delta"))
        assertEquals("Radio Delta", row.titleView.text)
        assertFalse(row.titleView.performLongClick())
    }

    private fun View.reorderList(): RecyclerView? = if (this is RecyclerView && adapter is DraggableRadioAdapter) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).reorderList() } }

    // A long press on a row, then the finger moves it over another row and lets go
    private fun drag(rows: RecyclerView, from: Int, to: Int) {
        val row = rows.getChildAt(from)
        val x = row.width / 2f
        fun touch(action: Int, y: Float) = rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, row.top + row.height / 2f)
        // One second passes the platform's long-press timeout, so the drag has started before the
        // finger moves.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        val target = rows.getChildAt(to)
        // Several moves, ending at the target's top, so the dragged row passes over the target
        // before release.
        for (y in listOf(row.top.toFloat(), target.top + target.height / 4f, target.top.toFloat())) touch(MotionEvent.ACTION_MOVE, y)
        touch(MotionEvent.ACTION_UP, target.top.toFloat())
        settle()
    }

    @Test
    fun ownStationIsAddedEditedAndDeletedAndEmptyOrTakenNamesAreRefused() {
        main.openList()
        main.binding.radiosContainer.rvRadios.withText(main.getString(R.string.intent_dialog_download_new_title)).performClick()
        val form = latestDialog()
        // Pressed with both fields empty: the name field gets the empty-field error.
        form.press(md_button_positive)
        assertEquals(main.getString(R.string.dialog_empty_field), field(form.view, R.id.text_input_radio_name, null).error)
        // The stream URL points at the local server.
        field(form.view, R.id.text_input_radio_url, main.getString(R.string.api_base_url) + "stream/zeta")
        field(form.view, R.id.text_input_radio_name, "Radio Alfa")
        // A name already in the list is refused.
        form.press(md_button_positive)
        assertEquals(main.getString(R.string.dialog_exists), field(form.view, R.id.text_input_radio_name, null).error)
        field(form.view, R.id.text_input_radio_name, "A1 Radio")
        form.press(md_button_positive)
        assertFalse(form.isShowing)
        // Own stations are listed first, under "My stations".
        assertEquals(listOf("My stations", "A1 Radio"), list().take(2))

        // The first such button in the list belongs to the own station and opens its edit form.
        main.binding.radiosContainer.rvRadios.findViewById<View>(R.id.view_remove_button).performClick()
        val edit = latestDialog()
        field(edit.view, R.id.text_input_radio_name, "A1 Radio FM")
        edit.press(md_button_positive)
        assertEquals(listOf("My stations", "A1 Radio FM"), list().take(2))
        main.tapStation("A1 Radio FM")

        // started again with the own station playing, it is deleted: another station takes its place
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }
        assertEquals("A1 Radio FM", again.radioViewModel.currentRadio.value!!.name)
        again.binding.radiosContainer.rvRadios.findViewById<View>(R.id.view_remove_button).performClick()
        // The neutral button of the edit form deletes the station.
        latestDialog().press(md_button_neutral)
        assertFalse(RadioSource.loadAll().any { it.name == "A1 Radio FM" })
        assertNotEquals("A1 Radio FM", again.radioViewModel.currentRadio.value!!.name)
        assertFalse("A1 Radio FM" in texts(again.binding.radiosContainer.rvRadios))
    }

    @Test
    fun deletingAnOwnFavouriteThatIsNotPlayingLeavesThePlayingStation() {
        main.binding.favoriteButton.performClick() // Radio Alfa
        main.openList()
        main.binding.radiosContainer.rvRadios.withText(main.getString(R.string.intent_dialog_download_new_title)).performClick()
        val form = latestDialog()
        field(form.view, R.id.text_input_radio_url, main.getString(R.string.api_base_url) + "stream/zeta")
        field(form.view, R.id.text_input_radio_name, "A1 Radio")
        form.press(md_button_positive)
        main.tapStation("A1 Radio")
        main.binding.favoriteButton.performClick()
        main.tapStation("Radio Delta")

        main.binding.radiosContainer.rvRadios.findViewById<View>(R.id.view_remove_button).performClick()
        latestDialog().press(md_button_neutral)
        assertFalse(RadioSource.loadAll().any { it.name == "A1 Radio" })
        assertEquals("Radio Delta", main.radioViewModel.currentRadio.value!!.name)
        // The pager keeps the remaining favourite and the playing station.
        assertEquals(listOf("Radio Alfa", "Radio Delta"), texts(main.binding.playerControls.radioPager)) // the favourite and the playing one
    }

    @Test
    fun volumeSliderAndSystemVolumeFollowEachOther() {
        val audio = app.getSystemService(AudioManager::class.java)
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        main.binding.volumeSlider.value = 60f
        // 60 on the slider is 60% of the stream maximum, rounded; with a maximum of 15 that is 9.
        assertEquals(Math.round(max * 0.6f), audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
        // The change notification on the system settings makes the screen read the volume again.
        main.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        settle()
        assertEquals(0f, main.binding.volumeSlider.value)
        main.binding.playPauseContainer.performClick()
        // Play with the volume at zero gives a toast.
        assertEquals(main.getString(R.string.text_volume_zero), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sleepTimerRefusesAnInvalidNumberCountsDownAndStopsPlayback() {
        // A receiver for ACTION_MEDIA_BUTTON is registered so the timer's stop key event has a
        // target.
        val mediaButton = ComponentName(app, "androidx.media.session.MediaButtonReceiver")
        shadowOf(app.packageManager).addReceiverIfNotPresent(mediaButton)
        shadowOf(app.packageManager).addIntentFilterForReceiver(mediaButton, IntentFilter(Intent.ACTION_MEDIA_BUTTON))

        fun enter(minutes: String) {
            main.binding.sleepTimerIcon.performClick()
            latestDialog().view.findViewById<android.widget.EditText>(R.id.textfield).setText(minutes)
            latestDialog().press(md_button_positive)
        }
        enter("abc")
        assertEquals(main.getString(R.string.text_invalid_number), ShadowToast.getTextOfLatestToast())
        assertEquals(main.getString(R.string.text_not_set), main.binding.sleepTimerText.text)

        enter("1")
        // Ten seconds into a one-minute timer the display reads 00:4x or 00:5x; the pattern allows
        // either.
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(10))
        assertTrue(main.binding.sleepTimerText.text.matches(Regex("00:[45]\\d")))
        // 65 seconds in all, past the one minute.
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(55))
        assertEquals(main.getString(R.string.text_not_set), main.binding.sleepTimerText.text)
        val stop = shadowOf(app).broadcastIntents.last().getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java)!!
        assertEquals(KeyEvent.KEYCODE_MEDIA_STOP, stop.keyCode)

        // a new timer takes the place of one still counting down
        fun stops() = shadowOf(app).broadcastIntents.count { it.action == Intent.ACTION_MEDIA_BUTTON }
        val before = stops()
        // The 2-minute timer replaces the 1-minute one. After 65 seconds the first would have sent
        // a stop and the second has not yet.
        main.radioViewModel.setTimerMinutes(1)
        main.radioViewModel.setTimerMinutes(2)
        shadowOf(main.mainLooper).idleFor(Duration.ofSeconds(65))
        assertEquals(before, stops())
    }

    @Test
    fun quickAlarmIsArmedShownAndCancelledAndFullAlarmsOpenTheList() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // the user allowed full-screen alarms (Robolectric's notification service answers no)
        val field = NotificationManager::class.java.getDeclaredField("sService").apply { isAccessible = true }
        val service = NotificationManager.getService()
        field.set(null, Proxy.newProxyInstance(javaClass.classLoader, arrayOf(INotificationManager::class.java)) { _, m, a ->
            if (m.name == "canUseFullScreenIntent") true else m.invoke(service, *(a ?: arrayOf()))
        })
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))

        main.binding.alarmIcon.performClick()
        settle()
        (main.supportFragmentManager.findFragmentByTag("RadioStartTimepicker") as TimePickerDialog).notifyOnDateListener()
        settle()
        assertEquals(Alarm.nextAlarmText, main.binding.alarmText.text)
        assertNotEquals(main.getString(R.string.text_not_set), main.binding.alarmText.text)
        assertTrue(alarms.scheduledAlarms.isNotEmpty())

        main.binding.alarmText.performClick()
        latestDialog().press(md_button_positive)
        assertEquals(main.getString(R.string.text_not_set), main.binding.alarmText.text)
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertTrue(Alarm.queryAll().isEmpty())

        shadowOf(main).clickMenuItem(R.id.menu_remove_ads) // bought there
        assertEquals(ProductsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // With full alarms bought, the alarm icon opens the alarm list instead of the quick
        // picker.
        Preference("key_inapp_full_alarms", "1").save()
        main.binding.alarmIcon.performClick()
        assertEquals(AlarmSettingsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun qualityAndBufferSizeFromSettingsReachTheService() {
        shadowOf(main).clickMenuItem(R.id.menu_settings)
        val settings = shadowOf(main).nextStartedActivityForResult
        val result = Intent().putExtra("extras_quality", false).putExtra("extras_buffer_size", 8000)
        shadowOf(main).receiveResult(settings.intent, Activity.RESULT_OK, result)
        settle()
        // Quality is sent before the buffer size, each as one custom action.
        assertEquals(listOf("change_quality quality=false", "change_buffer_size buffer_size=8000"), service.sent.takeLast(2))
    }
}
