/*
 * Queries the widget manager once per provider component and publishes each id array through an
 * atomic holder that the constructing code supplies, so another thread can read the ids
 * afterwards.
 */
package com.cylerex.skradio.activities

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import com.cylerex.skradio.ui.HomeWidgetBigProvider
import com.cylerex.skradio.ui.HomeWidgetProvider
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

/**
 * Looks up the ids of the placed big and regular home-screen widgets.
 */
internal class SettingsWidgetIdsLoader(
    private val bigWidgetIds: AtomicReference<IntArray?>,
    private val manager: AppWidgetManager,
    private val activity: SettingsActivity,
    private val widgetIds: AtomicReference<IntArray?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each set replaces the holder's previous array, so running the loader again refreshes the
        // ids.
        bigWidgetIds.set(
            manager.getAppWidgetIds(
                ComponentName(activity, HomeWidgetBigProvider::class.java)
            )
        )
        // This is written after the big-widget ids, so a thread that sees this volatile write also
        // sees the earlier one.
        widgetIds.set(
            manager.getAppWidgetIds(
                ComponentName(activity, HomeWidgetProvider::class.java)
            )
        )
    }
}
