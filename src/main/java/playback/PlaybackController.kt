/*
 * Wraps a subclass's playback hooks with audio focus handling, a headphone-unplug (becoming noisy)
 * receiver and a screen-off receiver. play() requests focus, and only when focus is granted does
 * it register the noisy receiver and call onPlay. pause() and stop() abandon focus and unregister
 * that receiver before calling their hooks. The screen-off receiver is registered at construction
 * and removed only by stop(true). Focus changes go through a stored preference to one of two
 * handlers, which share the paused flag.
 */
package playback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.support.v4.media.MediaMetadataCompat
import p4.AudioFocusAction
import app.alarm.Preference
import settings.Settings

abstract class PlaybackController(context: Context) {

    /**
     * Receivers are registered and unregistered on this same context, keeping each
     * register/unregister pair matched.
     */
    private val appContext: Context = context.applicationContext
    private val audioManager: AudioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val focusListener: AudioFocusListener = AudioFocusListener()

    // True while playback is held back because audio focus was lost
    private var paused: Boolean = false
    /**
     * These flags make registering idempotent and prevent unregistering a receiver that isn't
     * registered, which makes unregisterReceiver throw IllegalArgumentException.
     */
    private var noisyRegistered: Boolean = false
    private var screenOffRegistered: Boolean = false

    private val noisyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Unplugging pauses only when the subclass reports a resumable state.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action && isResumable) {
                pause()
            }
        }
    }

    private val screenOffReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Screen-off is forwarded only when Settings allows it.
            if (Intent.ACTION_SCREEN_OFF == intent.action && Settings.shouldHandleScreenOff()) {
                onScreenOff()
            }
        }
    }

    abstract val state: Int
    abstract val isPlaying: Boolean
    abstract val isResumable: Boolean

    abstract var metadata: MediaMetadataCompat?

    abstract fun seekTo(position: Int)
    abstract fun setVolume(volume: Float)

    fun pause() {
        // If paused is already true, focus was lost and handed to another app, so abandoning it
        // again is skipped.
        if (!paused) {
            focusListener.abandonFocus()
        }
        unregisterNoisyReceiver()
        onPause()
    }

    abstract fun pauseOnFocusLoss()
    abstract fun pauseOnTransientLoss()

    fun play() {
        // If focus is denied, nothing is registered and onPlay is never called.
        if (focusListener.requestFocus()) {
            registerNoisyReceiver()
            onPlay()
        }
    }

    abstract fun resume()
    abstract fun resumeOnFocusGain()

    /**
     * Passing false keeps the screen-off receiver alive across stops, because play() never
     * registers it again.
     */
    fun stop(unregisterScreenOff: Boolean) {
        focusListener.abandonFocus()
        unregisterNoisyReceiver()
        if (unregisterScreenOff) {
            unregisterScreenOffReceiver()
        }
        onStop()
    }

    protected abstract fun onPause()
    protected abstract fun onPlay()
    protected abstract fun onStop()
    protected abstract fun onScreenOff()
    
    /**
     * Kotlin runs init in textual order, so appContext and screenOffReceiver above are already set
     * when this registers.
     */
    init {
        registerScreenOffReceiver()
    }

    private fun registerNoisyReceiver() {
        if (!noisyRegistered) {
            appContext.registerReceiver(noisyReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            noisyRegistered = true
        }
    }

    private fun registerScreenOffReceiver() {
        if (!screenOffRegistered) {
            appContext.registerReceiver(screenOffReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
            screenOffRegistered = true
        }
    }

    private fun unregisterNoisyReceiver() {
        if (noisyRegistered) {
            appContext.unregisterReceiver(noisyReceiver)
            noisyRegistered = false
        }
    }

    private fun unregisterScreenOffReceiver() {
        if (screenOffRegistered) {
            appContext.unregisterReceiver(screenOffReceiver)
            screenOffRegistered = false
        }
    }
    
    private inner class AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
        fun abandonFocus() {
            audioManager.abandonAudioFocus(this)
        }

        fun requestFocus(): Boolean {
            // Returns true only for AUDIOFOCUS_REQUEST_GRANTED, using the stream-based focus
            // request for music with full gain.
            return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)==AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        }

        // The user-selected focus action decides how focus changes are handled
        override fun onAudioFocusChange(focusChange: Int) {
            // Any action other than Stop or Nothing uses the default handler. Nothing ignores
            // every focus change, including ducking.
            when (AudioFocusAction.fromValue(Preference("key_audio_focus_action").value.toInt())) {
                AudioFocusAction.Stop -> handleFocusChangeStop(focusChange)
                AudioFocusAction.Nothing -> {}
                else -> handleFocusChangeDefault(focusChange)
            }
        }

        private fun handleFocusChangeDefault(focusChange: Int) {
            // Example: a loss while resumable sets paused to true. A later gain with isPlaying
            // true restores volume to 1, calls resumeOnFocusGain and clears paused. A ducking loss
            // only lowers volume to 0.2.
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    setVolume(1f)
                    if (paused && isPlaying)
                        resumeOnFocusGain()
                    paused = false
                }
                AudioManager.AUDIOFOCUS_LOSS,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->
                    if (isResumable) {
                        paused = true
                        pauseOnFocusLoss()
                    }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
                    setVolume(.2f)
            }
        }

        /**
         * Same flow as the default handler, but it calls resume() and pauseOnTransientLoss() and
         * mirrors paused into the shared pausedByFocus.
         */
        private fun handleFocusChangeStop(focusChange: Int) {
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    setVolume(1f)
                    if (paused && isPlaying)
                        resume()
                    paused = false
                    pausedByFocus = false
                }
                AudioManager.AUDIOFOCUS_LOSS,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ->
                    if (isResumable) {
                        paused = true
                        pausedByFocus = true
                        pauseOnTransientLoss()
                    }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
                    setVolume(.2f)
            }
        }
    }
    
    companion object {
        @JvmField
        var pausedByFocus = false
    }
}
