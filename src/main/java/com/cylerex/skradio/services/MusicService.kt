/*
 * Runs radio playback as a media browser service: it gives browsing clients the station list,
 * keeps a media session whose callback turns transport controls into station choice and playback,
 * and reacts to player events by updating the session, the notification and home-screen widgets.
 * Stations flow from RadioSource into `radios`, then into the session queue, then as metadata into
 * the player. onCreate must create the session callback and the player before loading stations,
 * because loading and restoring the selection call into both. Listening time runs from
 * lastPlayTime to a pause, stop or station switch and is stored through ListeningStats, which can
 * trigger an upload. A network callback forwards connectivity changes to ConnectivityReceiver
 * while the Wi-Fi-only preference is on.
 */
package com.cylerex.skradio.services

import app.player.MediaPlayback
import B4.RadioLoadTask
import B4.RadioUpdateListener
import C4.TaskRunner
import android.app.ForegroundServiceStartNotAllowedException
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import com.cylerex.skradio.R
import com.cylerex.skradio.network.requestPOJO.RadioTimesPOJO
import com.cylerex.skradio.receivers.ConnectivityReceiver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.radio.AppConfig
import app.radio.InstallationIdentity
import app.radio.PrefsStore
import app.radio.RadioUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.alarm.ListeningStats
import app.alarm.Preference
import app.alarm.RadioSource
import w4.ApiClient
import w4.RadioTimesService
import app.playback.Playback
import app.playback.PlaybackInfoListener
import z4.MediaNotificationManager

class MusicService : MediaBrowserServiceCompat() {

    private lateinit var mediaSession: MediaSessionCompat
    private var player: Playback? = null
    private lateinit var mediaNotificationManager: MediaNotificationManager
    private lateinit var callback: SessionCallback

    /**
     * Set once startForegroundService has been called from the notifier and cleared in
     * stopPlaybackService; on pause it decides between a one-off foreground start and simply
     * detaching the existing notification.
     */
    private var foregroundActive = false
    /**
     * Elapsed-realtime mark of the last station resolution; reportListening measures from it, and
     * while it is null nothing is reported.
     */
    private var lastPlayTime: Long? = null
    /**
     * Station list shared by browse results and the session queue; loadRadios falls back to the
     * defaults, and the custom actions replace it.
     */
    private var radios: List<RadioSource>? = null
    /**
     * Station found by media id in updateCurrentRadio; listening time is credited to it, and it
     * keeps its old value when no station matches.
     */
    private var currentRadio: RadioSource? = null
    /**
     * Non-null connectivityManager doubles as the "callback registered" flag checked by
     * registerNetworkCallback.
     */
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Process-wide flags; autoPlaying is raised when autoplay starts and cleared whenever playback
     * pauses or stops.
     */
    companion object {
        @JvmField var qualityChanged = false
        @JvmField var autoPlaying = false
    }

    
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot {
        // Every client receives the same root id with extras that announce content-style support
        // and set hints for browsable and playable items.
        val extras = Bundle().apply {
            putBoolean("android.media.browse.CONTENT_STYLE_SUPPORTED", true)
            putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 1)
            putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1)
        }
        return BrowserRoot(getString(R.string.root), extras)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        // Detaching lets the result be sent later from the load task; without it, sendResult would
        // have to be called before this method returns.
        result.detach()
        // parentId is never checked, so every parent gets the same flat list; a cached non-empty
        // list is answered at once.
        if (!radios.isNullOrEmpty()) {
            result.sendResult(radios.toMediaItems())
        } else {
            TaskRunner().execute(
                RadioLoadTask(object : RadioUpdateListener {
                    override fun showUpdatingRadiosInfo() = Unit
                    // Once the stations are refreshed, loadRadios rebuilds the queue (and may
                    // autoplay), the selected station is reapplied, and only then is the pending
                    // result answered.
                    override fun onRadiosUpdated() {
                        loadRadios()
                        callback.applyCurrentRadio()
                        result.sendResult(radios.toMediaItems())
                    }
                }, application, 0)
            )
        }
    }

    override fun onCreate() {
        super.onCreate()

        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        // Media button broadcasts reach the session through this pending intent; the immutable
        // flag is needed for pending intents on recent Android versions.
        val mediaButtonReceiver = PendingIntent.getBroadcast(
            this,
            0,
            mediaButtonIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        mediaSession = MediaSessionCompat(
            this,
            MusicService::class.java.simpleName,
            null,
            mediaButtonReceiver
        )
        // The callback must exist before loadRadios and restoreLastSelection below, which both
        // call into it.
        callback = SessionCallback()
        mediaSession.setCallback(callback)
        mediaSession.setFlags(
            MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS
        )
        // Publishing the token is what lets browser clients connect to this session.
        sessionToken = mediaSession.sessionToken

        mediaNotificationManager = MediaNotificationManager(this)

        // The player is created before stations load because autoplay and the restored selection
        // dereference player with !!.
        player = MediaPlayback(this, PlayerCallback())

        // loadRadios leaves the last queue item selected; restoreLastSelection then moves the
        // selection to the stored station id.
        loadRadios()
        restoreLastSelection()
        registerConnectivityCallback()
    }

    /**
     * Clears the notification manager's active flag, stops the player with the true argument,
     * releases the session and unregisters the network callback.
     */
    override fun onDestroy() {
        MediaNotificationManager.getActiveState().setActive(false)
        if (player != null) {
            player!!.stop(true)
        }
        mediaSession.release()
        unregisterConnectivityCallback()
    }

    /**
     * Removing the app's task from recents ends the service.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        super.onTaskRemoved(rootIntent)
        stopSelf()
    }

    /**
     * Runs from loadRadios before setQueue, so on first creation the queue is still empty and
     * onPlay takes its 100 ms retry path until setQueue has filled it.
     */
    private fun autoPlayIfEnabled() {
        if (Preference.getBoolean("key_is_autoplay_enabled")) {
            autoPlaying = true
            callback.onPlay()
        }
    }

    private fun loadRadios() {
        radios = RadioSource.loadAll()
        if (radios.isNullOrEmpty()) {
            radios = RadioSource.getDefaultRadios()
        }
        autoPlayIfEnabled()
        callback.setQueue(radios!!)
    }

    /**
     * force=true makes the stored station's metadata reach the player even when its index already
     * equals currentIndex.
     */
    private fun restoreLastSelection() {
        val lastId = PrefsStore.INSTANCE.getLastRadioId()
        callback.playRadioById(lastId, true)
    }

    private fun registerConnectivityCallback() {
        registerNetworkCallback()
    }

    /**
     * Clearing connectivityManager lets a later registerNetworkCallback register again.
     */
    private fun unregisterConnectivityCallback() {
        if (networkCallback != null && connectivityManager != null) {
            connectivityManager!!.unregisterNetworkCallback(networkCallback!!)
        }
        connectivityManager = null
    }

    /**
     * The early return keeps a second call from registering a second callback.
     */
    private fun registerNetworkCallback() {
        if (connectivityManager != null) {
            return
        }
        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            // Acts only while the Wi-Fi-only preference is on; the Wi-Fi flag is raised only for a
            // connected Wi-Fi network, but the broadcast is sent for any available network.
            override fun onAvailable(network: Network) {
                try {
                    super.onAvailable(network)
                    val cm = connectivityManager ?: return
                    if (Preference.getBoolean("key_is_wifi_only_enabled")) {
                        val networkInfo = cm.getNetworkInfo(network)
                        if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected) {
                            ConnectivityReceiver.wifiConnected = true
                        }
                        sendBroadcast(createConnectivityIntent())
                    }
                } catch (e: Exception) {
                }
            }

            // Loss of any network clears the shared Wi-Fi flag and triggers a broadcast, again
            // only with the Wi-Fi-only preference on.
            override fun onLost(network: Network) {
                try {
                    super.onLost(network)
                    if (Preference.getBoolean("key_is_wifi_only_enabled")) {
                        if (ConnectivityReceiver.wifiConnected) {
                            ConnectivityReceiver.wifiConnected = false
                        }
                        sendBroadcast(createConnectivityIntent())
                    }
                } catch (e: Exception) {
                }
            }
        }

        try {
            // A request built with the builder defaults is used, so the callback is not narrowed
            // to a particular transport.
            val request = NetworkRequest.Builder().build()
            connectivityManager!!.registerNetworkCallback(request, networkCallback!!)
        } catch (e: Exception) {
        }
    }

    /**
     * The explicit class makes the broadcast go only to ConnectivityReceiver, with a boolean extra
     * set to true.
     */
    private fun createConnectivityIntent(): Intent {
        val intent = Intent("com.cylerex.skradio.ACTION.CONNECTIVITY_CHANGE")
        intent.setClass(applicationContext, ConnectivityReceiver::class.java)
        intent.putExtra("com.cylerex.skradio.EXTRA.USE_CONSTANT", true)
        return intent
    }

    /**
     * A null list yields an empty list; the quality setting is read once and applied to every
     * station, and each item is only playable, so clients see no browsable folders.
     */
    private fun List<RadioSource>?.toMediaItems(): List<MediaBrowserCompat.MediaItem> {
        val context = applicationContext
        val isHighQuality = PrefsStore.INSTANCE.isHighQuality(context)
        return this?.map { radio ->
            val metadata = radio.toMediaMetadata(isHighQuality)
            MediaBrowserCompat.MediaItem(metadata.description, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE)
        } ?: emptyList()
    }

    /**
     * Builds the upload body from the secret-key resource, the installation id, the constant 1 and
     * the stored listening times, then enqueues the call asynchronously without waiting for it.
     */
    private fun postRadioTimes() {
        val retrofit = ApiClient.getClient(false)
        val service = retrofit.create(RadioTimesService::class.java)
        val apiSecretKey = getString(R.string.secret_key)
        val installationId = InstallationIdentity.INSTANCE.getInstallationId(this)
        val radioTimes = ListeningStats.getStoredTimes()
        val body = RadioTimesPOJO(apiSecretKey, installationId, 1, radioTimes)
        val call = service.submitTimes("YOUR_API_KEY", body)
        call.enqueue(UpdateCallback())
    }

    /**
     * Both outcomes are ignored; the response body is read and discarded, and nothing here retries
     * a failure.
     */
    class UpdateCallback : Callback<Any> {
        override fun onResponse(call: Call<Any>, response: Response<Any>) {
            response.body()
        }

        override fun onFailure(call: Call<Any>, t: Throwable) {
        }
    }

    /**
     * Worked example: lastPlayTime 1,000,000 and now 1,125,500 give 125,500 ms, which passes the
     * range check and becomes 125 seconds credited to the station name under the current month
     * key. Stations flagged own are never counted, and any exception is recorded to Crashlytics
     * instead of being thrown.
     */
    private fun reportListening() {
        try {
            val playTime = lastPlayTime ?: return
            val reportingTime = SystemClock.elapsedRealtime()
            val timeInterval = reportingTime - playTime
            // Only sessions longer than 10 seconds and shorter than 10 hours are counted
            if (currentRadio == null || currentRadio!!.own || timeInterval <= 10000L || timeInterval >= 36000000L) {
                return
            }
            val time = (timeInterval / 1000).toInt()
            // The key is a two-digit year followed by a two-digit month; the fixed English locale
            // keeps the digits the same on any device locale.
            val simpleDateFormat = SimpleDateFormat("yyMM", Locale("en"))
            val radioName = currentRadio!!.getName()!!
            val dateString = simpleDateFormat.format(Calendar.getInstance().getTime())
            ListeningStats.addTime(radioName, dateString, time)
            if (ListeningStats.isReadyToSend()) {
                postRadioTimes()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * The timer is reset before any early return, so a later report measures from this call even
     * when no station is matched.
     */
    private fun updateCurrentRadio() {
        lastPlayTime = SystemClock.elapsedRealtime()
        if (radios.isNullOrEmpty()) {
            return
        }
        val metadata = player?.metadata
        if (metadata == null) {
            return
        }
        for (radio in radios!!) {
            val sourceIdStr = metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            if (sourceIdStr.isNullOrEmpty()) {
                continue
            }
            // The media id must be numeric; toInt throws otherwise, and only some callers catch
            // it.
            val sourceId = sourceIdStr.toInt()
            if (sourceId == radio.getSourceId()) {
                currentRadio = radio
                return
            }
        }
    }

    /**
     * Uses the player's current metadata when none is passed; the widget refresh runs on a new
     * IO-dispatcher scope that is not tied to the service lifecycle.
     */
    fun updateWidgets(context: Context, state: Int, metadata: MediaMetadataCompat?) {
        if (player == null) {
            return
        }
        val currentMetadata = metadata ?: player!!.getMetadata()
        val title = currentMetadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)
        val artist = currentMetadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        CoroutineScope(Dispatchers.IO).launch {
            WidgetRefresher(appWidgetManager, context, title, artist, state).invoke(this)
        }
    }

    /**
     * Bridges player events to the session, the notification and the widgets.
     */
    inner class PlayerCallback : PlaybackInfoListener() {

        private val notifier = NotificationUpdater()

        /**
         * Publishes the audio session id in the session extras so controllers can read it.
         */
        override fun onAudioSessionId(audioSessionId: Int) {
            val extra = Bundle()
            extra.putInt("com.cylerex.radio.EXTRA.AUDIO_SESSION_ID", audioSessionId)
            mediaSession.setExtras(extra)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            mediaSession.setMetadata(metadata)
            // The widget gets the new metadata together with the player's current playback state.
            updateWidgets(applicationContext, player!!.getPlaybackState(), metadata)
        }

        override fun onPlaybackMessage(state: PlaybackStateCompat, message: String?) {
            // Updates the notification text without changing foreground status.
            notifier.notifyPlaybackState(state, message)
        }

        /**
         * PLAYING refreshes the foreground notification; PAUSED either starts foreground once and
         * drops it or detaches the existing one; STOPPED ends the service unless
         * Playback.keepAlive is set. Widgets are refreshed for every state, and a null state
         * throws.
         */
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            mediaSession.setPlaybackState(state)
            when (state!!.state) {
                PlaybackStateCompat.STATE_PLAYING -> {
                    notifier.updateForegroundNotification(state)
                }
                PlaybackStateCompat.STATE_PAUSED -> {
                    autoPlaying = false
                    if (!foregroundActive) {
                        notifier.showForegroundNotification(state)
                    } else {
                        notifier.pauseNotification(state)
                    }
                }
                PlaybackStateCompat.STATE_STOPPED -> {
                    autoPlaying = false
                    if (!Playback.keepAlive) {
                        notifier.stopPlaybackService()
                    }
                }
            }
            updateWidgets(applicationContext, state.state, null)
        }

        /**
         * Every notification here uses id 412, so each post replaces the same notification.
         */
        private inner class NotificationUpdater {

            fun updateForegroundNotification(state: PlaybackStateCompat) {
                try {
                    // Resolving the station first also restarts the listening timer at the moment
                    // playback is shown.
                    updateCurrentRadio()
                    val controller = mediaNotificationManager
                    val metadata = player!!.metadata
                    val notification = controller.buildNotification(
                        metadata,
                        state,
                        null,
                        sessionToken
                    )
                    // startForegroundService is called only the first time; later PLAYING updates
                    // just repost through startForeground.
                    if (!foregroundActive) {
                        val startIntent = Intent(this@MusicService, MusicService::class.java)
                        ContextCompat.startForegroundService(this@MusicService, startIntent)
                        foregroundActive = true
                    }
                    startForeground(412, notification)
                } catch (e: Exception) {
                    // From Android 12 onward a ForegroundServiceStartNotAllowedException is
                    // expected when starting from the background and is not recorded; anything
                    // else, or any exception on older versions, goes to Crashlytics. In every case
                    // the service stops.
                    if ((RadioUtils.isSdkBelow(Build.VERSION_CODES.S))
                        || e !is ForegroundServiceStartNotAllowedException
                    ) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    stopPlaybackService()
                }
            }

            /**
             * Time is reported before teardown so the session is credited; stopForeground(true)
             * also removes the notification.
             */
            fun stopPlaybackService() {
                reportListening()
                stopForeground(true)
                stopSelf()
                foregroundActive = false
            }

            /**
             * Posts straight through the notification manager, so the service's foreground status
             * is left as it is.
             */
            fun notifyPlaybackState(state: PlaybackStateCompat, message: String?) {
                if (player == null) {
                    return
                }
                val controller = mediaNotificationManager
                val metadata = player!!.metadata
                val notification = controller.buildNotification(
                    metadata,
                    state,
                    message,
                    sessionToken
                )
                mediaNotificationManager
                    .getNotificationManager()
                    .notify(412, notification)
            }

            /**
             * After startForegroundService the service must call startForeground, so a
             * notification without metadata satisfies that and foreground is dropped, and the
             * notification removed, right away.
             */
            fun showForegroundNotification(state: PlaybackStateCompat) {
                try {
                    val startIntent = Intent(this@MusicService, MusicService::class.java)
                    ContextCompat.startForegroundService(this@MusicService, startIntent)
                    foregroundActive = true
                    val controller = mediaNotificationManager
                    val notification = controller
                        .buildNotification(
                            null,
                            state,
                            null,
                            sessionToken
                        )
                    startForeground(412, notification)
                    stopForeground(true)
                } catch (e: Exception) {
                    if ((RadioUtils.isSdkBelow(Build.VERSION_CODES.S))
                        || e !is ForegroundServiceStartNotAllowedException
                    ) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    stopPlaybackService()
                }
            }

            /**
             * Reports time, detaches foreground while keeping the notification (false), then
             * reposts it with the paused state.
             */
            fun pauseNotification(state: PlaybackStateCompat) {
                reportListening()
                stopForeground(false)
                notifyPlaybackState(state, null)
            }
        }
    }

    /**
     * Owns the session queue and the selected index; each queue item's id is its description's
     * hashCode, so ids come from content, not position.
     */
    inner class SessionCallback : MediaSessionCompat.Callback() {
        private val queue = mutableListOf<MediaSessionCompat.QueueItem>()
        /**
         * -1 means nothing is selected yet.
         */
        private var currentIndex = -1
        /**
         * Cached metadata for the selected item; null makes onPlay rebuild it from currentIndex.
         */
        private var currentMetadata: MediaMetadataCompat? = null

        /**
         * A media id already in the queue is ignored; a new item becomes the selection and is
         * applied at once, which restarts playback if playing.
         */
        override fun onAddQueueItem(description: MediaDescriptionCompat) {
            var alreadyExists = false
            for (item in queue) {
                if (item.description.mediaId == description.mediaId) {
                    alreadyExists = true
                }
            }
            if (alreadyExists) {
                return
            }
            queue.add(MediaSessionCompat.QueueItem(description, description.hashCode().toLong()))
            currentIndex = queue.size - 1
            mediaSession.setQueue(queue)
            applyCurrentRadio()
        }

        override fun onCustomAction(action: String, extras: Bundle) {
            super.onCustomAction(action, extras)
            when (action) {
                "change_quality" -> {
                    val isHighQuality = extras.getBoolean("quality")
                    rebuildQueue(isHighQuality)
                    applyCurrentRadio()
                }
                "change_buffer_size" -> {
                    if (player != null) {
                        val bufferSize = extras.getInt("buffer_size")
                        player!!.setBufferSize(bufferSize)
                    }
                }
                "select_radio" -> {
                    radios = RadioSource.loadAll()
                    rebuildQueue(PrefsStore.INSTANCE.isHighQuality(applicationContext))
                    val parentId = getString(R.string.root)
                    notifyChildrenChanged(parentId)
                    val radioId = extras.getInt("id_radio")
                    playRadioById(radioId, false)
                }
                "reorder_radios" -> {
                    radios = RadioSource.loadAll()
                    rebuildQueue(PrefsStore.INSTANCE.isHighQuality(applicationContext))
                }
            }
        }

        override fun onFastForward() {
            player!!.fastForward()
        }

        /**
         * Pausing stops the player with false and deactivates the session; onStop below does the
         * same thing.
         */
        override fun onPause() {
            MediaNotificationManager.getActiveState().setActive(false)
            player!!.stop(false)
            mediaSession.setActive(false)
        }

        override fun onStop() = onPause()

        /**
         * Selection is not preserved: with 5 stations currentIndex ends at 4, and an empty list
         * gives -1.
         */
        fun setQueue(radios: List<RadioSource>) {
            val isHighQuality = PrefsStore.INSTANCE.isHighQuality(applicationContext)
            queue.clear()
            for (radio in radios) {
                val metadata = radio.toMediaMetadata(isHighQuality)
                queue.add(MediaSessionCompat.QueueItem(metadata.description, metadata.description.hashCode().toLong()))
            }
            currentIndex = queue.size - 1
            mediaSession.setQueue(queue)
        }

        override fun onSkipToNext() {
            if (queue.isEmpty()) {
                return
            }
            // Wraps around: index 4 in a 5-item queue goes to 0, and -1 goes to 0.
            val index = (currentIndex + 1) % queue.size
            val id = queue[index].description.mediaId!!.toInt()
            playRadioById(id, false)
        }

        override fun onSkipToPrevious() {
            if (queue.isEmpty()) {
                return
            }
            // Index 0 or -1 becomes the queue size before the decrement, so size 5 and index 0
            // selects 4.
            var index = currentIndex
            if (index <= 0) {
                index = queue.size
            }
            index--
            val id = queue[index].description.mediaId!!.toInt()
            playRadioById(id, false)
        }

        override fun onSkipToQueueItem(id: Long) {
            if (queue.isEmpty()) {
                return
            }
            // Matches the hashCode-based queueId, not a position; unknown ids are ignored.
            for (i in queue.indices) {
                if (id == queue[i].queueId) {
                    val radioId = queue[i].description.mediaId!!.toInt()
                    playRadioById(radioId, false)
                    break
                }
            }
        }

        override fun onPlayFromMediaId(mediaId: String, extras: Bundle) {
            if (queue.isEmpty()) {
                return
            }
            try {
                // Non-numeric ids are dropped silently; onPlay follows the selection, so an
                // already-selected station still starts playing.
                playRadioById(mediaId.toInt(), false)
                onPlay()
            } catch (ignored: NumberFormatException) {
            }
        }

        override fun onPlayFromSearch(query: String, extras: Bundle) {
            // The query is ignored, and the selected station plays.
            onPlay()
        }

        override fun onPlay() {
            val context = applicationContext
            // With the Wi-Fi-only preference on and no Wi-Fi, a toast message is sent through the
            // session extras and nothing plays.
            if (!RadioUtils.isWifiConnected(context)) {
                if (Preference.getBoolean("key_is_wifi_only_enabled")) {
                    val toastError = Bundle()
                    val message = getString(R.string.wifi)
                    toastError.putString("com.cylerex.radio.EXTRA.TOAST_ERROR", getString(R.string.wifi_connect_seen, message))
                    mediaSession.setExtras(toastError)
                    return
                }
            }
            if (!hasQueue()) {
                // With an empty queue, play is retried on the main looper every 100 ms, and each
                // retry checks Wi-Fi and the queue again.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    retryPlay(this@SessionCallback)
                }, 100L)
                return
            }
            MediaNotificationManager.getActiveState().setActive(true)
            if (currentMetadata == null) {
                updateMetadata()
            }
            player!!.play()
        }

        /**
         * Clearing the cache makes updateMetadata read the item at currentIndex. When playing,
         * time is reported for the old station before updateCurrentRadio replaces currentRadio and
         * resets the timer; reversing these two calls would credit nothing.
         */
        fun applyCurrentRadio() {
            currentMetadata = null
            updateMetadata()
            if (player!!.isPlaying()) {
                reportListening()
                updateCurrentRadio()
                onPlay()
            } else {
                updateWidgets(applicationContext, PlaybackStateCompat.STATE_PAUSED, null)
            }
        }

        /**
         * Linear search on the queue's media id text; an unknown id leaves the selection
         * unchanged, and the same index without force is a no-op.
         */
        fun playRadioById(id: Int, force: Boolean) {
            if (queue.isEmpty()) {
                return
            }
            for (i in queue.indices) {
                val mediaId = queue[i].description.mediaId
                // The target is the id's text joined with the suffix from AppConfig, to match how
                // queue media ids are stored.
                val targetId = "$id${with(AppConfig) { String.empty() }}"
                if (mediaId == targetId) {
                    if (currentIndex == i && !force) {
                        return
                    }
                    currentIndex = i
                    applyCurrentRadio()
                    return
                }
            }
        }

        /**
         * Builds metadata from the selected queue item, hands it to the player and activates the
         * session if it is inactive.
         */
        fun updateMetadata() {
            if (currentIndex < 0 && queue.isEmpty()) {
                return
            }
            val current = queue[currentIndex]
            currentMetadata = toMediaMetadata(current)
            player!!.setMetadata(currentMetadata)
            if (!mediaSession.isActive) {
                mediaSession.setActive(true)
            }
        }

        override fun onRemoveQueueItem(description: MediaDescriptionCompat) {
            var indexToRemove = -1
            for (i in queue.indices) {
                if (queue[i].description.mediaId == description.mediaId) {
                    indexToRemove = i
                    break
                }
            }
            if (indexToRemove <= -1) {
                return
            }
            queue.removeAt(indexToRemove)
            // Keeps the same item selected when an earlier one is removed: current 2, remove 1,
            // current becomes 1. Removing the selected item itself moves the selection to the item
            // before it.
            if (indexToRemove <= currentIndex) {
                currentIndex--
            }
            // Clamps to the first item when the selection fell below 0 but items remain.
            if (currentIndex < 0 && queue.isNotEmpty()) {
                currentIndex = 0
            }
            mediaSession.setQueue(queue)
        }

        /**
         * Copies id, title, stream URI and icon URI from the queue item's description.
         */
        private fun toMediaMetadata(queueItem: MediaSessionCompat.QueueItem): MediaMetadataCompat {
            val description = queueItem.description
            val metadataBuilder = MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, description.mediaId)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, description.title.toString())
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, description.mediaUri.toString())
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, description.iconUri?.toString())
            return metadataBuilder.build()
        }

        private fun retryPlay(callback: SessionCallback) {
            callback.onPlay()
        }

        private fun hasQueue(): Boolean {
            return queue.isNotEmpty()
        }

        /**
         * A null station list throws; an empty one leaves the queue as it is. The selection
         * follows the cached station by source id: if source 17 sat at index 3 and moves to index
         * 0, currentIndex becomes 0, and with no match the old index stays.
         */
        private fun rebuildQueue(isHighQuality: Boolean) {
            if (radios!!.isEmpty()) {
                return
            }
            queue.clear()
            radios!!.forEachIndexed { index, radio ->
                val metadata = radio.toMediaMetadata(isHighQuality)
                queue.add(
                    MediaSessionCompat.QueueItem(metadata.description, metadata.description.hashCode().toLong())
                )
                if (currentMetadata != null) {
                    val currentMediaId = currentMetadata!!.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                    if (currentMediaId != null && currentMediaId.toInt() == radio.getSourceId()) {
                        currentIndex = index
                    }
                }
            }
            mediaSession.setQueue(queue)
        }
    }
}
