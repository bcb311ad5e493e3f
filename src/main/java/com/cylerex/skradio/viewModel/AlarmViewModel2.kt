package com.cylerex.skradio.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.alarm.RadioSource
import com.cylerex.skradio.MyApplication
import com.cylerex.skradio.services.AlarmStartReceiver

/** The ringing alarm screen: the alarm of the ringing schedule, stop, and snooze for the alarm's postpone minutes. */
class AlarmViewModel2(application: Application) : AndroidViewModel(application) {
    private val radio = MutableLiveData<RadioSource?>()
    private val message = MutableLiveData<String?>()
    private val title = MutableLiveData<String?>()
    private var idSchedule = -1
    private var count = 0

    fun getRadio(): LiveData<RadioSource?> = radio

    fun getMessage(): LiveData<String?> = message

    fun getTitle(): LiveData<String?> = title

    /** Snooze minutes. */
    fun getCount(): Int = count

    fun loadSchedule(idSchedule: Int) {
        this.idSchedule = idSchedule
        val alarm = AlarmStartReceiver.findSchedule(idSchedule, 0L)?.first
        count = alarm?.getPostponeMins() ?: 0
        radio.value = alarm?.getRadioSource()
        message.value = alarm?.getName()
        title.value = alarm?.formatTime()
    }

    fun markStopped() = AlarmStartReceiver.stop(getApplication())

    /** Snooze: stops the station and rings again in the alarm's postpone minutes. */
    fun clearAlarmState() {
        markStopped()
        if (count > 0) {
            AlarmStartReceiver.findSchedule(idSchedule, System.currentTimeMillis() + count * 60_000L)?.second?.let {
                MyApplication.srmDbComponent.update(it)
                it.arm()
            }
        }
    }
}
