/*
 * Gathers device and system checks, station-list lookups, text matching for search, a contact
 * email chooser, and alarm scheduling with the weekday helpers it uses. An alarm is identified by
 * its PendingIntent request code, which equals the alarm id. scheduleAlarmBroadcast registers it
 * through scheduleAlarm, and cancelAlarm rebuilds an equal PendingIntent to remove it. Day indexes
 * run 0 = Monday to 6 = Sunday, and mapDayOfWeek, getShortWeekdayName and describeDays all share
 * that scheme.
 */
package app.radio

import com.cylerex.skradio.MyApplication
import com.cylerex.skradio.R
import com.cylerex.skradio.services.AlarmStartReceiver
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import app.alarm.RadioSource
import com.google.android.gms.common.GoogleApiAvailability
import java.text.Collator
import java.text.DateFormatSymbols
import java.text.Normalizer
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

object RadioUtils {

    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val active = cm.activeNetworkInfo
        return active != null && active.isConnected
    }

    fun isWifiConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        return wifi != null && wifi.isConnected
    }

    @SuppressLint("MissingPermission")
    fun isInCall(context: Context): Boolean {
        // From Android S onward this returns false without reading the telephony call state.
        if (isSdkAtLeast(Build.VERSION_CODES.S)) return false
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return tm.callState != TelephonyManager.CALL_STATE_IDLE
    }

    fun getAppName(context: Context): String =
        context.getString(R.string.radio_type)

    fun getStoreUrl(context: Context): String =
        context.getString(R.string.radio_name)

    fun getLogoUrl(radio: RadioSource): String =
        "https://media.example/storage/images/radio-logos/" + radio.uuid + ".png"

    fun containsEnabledRadio(radios: List<RadioSource>): Boolean =
        radios.any { it.isNotFiltered() }

    /**
     * A source counts as enabled when hideStream is false, so an empty list or an all-hidden list
     * makes containsEnabledRadio return false.
     */
    private fun RadioSource.isNotFiltered(): Boolean = !this.hideStream

    /**
     * Stations match by name rather than by object identity, so the first same-named entry wins
     * and -1 means no match.
     */
    fun indexOfRadio(radios: List<RadioSource>, radio: RadioSource): Int =
        radios.indexOfFirst { it.name == radio.name }

    fun findRadioById(radioId: Int, radios: List<RadioSource>): RadioSource? =
        radios.find { it.sourceId == radioId }

    // Normalizes a string for accent-insensitive, punctuation-free comparison.
    fun normalizeForSearch(str: String?): String {
        // A null input is treated as empty. NFD splits an accented letter into its base letter
        // plus a combining mark, and the next step deletes the mark, so "Rádio Ó-2" becomes
        // "RadioO2". Letter case is left unchanged.
        val nfdNormalizedString = Normalizer.normalize(str.orEmpty(), Normalizer.Form.NFD)
        val withoutMarks = nfdNormalizedString.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), with(AppConfig) { String.empty() })
        return withoutMarks.replace("[\\s\\-.,()!':]".toRegex(), with(AppConfig) { String.empty() })
    }

    // Uses Collator to find a locale-aware substring match of [target] in [source].
    fun containsText(source: String, target: String, collatorStrength: Int): Boolean {
        // Each window of target's length is compared with the collator. For source "Radio" and
        // target "dio", limit is 3, so the windows are "Rad", "adi" and "dio". An empty target
        // compares equal to the first empty window and returns true.
        if (target.length > source.length) return false

        val collator = Collator.getInstance()
        collator.strength = collatorStrength

        val limit = source.length - target.length + 1
        for (startIndex in 0 until limit) {
            val checkString = source.substring(startIndex, target.length + startIndex)
            if (collator.compare(checkString, target) == 0) return true
        }
        return false
    }

    // Strips scheme, "www." and query from [url], then removes whitespace and punctuation.
    fun extractHost(url: String?): String {
        if (url.isNullOrEmpty()) return with(AppConfig) { String.empty() }

        var host: String = url
        val pattern = "^(?:https?://)?(?:www\\.)?([^?]+)"
        val matcher = Pattern.compile(pattern).matcher(url)
        if (matcher.find()) {
            host = matcher.group(1).replace("[\\s\\-.,()!':]".toRegex(), with(AppConfig) { String.empty() })
        }

        return host
    }

    private fun createEmailIntent(subject: String, body: String, email: String): Intent {
        val uriBuilder = Uri.Builder().scheme("mailto")

        val intent = Intent(Intent.ACTION_SENDTO)
        intent.type = "message/rfc822"
        intent.data = uriBuilder.build()
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, body)

        return intent
    }

    fun shareText(context: Context, subject: String, body: String, chooserTitle: String?) {
        startEmailChooser(context, subject, body, chooserTitle, context.getString(R.string.contact_email))
    }

    private fun startEmailChooser(context: Context, subject: String, message: String, chooser: String?, email: String) {
        val emailIntent = createEmailIntent(subject, message, email)
        // If no installed activity handles the mailto intent, the method does nothing and gives no
        // feedback.
        if (emailIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(Intent.createChooser(emailIntent, chooser))
        }
    }

    fun withImmutableFlag(flags: Int): Int =
        flags or PendingIntent.FLAG_IMMUTABLE

    /**
     * 0 is ConnectionResult.SUCCESS, so any other availability status, such as missing or outdated
     * services, yields false.
     */
    fun isPlayServicesAvailable(ctx: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == 0

    fun isSdkAtLeast(sdkInt: Int): Boolean =
        Build.VERSION.SDK_INT >= sdkInt

    fun isSdkBelow(sdkInt: Int): Boolean =
        Build.VERSION.SDK_INT < sdkInt

    fun scheduleAlarmBroadcast(time: Long, alarmId: Int) {
        val ctx = MyApplication.appContext()
        val alarmIntent = Intent(ctx, AlarmStartReceiver::class.java).apply {
            putExtra("id_schedule", alarmId)
        }

        // The request code alarmId keeps each schedule's PendingIntent distinct, and
        // FLAG_UPDATE_CURRENT replaces the id extra on an existing one.
        val pending = PendingIntent.getBroadcast(ctx, alarmId, alarmIntent, withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
        scheduleAlarm(time, pending!!)
    }

    fun cancelAlarm(alarmId: Int) {
        val ctx = MyApplication.appContext()
        val alarmManager = ctx.getSystemService(android.content.Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(ctx, AlarmStartReceiver::class.java)
        // PendingIntent matching ignores extras, so this extra-less intent with the same component
        // and request code refers to the alarm created by scheduleAlarmBroadcast.
        val pendingIntent = PendingIntent.getBroadcast(ctx, alarmId, intent, withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
        alarmManager.cancel(pendingIntent)
    }

    // Uses an exact alarm where allowed, else an inexact one; missing permissions are ignored.
    private fun scheduleAlarm(time: Long, pending: PendingIntent) {
        try {
            val alarmManager = MyApplication.appContext().getSystemService(android.content.Context.ALARM_SERVICE) as AlarmManager

            // The short-circuit calls canScheduleExactAlarms only on S and later, where that API
            // exists. Below S, exact alarms need no runtime grant.
            if (isSdkBelow(Build.VERSION_CODES.S) || alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(android.app.AlarmManager.RTC_WAKEUP, time, pending)
            } else {
                alarmManager.setAndAllowWhileIdle(android.app.AlarmManager.RTC_WAKEUP, time, pending)
            }

            // A SecurityException from any of these calls is swallowed, so callers get no signal
            // about whether scheduling succeeded.
            scheduleClockAlarm(alarmManager, time, pending)
        } catch (e: SecurityException) { }
    }

    @SuppressLint("MissingPermission")
    private fun scheduleClockAlarm(alarmManager: AlarmManager, time: Long, pending: PendingIntent) {
        alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(time, pending), pending)
    }

    fun nextDailyTimeMillis(hour: Int, minute: Int): Long {
        val now = Calendar.getInstance()
        val calendar = now.clone() as Calendar
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        // A time equal to or before now rolls over to the next day. At 08:30 with hour 7 and
        // minute 0, today's 07:00 has passed, so the result is tomorrow at 07:00.
        if (calendar <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        return calendar.timeInMillis
    }

    fun nextWeeklyTimeMillis(dayOfWeek: Int, hour: Int, minute: Int): Long {
        val now = Calendar.getInstance()
        val calendar = now.clone() as Calendar
        // Setting DAY_OF_WEEK moves within the calendar's current week, which can land in the
        // past. If it does, seven days are added, so on a Wednesday a Monday 09:00 target becomes
        // next Monday.
        calendar.set(Calendar.DAY_OF_WEEK, mapDayOfWeek(dayOfWeek))
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        if (calendar <= now) {
            calendar.add(Calendar.DAY_OF_MONTH, 7)
        }

        return calendar.timeInMillis
    }

    // Maps a day index (0 = Monday .. 6 = Sunday) to a Calendar.DAY_OF_WEEK value.
    fun mapDayOfWeek(day: Int): Int {
        // Day 2 (Wednesday) gives 3 % 7 + 1 = 4, which is Calendar.WEDNESDAY.
        return (day + 1) % 7 + 1
    }

    fun getShortWeekdayName(day: Int): String {
        val daysOfWeek = DateFormatSymbols().shortWeekdays
        // shortWeekdays is indexed by the Calendar day constants 1 to 7, and this uses the same
        // formula as mapDayOfWeek. Only the first letter is kept and uppercased, so "Mon" becomes
        // "M" in an English locale.
        val weekday = daysOfWeek[(day + 1) % 7 + 1]
        return weekday.first().toString().uppercase()
    }

    fun describeDays(indexes: Array<Int>?): String {
        val ctx = MyApplication.appContext()
        return when {
            // Any array of size 7 is reported as daily without checking its values.
            indexes == null || indexes.isEmpty() -> ctx.getString(R.string.none_boolean)
            indexes.size == 7 -> ctx.getString(R.string.daily)
            else -> {
                val days = indexes.toList()
                when {
                    // The weekend case needs exactly indexes 5 and 6. The weekdays case needs five
                    // entries with neither 5 nor 6. Otherwise the sorted letters are joined with
                    // ", ", so [4, 0, 2] becomes "M, W, F".
                    days.isWeekend() -> ctx.getString(R.string.weekend)
                    days.isWeekdays() -> ctx.getString(R.string.weekdays)
                    else -> days.sorted().joinToString { it.getWeekdayLabel() }
                }
            }
        }
    }

    fun getCalendarPlusMinutes(minutes: Int): Calendar =
        Calendar.getInstance().apply {
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // Seconds and milliseconds are zeroed first, so the result lands on a whole-minute
            // boundary that is minutes after the current minute.
            add(Calendar.MINUTE, minutes)
        }

    fun formatDuration(millis: Long): String {
        // Hours wrap modulo 24 and are omitted when zero. 3,723,000 ms gives "01:02:03", and
        // 125,000 ms gives "02:05".
        val seconds = (millis / 1000).toInt() % 60
        val minutes = ((millis / (1000 * 60)) % 60).toInt()
        val hours = ((millis / (1000 * 60 * 60)) % 24).toInt()

        val sb = StringBuilder()
        sb.append(if (hours > 0) String.format("%02d", hours) + ":" else with(AppConfig) { String.empty() })
        sb.append(String.format("%02d", minutes)).append(':')
        sb.append(String.format("%02d", seconds))

        return sb.toString()
    }

    /**
     * Checks if [date] lies after the point [hours] hours before the current time.
     * Returns false if the inputted date is null.
     */
    fun isWithinHours(date: Date?, hours: Int): Boolean {
        if (date == null) return false

        val c = Calendar.getInstance()
        c.time = Date()
        // The cutoff is now minus hours, and the date must be strictly after it. With hours 24, a
        // timestamp from 23 hours ago returns true.
        c.add(Calendar.HOUR_OF_DAY, -hours)

        return date.after(c.time)
    }

    private fun List<Int>.isWeekend(): Boolean =
        size == 2 && contains(5) && contains(6)

    private fun List<Int>.isWeekdays(): Boolean =
        size == 5 && !contains(5) && !contains(6)

    private fun Int.getWeekdayLabel(): CharSequence =
        getShortWeekdayName(this)
}
