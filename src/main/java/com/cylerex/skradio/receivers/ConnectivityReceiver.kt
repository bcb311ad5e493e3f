package com.cylerex.skradio.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat
import app.radio.PlaybackUtils

// Wi-Fi-only mode: MusicService tells it of each network change while the setting is on; off Wi-Fi playback pauses
// (through the media button, as the widgets and the sleep timer control it)
class ConnectivityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Reads only the static flag, not the intent, so the flag must already show the new
        // network. A null media button intent sends nothing.
        if (!wifiConnected) {
            PlaybackUtils.buildMediaButtonIntent(context, PlaybackStateCompat.ACTION_PAUSE)?.send()
        }
    }

    companion object {
        // true while Wi-Fi is connected
        @JvmField
        var wifiConnected = false
    }
}
