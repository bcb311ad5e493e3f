package z4

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import app.radio.PlaybackUtils
import app.state.AppState
import com.cylerex.skradio.R

// The playback notification: station, song, previous / play or pause / next, on the media session
class MediaNotificationManager(private val context: Context) {
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    init {
        // Channels exist from Android 8. Once one exists, recreating it does not change its
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.playback_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    fun getNotificationManager(): NotificationManager = notificationManager

    fun buildNotification(
        metadata: MediaMetadataCompat?,
        state: PlaybackStateCompat,
        message: String?,
        token: MediaSessionCompat.Token?
    ): Notification {
        val playing = state.state == PlaybackStateCompat.STATE_PLAYING
        // Null when the package has no launcher activity. The notification then opens nothing.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
            .setContentText(message ?: metadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
            .setLargeIcon(metadata?.getBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART))
            .setContentIntent(launch?.let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE) })
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOnlyAlertOnce(true)
            .addAction(android.R.drawable.ic_media_previous, "", PlaybackUtils.buildMediaButtonIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
            .addAction(
                if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play, "",
                PlaybackUtils.buildMediaButtonIntent(context, if (playing) PlaybackStateCompat.ACTION_PAUSE else PlaybackStateCompat.ACTION_PLAY)
            )
            .addAction(android.R.drawable.ic_media_next, "", PlaybackUtils.buildMediaButtonIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(token).setShowActionsInCompactView(0, 1, 2))
            .build()
    }

    companion object {
        private const val CHANNEL_ID = "playback"

        fun getActiveState(): AppState = AppState
    }
}
