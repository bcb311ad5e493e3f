package com.cylerex.skradio.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.alarm.RadioSource
import com.cylerex.skradio.MyApplication
import com.cylerex.skradio.services.AlarmStartReceiver

/** The ringing alarm screen: the alarm of the ringing schedule, stop, and snooze for the alarm's postpone minutes. */
class AlarmRingViewModel(application: Application) : AndroidViewModel(application) {
    private val radio = MutableLiveData<RadioSource?>()
    private val name = MutableLiveData<String?>()
    private val time = MutableLiveData<String?>()
    /**
     * Stays -1 until loadSchedule runs, and until then snooze finds no schedule.
     */
    private var idSchedule = -1
    private var postponeMins = 0

    fun getRadio(): LiveData<RadioSource?> = radio

    fun getName(): LiveData<String?> = name

    fun getTime(): LiveData<String?> = time

    /** Snooze minutes. */
    fun getPostponeMins(): Int = postponeMins

    fun loadSchedule(idSchedule: Int) {
        this.idSchedule = idSchedule
        val alarm = AlarmStartReceiver.findSchedule(idSchedule, 0L)?.first
        // For a deleted alarm all values are null and the snooze time is 0.
        postponeMins = alarm?.getPostponeMins() ?: 0
        radio.value = alarm?.getRadioSource()
        name.value = alarm?.getName()
        time.value = alarm?.formatTime()
    }

    fun markStopped() = AlarmStartReceiver.stop(getApplication())

    /** Snooze: stops the station and rings again in the alarm's postpone minutes. */
    fun snooze() {
        markStopped()
        // With 0 minutes, snooze only stops the station.
        if (postponeMins > 0) {
            // Example: 10 minutes gives now + 600000 ms. The row is saved, then armed.
            AlarmStartReceiver.findSchedule(idSchedule, System.currentTimeMillis() + postponeMins * 60_000L)?.second?.let {
                MyApplication.getComponent().update(it)
                it.arm()
            }
        }
    }
}
