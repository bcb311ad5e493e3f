package media

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat

/**
 * Connects a MediaBrowserCompat to a media browser service between onStart and onStop, subscribes to its root
 * and hands the session's callbacks on to the registered ones.
 */
open class MediaBrowserHelper(
    private val context: Context,
    private val serviceClass: Class<out MediaBrowserServiceCompat>
) {
    /**
     * Callbacks stay registered across onStop and onStart. Nothing removes them.
     */
    private val callbacks = ArrayList<MediaControllerCompat.Callback>()
    private var mediaBrowser: MediaBrowserCompat? = null
    private var mediaController: MediaControllerCompat? = null

    private val subscriptionCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) =
            onLoadChildren(parentId, children)
    }

    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) = callbacks.forEach { it.onMetadataChanged(metadata) }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = callbacks.forEach { it.onPlaybackStateChanged(state) }

        // Null extras are not passed on.
        override fun onExtrasChanged(extras: Bundle?) {
            if (extras != null) callbacks.forEach { it.onExtrasChanged(extras) }
        }

        override fun onSessionDestroyed() {
            // From here until the next connection, transportControls throws, and callbacks see a
            // null playback state.
            mediaController = null
            onPlaybackStateChanged(null)
        }
    }

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            // onStop clears mediaBrowser, so a connection that completes after stopping does
            // nothing.
            val browser = mediaBrowser ?: return
            val controller = MediaControllerCompat(context, browser.sessionToken)
            mediaController = controller
            controller.registerCallback(controllerCallback)
            // The current metadata and state go out at once, so callbacks don't wait for the next
            // change.
            controllerCallback.onMetadataChanged(controller.metadata)
            controllerCallback.onPlaybackStateChanged(controller.playbackState)
            // Runs before subscribing, so subclasses have the controller before onLoadChildren.
            onSessionReady(controller)
            browser.subscribe(browser.root, subscriptionCallback)
        }
    }

    fun onStart() {
        // A second onStart without onStop keeps the existing connection.
        if (mediaBrowser == null) {
            mediaBrowser = MediaBrowserCompat(context, ComponentName(context, serviceClass), connectionCallback, null)
            mediaBrowser!!.connect()
        }
    }

    fun onStop() {
        // Unregistered first, so the old controller reports nothing after stopping.
        mediaController?.unregisterCallback(controllerCallback)
        mediaController = null
        mediaBrowser?.disconnect()
        mediaBrowser = null
    }

    fun registerCallback(callback: MediaControllerCompat.Callback) {
        callbacks.add(callback)
    }

    fun getMediaController(): MediaControllerCompat? = mediaController

    /** The session's transport controls; IllegalStateException while not connected. */
    fun transportControls(): MediaControllerCompat.TransportControls =
        mediaController?.transportControls ?: throw IllegalStateException("Media browser not connected")

    protected open fun onSessionReady(mediaController: MediaControllerCompat) {}

    protected open fun onLoadChildren(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {}
}
