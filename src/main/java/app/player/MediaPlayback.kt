package app.player

import app.alarm.Preference
import app.analytics.Analytics
import app.analytics.AnalyticsFactory
import app.equalizer.Band
import app.playback.BufferedLoadControl
import app.playback.Playback
import app.playback.PlaybackInfoListener
import app.radio.CastController
import app.radio.PlaybackUtils
import app.radio.PrefsStore
import app.state.AppState
import G1.t_2
import G1.v_2
import G1.z_2
import G3.h_2
import G3.p_2
import J1.J_2
import J1.c_2
import P1.m0_2
import Y1.H_2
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
import b2.n_2
import g2.l_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MediaPlayback(context: Context, private val listener: PlaybackInfoListener) : Playback(context) {
    private val cacheProvider by lazy { createCache(context) }

    private val sessionCallback = object : o5.r_2 {
        override fun a(session: o5.p_2, code: Int) {}

        override fun b(session: o5.p_2, value: Boolean) {}

        override fun c(session: o5.p_2, code: Int) {}

        override fun d(session: o5.p_2, sessionId: String) {}

        override fun e(session: o5.p_2, code: Int) {}

        override fun f(session: o5.p_2, sessionId: String) {
            playOnReady = true

            if (isPlaying()) {
                releasePlayer()
                playNowIfIdle()
            }
        }

        override fun g(session: o5.p_2) {}

        override fun h(session: o5.p_2) {}

        override fun i(session: o5.p_2, code: Int) {
            onPause()

            playOnReady = false
            busy = false
        }
    }

    private val context = context.applicationContext

    private var equalizer: Equalizer? = null
    private var player: ExoPlayer? = null
    private var currentUri: String? = null

    private var metadata: MediaMetadataCompat? = null
    private var playbackState: Int = 0
    private var artist: String? = null

    private var playOnReady: Boolean = false
    private var playing: Boolean = false
    private var resumable: Boolean = false
    private var busy: Boolean = false
    private var retrying: Boolean = false
    private var mediaSession: o5.q_2? = null

    private var pendingAction: (() -> Unit)? = null
    private var bufferSize: Int = 0

    init {
        bufferSize = Preference("key_buffer_size").get().toInt()
        registerSessionCallback(context)
        setState(PlaybackStateCompat.STATE_PAUSED)
    }

    private fun createCache(context: Context): Analytics = AnalyticsFactory().create(context)

    private fun buildPlaybackState(): PlaybackStateCompat {
        val builder = PlaybackStateCompat.Builder()
        builder.setActions(getPlaybackStateCode())
        builder.setState(getPlaybackState(), PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f, SystemClock.elapsedRealtime())
        return builder.build()
    }

    private fun getPlayAction(): () -> Unit = { runPlayAction() }

    private fun runPlayAction() {
        CastController.fetchRemoteStatus(mediaSession) { playNow() }
    }

    private fun playNow() {
        getLoadAction().invoke()
    }

    private fun getLoadAction(): () -> Unit = { loadMetadata() }

    private fun loadMetadata() {
        CastController.loadMedia(mediaSession, getMetadata()!!) { success -> onPlaybackReady(success!!) }
    }

    private fun onPlaybackReady(success: Boolean) {
        if (!success) {
            setState(PlaybackStateCompat.STATE_STOPPED)
        }

        runPendingAction()
    }

    private fun getResumeAction(): () -> Unit = { runResumeAction() }

    private fun runResumeAction() {
        CastController.fetchRemoteStatus(mediaSession) { resumeNow() }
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
        if (busy) pendingAction = getLoadAction() else {
            busy = true
            getLoadAction().invoke()
        }
    }

    private fun resumeLater() {
        if (busy) pendingAction = getResumeAction() else {
            busy = true
            getResumeAction().invoke()
        }
    }

    private fun getPlaybackStateCode(): Long {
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
        CastController.initialize(context) { session -> onSessionCreated(session) }
    }

    private fun onSessionCreated(session: o5.b_2?) {
        mediaSession = session?.c()
        mediaSession?.a(sessionCallback)
        if (CastController.isCastConnected(mediaSession)) {
            playOnReady = true
        }
    }

    private fun initPlayer(uri: String, bufferMs: Int, fallback: Boolean) {
        if (player == null && !playOnReady) {
            player = ExoPlayer.Builder(
                context,
                O1.d_2(context),
                Y1.j_2(context, l_2()),
                n_2(context),
                BufferedLoadControl(bufferMs),
                c2.i_2.n(context),
                m0_2(c_2.a)
            ).build()
            applyEqualizer(player!!.audioSessionId)
            player!!.b(2)

            val ua = J_2.s0(context, context.packageName)
            val httpClient = M1.a_2.b_2(PlaybackUtils.createHttpClient(false, fallback)).c(ua)
            val mediaSource = if (PlaybackUtils.isHlsStream(uri)) {
                HlsMediaSource.Factory(httpClient).createMediaSource(t_2.c_2().e(uri).c("application/x-mpegURL").a())
            } else {
                H_2.b_2(httpClient).b(t_2.c_2().e(uri).a())
            }

            player!!.a(mediaSource)
            player!!.G()
            player!!.v0(object : z_2.d_2 {
                override fun K(state: Int) {
                    when (state) {
                        6, 8 -> setArtist(context.getString(2131952192))
                        3 -> {
                            if (PrefsStore.isDisabled(context)) {
                                equalizer?.setEnabled(true)
                            }
                            if (context.getString(2131952192) == artist) {
                                setArtist(null)
                            }
                        }
                    }
                }

                override fun Y(metadata: v_2) {
                    setArtist(metadata.a as String?)
                }

                override fun g0(error: PlaybackException) {
                    // Rebuild the player once with the fallback HTTP client.
                    if (!retrying && PlaybackUtils.isHttp11RequiredError(error)) {
                        retrying = true
                        player?.c()
                        player = null
                        initPlayer(uri, bufferMs, true)
                        play()
                    } else {
                        onStopped()
                    }
                }
            })
        }
    }

    private suspend fun loadArtwork(uri: String?) {
        val imageLoader = v3.i_2.a(context)
        val request = h_2.a_2(context)
            .c(uri)
            .a(false)
            .b()

        val result = imageLoader.a(request)
        val drawable = (result as? p_2)?.c()
        val bitmap = drawable?.toBitmap()

        bitmap?.let {
            withContext(Dispatchers.Main) {
                pushArtworkBitmap(it)
            }
        }
    }

    private fun playUri(uri: String) {
        retrying = false
        if (uri == currentUri) {
            if (!isPlaying()) {
                initPlayer(uri, bufferSize, false)
                play()
            }
        } else {
            releasePlayer()
            currentUri = uri
            initPlayer(uri, bufferSize, false)
            play()
        }
    }

    private fun runPendingAction() {
        if (pendingAction != null) {
            pendingAction!!.invoke()
            pendingAction = null
        } else {
            busy = false
        }
    }

    private fun releasePlayer() {
        retrying = false
        setArtist(null)
        player?.c()
        player = null
        equalizer?.release()
        equalizer = null
    }

    private fun applyEqualizer(sessionId: Int) {
        listener.onAudioSessionId(sessionId)
        if (PrefsStore.isDisabled(context)) {
            equalizer?.release()
            equalizer = null
            try {
                equalizer = Equalizer(0, sessionId)
                val preset = PrefsStore.getLastStation(context)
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
                            PrefsStore.getSlotValue(context, band.toShort())
                        )
                        equalizer!!.setBandLevel(band.toShort(), equalizerBand.getLevel())
                    }
                }
            } catch (exception: Exception) {
                equalizer = null
                cacheProvider.logEvent(context, "equalizer_error", "audioSessionId", sessionId)
            }
        }
    }

    private fun setState(state: Int) {
        playing = state == PlaybackStateCompat.STATE_PLAYING
        playbackState = state
        listener.onPlaybackStateChanged(buildPlaybackState())
    }

    private fun setArtist(artist: String?) {
        this.artist = artist
        updateArtwork()
    }

    private fun updateArtwork() {
        if (getMetadata() != null) {
            if (getMetadata()?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI).isNullOrEmpty()) {
                pushMetadata()
            } else {
                val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
                scope.launch {
                    val artworkUri = getMetadata()?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI)
                    loadArtwork(artworkUri)
                }
            }
        }
    }

    private fun pushMetadata() {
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
        if (isPlaying() || AppState.isActive()) {
            pushState()
        }
    }

    private fun pushArtworkBitmap(bitmap: Bitmap) {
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
        if (this.bufferSize != bufferSize) {
            this.bufferSize = bufferSize
            if (player != null && !TextUtils.isEmpty(currentUri)) {
                val isResumable = isPlaying()
                releasePlayer()
                initPlayer(currentUri!!, bufferSize, false)
                if (isResumable) {
                    play()
                }
            }
        }
    }

    override fun setMetadata(metadata: MediaMetadataCompat?) {
        this.metadata = metadata
        setArtist(null)
    }

    override fun getMetadata(): MediaMetadataCompat? = metadata

    override fun getPlaybackState(): Int = playbackState

    override fun isResumable(): Boolean = resumable

    override fun isPlaying(): Boolean = playing

    override fun onStopped() {
        setState(PlaybackStateCompat.STATE_PAUSED)
        releasePlayer()
        if (playOnReady) {
            resumeLater()
        }
    }

    override fun onPlay() {
        if (playOnReady) {
            if (isPlaying()) resumePlayback() else playNowIfIdle()
            setState(PlaybackStateCompat.STATE_PLAYING)
        } else if (player != null && !player!!.r0()) {
            setArtist(context.getString(2131952192))
            player!!.x0(true)
            setState(PlaybackStateCompat.STATE_PLAYING)
        }
    }

    override fun onPause() {
        setState(PlaybackStateCompat.STATE_STOPPED)
        releasePlayer()
        if (playOnReady) {
            resumeLater()
        }
    }

    override fun onDuck() {
        if (player != null && isPlaying()) {
            player!!.x0(false)
            resumable = true
        }
    }

    override fun onUnduck() {
        if (player != null && isPlaying()) {
            player!!.x0(true)
        }
        resumable = false
    }

    override fun playCurrent() {
        playUri(getMetadata()!!.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))
    }

    override fun setVolume(volume: Float) {
        player?.H(volume)
    }

    override fun onInterrupted() {
        if (!playOnReady && isPlaying()) {
            onPause()
            resumable = true
        }
    }

    override fun pushState() {
        listener.onPlaybackUpdated(buildPlaybackState(), artist)
    }
}
