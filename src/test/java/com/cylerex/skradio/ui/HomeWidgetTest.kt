package com.cylerex.skradio.ui

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.media.MediaBrowserServiceCompat
import com.android.billingclient.api.PlayStoreStandIn
import com.cylerex.skradio.R
import com.cylerex.skradio.activities.ProductsActivity
import com.cylerex.skradio.services.MusicService
import iap.IapManagerFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager

// Robolectric's AppWidgetManager has no partial update: apply the views on the shown widget, as a launcher does
@Implements(AppWidgetManager::class)
class PartialUpdateShadow : ShadowAppWidgetManager() {
    /**
     * Applies only these views' actions to the widget's current view; untouched views keep their
     * content.
     */
    @Implementation
    protected fun partiallyUpdateAppWidget(id: Int, views: RemoteViews) = views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id))
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PartialUpdateShadow::class])
class HomeWidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))

    @After
    fun tearDown() {
        // PlayStoreStandIn.owned is process-wide; clearing it keeps a purchase from leaking into
        // the next test.
        PlayStoreStandIn.owned.clear()
    }

    // What the playback service broadcasts to the widget providers
    private fun update(provider: Class<*>, vararg extras: Pair<String, Any>) {
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, provider).putExtras(bundleOf(*extras)))
        // Runs the queued broadcast and anything it posts, so the views are current when read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun showsStationAndSongAndWithoutTheFullWidgetItsButtonsOpenProducts() {
        val id = widgets.createWidget(HomeWidgetBigProvider::class.java, R.layout.widget_layout_big)
        update(HomeWidgetBigProvider::class.java, "mediaTitle" to "Radio Expres", "mediaArtist" to "Song", "state" to 3)
        val view = widgets.getViewFor(id)
        assertEquals("Radio Expres", view.text(R.id.titleView))
        assertEquals("Song", view.text(R.id.titleTxt))
        // Without full_widget, every button opens ProductsActivity offering full_widget first;
        // nextStartedActivity consumes each intent.
        for (button in listOf(R.id.stateBtn, R.id.skipBtn, R.id.closeBtn)) {
            view.findViewById<View>(button)!!.performClick()
            val products = shadowOf(app).nextStartedActivity
            assertEquals(ProductsActivity::class.java.name, products.component!!.className)
            assertEquals("full_widget", products.getStringExtra(app.getString(R.string.intent_extra_firstInappItem)))
        }
    }

    @Test
    fun withTheFullWidgetItsButtonsSendMediaButtons() {
        PlayStoreStandIn.owned += "full_widget"
        // Refreshing makes the app record the store's purchase before the widget is built.
        IapManagerFactory().create(app)!!.refreshPurchases(app) {}
        // the media-button receiver hands the keys on to the playback service
        val service = Robolectric.buildService(MusicService::class.java).create().get()
        // Binding to MusicService hands back the service's real binder, so the receiver's keys
        // reach the session.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicService::class.java), service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        val id = widgets.createWidget(HomeWidgetProvider::class.java, R.layout.widget_layout)
        fun key(button: Int): Int {
            widgets.getViewFor(id).findViewById<View>(button)!!.performClick()
            // The click's media-button broadcast is the last one sent; its key code is read back.
            return shadowOf(app).broadcastIntents.last().getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java)!!.keyCode
        }
        // With state 3 the state button sends pause; with state 2, below, it sends play.
        update(HomeWidgetProvider::class.java, "mediaTitle" to "Radio Expres", "state" to 3)
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, key(R.id.stateBtn))
        // skipBtn sends previous and closeBtn next; the test pins that mapping.
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, key(R.id.skipBtn))
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, key(R.id.closeBtn))
        update(HomeWidgetProvider::class.java, "mediaTitle" to "Radio Expres", "state" to 2)
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, key(R.id.stateBtn))
    }

    @Test
    fun transparencyChangesOnlyTheBackground() {
        widgets.setAlwaysRecreateViewsDuringUpdate(true) // as a launcher: a full update replaces every view
        val id = widgets.createWidget(HomeWidgetProvider::class.java, R.layout.widget_layout)
        update(HomeWidgetProvider::class.java, "mediaTitle" to "Radio Expres", "state" to 3)
        // This update carries no title and full updates recreate every view; the earlier title
        // must still show.
        update(HomeWidgetProvider::class.java, "widgetTransparency" to 5)
        val view = widgets.getViewFor(id)
        assertEquals("Radio Expres", view.text(R.id.titleView))
        val background = view.findViewById<View>(R.id.root)!!.background as ColorDrawable
        assertEquals(ContextCompat.getColor(app, R.color.widget_background_5), background.color)
    }
}
