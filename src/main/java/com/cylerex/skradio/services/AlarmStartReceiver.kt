package com.cylerex.skradio.services

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.alarm.Alarm
import app.alarm.AlarmSchedule
import app.radio.PlaybackUtils
import app.radio.RadioUtils
import com.cylerex.skradio.MyApplication
import com.cylerex.skradio.R
import com.cylerex.skradio.activities.AlarmActivity

/**
 * The AlarmManager target of an armed schedule (extra "id_schedule"): re-arms a repeating alarm a week on (a one-time
 * alarm is turned off), plays the alarm's station through MusicService at the alarm's volume and shows AlarmActivity
 * over the lock screen through a full-screen notification.
 */
class AlarmStartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Falls back to -1 when the extra is missing. No schedule row matches it, so nothing
        // rings.
        val idSchedule = intent.getIntExtra("id_schedule", -1)
        // A deleted alarm or schedule plays nothing and shows no notification.
        val (alarm, schedule) = findSchedule(idSchedule, 0L) ?: return
        // Writes the row back with postponed time 0, which clears a snooze before re-arming.
        MyApplication.getComponent().update(schedule)
        if (alarm.isRepeating()) schedule.arm() else alarm.disable()
        play(context, alarm)
        // Using idSchedule as the request code gives each schedule its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras.
        val show = PendingIntent.getActivity(
            context, idSchedule,
            Intent(context, AlarmActivity::class.java).putExtra("id_schedule", idSchedule).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            RadioUtils.withImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val stop = PendingIntent.getBroadcast(context, 0, Intent(context, AlarmActionsReceiver::class.java), RadioUtils.withImmutableFlag(0))
        val manager = NotificationManagerCompat.from(context)
        // Creating an existing channel again only updates its name, so this can run on every ring.
        // High importance lets the full-screen intent show.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder("alarms", NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(context.getString(R.string.alarms)).build()
        )
        manager.notify(
            NOTIFICATION_ID, NotificationCompat.Builder(context, "alarms")
                .setSmallIcon(R.drawable.ic_splash)
                .setContentTitle(alarm.formatTime())
                .setContentText(alarm.getRadioSource()?.name)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(show)
                .setFullScreenIntent(show, true)
                .addAction(0, context.getString(R.string.stop), stop)
                .build()
        )
    }

    companion object {
        /**
         * Also cancelled by AlarmActionsReceiver. A second ring replaces the first notification.
         */
        const val NOTIFICATION_ID = 413
        /**
         * One shared main-thread queue, so removeCallbacksAndMessages(null) in play and stop drops
         * every pending volume step.
         */
        private val handler = Handler(Looper.getMainLooper())

        /** The alarm of a schedule row and the row with the given snooze time (0 = none); null once deleted. */
        fun findSchedule(idSchedule: Int, postponedTime: Long): Pair<Alarm, AlarmSchedule>? {
            // Only the first matching row is used. A null id_alarm or day throws.
            val row = MyApplication.getComponent().query("schedules", "id_schedule = ?", arrayOf(idSchedule.toString()), null)
                .firstOrNull() ?: return null
            val idAlarm = row["id_alarm"]!!.toInt()
            return Alarm(idAlarm) to AlarmSchedule(idSchedule, idAlarm, row["day"]!!.toInt(), postponedTime)
        }

        /** Sends a command to MusicService's media session. */
        fun control(context: Context, command: (MediaControllerCompat.TransportControls) -> Unit) {
            val app = context.applicationContext
            // lateinit so the callback can reach the browser, which it only does after connect.
            lateinit var browser: MediaBrowserCompat
            browser = MediaBrowserCompat(app, ComponentName(app, MusicService::class.java), object : MediaBrowserCompat.ConnectionCallback() {
                override fun onConnected() {
                    command(MediaControllerCompat(app, browser.sessionToken).transportControls)
                    // One command per connection; each call opens a new one. If the service never
                    // connects, the command never runs.
                    browser.disconnect()
                }
            }, null)
            browser.connect()
        }

        /** Plays the alarm's station at its volume; an increasing alarm starts at the lowest step and rises every 5 s. */
        fun play(context: Context, alarm: Alarm) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val volume = PlaybackUtils.percentToVolume(audioManager, alarm.getVolume(), AudioManager.STREAM_MUSIC)
            // Cancels the rise left over from an earlier play, such as a preview.
            handler.removeCallbacksAndMessages(null)
            // Increasing alarms start at step 1. At one step per raise, reaching a target of 10
            // takes 9 raises, 45 s.
            PlaybackUtils.setVolume(audioManager, if (alarm.isIncreasingVolume()) 1 else volume, AudioManager.STREAM_MUSIC)
            if (alarm.isIncreasingVolume()) raiseVolume(audioManager, volume)
            control(context) { controls ->
                alarm.getRadioSource()?.let { controls.playFromMediaId(it.sourceId.toString(), Bundle()) }
                controls.play()
            }
        }

        private fun raiseVolume(audioManager: AudioManager, volume: Int) {
            handler.postDelayed({
                // Stops once the stream reaches the target, including when the user raised it by
                // hand.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) < volume) {
                    PlaybackUtils.raiseVolume(audioManager, AudioManager.STREAM_MUSIC)
                    raiseVolume(audioManager, volume)
                }
            }, 5000)
        }

        fun stop(context: Context) {
            // Pending volume steps are cancelled first, so none fires after stop.
            handler.removeCallbacksAndMessages(null)
            control(context) { it.stop() }
        }
    }
}
