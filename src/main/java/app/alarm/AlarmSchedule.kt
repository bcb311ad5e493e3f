package app.alarm

import android.content.ContentValues
import app.radio.RadioUtils
import com.cylerex.skradio.MyApplication

// One weekday (0 = Monday .. 6 = Sunday) of an alarm, a row of schedules; postponedTime is a snoozed ring (epoch ms)
class AlarmSchedule(private var scheduleId: Int, private val alarmId: Int, private val day: Int, private val postponedTime: Long) : BaseEntity() {
    fun getDay(): Int = day

    fun getPostponedTime(): Long = postponedTime

    // Rings at the snoozed time if still ahead, else at the alarm's time on the next such weekday
    fun arm() {
        val alarm = Alarm(alarmId)
        // A snooze that is already past is dropped in favour of the regular weekly time.
        val time = if (postponedTime > System.currentTimeMillis()) postponedTime
        else RadioUtils.nextWeeklyTimeMillis(day, alarm.getHour(), alarm.getMinute())
        // Scheduled under scheduleId, the same key deactivate cancels by.
        RadioUtils.scheduleAlarmBroadcast(time, scheduleId)
    }

    fun deactivate() {
        RadioUtils.cancelAlarm(scheduleId)
    }

    // Removes the schedule: Alarm.saveSchedules writes the new days afresh
    fun cancel() {
        // The pending alarm is cancelled before the row goes, so no ring is left behind for a
        // deleted schedule.
        deactivate()
        MyApplication.getComponent().delete(this)
    }

    override fun getId(): Int = scheduleId

    override fun setId(id: Int) {
        scheduleId = id
    }

    override fun getTableName(): String = "schedules"

    override fun getIdColumn(): String = "id_schedule"

    override fun toContentValues(): ContentValues = ContentValues().apply {
        put("id_alarm", alarmId)
        put("day", day)
        put("postponed_time", postponedTime)
    }
}
