package com.cylerex.skradio.services

import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.ResultReceiver
import android.view.KeyEvent
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Filter
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

// Test bridge. Robolectric's media sessions reach no controller: these shadows join the app's one session (MusicService's)
// to the controllers of the same process, as Android's session service does: what the session publishes reaches the
// controllers' callbacks, and each controller command goes to the session's own dispatch (MediaSession.dispatchX).
// Use: @Config(shadows = [BridgedSession::class, BridgedController::class, BridgedControls::class])
@Implements(MediaSession::class)
class BridgedSession {
    @RealObject
    lateinit var real: MediaSession

    @Filter
    protected fun setCallback(callback: MediaSession.Callback?, handler: Handler?) {
        // A null callback, or the same session again, keeps the current state and controllers; one
        // session is bridged at a time.
        if (callback == null || session === real) return
        session = real // a new session (a new test): forget the last one's state and controllers
        flags = 0
        playbackState = null
        metadata = null
        queue = null
        extras = null
        callbacks.clear()
    }

    @Implementation
    protected fun setFlags(flags: Int) {
        BridgedSession.flags = flags
    }

    @Implementation
    protected fun setPlaybackState(state: PlaybackState?) {
        playbackState = state
        notify { it.onPlaybackStateChanged(state) }
    }

    @Implementation
    protected fun setMetadata(metadata: MediaMetadata?) {
        BridgedSession.metadata = metadata
        notify { it.onMetadataChanged(metadata) }
    }

    @Implementation
    protected fun setQueue(queue: List<MediaSession.QueueItem>?) {
        BridgedSession.queue = queue
        notify { it.onQueueChanged(queue) }
    }

    @Implementation
    protected fun setExtras(extras: Bundle?) {
        BridgedSession.extras = extras
        notify { it.onExtrasChanged(extras) }
    }

    @Implementation
    protected fun sendSessionEvent(event: String, extras: Bundle?) = notify { it.onSessionEvent(event, extras) }

    /**
     * Static, so it outlives a test until another session sets a callback; every controller reads
     * this one state.
     */
    companion object {
        var session: MediaSession? = null
        var flags = 0
        var playbackState: PlaybackState? = null
        var metadata: MediaMetadata? = null
        var queue: List<MediaSession.QueueItem>? = null
        var extras: Bundle? = null
        val callbacks = mutableListOf<Pair<MediaController.Callback, Handler>>()

        /**
         * Iterates a copy, so a callback may register or unregister meanwhile. Posted calls run
         * only when each handler's looper runs.
         */
        private fun notify(call: (MediaController.Callback) -> Unit) = callbacks.toList().forEach { (cb, h) -> h.post { call(cb) } }

        /** Hands a controller command to the session, as the session service does. */
        fun dispatch(name: String, vararg args: Any?) {
            // Before any session exists, commands are dropped.
            val target = session ?: return
            // Dispatch methods take the caller's RemoteUserInfo first, hence args.size + 1; no
            // match throws NoSuchElementException.
            val method = MediaSession::class.java.declaredMethods.first { it.name == name && it.parameterCount == args.size + 1 }
            method.isAccessible = true
            val app = RuntimeEnvironment.getApplication()
            // The caller is given as this app's own package, pid and uid.
            method.invoke(target, MediaSessionManager.RemoteUserInfo(app.packageName, Process.myPid(), Process.myUid()), *args)
        }
    }
}

@Implements(MediaController::class)
class BridgedController {
    @Implementation
    protected fun getFlags(): Long = BridgedSession.flags.toLong()

    @Implementation
    protected fun getPlaybackState(): PlaybackState? = BridgedSession.playbackState

    @Implementation
    protected fun getMetadata(): MediaMetadata? = BridgedSession.metadata

    @Implementation
    protected fun getQueue(): List<MediaSession.QueueItem>? = BridgedSession.queue

    @Implementation
    protected fun getExtras(): Bundle? = BridgedSession.extras

    @Implementation
    protected fun registerCallback(callback: MediaController.Callback, handler: Handler?) {
        // With no handler, callbacks run on this thread's looper, or the main one if it has none.
        BridgedSession.callbacks += callback to (handler ?: Handler(Looper.myLooper() ?: Looper.getMainLooper()))
    }

    @Implementation
    protected fun unregisterCallback(callback: MediaController.Callback) {
        BridgedSession.callbacks.removeAll { it.first == callback }
    }

    @Implementation
    protected fun sendCommand(command: String, args: Bundle?, cb: ResultReceiver?) =
        BridgedSession.dispatch("dispatchCommand", command, args, cb)

    @Implementation
    protected fun dispatchMediaButtonEvent(event: KeyEvent): Boolean {
        // dispatchMediaButton takes the key inside a media-button intent; true is returned even
        // with no session.
        BridgedSession.dispatch("dispatchMediaButton", Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event))
        return true
    }
}

@Implements(MediaController.TransportControls::class)
class BridgedControls {
    /**
     * Each name must match a MediaSession dispatch method; a wrong one fails only when called.
     */
    @Implementation protected fun play() = BridgedSession.dispatch("dispatchPlay")
    @Implementation protected fun pause() = BridgedSession.dispatch("dispatchPause")
    @Implementation protected fun stop() = BridgedSession.dispatch("dispatchStop")
    @Implementation protected fun skipToNext() = BridgedSession.dispatch("dispatchNext")
    @Implementation protected fun skipToPrevious() = BridgedSession.dispatch("dispatchPrevious")
    @Implementation protected fun skipToQueueItem(id: Long) = BridgedSession.dispatch("dispatchSkipToItem", id)
    @Implementation protected fun playFromMediaId(id: String, extras: Bundle?) = BridgedSession.dispatch("dispatchPlayFromMediaId", id, extras)
    @Implementation protected fun playFromSearch(query: String, extras: Bundle?) = BridgedSession.dispatch("dispatchPlayFromSearch", query, extras)
    @Implementation protected fun sendCustomAction(action: String, args: Bundle?) = BridgedSession.dispatch("dispatchCustomAction", action, args)
}
