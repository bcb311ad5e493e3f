package com.cylerex.skradio.activities

import B4.InitTask
import B4.RadioLoadTask
import B4.RadioUpdateListener
import android.media.session.PlaybackState
import com.cylerex.skradio.R
import com.cylerex.skradio.services.BridgedController
import com.cylerex.skradio.services.BridgedControls
import com.cylerex.skradio.services.BridgedSession
import com.cylerex.skradio.services.MusicService
import com.google.android.material.chip.ChipGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import radioserver.RadioServer

/** As on a device, where the service starts after the splash screen has filled and updated the station list. */
internal fun loadStations() {
    val app = RuntimeEnvironment.getApplication()
    // Both tasks are called through run() on the test thread, so setUp goes on only after they
    // return.
    InitTask(app).run()
    RadioLoadTask(object : RadioUpdateListener {
        override fun showUpdatingRadiosInfo() = Unit

        override fun onRadiosUpdated() = Unit
    }, app, 0).run()
}

// Through the real MusicService: the main screen's controller reaches the service's session through the bridge
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [BridgedSession::class, BridgedController::class, BridgedControls::class, DeviceEqualizer::class])
class MainScreenPlayTest {
    private lateinit var service: MusicService

    @Before
    fun setUp() {
        // The server comes first, then the station load, and the service only once the station
        // list is filled.
        startRadioServer()
        loadStations()
        service = bindMusicService(MusicService::class.java)
    }

    @After
    fun tearDown() {
        // The service was created outside a real binding, so it is destroyed here before the
        // server stops.
        service.onDestroy()
        RadioServer.stop()
    }

    private fun playing() = BridgedSession.metadata?.description?.title.toString()

    private fun waitFor(what: String, condition: () -> Boolean) {
        // A 20-second limit; one settle() alone can take over 10 seconds, so a slow run may get
        // through only a few rounds. The failure message carries the session's state and metadata.
        val end = System.currentTimeMillis() + 20000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "no $what: ${BridgedSession.playbackState} ${BridgedSession.metadata?.description} ${BridgedSession.metadata?.getString(android.media.MediaMetadata.METADATA_KEY_ARTIST)}" }
            settle()
        }
    }

    @Test
    fun tappedStationPlaysTheServersStreamWithItsSongAndPauses() {
        val main = launch()
        // Before any playback there is no audio session, so the menu shows a toast and opens no
        // screen.
        shadowOf(main).clickMenuItem(R.id.menu_sound_mixer) // nothing has played yet
        assertTrue(ShadowToast.showedToast(main.getString(R.string.text_session_id_not_found)))
        assertNull(shadowOf(main).nextStartedActivity)
        main.tapStation("Radio Delta")
        main.binding.playPauseContainer.performClick()
        waitFor("song") { main.binding.playerControls.songTitle.text == "Delta Duo - New Song" }
        assertEquals(PlaybackState.STATE_PLAYING, BridgedSession.playbackState!!.state)
        assertEquals("Radio Delta", playing())
        assertEquals(main.getString(R.string.cd_pause), main.binding.playPauseIcon.contentDescription)

        // the player's session reaches the menu's Equalizer, and a preset picked there is set on that session
        shadowOf(main).clickMenuItem(R.id.menu_sound_mixer)
        val opened = shadowOf(main).nextStartedActivity
        // 0 is the default when the extra is missing.
        val session = opened.getIntExtra("extra_audio_session_id", 0)
        assertNotEquals(0, session)
        val equalizerScreen = Robolectric.buildActivity(EqualizerActivity::class.java, opened).setup().get()
        // Child 1 of the chip group is preset 1, the value checked below.
        equalizerScreen.requireViewById<ChipGroup>(R.id.chip_group).getChildAt(1).performClick()
        assertEquals(session, DeviceEqualizer.session)
        assertEquals(1, DeviceEqualizer.last.currentPreset.toInt())

        main.binding.playPauseIcon.performClick()
        waitFor("pause") { BridgedSession.playbackState!!.state != PlaybackState.STATE_PLAYING }
        assertEquals(main.getString(R.string.cd_play), main.binding.playPauseContainer.contentDescription)

        main.binding.playerControls.nextButton.performClick()
        // Waits until both the session and the view model have moved to the same new station.
        waitFor("next station") { playing() != "Radio Delta" && main.radioViewModel.currentRadio.value!!.name == playing() }
        main.binding.playerControls.previousButton.performClick()
        waitFor("previous station") { playing() == "Radio Delta" && main.radioViewModel.currentRadio.value!!.name == "Radio Delta" }
    }
}
