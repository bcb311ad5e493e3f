package app.playback

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

// What the player tells its service
abstract class PlaybackInfoListener {
    abstract fun onAudioSessionId(audioSessionId: Int)

    abstract fun onMetadataChanged(metadata: MediaMetadataCompat?)

    /**
     * The state may be null.
     */
    abstract fun onPlaybackStateChanged(state: PlaybackStateCompat?)

    // the state with a line for the notification (the song title)
    abstract fun onPlaybackMessage(state: PlaybackStateCompat, message: String?)
}
