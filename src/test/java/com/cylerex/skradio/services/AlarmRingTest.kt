package com.cylerex.skradio.services

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaController
import android.os.Bundle
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.View
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import app.alarm.Alarm
import app.alarm.RadioSource
import com.cylerex.skradio.MyApplication
import com.cylerex.skradio.R
import com.cylerex.skradio.activities.AlarmActivity
import com.cylerex.skradio.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/** Records the transport commands sent to a media session (Robolectric's sessions don't deliver them). */
@Implements(MediaController.TransportControls::class)
class RecordingTransportControls {
    /**
     * These replace the platform's transport controls, so nothing reaches a session. Each command
     * only appends its name to a list shared by every instance.
     */
    @Implementation fun playFromMediaId(mediaId: String?, extras: Bundle?) { commands += "playFromMediaId $mediaId" }
    @Implementation fun play() { commands += "play" }
    @Implementation fun stop() { commands += "stop" }
    companion object { val commands = mutableListOf<String>() }
}

/** Bound in MusicService's place: a media browser service with a session (its binder holds it weakly: keep it). */
class SessionOnlyService : MediaBrowserServiceCompat() {
    override fun onCreate() {
        super.onCreate()
        sessionToken = MediaSessionCompat(this, "test").sessionToken
    }
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot("root", null)
    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) = result.sendResult(emptyList())

    companion object {
        // This strong reference keeps the service alive while its binder holds it only weakly.
        var bound: SessionOnlyService? = null

        fun bindAsMusicService() {
            val app = RuntimeEnvironment.getApplication()
            bound = Robolectric.buildService(SessionOnlyService::class.java).create().get()
            // Any bindService to MusicService's component now gets this service's binder.
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, MusicService::class.java), bound!!.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
            // The command list is static, so it is cleared after binding and each test sees only
            // its own commands.
            RecordingTransportControls.commands.clear()
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingTransportControls::class])
class AlarmRingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(AlarmManager::class.java)!!
    private val alarms = shadowOf(manager)
    private val commands = RecordingTransportControls.commands
    private val db get() = MyApplication.getComponent()

    @Before
    fun bindMusicService() = SessionOnlyService.bindAsMusicService()

    private fun text(activity: AlarmActivity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun ring(): AlarmActivity {
        // single() fails if more than one alarm is scheduled, which is why the one-time test
        // cancels all but one first.
        alarms.fireAlarm(alarms.scheduledAlarms.single())
        idle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Sending the full-screen intent, as the system would, is what starts AlarmActivity.
        notification.fullScreenIntent.send()
        idle()
        val shown = shadowOf(app).nextStartedActivity
        assertEquals(AlarmActivity::class.java.name, shown.component!!.className)
        // The activity is built from the started intent, so it gets the extras the alarm put
        // there.
        return Robolectric.buildActivity(AlarmActivity::class.java, shown).setup().get()
    }

    @Test
    fun dueAlarmPlaysItsStationShowsTheRingingScreenAndSnoozeRingsAgain() {
        val station = db.insert(RadioSource("Morning FM", "http://lq", "http://hq", "", true)) as RadioSource
        Alarm(0, "Wake up", true, false, true, 40, station.sourceId, 7, 30, 5).insertWithSchedules(arrayOf(2))
        val activity = ring()
        assertEquals(listOf("playFromMediaId ${station.sourceId}", "play"), commands)
        // shown, the notification goes; a repeating alarm stays armed for next week
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
        // The next ring is more than an hour away, so the fired schedule was re-armed for a later
        // day and not at the same time.
        assertTrue(alarms.scheduledAlarms.single().triggerAtTime > System.currentTimeMillis() + 60 * 60_000L)
        assertEquals("Morning FM", text(activity, R.id.artist_text_view))
        assertEquals("Wake up", text(activity, R.id.title_text_view))
        assertEquals("07:30", text(activity, R.id.text_time))

        activity.findViewById<View>(R.id.pause_button)!!.performClick()
        idle()
        assertEquals("stop", commands.last())
        assertEquals("Snoozing for 5 minutes", ShadowToast.getTextOfLatestToast())
        // 5 minutes is 300,000 ms. The lower bound of 290,000 leaves 10 s for time the test itself
        // takes.
        assertTrue(alarms.scheduledAlarms.single().triggerAtTime - System.currentTimeMillis() in 290_000L..300_000L)
        assertTrue(activity.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // the snoozed ring comes back to the same alarm
        ring().findViewById<View>(R.id.play_button)!!.performClick()
        idle()
        // drop(1) skips the first playFromMediaId. The list runs: play, stop on snooze, the second
        // ring's playFromMediaId and play, then stop from play_button.
        assertEquals(listOf("play", "stop", "playFromMediaId ${station.sourceId}", "play", "stop"), commands.drop(1))
    }

    @Test
    fun oneTimeAlarmTurnsItselfOffAndStopEndsIt() {
        // Seven days give seven schedules. Cancelling all but the first leaves ring() exactly one
        // to fire.
        Alarm(0, "", true, true, false, 60, 0, 6, 0, 10).insertWithSchedules(arrayOf(0, 1, 2, 3, 4, 5, 6))
        alarms.scheduledAlarms.drop(1).forEach { manager.cancel(it.operation!!) }
        val activity = ring()
        assertTrue(Alarm.queryActive().isEmpty())
        assertTrue(alarms.scheduledAlarms.isEmpty())
        activity.findViewById<View>(R.id.play_button)!!.performClick()
        idle()
        // This alarm's source id is 0, and only play and stop are sent, with no playFromMediaId.
        assertEquals(listOf("play", "stop"), commands)
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun afterBootOnlyActiveAlarmsAreArmedAgain() {
        val on = Alarm(0, "On", true, false, true, 30, 0, 8, 0, 10).insertWithSchedules(arrayOf(0, 3))
        Alarm(0, "Off", false, false, true, 30, 0, 9, 0, 10).insertWithSchedules(arrayOf(1))
        // Cancelling everything leaves AlarmManager empty, as after a reboot. Only the boot
        // handling can arm alarms again.
        alarms.scheduledAlarms.forEach { manager.cancel(it.operation!!) }

        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        val job = app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.single()
        assertEquals(RescheduleAlarmService::class.java.name, job.service.className)
        // The boot receiver only queues a job, so the test runs the job's work itself.
        Robolectric.buildService(RescheduleAlarmService::class.java).create().get().onHandleWork(Intent())

        assertEquals(on.getDays().size, alarms.scheduledAlarms.size)
        // Each armed alarm is identified by its id_schedule extra. A missing extra gives -1, which
        // matches no schedule.
        val armed = alarms.scheduledAlarms.map { shadowOf(it.operation).savedIntent.getIntExtra("id_schedule", -1) }.toSet()
        val onSchedules = db.query("schedules", "id_alarm = ?", arrayOf(on.getId().toString()), null).map { it["id_schedule"]!!.toInt() }
        assertEquals(onSchedules.toSet(), armed)
    }
}
