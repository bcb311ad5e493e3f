package com.cylerex.skradio.activities.alarm

import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.alarm.Alarm
import app.alarm.RadioSource
import com.afollestad.materialdialogs.MaterialDialog
import com.cylerex.skradio.MyApplication
import com.cylerex.skradio.R
import com.cylerex.skradio.services.RecordingTransportControls
import com.cylerex.skradio.services.SessionOnlyService
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingTransportControls::class])
class AlarmScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)!!)
    /**
     * Every read of this getter inserts another station row. The second test reads it once and
     * keeps the result.
     */
    private val station get() = MyApplication.getComponent().insert(RadioSource("Morning FM", "http://lq", "http://hq", "", true)) as RadioSource

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : View> Activity.view(id: Int) = findViewById<T>(id)!!

    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()

    private fun edit(alarm: Alarm) =
        Robolectric.buildActivity(AlarmEditActivity::class.java, Intent(app, AlarmEditActivity::class.java).putExtra("idAlarm", alarm.getId())).setup().get()

    @Test
    fun listShowsTheAlarmsAndOpensTheForms() {
        // The row shows 06:45, and days 0 to 4 are shown as "Weekdays".
        val alarm = Alarm(0, "Work", true, false, true, 30, station.sourceId, 6, 45, 10).insertWithSchedules(arrayOf(0, 1, 2, 3, 4))
        val list = Robolectric.buildActivity(AlarmSettingsActivity::class.java).setup().get()
        val listView = list.view<ListView>(R.id.list_view)
        assertEquals(2, listView.adapter.count) // the alarm and, unpaid, the ad row
        val row = listView.adapter.getView(0, null, listView)
        assertEquals(listOf("06:45", "Work", "Weekdays"), listOf(R.id.alarm_time, R.id.alarm_name, R.id.alarm_days).map { row.findViewById<TextView>(it)!!.text.toString() })
        val switch = row.findViewById<SwitchMaterial>(R.id.alarm_switch)!!
        assertTrue(switch.isChecked)
        // Switching the row off deactivates the alarm and cancels every one of its scheduled
        // alarms.
        switch.performClick()
        assertTrue(Alarm.queryActive().isEmpty())
        assertTrue(alarms.scheduledAlarms.isEmpty())

        listView.performItemClick(row, 0, 0)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(AlarmEditActivity::class.java.name, opened.component!!.className)
        assertEquals(alarm.getId(), opened.getIntExtra("idAlarm", 0))
        // On the list, image_seventeen opens the add form. On the add form it is hidden, and on
        // the edit form it deletes the alarm.
        list.view<View>(R.id.image_seventeen).performClick()
        assertEquals(AlarmAddActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun addAndEditSaveWhatTheFormShowsAndDeleteRemovesTheAlarm() {
        val radio = station
        // The preview commands go to a session-only service bound under MusicService's name, where
        // they are recorded.
        SessionOnlyService.bindAsMusicService()
        val add = Robolectric.buildActivity(AlarmAddActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, add.view<View>(R.id.settings_form).visibility)
        assertEquals(View.GONE, add.view<View>(R.id.image_seventeen).visibility)
        assertEquals("Morning FM", add.text(R.id.unit))
        add.view<View>(R.id.status).performClick()
        idle()
        val picker = add.supportFragmentManager.findFragmentByTag("RadioStartTimepicker") as TimePickerDialog
        // This calls the picker's listener as a user's choice of 06:05 would; the last argument is
        // seconds.
        picker.onTimeSetListener.onTimeSet(picker, 6, 5, 0)
        assertEquals("06:05", add.text(R.id.status))
        add.view<TextView>(R.id.nameInput).text = "Gym"
        add.view<TextView>(R.id.valueInput).text = "7"
        add.view<View>(R.id.tag).performClick() // Saturday and Sunday off
        add.view<View>(R.id.error).performClick()
        add.view<Slider>(R.id.volumeSlider).value = 80f
        add.view<View>(R.id.iconEnd).performClick() // preview on and off
        idle()
        add.view<View>(R.id.iconEnd).performClick()
        idle()
        // The first preview click sends playFromMediaId and then play; the second sends stop.
        assertEquals(listOf("playFromMediaId ${radio.sourceId}", "play", "stop"), RecordingTransportControls.commands)
        add.view<View>(R.id.image_sixteen).performClick()
        // The result code is 1 after an add, 3 after an edit and 2 after a delete.
        assertEquals(1, shadowOf(add).resultCode)

        val saved = Alarm.queryAll().single()
        assertEquals(listOf<Any?>("Gym", 6, 5, 7, 80, radio.sourceId, true, true, false),
            with(saved) { listOf(getName(), getHour(), getMinute(), getPostponeMins(), getVolume(), getRadioSource()!!.sourceId, isActive(), isRepeating(), isIncreasingVolume()) })
        assertEquals(listOf(0, 1, 2, 3, 4), saved.getDays().sorted())
        // There is one scheduled alarm per chosen day: 5 days give 5.
        assertEquals(5, alarms.scheduledAlarms.size)

        ShadowToast.reset()
        val edit = edit(saved)
        assertNull(ShadowToast.getLatestToast()) // a loud alarm's volume is bound without the warning
        assertEquals("Gym", edit.text(R.id.nameInput))
        assertEquals("06:05", edit.text(R.id.status))
        assertEquals(View.VISIBLE, edit.view<View>(R.id.flow).visibility)
        edit.view<TextView>(R.id.nameInput).text = "Gym 2"
        edit.view<SwitchMaterial>(R.id.enableSwitch).isChecked = false // one-time: every day, the first ring ends it
        edit.view<SwitchMaterial>(R.id.loopSwitch).isChecked = true
        // With loopSwitch on, the volume slider is hidden.
        assertEquals(View.GONE, edit.view<View>(R.id.volumeSlider).visibility)
        edit.view<View>(R.id.image_sixteen).performClick()
        assertEquals(3, shadowOf(edit).resultCode)
        val updated = Alarm(saved.getId())
        assertEquals(listOf<Any?>("Gym 2", false, true), listOf(updated.getName(), updated.isRepeating(), updated.isIncreasingVolume()))
        assertEquals(7, updated.getDays().size)

        val delete = edit(updated)
        delete.view<View>(R.id.image_seventeen).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The looper is idled so the dialog is fully shown before its positive button is pressed.
        idle()
        dialog.view.findViewById<View>(com.afollestad.materialdialogs.R.id.md_button_positive)!!.performClick()
        assertEquals(2, shadowOf(delete).resultCode)
        assertTrue(Alarm.queryAll().isEmpty())
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertTrue(delete.isFinishing)
    }
}
