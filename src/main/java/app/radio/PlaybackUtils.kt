package app.radio

import android.app.PendingIntent
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.HttpDataSource.HttpDataSourceException
import com.cylerex.skradio.R
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.math.roundToInt
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.StreamResetException
import okhttp3.internal.immutableListOf
import w4.PassThroughInterceptor

object PlaybackUtils {

    /**
     * Resolves the app's media button receiver by querying broadcast receivers for
     * [Intent.ACTION_MEDIA_BUTTON]. Returns null unless exactly one receiver is found.
     */
    private fun findMediaButtonReceiver(context: Context): ComponentName? {
        val intent = Intent(Intent.ACTION_MEDIA_BUTTON).apply { setPackage(context.packageName) }
        val info = context.packageManager.queryBroadcastReceivers(intent, 0)
        return when {
            // With zero or several matching receivers the target is ambiguous, so null is
            // returned.
            info.size == 1 -> {
                val activityInfo = info[0].activityInfo
                ComponentName(activityInfo.packageName, activityInfo.name)
            }
            else -> null
        }
    }

    /**
     * Converts a playback action flag to its corresponding [KeyEvent] code and
     * builds a [PendingIntent] targeting the app's media button receiver.
     * Returns null if no receiver is found or the action cannot be translated to a key code.
     */
    fun buildMediaButtonIntent(ctx: Context, actionBitmask: Long): PendingIntent? {
        val receiver = findMediaButtonReceiver(ctx)
        return when {
            receiver == null -> null
            else -> {
                // toKeyCode returns 0 (KEYCODE_UNKNOWN) for actions it cannot map, such as a mask
                // with several bits set.
                val keyCode = PlaybackStateCompat.toKeyCode(actionBitmask)
                when {
                    keyCode == 0 -> null
                    else -> {
                        val intent = Intent(Intent.ACTION_MEDIA_BUTTON).apply {
                            component = receiver
                            putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
                        }
                        // The key code is the request code, so each action gets its own
                        // PendingIntent; extras are not part of PendingIntent matching and would
                        // otherwise be overwritten.
                        PendingIntent.getBroadcast(ctx, keyCode, intent, PendingIntent.FLAG_IMMUTABLE)
                    }
                }
            }
        }
    }

    /**
     * Returns the system default alarm sound URI.
     * Falls back to our bundled sound if the system default cannot be retrieved.
     */
    fun getDefaultRingtoneUri(ctx: Context): Uri =
        when (val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)) {
            null -> getResourceUri(ctx, R.raw.blank)
            else -> uri
        }

    /**
     * Returns a [android.net.Uri] pointing to the app's current theme icon drawable.
     * Uses the [android.content.res.Resources] from [ctx] to resolve the package,
     * type, and name.
     */
    fun getDefaultArtworkUri(ctx: Context): Uri {
        val resourceId = ThemeManager.INSTANCE.themeIconId
        return Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(ctx.resources.getResourcePackageName(resourceId))
            .appendPath(ctx.resources.getResourceTypeName(resourceId))
            .appendPath(ctx.resources.getResourceEntryName(resourceId))
            .build()
    }

    // Converts a stream volume to a percentage of the stream's maximum volume.
    fun volumeToPercent(audioManager: AudioManager, volume: Int, streamType: Int): Int =
        (100 * (volume / (audioManager.getStreamMaxVolume(streamType) * 1.0))).roundToInt()

    /**
     * Builds a [android.net.Uri] pointing to a drawable or raw resource by its integer [resourceId].
     * Uses [ctx] to dynamically resolve the package, type, and entry name.
     * Returns the constructed resource URI.
     */
    fun getResourceUri(ctx: Context, resourceId: Int): Uri =
        Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(ctx.resources.getResourcePackageName(resourceId))
            .appendPath(ctx.resources.getResourceTypeName(resourceId))
            .appendPath(ctx.resources.getResourceEntryName(resourceId))
            .build()

    /**
     * Connects directly to a stream at [streamUrl] using [HttpURLConnection] to read ICY metadata
     * headers and the embedded `StreamTitle` field.
     * Returns a [PlaybackState] populated with the bitrate (from the `icy-br` header)
     * and the current title extracted from the ICY stream.
     */
    fun fetchStreamMetadata(streamUrl: String): PlaybackState {
        val metadata = PlaybackState()
        var conn: HttpURLConnection? = null
        return try {
            val url = URL(streamUrl)
            val connObj = url.openConnection() as HttpURLConnection
            conn = connObj
            // Asks the server to interleave ICY metadata blocks with the audio; without it no
            // icy-metaint header is sent and no title can be read.
            conn.setRequestProperty("Icy-MetaData", "1")
            // The connection is used for one read and then dropped, so keep-alive is not
            // requested.
            conn.setRequestProperty("Connection", "close")
            conn.setRequestProperty("Accept", "*/*")
            conn.connect()

            // icy-metaint is the number of audio bytes before each metadata block; if it is absent
            // or not a number, only the bitrate can be filled.
            val metaDataOffset = conn.getHeaderField("icy-metaint")?.toIntOrNull()
            conn.getHeaderField("icy-br")?.toIntOrNull()?.also { metadata.bitrate = it }

            if (metaDataOffset != null) {
                val stream = DataInputStream(BufferedInputStream(conn.inputStream))
                // Skips the audio bytes that come before the first metadata block.
                stream.skipBytes(metaDataOffset)

                // read() returns -1 at end of stream, giving -16, which the check below skips; a
                // length byte of 3 gives a 48-byte block.
                val metaDataLength = stream.read() * 16 // length byte * 16 = metadata length
                if (metaDataLength > 0) {
                    val metaDataBuffer = ByteArray(metaDataLength)
                    stream.readFully(metaDataBuffer)
                    val metaData = String(metaDataBuffer, Charsets.UTF_8)

                    // The lazy group ends at the first "';", so a title is cut wherever that
                    // sequence first appears.
                    val regex = Regex("StreamTitle='(.*?)';").find(metaData)
                    val streamTitle = regex?.groupValues?.get(1)
                    if (streamTitle != null) {
                        metadata.streamTitle = streamTitle
                    }
                }
            }

            metadata
        } catch (ex: Exception) {
            metadata
        } finally {
            // conn stays null if URL parsing or openConnection threw, so there is nothing to
            // disconnect.
            conn?.disconnect()
        }
    }

    fun createHttpClient(useInterceptor: Boolean, force11: Boolean): OkHttpClient {
        return try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore initialises the factory with the platform's default trusted CAs.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustManagers, SecureRandom())

            val sslSocketFactory = sslContext.socketFactory
            val builder = OkHttpClient.Builder()
            // Only the first trust manager is used; a failed cast ends in the catch below like any
            // other setup error.
            val trustManager = trustManagers[0] as X509TrustManager
            builder.sslSocketFactory(sslSocketFactory, trustManager)

            if (force11) {
                // Restricts the client to HTTP/1.1, for servers that reset HTTP/2 streams (see
                // isHttp11RequiredError).
                builder.protocols(immutableListOf(Protocol.HTTP_1_1))
            }

            if (useInterceptor) {
                builder.addInterceptor(PassThroughInterceptor())
            }

            builder.build()
        } catch (e: Exception) {
            // The fallback client keeps the same protocol and interceptor options and uses
            // OkHttp's default TLS setup.
            val builder = OkHttpClient.Builder()
            if (force11) {
                builder.protocols(immutableListOf(Protocol.HTTP_1_1))
            }
            if (useInterceptor) {
                builder.addInterceptor(PassThroughInterceptor())
            }
            builder.build()
        }
    }

    // Converts a percentage of the stream's maximum volume to a stream volume.
    fun percentToVolume(audioManager: AudioManager, percent: Int, streamType: Int): Int =
        (audioManager.getStreamMaxVolume(streamType) * (percent / 100.0)).roundToInt()

    fun isHlsStream(uri: String): Boolean {
        // The query is dropped first, so "live/index.M3U8?token=1" still counts as HLS.
        val path = uri.substringBefore('?')
        val dotIndex = path.lastIndexOf(".")
        if (dotIndex != -1) {
            val extension = path.substring(dotIndex)
            if (extension.equals(".m3u8", ignoreCase = true)) {
                return true
            }
        }
        return false
    }

    // Walks the cause chain of an HTTP data source error looking for a stream reset that demands HTTP/1.1.
    fun isHttp11RequiredError(e: PlaybackException?): Boolean {
        if (e != null && e.cause is HttpDataSourceException) {
            var cause = e.cause
            do {
                // Starts from the cause of the HttpDataSourceException; the first
                // StreamResetException found decides the result even if its code differs.
                cause = cause!!.cause
                if (cause is StreamResetException) {
                    return ErrorCode.HTTP_1_1_REQUIRED == cause.errorCode
                }
            } while (cause != null)
        }
        return false
    }

    fun raiseVolume(audioManager: AudioManager, streamType: Int) {
        try {
            // Flags 0 shows no volume UI; a SecurityException, thrown when the system refuses the
            // change, is ignored.
            audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_RAISE, 0)
        } catch (e: SecurityException) { }
    }

    fun setVolume(audioManager: AudioManager, volume: Int, streamType: Int) {
        try {
            // Same rules as raiseVolume: no UI, and a refused change is ignored.
            audioManager.setStreamVolume(streamType, volume, 0)
        } catch (e: SecurityException) { }
    }

}
