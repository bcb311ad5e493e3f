package com.cylerex.skradio.activities

import C4.TaskRunner
import android.content.ComponentName
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.ISessionController
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.media.MediaBrowserServiceCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.cylerex.skradio.R
import com.cylerex.skradio.services.MusicService
import java.lang.reflect.Proxy
import java.net.URI
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.media.MediaBrowserServiceCompat.SERVICE_INTERFACE
import radioserver.RadioServer

/** Lets the station tasks and the main thread run until nothing is left. */
internal fun settle() {
    // The await result is ignored: after 10 seconds settle() moves on without failing.
    val done = CountDownLatch(1)
    TaskRunner().execute { done.countDown() }
    done.await(10, TimeUnit.SECONDS)
    Thread.sleep(50) // list filters run on their own thread
    // Runs main-thread messages due within 500 ms of looper time, including delayed ones.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
}

/**
 * Bound in place of MusicService (playback itself is MusicService's): its session records what the main screen sends.
 * Under Robolectric the framework's session service is a stub, so the session controller here is a recording proxy.
 */
class SessionRecorder : MediaBrowserServiceCompat() {
    val sent = mutableListOf<String>()

    override fun onCreate() {
        super.onCreate()
        val binder = Binder()
        // Records "play", "pause", "next" and "previous" by name. A custom action is recorded with
        // its extras, e.g. "change_quality quality=false".
        val controller = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ISessionController::class.java)) { _, method, args ->
            when (method.name) {
                "play", "pause", "next", "previous" -> sent += method.name
                "sendCustomAction" -> sent += args[1].toString() + ((args[2] as Bundle?)?.let { b -> b.keySet().joinToString("") { " $it=${b.get(it)}" } } ?: "")
                "asBinder" -> return@newProxyInstance binder
            }
            // A proxy must not return null for a primitive return type, or the call throws
            // NullPointerException. So zero or false stands in for every other call.
            when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                else -> null
            }
        } as ISessionController
        // Controllers built from this token call the recording proxy.
        sessionToken = MediaSessionCompat.Token.fromToken(MediaSession.Token(Process.myUid(), controller))
    }

    /**
     * Any client gets a root, and every folder is empty.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot("root", null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) = result.sendResult(ArrayList())
}

/** Binds a service built here where the main screen asks for MusicService. */
internal fun <T : MediaBrowserServiceCompat> bindMusicService(service: Class<T>): T {
    val app = RuntimeEnvironment.getApplication()
    val created = Robolectric.buildService(service).create().get()
    // Every bindService to MusicService receives this service's binder.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java), created.onBind(Intent(SERVICE_INTERFACE)))
    return created
}

/** Starts the app from its launcher activity and follows the splash screen to the main screen. */
internal fun launch(): MainActivity {
    // Cleared before each launch, so the screens get a factory for this test's Application.
    freshViewModelFactory()
    val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
    // At most 40 rounds; each round checks whether the splash screen has started the next activity
    // yet.
    repeat(40) {
        val next = shadowOf(splash).nextStartedActivity
        if (next != null) {
            assertEquals(MainActivity::class.java.name, next.component!!.className)
            return Robolectric.buildActivity(MainActivity::class.java, next).setup().get().also { settle() }
        }
        settle()
    }
    // fail() throws. The throw below only gives the function an ending without a return value and
    // is never reached.
    fail("the splash screen never opened the main screen")
    throw IllegalStateException()
}

/** androidx keeps the first Application's view-model factory in a static; each Robolectric test has its own Application. */
internal fun freshViewModelFactory() =
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)

/** Every text on screen, in layout order. */
internal fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The view showing this text, searched in the tree. */
internal fun View.withText(text: String): View = findViewWithText(text)!!

private fun View.findViewWithText(text: String): View? = when {
    this is TextView && this.text.toString() == text -> this
    // Depth-first in child order: the first match wins when a text appears twice.
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findViewWithText(text) }
    else -> null
}

/** Opens the side panel with the station list, as the toolbar does. */
internal fun MainActivity.openList() {
    binding.toolbarLayout.toolbar.performClick()
    // The panel only moves when computeScroll runs, so it is stepped five times with a settle in
    // between.
    repeat(5) { binding.slidingPanel.computeScroll(); settle() } // the pane slides as it is drawn
}

internal fun MainActivity.tapStation(name: String) {
    openList()
    binding.radiosContainer.rvRadios.withText(name).performClick()
    settle()
}

internal fun latestDialog() = ShadowDialog.getLatestDialog() as MaterialDialog

internal fun MaterialDialog.press(button: Int) {
    view.findViewById<View>(button)!!.performClick()
    settle()
}

/**
 * The port comes from api_base_url, so the app's requests reach this local server.
 */
internal fun startRadioServer() =
    RadioServer.start(URI(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).port, "stubs/radioserver/stations.txt")

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var service: SessionRecorder

    @Before
    fun setUp() {
        startRadioServer()
        service = bindMusicService(SessionRecorder::class.java)
    }

    @After
    fun tearDown() = RadioServer.stop()

    private fun MainActivity.typeSearch(text: String): List<String> {
        binding.radiosContainer.searchBar.searchEditText.setText(text)
        settle()
        return texts(binding.radiosContainer.rvRadios)
    }

    @Test
    fun launcherOpensMainScreenWithServerStationsListed() {
        val main = launch()
        val list = texts(main.binding.radiosContainer.rvRadios)
        assertEquals(listOf("Recommended", "Radio Alfa", "Radio Beta Plus", "Radio Delta", "All stations"), list.take(5))
        assertEquals("Radio Alfa", texts(main.binding.playerControls.radioPager).single())
        // no ad network answers: the app's own ad fills the slot
        assertTrue(main.getString(R.string.house_ad_text) in texts(main.binding.root))
    }

    @Test
    fun searchFiltersTheListAndAMissOffersTheManualSearch() {
        val main = launch()
        val manual = main.getString(R.string.search_manual_label)
        assertEquals(listOf("Radio Delta", manual, main.getString(R.string.intent_dialog_download_new_title)), main.typeSearch("delta"))
        assertEquals(manual, main.typeSearch("Radio Zulu").first())

        main.binding.radiosContainer.rvRadios.getChildAt(0).performClick()
        val form = latestDialog().view
        form.findViewById<TextView>(R.id.edit_text_radio_name).text = "Radio Deltta"
        form.findViewById<View>(R.id.button_search_radio).performClick()
        assertEquals("Is it Radio Delta?", form.findViewById<TextView>(R.id.text_suggested_radio_name).text)
        // A null name returns null rather than the nearest station.
        assertNull(main.radioViewModel.findClosestRadio(null, 0)) // a name left out finds nothing
        form.findViewById<View>(R.id.button_add_radio).performClick()
        settle()
        assertEquals("Radio Delta", main.radioViewModel.currentRadio.value!!.name)
        // Picking the suggestion sends select_radio with the station's id.
        assertTrue(service.sent.last().startsWith("select_radio id_radio="))

        main.binding.radiosContainer.rvRadios.getChildAt(0).performClick()
        val miss = latestDialog().view
        miss.findViewById<TextView>(R.id.edit_text_radio_name).text = "Qwerty FM"
        miss.findViewById<View>(R.id.button_search_radio).performClick()
        assertEquals(View.VISIBLE, miss.findViewById<View>(R.id.layout_favorite_search).visibility)
        assertEquals(View.GONE, miss.findViewById<View>(R.id.layout_search_result).visibility)
    }

    @Test
    fun exitDialogClosesTheAppAndInstagramOpensItsPage() {
        val main = launch()
        assertTrue(shadowOf(main).optionsMenu.findItem(R.id.menu_instagram).isVisible)
        shadowOf(main).clickMenuItem(R.id.menu_instagram)
        assertEquals(main.getString(R.string.ig_url), shadowOf(main).nextStartedActivity.dataString)

        shadowOf(main).clickMenuItem(R.id.menu_exit)
        val exit = latestDialog()
        assertEquals(main.getString(R.string.exit_message), texts(exit.view).first { it.startsWith("Stop") })
        exit.press(com.afollestad.materialdialogs.R.id.md_button_positive)
        assertTrue(main.isFinishing)
    }
}
