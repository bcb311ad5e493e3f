package com.cylerex.skradio.services

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.cylerex.skradio.ui.HomeWidgetBigProvider
import com.cylerex.skradio.ui.HomeWidgetProvider
import kotlinx.coroutines.CoroutineScope

// Hands the station, the song and the playback state to the home-screen widgets that are placed
// (MediaAppWidget.onReceive reads these extras)
class WidgetRefresher(
    private val appWidgetManager: AppWidgetManager,
    private val context: Context,
    private val title: String?,
    private val artist: String?,
    private val state: Int
) {
    operator fun invoke(scope: CoroutineScope) {
        for (provider in listOf(HomeWidgetProvider::class.java, HomeWidgetBigProvider::class.java)) {
            // Only providers with at least one placed widget get the broadcast. setClass makes it
            // explicit, and title and artist may be null.
            if (appWidgetManager.getAppWidgetIds(ComponentName(context, provider)).isNotEmpty()) {
                context.sendBroadcast(
                    Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, provider)
                        .putExtra("mediaTitle", title).putExtra("mediaArtist", artist).putExtra("state", state)
                )
            }
        }
    }
}
