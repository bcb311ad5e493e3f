/*
 * Plays a stream either through a local ExoPlayer or on a cast device, and reports playback state
 * and metadata to a PlaybackInfoListener. Locally, playCurrent and playUri build the player with
 * the saved buffer size, an OkHttp source and an equalizer on the player's audio session, and a
 * player error may rebuild it once with the fallback HTTP client. While a cast session is
 * connected, onPlay, onPause and onStopped send requests through CastController, and the busy flag
 * and pendingAction let only one request run at a time. Each artist change goes through setArtist
 * and updateArtwork, which rebuild the metadata, load artwork off the main thread and push the
 * result on the main thread.
 */
package app.player

import app.alarm.Preference
import analytics.Analytics
import analytics.AnalyticsFactory
import equalizer.Band
import app.playback.BufferedLoadControl
import app.playback.Playback
import app.playback.PlaybackInfoListener
import app.radio.CastController
import com.cylerex.skradio.R
import app.radio.PlaybackUtils
import app.radio.PrefsStore
import app.state.AppState
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import androidx.media3.common.util.Util
import androidx.media3.common.util.Clock
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import android.content.Context
import android.graphics.Bitmap
import android.media.audiofx.Equalizer
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.extractor.DefaultExtractorsFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaPlayback(context: Context, private val listener: PlaybackInfoListener) : Playback(context) {
    /**
     * Built on first use, which happens only when the equalizer fails to attach.
     */
    private val analytics by lazy { createAnalytics(context) }

    /**
     * Added to the cast session manager in onSessionCreated; only the start and end of a session
     * change any state here.
     */
    private val sessionCallback = object : SessionManagerListener<Session> {
        override fun onSessionStartFailed(session: Session, code: Int) {}

        override fun onSessionResumed(session: Session, value: Boolean) {}

        override fun onSessionResumeFailed(session: Session, code: Int) {}

        override fun onSessionResuming(session: Session, sessionId: String) {}

        override fun onSessionSuspended(session: Session, code: Int) {}

        override fun onSessionStarted(session: Session, sessionId: String) {
            // The flag is set before the local player is released, so initPlayer stays a no-op
            // from now on and the current item is loaded on the cast device instead.
            casting = true

            if (isPlaying()) {
                releasePlayer()
                playNowIfIdle()
            }
        }

        override fun onSessionStarting(session: Session) {}

        override fun onSessionEnding(session: Session) {}

        override fun onSessionEnded(session: Session, code: Int) {
            // onPause runs while casting is still true, so it reports STOPPED, releases the local
            // player and starts a cast status request; busy is then forced to false whether or not
            // that request has finished.
            onPause()

            casting = false
            busy = false
        }
    }

    /**
     * The application context is kept for the player, equalizer, Coil and string lookups, while
     * init and registerSessionCallback receive the constructor's context.
     */
    private val context = context.applicationContext

    private var equalizer: Equalizer? = null
    private var player: ExoPlayer? = null
    private var currentUri: String? = null

    private var metadata: MediaMetadataCompat? = null
    /**
     * Holds a PlaybackStateCompat STATE_ value; init replaces the initial 0 with STATE_PAUSED.
     */
    private var playbackState: Int = 0
    private var artist: String? = null

    /**
     * True while a cast session is connected; it routes onPlay, onPause and onStopped to
     * CastController and stops initPlayer from building a local player.
     */
    private var casting: Boolean = false
    /**
     * Mirrors playbackState == STATE_PLAYING and is kept in step by setState.
     */
    private var playing: Boolean = false
    /**
     * Set when focus loss or an interruption paused playback, and cleared by resumeOnFocusGain.
     */
    private var resumable: Boolean = false
    /**
     * True while a CastController request is in flight; it is cleared only by runPendingAction
     * once nothing is queued, or when the session ends.
     */
    private var busy: Boolean = false
    /**
     * Limits the HTTP fallback rebuild to one try; playUri and releasePlayer clear it.
     */
    private var retrying: Boolean = false
    private var castSessionManager: SessionManager? = null

    /**
     * At most one deferred cast action is kept, and a newer request replaces an older one.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * The artwork load in progress; updateArtwork cancels it so an older load cannot follow a
     * newer one.
     */
    private var artworkJob: Job? = null
    /**
     * Passed to BufferedLoadControl as bufferMs each time a player is built.
     */
    private var bufferSize: Int = 0

    init {
        // Read before any player exists, so the first initPlayer uses the saved value.
        bufferSize = Preference("key_buffer_size").value.toInt()
        registerSessionCallback(context)
        // Notifies the listener at once, so the first state it sees is PAUSED.
        setState(PlaybackStateCompat.STATE_PAUSED)
    }

    private fun createAnalytics(context: Context): Analytics = AnalyticsFactory().create(context)

    private fun buildPlaybackState(): PlaybackStateCompat {
        val builder = PlaybackStateCompat.Builder()
        builder.setActions(getAvailableActions())
        // The position is reported as unknown at speed 1, stamped with elapsedRealtime; the
        // actions depend on the current state.
        builder.setState(getPlaybackState(), PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f, SystemClock.elapsedRealtime())
        return builder.build()
    }

    /**
     * A play action asks CastController for remote status, then loads the current metadata, and
     * finally calls onPlaybackReady.
     */
    private fun getPlayAction(): () -> Unit = { runPlayAction() }

    private fun runPlayAction() {
        CastController.INSTANCE.fetchRemoteStatus(castSessionManager) { playNow() }
    }

    private fun playNow() {
        getLoadAction().invoke()
    }

    private fun getLoadAction(): () -> Unit = { loadCastMedia() }

    private fun loadCastMedia() {
        // Requires non-null metadata and a non-null success value from the callback.
        CastController.INSTANCE.loadMedia(castSessionManager, getMetadata()!!) { success -> onPlaybackReady(success!!) }
    }

    private fun onPlaybackReady(success: Boolean) {
        // A failed load reports STOPPED; in both cases runPendingAction then runs a queued action,
        // which keeps busy true, or clears busy.
        if (!success) {
            setState(PlaybackStateCompat.STATE_STOPPED)
        }

        runPendingAction()
    }

    private fun getResumeAction(): () -> Unit = { runResumeAction() }

    /**
     * A resume action only refreshes remote status and then hands over to the next queued action
     * or clears busy.
     */
    private fun runResumeAction() {
        CastController.INSTANCE.fetchRemoteStatus(castSessionManager) { resumeNow() }
    }

    private fun resumeNow() {
        runPendingAction()
    }

    // While a cast request is running, only the latest action is kept for later.
    private fun resumePlayback() {
        if (busy) pendingAction = getPlayAction() else {
            busy = true
            getPlayAction().invoke()
        }
    }

    private fun playNowIfIdle() {
        // While busy, a direct load replaces whatever action was queued before it.
        if (busy) pendingAction = getLoadAction() else {
            busy = true
            getLoadAction().invoke()
        }
    }

    private fun resumeLater() {
        // Reached from onPause and onStopped while casting, so a stop also waits its turn behind a
        // running request.
        if (busy) pendingAction = getResumeAction() else {
            busy = true
            getResumeAction().invoke()
        }
    }

    private fun getAvailableActions(): Long {
        // For example, STOPPED allows PLAY and PAUSE but not STOP, PAUSED allows PLAY and STOP,
        // PLAYING allows PAUSE and STOP, and any other state allows all of them plus PLAY_PAUSE;
        // search and skip are always offered.
        return when (getPlaybackState()) {
            PlaybackStateCompat.STATE_STOPPED -> PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                                                 PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_PLAY or
                                                 PlaybackStateCompat.ACTION_PAUSE
            PlaybackStateCompat.STATE_PAUSED -> PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_PLAY or
                                                PlaybackStateCompat.ACTION_STOP
            PlaybackStateCompat.STATE_PLAYING -> PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                                                 PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_PAUSE or
                                                 PlaybackStateCompat.ACTION_STOP
            else -> PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                    PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_STOP or
                    PlaybackStateCompat.ACTION_PLAY_PAUSE
        }
    }

    private fun registerSessionCallback(context: Context) {
        // The callback may pass a null CastContext, in which case castSessionManager stays null.
        CastController.INSTANCE.initialize(context) { session -> onSessionCreated(session) }
    }

    private fun onSessionCreated(session: CastContext?) {
        castSessionManager = session?.sessionManager
        castSessionManager?.addSessionManagerListener(sessionCallback)
        // A session that is already connected when the context arrives never fires
        // onSessionStarted, so the flag is set here.
        if (CastController.INSTANCE.isCastConnected(castSessionManager)) {
            casting = true
        }
    }

    private fun initPlayer(uri: String, bufferMs: Int, fallback: Boolean) {
        // Returns early when a player already exists, so callers must release or null the old one
        // first to rebuild it.
        if (player == null && !casting) {
            player = ExoPlayer.Builder(
                context,
                DefaultRenderersFactory(context),
                DefaultMediaSourceFactory(context, DefaultExtractorsFactory()),
                DefaultTrackSelector(context),
                BufferedLoadControl(bufferMs),
                DefaultBandwidthMeter.getSingletonInstance(context),
                DefaultAnalyticsCollector(Clock.DEFAULT)
            ).build()
            // The equalizer is attached to the new audio session before any audio is prepared.
            applyEqualizer(player!!.audioSessionId)
            player!!.setWakeMode(C.WAKE_MODE_NETWORK)

            val ua = Util.getUserAgent(context, context.packageName)
            // The fallback flag is passed only to the HTTP client builder; the rest of the setup
            // is the same either way.
            val httpClient = OkHttpDataSource.Factory(PlaybackUtils.createHttpClient(false, fallback)).setUserAgent(ua)
            // HLS URIs get an explicit HLS MIME type and an HLS source; all other URIs are played
            // as progressive streams.
            val mediaSource = if (PlaybackUtils.isHlsStream(uri)) {
                HlsMediaSource.Factory(httpClient).createMediaSource(MediaItem.Builder().setUri(uri).setMimeType("application/x-mpegURL").build())
            } else {
                ProgressiveMediaSource.Factory(httpClient).createMediaSource(MediaItem.Builder().setUri(uri).build())
            }

            player!!.setMediaSource(mediaSource)
            player!!.prepare()
            player!!.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(state: Int) {
                    when (state) {
                        Player.STATE_BUFFERING -> setArtist(context.getString(R.string.loading))
                        Player.STATE_READY -> {
                            if (PrefsStore.INSTANCE.isEqualizerEnabled(context)) {
                                equalizer?.setEnabled(true)
                            }
                            // The artist is cleared only if it still shows the loading text, so a
                            // title from stream metadata is not wiped.
                            if (context.getString(R.string.loading) == artist) {
                                setArtist(null)
                            }
                        }
                    }
                }

                override fun onAudioSessionIdChanged(audioSessionId: Int) {
                    applyEqualizer(audioSessionId)
                }

                override fun onMediaMetadataChanged(metadata: MediaMetadata) {
                    // The stream's metadata title becomes the artist line shown to the listener.
                    setArtist(metadata.title as String?)
                }

                override fun onPlayerError(error: PlaybackException) {
                    // Rebuild the player once with the fallback HTTP client.
                    if (!retrying && PlaybackUtils.isHttp11RequiredError(error)) {
                        retrying = true
                        player?.release()
                        // The player is set to null first because initPlayer would otherwise
                        // return without building anything.
                        player = null
                        initPlayer(uri, bufferMs, true)
                        play()
                    } else {
                        // A second HTTP 1.1 error, or any other error, stops playback and releases
                        // the player.
                        onStopped()
                    }
                }
            })
        }
    }

    /**
     * Runs on the coroutine started by updateArtwork; the listener is always called on the main
     * thread, with the bitmap or with default artwork when the load fails.
     */
    private suspend fun loadArtwork(uri: String?) {
        val imageLoader = Coil.imageLoader(context)
        val request = ImageRequest.Builder(context)
            .data(uri)
            .allowHardware(false)
            .build()

        val result = imageLoader.execute(request)
        val drawable = (result as? SuccessResult)?.drawable
        val bitmap = drawable?.toBitmap()

        withContext(Dispatchers.Main) {
            if (bitmap != null) pushArtworkBitmap(bitmap) else pushMetadata()
        }
    }

    private fun playUri(uri: String) {
        // Each new play request is allowed one fallback rebuild again.
        retrying = false
        if (uri == currentUri) {
            // With the same URI, an existing player is kept, since initPlayer is a no-op then, and
            // play is called only when not already playing.
            if (!isPlaying()) {
                initPlayer(uri, bufferSize, false)
                play()
            }
        } else {
            // A different URI always releases the old player before the new URI is recorded and
            // built.
            releasePlayer()
            currentUri = uri
            initPlayer(uri, bufferSize, false)
            play()
        }
    }

    private fun runPendingAction() {
        if (pendingAction != null) {
            // busy stays true while a queued action runs, because that action's own callback calls
            // back here when it completes.
            pendingAction!!.invoke()
            pendingAction = null
        } else {
            busy = false
        }
    }

    private fun releasePlayer() {
        retrying = false
        // Clearing the artist also pushes fresh metadata for the current item.
        setArtist(null)
        player?.release()
        player = null
        // The equalizer is bound to the released player's audio session, so it goes too.
        equalizer?.release()
        equalizer = null
    }

    private fun applyEqualizer(sessionId: Int) {
        // The listener gets the session ID even when the equalizer is disabled.
        listener.onAudioSessionId(sessionId)
        if (PrefsStore.INSTANCE.isEqualizerEnabled(context)) {
            equalizer?.release()
            equalizer = null
            try {
                // Priority 0 on the given audio session; any failure in this block releases the
                // equalizer and logs the session ID.
                equalizer = Equalizer(0, sessionId)
                val preset = PrefsStore.INSTANCE.getEqualizerPreset(context)
                // A stored preset index of 0 or more is applied as is; -1 means custom band levels
                // read from preferences.
                if (preset > -1) {
                    equalizer!!.usePreset(preset)
                } else {
                    val bandLevelRange = equalizer!!.bandLevelRange
                    for (band in 0 until equalizer!!.numberOfBands) {
                        val equalizerBand = Band(
                            band.toShort(),
                            bandLevelRange[0],
                            bandLevelRange[1],
                            equalizer!!.getCenterFreq(band.toShort()),
                            PrefsStore.INSTANCE.getEqualizerBandLevel(context, band.toShort())
                        )
                        // Each band gets the level from Band, which is built from the device's
                        // level range, the band's center frequency and the saved level.
                        equalizer!!.setBandLevel(band.toShort(), equalizerBand.getLevel())
                    }
                }
            } catch (exception: Exception) {
                equalizer?.release()
                equalizer = null
                analytics.logEvent(context, "equalizer_error", "audioSessionId", sessionId)
            }
        }
    }

    private fun setState(state: Int) {
        // playing is updated before the listener is called, so isPlaying already matches the new
        // state inside the callback.
        playing = state == PlaybackStateCompat.STATE_PLAYING
        playbackState = state
        listener.onPlaybackStateChanged(buildPlaybackState())
    }

    private fun setArtist(artist: String?) {
        this.artist = artist
        updateArtwork()
    }

    private fun updateArtwork() {
        artworkJob?.cancel()
        if (getMetadata() != null) {
            // Without an icon URI, metadata is pushed at once with default artwork; otherwise a
            // new background scope loads the image.
            if (getMetadata()?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI).isNullOrEmpty()) {
                pushMetadata()
            } else {
                val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
                artworkJob = scope.launch {
                    // The URI is read again inside the coroutine, from whatever metadata is
                    // current when it runs.
                    val artworkUri = getMetadata()?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
                    loadArtwork(artworkUri)
                }
            }
        }
    }

    private fun pushMetadata() {
        // The ID, title and URI are copied from the current metadata, the current artist is added,
        // and the default artwork is used for both the art URI and the icon.
        listener.onMetadataChanged(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, getMetadata()!!.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, getMetadata()!!.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, getMetadata()!!.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, PlaybackUtils.getDefaultArtworkUri(context).toString())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, PlaybackUtils.getDefaultArtworkUri(context).toString())
                .build()
        )
        // State is re-sent only while playing or while the app is active.
        if (isPlaying() || AppState.isActive()) {
            pushState()
        }
    }

    private fun pushArtworkBitmap(bitmap: Bitmap) {
        // Same as pushMetadata, but with the loaded bitmap as album art and the item's own icon
        // URI.
        listener.onMetadataChanged(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, getMetadata()!!.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, getMetadata()!!.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, getMetadata()!!.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, bitmap)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, getMetadata()!!.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI))
                .build()
        )
        if (isPlaying() || AppState.isActive()) {
            pushState()
        }
    }

    override fun setBufferSize(bufferSize: Int) {
        // An unchanged size does nothing; a new size rebuilds only a live local player, and
        // resumes it only if it was playing.
        if (this.bufferSize != bufferSize) {
            this.bufferSize = bufferSize
            if (player != null && !TextUtils.isEmpty(currentUri)) {
                val wasPlaying = isPlaying()
                releasePlayer()
                initPlayer(currentUri!!, bufferSize, false)
                if (wasPlaying) {
                    play()
                }
            }
        }
    }

    override fun setMetadata(metadata: MediaMetadataCompat?) {
        this.metadata = metadata
        // Clearing the artist refreshes the metadata and artwork for the new item.
        setArtist(null)
    }

    override fun getMetadata(): MediaMetadataCompat? = metadata

    override fun getPlaybackState(): Int = playbackState

    override fun isResumable(): Boolean = resumable

    override fun isPlaying(): Boolean = playing

    override fun onStopped() {
        // Reached from player errors; it reports PAUSED, while onPause reports STOPPED.
        setState(PlaybackStateCompat.STATE_PAUSED)
        releasePlayer()
        if (casting) {
            resumeLater()
        }
    }

    override fun onPlay() {
        if (casting) {
            // The state is set to PLAYING right away, before the cast request answers; a failed
            // load later changes it to STOPPED.
            if (isPlaying()) resumePlayback() else playNowIfIdle()
            setState(PlaybackStateCompat.STATE_PLAYING)
        } else if (player != null && !player!!.playWhenReady) {
            setArtist(context.getString(R.string.loading))
            player!!.setPlayWhenReady(true)
            setState(PlaybackStateCompat.STATE_PLAYING)
        }
    }

    override fun onPause() {
        setState(PlaybackStateCompat.STATE_STOPPED)
        releasePlayer()
        if (casting) {
            resumeLater()
        }
    }

    override fun pauseOnFocusLoss() {
        // The state stays PLAYING, so resumeOnFocusGain's isPlaying check still passes when focus
        // returns.
        if (player != null && isPlaying()) {
            player!!.setPlayWhenReady(false)
            resumable = true
        }
    }

    override fun resumeOnFocusGain() {
        if (player != null && isPlaying()) {
            player!!.setPlayWhenReady(true)
        }
        // Cleared even when nothing was resumed.
        resumable = false
    }

    override fun playCurrent() {
        // Requires metadata that carries a media URI.
        playUri(getMetadata()!!.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
    }

    override fun setVolume(volume: Float) {
        // Has no effect when no local player exists, for example while casting.
        player?.setVolume(volume)
    }

    override fun onInterrupted() {
        if (!casting && isPlaying()) {
            // Unlike focus loss, this releases the player and reports STOPPED, and only then marks
            // playback as resumable.
            onPause()
            resumable = true
        }
    }

    override fun pushState() {
        // Sends the current state together with the current artist text.
        listener.onPlaybackMessage(buildPlaybackState(), artist)
    }
}
