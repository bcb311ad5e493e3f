package com.cylerex.skradio.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import app.alarm.Preference
import app.alarm.RadioRepository
import app.alarm.RadioSource
import app.radio.PrefsStore
import com.cylerex.skradio.R
import java.net.URI
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import radioserver.RadioServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RadioInfoActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The trailing slash is cut so "$base/stream/..." has no double slash.
     */
    private val base = app.getString(R.string.api_base_url).trimEnd('/')

    private fun station(name: String, uuid: String, description: String? = null): Int {
        // As the tests show, the first stream URL is displayed in low quality and the second in
        // high quality.
        val radio = RadioSource(name, "$base/stream/$uuid?q=lq", "$base/stream/$uuid", "https://$uuid.example", uuid, false)
        radio.genres = listOf(1)
        radio.description = description
        RadioRepository.save(radio)
        // The id is given on saving, so it is read back through the uuid.
        return RadioSource.loadAll().first { it.uuid == uuid }.sourceId
    }

    private fun open(id: Int) = Robolectric.buildActivity(
        RadioInfoActivity::class.java, Intent(app, RadioInfoActivity::class.java).putExtra("extra_radio_id", id)
    ).setup().get()

    private fun RadioInfoActivity.nodes(): List<SemanticsNode> {
        // Searches the view tree depth-first for the Compose root.
        fun root(v: View): RootForTest? = v as? RootForTest ?: (v as? ViewGroup)?.children?.firstNotNullOfOrNull { root(it) }
        // true asks for merged semantics, so a node carries its children's texts and actions.
        return root(window.decorView)!!.semanticsOwner.getAllSemanticsNodes(true)
    }

    private fun RadioInfoActivity.texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    private fun RadioInfoActivity.click(description: String) {
        nodes().first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Runs the recomposition that the click queues.
        shadowOf(Looper.getMainLooper()).idle()
    }

    // The screen as it is once the loading is over and what it waits for shows
    private fun RadioInfoActivity.waitFor(vararg expected: String): List<String> {
        // At most 100 rounds of 100 ms looper time plus 50 ms of real time for the server and
        // stream replies.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The expected texts count only once loading is over.
            if (!radioViewModel.loadingView.value && texts().containsAll(expected.toList())) return texts()
            Thread.sleep(50)
        }
        fail("not shown: ${expected.toList() - texts().toSet()}")
        // fail() throws; this line is never reached.
        throw AssertionError()
    }

    @After
    fun stopServer() = RadioServer.stop()

    @Test
    fun showsStationFromDatabaseServerAndStreamInThemeColours() {
        RadioServer.start(URI(base).port, "stubs/radioserver/stations.txt")
        Preference("key_inapp_green_theme", "1").save()
        Preference("key_theme_id", "2").save() // green: ForestTheme
        val id = station("Radio Alfa", "alfa")
        station("Radio Beta", "beta")
        val activity = open(id)

        val texts = activity.waitFor("Pop music and news every hour.", "Alfa Band - Morning Song", "Radio Beta")
        assertTrue(texts.containsAll(listOf("Radio Alfa", "#1", "High", "352 kbps", "$base/stream/alfa", "Not in your favourites")))
        // The description from the server is stored in the database.
        assertEquals("Pop music and news every hour.", RadioSource(id).description) // kept in the database

        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // NATIVE graphics mode gives real pixels. The point is at the left edge, halfway down the
        // screen.
        assertEquals(0xFF00414C.toInt(), bitmap.getPixel(2, screen.height / 2))
    }

    @Test
    fun withoutServerShowsStoredDetailsInLowQuality() {
        // Set before the screen opens, so the low-quality stream URL is shown.
        PrefsStore.INSTANCE.setHighQuality(app, false)
        val activity = open(station("Radio Alfa", "alfa", "Stored description"))

        val texts = activity.waitFor("Stored description", "Low", "$base/stream/alfa?q=lq", "The stream tells no song")
        // Without the server there is no bitrate and no rank.
        assertFalse(texts.any { it.endsWith("kbps") || it.startsWith("#") })
    }

    @Test
    fun favouriteButtonTogglesStationInDatabaseAndBackCloses() {
        val id = station("Radio Alfa", "alfa")
        val activity = open(id)
        activity.click("Favourite")
        assertTrue(RadioSource(id).favourite)
        assertTrue(activity.texts().contains("In your favourites"))
        activity.click("Favourite")
        assertFalse(RadioSource(id).favourite)

        activity.click("Back")
        assertTrue(activity.isFinishing)
    }
}
