package app.radio

import java.lang.reflect.Proxy
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSession
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaybackUtilsTest {
    @Test
    fun streamClientChecksCertificatesAndHostNames() {
        val client = PlaybackUtils.createHttpClient(false, false)
        // An empty certificate chain is rejected.
        assertThrows(Exception::class.java) { client.x509TrustManager!!.checkServerTrusted(arrayOf(), "RSA") }
        // Every call on this session throws, including the peer certificate lookup.
        val unverified = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SSLSession::class.java)) { _, _, _ ->
            throw SSLPeerUnverifiedException("no certificate")
        } as SSLSession
        // verify answers false when the peer cannot be verified; it does not pass the exception
        // on.
        assertFalse(client.hostnameVerifier.verify("radio.example", unverified))
    }

    @Test
    fun playlistAddressesWithQueryOrCapitalsAreHls() {
        // Only the path's extension counts, in any case and with a query after it.
        assertTrue(PlaybackUtils.isHlsStream("https://live.example/radio/playlist.M3U8?token=1"))
        // ".m3u8" inside the query does not make a stream HLS.
        assertFalse(PlaybackUtils.isHlsStream("https://live.example/radio/stream.mp3?format=.m3u8"))
    }
}
