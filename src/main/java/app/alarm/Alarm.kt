/*
 * Represents an alarm stored as a row of the "alarms" table, with its weekdays kept as rows of the
 * "schedules" table linked by id_alarm. The companion object reads rows into Alarm objects and
 * finds the soonest upcoming trigger across all active alarms. An instance is changed through its
 * setters and then persisted with insertWithSchedules or saveSchedules. Those calls write the row,
 * rebuild its schedules and arm them when the alarm is active. enable and disable change only the
 * active flag, persist it, and arm or deactivate the schedules. Schedules are re-read from the
 * database on every call that needs them, while the RadioSource is cached lazily per instance.
 */
package app.alarm

import android.content.ContentValues
import android.content.Context
import com.cylerex.skradio.MyApplication
import com.cylerex.skradio.R
import app.radio.AppConfig
import app.radio.RadioUtils
import java.text.SimpleDateFormat
import java.util.Calendar

class Alarm : BaseEntity {
    companion object AlarmQueries {
        /**
         * The "1" argument matches the integer 1 that toContentValues writes for an active alarm.
         */
        fun queryActive(): List<Alarm> {
            return queryAlarms("is_active = ?", arrayOf("1"))
        }

        fun queryAll(): List<Alarm> {
            return queryAlarms(null, null)
        }

        /**
         * Formats the soonest trigger as a short weekday name plus 24-hour time in the default
         * locale, such as "Mon, 07:30". It returns an empty string when no active alarm yields a
         * trigger.
         */
        val nextAlarmText: String get() {
            val next = earliestNextTrigger()
            if (next != null) {
                val df = SimpleDateFormat("E, HH:mm")
                return df.format(next.time)
            }
            return with(AppConfig) { String.empty() }
        }

        private fun earliestNextTrigger(): Calendar? {
            var earliest: Calendar? = null
            queryActive().forEach { a ->
                val t = a.computeNextTrigger()
                // Because the comparison uses <=, a tie goes to the alarm later in query order,
                // which is sorted by hour, minute and name.
                if (t != null && (earliest == null || t.compareTo(earliest) <= 0)) {
                    earliest = t
                }
            }
            return earliest
        }

        /**
         * Every column comes back as a String and is parsed here. Only name may be null; any other
         * null column would fail the cast.
         */
        private fun queryAlarms(selection: String?, args: Array<String>?): List<Alarm> {
            val db = MyApplication.getComponent()
            return db.query("alarms", selection, args, "hour, minute, name").map { values ->
                Alarm(
                    (values["id_alarm"] as String).toInt(),
                    values["name"] as String?,
                    1 == (values["is_active"] as String).toInt(),
                    1 == (values["is_increasing_volume"] as String).toInt(),
                    1 == (values["is_repeating"] as String).toInt(),
                    (values["volume"] as String).toInt(),
                    (values["id_radio_source"] as String).toInt(),
                    (values["hour"] as String).toInt(),
                    (values["minute"] as String).toInt(),
                    (values["postpone_mins"] as String).toInt()
                )
            }.toMutableList()
        }
    }

    private var alarmId: Int = 0
    private var name: String? = null
    private var active: Boolean = false
    private var increasingVolume: Boolean = false
    private var repeating: Boolean = true
    private var volume: Int = 0
    private var radioSourceId: Int = 0
    private var hour: Int = 0
    private var minute: Int = 0
    private var postponeMins: Int = 0

    /**
     * Lazily loaded source for radioSourceId. It is reset when the id changes, so it never
     * outlives that id.
     */
    private var radioSource: RadioSource? = null

    constructor(
        alarmId: Int,
        name: String?,
        active: Boolean,
        increasingVolume: Boolean,
        repeating: Boolean,
        volume: Int,
        radioSourceId: Int,
        hour: Int,
        minute: Int,
        postponeMins: Int
    ) : super() {
        setId(alarmId)
        this.name = name
        this.active = active
        this.increasingVolume = increasingVolume
        this.repeating = repeating
        this.volume = volume
        // The id goes through setRadioSourceId instead of a direct assignment, so the cache rule
        // is applied.
        setRadioSourceId(radioSourceId)
        this.hour = hour
        this.minute = minute
        this.postponeMins = postponeMins
    }

    /**
     * The id must be set before loadFromDatabase, because findById locates the row through this
     * entity's id and table.
     */
    constructor(alarmId: Int) : super() {
        setId(alarmId)
        loadFromDatabase()
    }

    fun getVolume(): Int = volume

    fun isActive(): Boolean = active

    fun isIncreasingVolume(): Boolean = increasingVolume

    fun isRepeating(): Boolean = repeating

    fun setActive(active: Boolean) {
        this.active = active
    }

    /**
     * This uses the same column parsing and 1/0 boolean convention as queryAlarms.
     */
    protected fun loadFromDatabase() {
        val db = MyApplication.getComponent()
        val values = db.findById(this)
        name = values["name"] as String?
        active = (1 == (values["is_active"] as String).toInt())
        increasingVolume = (1 == (values["is_increasing_volume"] as String).toInt())
        repeating = (1 == (values["is_repeating"] as String).toInt())
        volume = (values["volume"] as String).toInt()
        setRadioSourceId((values["id_radio_source"] as String).toInt())
        hour = (values["hour"] as String).toInt()
        minute = (values["minute"] as String).toInt()
        postponeMins = (values["postpone_mins"] as String).toInt()
    }

    fun setHour(hour: Int) {
        this.hour = hour
    }

    /**
     * When the id changes, any cached source is dropped so that the next getRadioSource call loads
     * the source for the new id.
     */
    fun setRadioSourceId(id: Int) {
        if (this.radioSourceId != id && getRadioSource() != null) {
            radioSource = null
        }
        this.radioSourceId = id
    }

    fun setIncreasingVolume(inc: Boolean) {
        this.increasingVolume = inc
    }

    fun setMinute(minute: Int) {
        this.minute = minute
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun setPostponeMins(mins: Int) {
        this.postponeMins = mins
    }

    fun setRepeating(repeating: Boolean) {
        this.repeating = repeating
    }

    fun setVolume(volume: Int) {
        this.volume = volume
    }

    /**
     * The order matters here. The current schedules are cancelled before replaceSchedules runs,
     * because loadSchedules afterwards would return the new rows. New schedules are armed only for
     * an active alarm.
     */
    fun saveSchedules(days: Array<Int>?): Alarm {
        val db = MyApplication.getComponent()
        db.update(this)
        cancelSchedules()
        replaceSchedules(days)
        if (active) {
            armSchedules()
        }
        return this
    }

    override fun getId(): Int = alarmId

    override fun getTableName(): String = "alarms"

    override fun getIdColumn(): String = "id_alarm"

    /**
     * Booleans are written as 1 or 0, which the loaders compare against 1. The id column is not
     * included here; getIdColumn and getId supply it.
     */
    override fun toContentValues(): ContentValues? {
        val values = ContentValues()

        values.put("name", name)
        values.put("is_active", if (active) 1 else 0)
        values.put("is_increasing_volume", if (increasingVolume) 1 else 0)
        values.put("is_repeating", if (repeating) 1 else 0)
        values.put("volume", volume)
        values.put("id_radio_source", radioSourceId)
        values.put("hour", hour)
        values.put("minute", minute)
        values.put("postpone_mins", postponeMins)

        return values
    }

    override fun setId(id: Int) {
        this.alarmId = id
    }

    /**
     * Schedules are created after the row insert, and each carries getId() as its alarm id. Unlike
     * saveSchedules, nothing is cancelled first.
     */
    fun insertWithSchedules(days: Array<Int>?): Alarm {
        val db = MyApplication.getComponent()
        db.insert(this)
        replaceSchedules(days)
        if (active) {
            armSchedules()
        }
        return this
    }

    /**
     * Schedules are cancelled first because loadSchedules finds them by this alarm's id.
     */
    fun delete() {
        cancelSchedules()
        val db = MyApplication.getComponent()
        db.delete(this)
    }

    /**
     * This does nothing if the alarm is already inactive. Schedules are deactivated rather than
     * cancelled.
     */
    fun disable() {
        if (active) {
            active = false
            val db = MyApplication.getComponent()
            db.update(this)
            deactivateSchedules()
        }
    }

    fun enable() {
        if (!active) {
            active = true
            val db = MyApplication.getComponent()
            db.update(this)
            armSchedules()
        }
    }

    /**
     * Arms every stored schedule without checking the active flag, so callers decide when arming
     * applies.
     */
    fun armSchedules() {
        loadSchedules().forEach { s -> s.arm() }
    }

    /**
     * Days are returned in the order the schedule query returns them.
     */
    fun getDays(): Array<Int> {
        return loadSchedules().map { s -> s.getDay() }.toTypedArray()
    }

    fun getDaysText(): String?  = RadioUtils.describeDays(getDays())

    fun getHour(): Int = hour

    fun getMinute(): Int = minute

    fun getName(): String? = name

    /**
     * Integer division truncates each unit. For example, 97530 seconds becomes 1625 minutes and
     * then 27 hours, giving 1 day, 3 hours and 5 minutes, so the day_hour_min_until text is used.
     * Under one hour, only minutes are shown, and that count may be 0.
     */
    fun getTimeUntilText(ctx: Context): String? {
        val next = computeNextTrigger() ?: return null
        val now = Calendar.getInstance()
        val diffSecs = (next.timeInMillis - now.timeInMillis) / 1000
        val diffMins = diffSecs / 60
        val diffHours = diffMins / 60
        val diffDays = diffHours / 24
        val inHours = diffHours % 24
        val inMins = diffMins % 60
        val msg =
            if (diffDays > 0) ctx.getString(
                R.string.day_hour_min_until,
                ctx.resources.getQuantityString(R.plurals.next_alarm_day, diffDays.toInt(), diffDays.toInt()),
                ctx.resources.getQuantityString(R.plurals.next_alarm_hour, inHours.toInt(), inHours.toInt()),
                ctx.resources.getQuantityString(R.plurals.next_alarm_min, inMins.toInt(), inMins.toInt())
            )
            else if (diffHours > 0) ctx.getString(
                R.string.hour_min_until,
                ctx.resources.getQuantityString(R.plurals.next_alarm_hour, inHours.toInt(), inHours.toInt()),
                ctx.resources.getQuantityString(R.plurals.next_alarm_min, inMins.toInt(), inMins.toInt())
            )
            else ctx.getString(R.string.min_until, ctx.resources.getQuantityString(R.plurals.next_alarm_min, inMins.toInt(), inMins.toInt()))

        return msg
    }

    fun getPostponeMins(): Int = postponeMins

    /**
     * If RadioSource construction throws, the method returns null and tries again on the next
     * call.
     */
    fun getRadioSource(): RadioSource? {
        if (radioSource == null) {
            try {
                radioSource = RadioSource(radioSourceId)
            } catch (ex: Exception) {
            }
        }
        return radioSource
    }

    /**
     * Pads both fields to two digits; for example, hour 7 and minute 5 become "07:05".
     */
    fun formatTime(): String = String.format("%02d:%02d", hour, minute)

    override fun toString(): String = name.orEmpty()

    /**
     * Each day becomes a new schedule with id 0 and no postponed time. A null days array inserts
     * an empty list.
     */
    private fun replaceSchedules(days: Array<Int>?) {
        val schedules: List<AlarmSchedule>?
        if (days != null) {
            schedules = days.map { day -> AlarmSchedule(0, getId(), day, 0L) }.toMutableList()
            if (schedules != null) {
                MyApplication.getComponent().insertAll(schedules)
                return
            }
        }
        MyApplication.getComponent().insertAll(ArrayList<AlarmSchedule>())
    }

    private fun cancelSchedules() {
        loadSchedules().forEach { s -> s.cancel() }
    }

    private fun deactivateSchedules() {
        loadSchedules().forEach { s -> s.deactivate() }
    }

    /**
     * Earliest upcoming trigger over all schedules, including postponed ones.
     */
    private fun computeNextTrigger(): Calendar? {
        val now = Calendar.getInstance()
        var earliest: Calendar? = null
        loadSchedules().forEach { s ->
            val today = Calendar.getInstance()
            val dow = RadioUtils.mapDayOfWeek(s.getDay())
            // Setting DAY_OF_WEEK moves the date within the current week, so the result can be in
            // the past. For example, a Monday 08:00 schedule checked on a Wednesday first resolves
            // to the Monday just gone.
            today.set(Calendar.DAY_OF_WEEK, dow)
            today.set(Calendar.HOUR_OF_DAY, hour)
            today.set(Calendar.MINUTE, minute)
            today.set(Calendar.SECOND, 0)
            today.set(Calendar.MILLISECOND, 0)

            val next = today
            // A past or exactly-now time is pushed one week ahead, so the Monday example becomes
            // next Monday.
            if (next.compareTo(now) <= 0) {
                next.add(Calendar.DAY_OF_MONTH, 7)
            }
            if (earliest == null || next.compareTo(earliest) <= 0) {
                // A clone is stored so that the kept value is independent of this loop's Calendar.
                earliest = next.clone() as Calendar
            }

            // postponed_time is in epoch milliseconds, and 0 means not postponed. It is used only
            // while it is still in the future and no later than the current earliest. Here
            // earliest is non-null, because the block above always assigns it on the first
            // schedule.
            if (s.getPostponedTime() > 0) {
                val postNext = Calendar.getInstance()
                postNext.timeInMillis = s.getPostponedTime()
                if (now.compareTo(postNext) <= 0 && postNext.compareTo(earliest!!) <= 0) {
                    earliest = postNext.clone() as Calendar
                }
            }

        }
        return earliest
    }

    private fun loadSchedules(): List<AlarmSchedule> {
        val db = MyApplication.getComponent()
        // Schedules are matched on the same id_alarm column name that the alarms table uses.
        return db.query("schedules", "${getIdColumn()} = ?", arrayOf(getId().toString()), null)
            .map { values ->
                val scheduleId: Int = Integer.parseInt(values["id_schedule"] as String)
                val aId = Integer.parseInt(values[getIdColumn()] as String)
                val day = Integer.parseInt(values["day"] as String)
                // A missing or null postponed_time is read as 0, meaning not postponed.
                val postponedTime: Long = values["postponed_time"]?.let { (values["postponed_time"] as String).toLong() } ?: 0L
                AlarmSchedule(scheduleId, aId, day, postponedTime)
            }.toMutableList()
    }
}
