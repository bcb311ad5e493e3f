package com.cylerex.skradio.services

import B4.InitTask
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.media.MediaBrowserServiceCompat
import app.alarm.Preference
import app.alarm.RadioSource
import com.cylerex.skradio.MyApplication
import com.cylerex.skradio.R
import java.net.URI
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Filter
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowNetworkInfo
import radioserver.RadioServer

// Robolectric's media-session service keeps nothing and passes no controller command on: this shadow records what
// the app's session publishes, and the tests hand each command to the session as Android does (MediaSession.dispatchX)
@Implements(MediaSession::class)
class RecordingSession {
    @RealObject
    lateinit var real: MediaSession

    @Filter
    protected fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
        session = real
    }

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        RecordingSession.metadata = metadata
    }

    @Implementation
    protected fun setExtras(extras: Bundle?) {
        RecordingSession.extras = extras
    }

    companion object {
        lateinit var session: MediaSession
        var metadata: MediaMetadata? = null
        var extras: Bundle? = null
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingSession::class])
class MusicServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val component = ComponentName(app, MusicService::class.java)
    private lateinit var service: ServiceController<MusicService>
    private lateinit var controller: MediaControllerCompat

    @Before
    fun start() {
        // The server listens on the port of the app's API base URL, so the app's requests reach
        // it. The station list comes from the stubs file.
        RadioServer.start(URI(app.getString(R.string.api_base_url)).port, "stubs/radioserver/stations.txt")
        // The init task runs to completion before the service is created.
        InitTask(app).run()
        service = Robolectric.buildService(MusicService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            component, service.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
    }

    @After
    fun stop() {
        // The service is destroyed before the server stops.
        service.destroy()
        RadioServer.stop()
    }

    /**
     * This sleeps in real time so the server and player threads progress, then advances the main
     * looper by the same amount.
     */
    private fun idle(ms: Long = 20) {
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is 20 s. The failure message carries the playback state and metadata last
        // seen.
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "no $what: ${controller.playbackState} ${RecordingSession.metadata?.description}" }
            idle()
        }
    }

    private fun connect(): List<MediaBrowserCompat.MediaItem> {
        var items: List<MediaBrowserCompat.MediaItem>? = null
        // browser is lateinit because the callback refers to it before the constructor call
        // returns.
        lateinit var browser: MediaBrowserCompat
        browser = MediaBrowserCompat(app, component, object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                // The controller is only made once connected, because the session token is not
                // available before then.
                controller = MediaControllerCompat(app, browser.sessionToken)
                browser.subscribe(browser.root, object : MediaBrowserCompat.SubscriptionCallback() {
                    override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
                        items = children
                    }
                })
            }
        }, null)
        browser.connect()
        // Connecting and subscribing are asynchronous, so this waits until the children arrive.
        waitFor("station list") { items != null }
        return items!!
    }

    private fun send(command: String, vararg args: Any?) {
        // This finds the platform's non-public dispatch method by its exact name. The args passed
        // after the caller info must match that method's parameters.
        val dispatch = MediaSession::class.java.declaredMethods.first { it.name == "dispatch$command" }
        dispatch.isAccessible = true
        // The caller is given as this app's own package and uid.
        dispatch.invoke(RecordingSession.session, MediaSessionManager.RemoteUserInfo(app.packageName, 0, Process.myUid()), *args)
        idle()
    }

    private fun state() = controller.playbackState?.state

    /**
     * The session's metadata carries the station in TITLE and the song in ARTIST.
     */
    private fun station() = RecordingSession.metadata?.getString(MediaMetadata.METADATA_KEY_TITLE)

    private fun song() = RecordingSession.metadata?.getString(MediaMetadata.METADATA_KEY_ARTIST)

    private fun waitForPlaying(station: String, song: String) =
        waitFor("$station playing $song") { state() == PlaybackStateCompat.STATE_PLAYING && station() == station && song() == song }

    private fun id(name: String) = RadioSource.loadAll().first { it.name == name }.sourceId

    @Test
    fun browserListsStationsThatPlayAndSwitchWithSongTitleNotificationAndListeningTime() {
        val stations = connect()
        assertEquals(listOf("Radio Alfa", "Radio Beta", "Radio Epsilon", "Radio Gama"), stations.map { it.description.title })

        send("PlayFromMediaId", stations[0].mediaId, null)
        waitForPlaying("Radio Alfa", "Alfa Band - Morning Song")
        // "android.title" and "android.text" are Notification.EXTRA_TITLE and EXTRA_TEXT.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(412).extras
        assertEquals("Radio Alfa", notification.getString("android.title"))
        assertEquals("Alfa Band - Morning Song", notification.getString("android.text"))

        // Next and Previous move through the stations in list order, Alfa to Beta and back.
        send("Next")
        waitForPlaying("Radio Beta", "Beta Trio - Evening Walk")
        send("Previous")
        waitForPlaying("Radio Alfa", "Alfa Band - Morning Song")
        send("CustomAction", "select_radio", Bundle().apply { putInt("id_radio", id("Radio Epsilon")) })
        waitForPlaying("Radio Epsilon", "Epsilon Choir - Folk Tune")
        // reorder_radios comes between the station change and the quality change, and the current
        // station must survive it.
        send("CustomAction", "reorder_radios", null)
        send("CustomAction", "change_quality", Bundle().apply { putBoolean("quality", false) })
        // Low quality switches to the station's lq stream address.
        waitFor("low quality") { RecordingSession.metadata?.getString(MediaMetadata.METADATA_KEY_MEDIA_URI)!!.endsWith("/stream/epsilon?q=lq") }
        send("CustomAction", "change_buffer_size", Bundle().apply { putInt("buffer_size", 2000) })
        waitForPlaying("Radio Epsilon", "Epsilon Choir - Folk Tune")

        // 11 s of looper time pass while playing, so the listening time reported on stop is at
        // least 11.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        send("Pause")
        waitFor("stop") { state() == PlaybackStateCompat.STATE_STOPPED }
        // The listening time reaches the server asynchronously after the stop, so the test waits
        // for it.
        waitFor("listening time") { RadioServer.listened["Radio Epsilon"] != null }
        assertTrue(RadioServer.listened["Radio Epsilon"]!! >= 11)
    }

    @Test
    fun aNewlyAddedStationIsSelectedAndAStationWhoseLogoFailsStillShowsItsSong() {
        connect()
        // The new station streams from the same test server.
        val stream = app.getString(R.string.api_base_url) + "stream/delta"
        val own = MyApplication.getComponent().insert(RadioSource("Radio Own", stream, stream, "", true)) as RadioSource
        send("CustomAction", "select_radio", Bundle().apply { putInt("id_radio", own.sourceId) })
        send("Play")
        waitForPlaying("Radio Own", "Delta Duo - New Song")

        val beta = RadioSource.loadAll().first { it.name == "Radio Beta" }
        beta.hasLogo = true // its logo's address answers nothing here
        MyApplication.getComponent().update(beta)
        send("CustomAction", "reorder_radios", null)
        send("PlayFromMediaId", beta.sourceId.toString(), null)
        waitForPlaying("Radio Beta", "Beta Trio - Evening Walk")
    }

    @Test
    fun wifiOnlyRefusesToPlayOffWifiAndPausesWhenWifiGoes() {
        // No Wi-Fi network is set yet, so play is refused.
        Preference("key_is_wifi_only_enabled", "1").save()
        val stations = connect()
        send("PlayFromMediaId", stations[0].mediaId, null)
        // The refusal comes as a TOAST_ERROR extra on the session, with the state left at PAUSED.
        assertEquals("Wi-Fi only is on: connect to Wi-Fi to listen", RecordingSession.extras?.getString("com.cylerex.radio.EXTRA.TOAST_ERROR"))
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state())

        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        send("Play")
        waitForPlaying("Radio Alfa", "Alfa Band - Morning Song")

        // Losing the network makes the app broadcast a PAUSE media button. That broadcast is then
        // handed to the session as the system would.
        connectivity.networkCallbacks.forEach { it.onLost(manager.activeNetwork!!) }
        idle()
        val button = shadowOf(app).broadcastIntents.last { it.action == Intent.ACTION_MEDIA_BUTTON }
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, button.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)!!.keyCode)
        send("MediaButton", button)
        // The pause ends in STOPPED, not PAUSED.
        waitFor("pause") { state() == PlaybackStateCompat.STATE_STOPPED }
    }

    @Test
    fun focusLossAndHeadphonesStopPlaybackAndAFailedStreamPausesIt() {
        Preference("key_audio_focus_action", "1").save() // stop, and start again once focus is back
        val stations = connect()
        send("PlayFromMediaId", stations[0].mediaId, null)
        waitForPlaying("Radio Alfa", "Alfa Band - Morning Song")
        val focus = shadowOf(app.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state())
        assertFalse(shadowOf(service.get()).isStoppedBySelf) // kept for the return of focus
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        waitForPlaying("Radio Alfa", "Alfa Band - Morning Song")

        Preference("key_audio_focus_action", "2").save() // nothing
        // With the action set to "2", losing focus leaves playback running.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state())

        // When the audio becomes noisy, playback stops and the service stops itself.
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        waitFor("stop") { state() == PlaybackStateCompat.STATE_STOPPED }
        assertTrue(shadowOf(service.get()).isStoppedBySelf)

        send("PlayFromMediaId", stations[3].mediaId, null) // Radio Gama, which the server no longer has
        waitFor("failure") { state() == PlaybackStateCompat.STATE_PAUSED }
    }
}
