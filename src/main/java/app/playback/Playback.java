package app.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.media.MediaMetadataCompat;

import app.alarm.Preference;
import p4.AudioFocusAction;

// The player's base, as playback.PlaybackController was: audio focus (handled as the focus-action setting says),
// "becoming noisy" (headphones out) and the start and stop of playback. MediaPlayback is the player itself.
public abstract class Playback {
    // True while playback is stopped by a loss of audio focus that it resumes from: the service stays meanwhile
    public static boolean keepAlive = false;

    private final Context appContext;
    private final AudioManager audioManager;
    private final AudioFocusListener focusListener = new AudioFocusListener();
    // True while playback is held back because audio focus was lost
    private boolean paused = false;
    /**
     * Guards both calls, since unregistering a receiver that is not registered throws.
     */
    private boolean noisyRegistered = false;
    /**
     * Keeps playCurrent from starting again when it calls play() once its player is ready.
     */
    private boolean starting = false;

    /**
     * Registered only while playing: play registers it and every stop unregisters it.
     */
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Headphones out while playing counts as the user's pause (release false).
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && isPlaying()) {
                stop(false);
            }
        }
    };

    public Playback(Context context) {
        // The application context, so the registered receiver and focus listener hold no activity.
        appContext = context.getApplicationContext();
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public abstract void setBufferSize(int bufferSize);

    public abstract void setMetadata(MediaMetadataCompat metadata);

    public abstract MediaMetadataCompat getMetadata();

    public abstract int getPlaybackState();

    public abstract boolean isResumable();

    public abstract boolean isPlaying();

    public abstract void setVolume(float volume);

    // the stream failed
    protected abstract void onStopped();

    protected abstract void onPlay();

    protected abstract void onPause();

    protected abstract void pauseOnFocusLoss();

    protected abstract void resumeOnFocusGain();

    // starts the stream of the current metadata if it is not the one playing (it calls play() once its player is ready)
    protected abstract void playCurrent();

    protected abstract void onInterrupted();

    protected abstract void pushState();

    public final void play() {
        // Nothing starts without focus; a refused request leaves playback as it was.
        if (focusListener.requestFocus()) {
            registerNoisyReceiver();
            onPlay();
            // then the stream of the current metadata, unless it is the one playing
            if (!starting) {
                starting = true;
                playCurrent();
                starting = false;
            }
        }
    }

    // Stops playback: the user's pause (release false) or the end of the service (release true). A pause while
    // focus is lost keeps listening for focus.
    public final void stop(boolean release) {
        // A user pause while focus is lost keeps the request, so the regain can still be heard.
        if (release || !paused) {
            focusListener.abandonFocus();
        }
        // Unregistered on every stop, so headphones coming out while stopped does nothing.
        unregisterNoisyReceiver();
        onPause();
    }

    // Catches up with the live stream: it starts afresh
    public final void fastForward() {
        if (isPlaying()) {
            // keepAlive holds the service through this pause until play restarts the stream.
            keepAlive = true;
            onPause();
            keepAlive = false;
            play();
        }
    }

    private void registerNoisyReceiver() {
        if (!noisyRegistered) {
            appContext.registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            noisyRegistered = true;
        }
    }

    private void unregisterNoisyReceiver() {
        if (noisyRegistered) {
            appContext.unregisterReceiver(noisyReceiver);
            noisyRegistered = false;
        }
    }

    private final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        void abandonFocus() {
            audioManager.abandonAudioFocus(this);
        }

        boolean requestFocus() {
            return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        // The user-selected focus action decides how focus changes are handled
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Read on each change, so a new setting applies at once. Nothing leaves focus changes
            // unhandled, and every action other than Stop gets the default handling.
            AudioFocusAction action = AudioFocusAction.Companion.fromValue(Integer.parseInt(new Preference("key_audio_focus_action").getValue()));
            if (action == AudioFocusAction.Stop) {
                handleFocusChangeStop(focusChange);
            } else if (action != AudioFocusAction.Nothing) {
                handleFocusChangeDefault(focusChange);
            }
        }

        // The player holds still while focus is away and goes on when it is back
        private void handleFocusChangeDefault(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Full volume again after a duck.
                    setVolume(1f);
                    // Only a pause caused by focus loss resumes here; a user's pause stays.
                    if (paused && isResumable()) {
                        resumeOnFocusGain();
                    }
                    paused = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Only a playing stream is marked paused, so a later gain never starts one
                    // that was stopped.
                    if (isPlaying()) {
                        paused = true;
                        pauseOnFocusLoss();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Ducks to 20% volume instead of pausing.
                    setVolume(.2f);
                    break;
            }
        }

        // The stream stops while focus is away and starts again when it is back
        private void handleFocusChangeStop(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    setVolume(1f);
                    // Decided before paused is reset below.
                    boolean resume = paused && isResumable();
                    paused = false;
                    keepAlive = false;
                    if (resume) {
                        play();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (isPlaying()) {
                        paused = true;
                        // keepAlive keeps the service while stopped, until focus comes back.
                        keepAlive = true;
                        onInterrupted();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    setVolume(.2f);
                    break;
            }
        }
    }
}
