package com.cylerex.skradio.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.alarm.Alarm
import app.alarm.RadioSource
import com.cylerex.skradio.services.AlarmStartReceiver
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.util.Calendar

/** The add / edit alarm form: the alarm as the form shows it, its weekdays, and the preview of its station and volume. */
class AlarmViewModel(application: Application) : AndroidViewModel(application) {
    private val alarmLiveData = MutableLiveData<Alarm?>()
    private val previewing = MutableLiveData(false)
    private var selectedDays: Array<Int?>? = null
    /**
     * Throws until init or load has run.
     */
    private val alarm: Alarm get() = alarmLiveData.value!!

    fun getAlarmLiveData(): LiveData<Alarm?> = alarmLiveData

    /** Whether the preview plays (the preview icon's tint). */
    fun getPreviewingLiveData(): LiveData<Boolean> = previewing

    fun getSelectedDays(): Array<Int?>? = selectedDays

    fun setSelectedDays(days: Array<Int?>) {
        selectedDays = days
    }

    fun getRadioSources(): List<RadioSource> = RadioSource.loadAll()

    /** A new alarm: now, every day, the first station, half volume, 10 snooze minutes. */
    fun init() {
        // init and load run once per ViewModel, so a recreated screen keeps its edits.
        if (alarmLiveData.value != null) return
        val now = Calendar.getInstance()
        // Weekday indices 0 to 6.
        selectedDays = arrayOf(0, 1, 2, 3, 4, 5, 6)
        // Uses source id 0 when there are no stations.
        alarmLiveData.value = Alarm(0, "", true, false, true, 50, getRadioSources().firstOrNull()?.sourceId ?: 0,
            now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), 10)
    }

    fun load(idAlarm: Int) {
        if (alarmLiveData.value != null) return
        val loaded = Alarm(idAlarm)
        // Copied, so editing the days leaves the loaded alarm's array untouched.
        selectedDays = arrayOf(*loaded.getDays())
        alarmLiveData.value = loaded
    }

    /** The time picker's listener. */
    fun getTimeSetListener() = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, _ ->
        alarm.setHour(hourOfDay)
        alarm.setMinute(minute)
        // Posting the same object again makes observers redraw.
        alarmLiveData.value = alarm
    }

    fun setRadioSource(radio: RadioSource) {
        alarm.setRadioSourceId(radio.sourceId)
        alarmLiveData.value = alarm
    }

    fun setRepeating(isRepeating: Boolean) = alarm.setRepeating(isRepeating)

    fun setVolume(volume: Int) {
        alarm.setVolume(volume)
        // During a preview a volume change replays the station at the new volume.
        if (previewing.value == true) AlarmStartReceiver.play(getApplication(), alarm)
    }

    fun setActive(active: Boolean) = alarm.setActive(active)

    fun setIncreasingVolume(increasing: Boolean) = alarm.setIncreasingVolume(increasing)

    fun setName(name: String) = alarm.setName(name)

    fun setPostponeMins(mins: Int) = alarm.setPostponeMins(mins)

    /** Plays the alarm's station at its volume, or stops it. */
    fun previewAlarm() {
        // Each call flips between playing and stopped.
        previewing.value = previewing.value != true
        if (previewing.value == true) AlarmStartReceiver.play(getApplication(), alarm) else AlarmStartReceiver.stop(getApplication())
    }

    // A one-time alarm (repeat off) keeps every day: the first to ring turns it off
    private fun days(): Array<Int> =
        if (alarm.isRepeating()) selectedDays!!.filterNotNull().toTypedArray() else arrayOf(0, 1, 2, 3, 4, 5, 6)

    fun save() {
        // Inserts a new alarm; update rewrites the schedules of an existing one.
        alarm.insertWithSchedules(days())
    }

    fun update() {
        alarm.saveSchedules(days())
    }

    fun delete() = alarm.delete()

    override fun onCleared() {
        // A running preview is stopped when the form goes away.
        if (previewing.value == true) AlarmStartReceiver.stop(getApplication())
    }
}
