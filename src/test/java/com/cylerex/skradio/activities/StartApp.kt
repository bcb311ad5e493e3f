package com.cylerex.skradio.activities

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.cylerex.skradio.services.BridgedController
import com.cylerex.skradio.services.BridgedControls
import com.cylerex.skradio.services.BridgedSession
import com.cylerex.skradio.services.MusicService
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import radioserver.RadioServer

/**
 * The README's start: the radio server stand-in, then the app from its launcher activity (Robolectric is its Android
 * host); prints the texts of the main screen and saves a picture of it in target/main-screen.png.
 * Not part of the test run: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = [BridgedSession::class, BridgedController::class, BridgedControls::class])
class StartApp {
    @Test
    fun start() {
        // The server starts first so the stations have something to load from.
        startRadioServer()
        loadStations()
        bindMusicService(MusicService::class.java)
        val main = launch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the icons' animations end
        val screen = main.window.decorView
        println("Station list (side panel): " + texts(main.binding.radiosContainer.rvRadios).joinToString(" | "))
        println("Main screen: " + texts(main.binding.slidingPanel.getChildAt(1)).joinToString(" | "))
        // NATIVE graphics mode makes drawing produce real pixels. The bitmap has the decor view's
        // size under the w360dp-h720dp-xhdpi qualifiers.
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        // PNG is lossless, so the quality value of 100 has no effect. The path is relative to the
        // working directory.
        File("target/main-screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/main-screen.png")
        // Stopping the server frees its port for a later start in the same JVM.
        RadioServer.stop()
    }
}
