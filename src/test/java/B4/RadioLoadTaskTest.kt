package B4

import C4.TaskRunner
import android.os.Looper
import app.alarm.Capabilities
import app.alarm.ListeningStats
import app.alarm.RadioGenreLink
import app.alarm.RadioSource
import app.radio.InstallationIdentity
import com.cylerex.skradio.MyApplication
import com.cylerex.skradio.R
import com.cylerex.skradio.network.requestPOJO.RadioTimesPOJO
import java.net.URI
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import radioserver.RadioServer
import w4.ApiClient
import w4.RadioTimesService

@RunWith(RobolectricTestRunner::class)
class RadioLoadTaskTest {
    private val app = RuntimeEnvironment.getApplication()
    private var updated = 0
    private val listener = object : RadioUpdateListener {
        override fun showUpdatingRadiosInfo() = Unit
        override fun onRadiosUpdated() {
            updated++
        }
    }

    /**
     * The port comes from the api_base_url resource, so the app's own client reaches this server
     * with no other setup.
     */
    private fun startServer() = RadioServer.start(URI(app.getString(R.string.api_base_url)).port, "stubs/radioserver/stations.txt")

    // As the splash screen runs them: the first-run fill if needed, then the update, one after the other
    private fun load(init: Boolean = Capabilities.isInitRequired()) {
        // The tasks run in the order they are queued, so the init fill is finished before the
        // update reads the table.
        if (init) TaskRunner().execute(InitTask(app))
        TaskRunner().execute(RadioLoadTask(listener, app, 400))
        val done = CountDownLatch(1)
        // This task is queued last, so its latch only opens once both tasks before it have
        // finished.
        TaskRunner().execute { done.countDown() }
        done.await()
        // Runs what the tasks posted to the main thread, such as the listener calls, before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun names() = RadioSource.loadAll().map { it.name }

    @After
    fun stopServer() = RadioServer.stop()

    @Test
    fun freshInstallFillsBundledStationsThenAppliesServerUpdate() {
        assertTrue(Capabilities.isInitRequired())
        InitTask(app).run()
        assertEquals(listOf("Radio Alfa", "Radio Beta", "Radio Epsilon", "Radio Gama"), names())
        // The favourite is set before the update, so the check below shows that the update keeps
        // it.
        RadioSource.loadAll().first { it.uuid == "beta" }.saveFavourite(true)

        startServer()
        load()
        assertEquals(1, updated)
        // Gama is dropped, Beta is renamed and Delta is added, while Alfa and Epsilon stay.
        assertEquals(listOf("Radio Alfa", "Radio Beta Plus", "Radio Delta", "Radio Epsilon"), names())
        val beta = RadioSource.loadAll().first { it.uuid == "beta" }
        assertTrue(beta.favourite)
        val delta = RadioSource.loadAll().first { it.uuid == "delta" }
        assertTrue(delta.highQualityUrl.endsWith("/stream/delta"))
        assertEquals(listOf(3), RadioGenreLink.findByRadioSource(delta.sourceId).map { it.genreId })

        load() // nothing changed on the server since
        assertEquals(4, names().size)
    }

    @Test
    fun withoutServerStationsStayAndNoneLeftIsNoticed() {
        // With no server and no init, the update fails but still calls the listener once, and the
        // table stays empty.
        load(init = false)
        assertEquals(1, updated)
        assertTrue(Capabilities.isInitRequired()) // the splash screen's error: no station at all

        // The default argument is true now, so the bundled stations are filled in first.
        load()
        assertEquals(2, updated)
        assertEquals(4, names().size)
        assertFalse(Capabilities.isInitRequired())
    }

    @Test
    fun listeningTimeReachesServer() {
        startServer()
        // Times for the same name add up: 100 + 20 = 120.
        ListeningStats.addTime("Radio Alfa", "2406", 100)
        ListeningStats.addTime("Radio Alfa", "2406", 20)
        ListeningStats.addTime("Radio Delta", "2406", 30)
        assertTrue(ListeningStats.isReadyToSend())
        // as MusicService.postRadioTimes sends them
        val body = RadioTimesPOJO(app.getString(R.string.secret_key), InstallationIdentity.INSTANCE.getInstallationId(app), 1, ListeningStats.getStoredTimes())
        ApiClient.getClient(false).create(RadioTimesService::class.java).submitTimes("YOUR_API_KEY", body).execute()

        assertEquals(120, RadioServer.listened["Radio Alfa"])
        assertEquals(30, RadioServer.listened["Radio Delta"])
        // After a successful send the stored times are cleared, so they are not sent twice.
        assertFalse(ListeningStats.isReadyToSend())
        assertTrue(ListeningStats.getStoredTimes().isEmpty())
    }
}
