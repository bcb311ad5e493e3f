package app.radio

import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.cast.framework.CastContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CastControllerTest {
    @Test
    fun castStartsWithTheAppsReceiverAndFindsNoDeviceSoPlaybackStaysLocal() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var castContext: CastContext? = null

        CastController.INSTANCE.initialize(activity) { castContext = it }

        // The receiver id is read back from the cast options that initialize built.
        assertEquals("CC1AD845", castContext!!.castOptions.receiverApplicationId)
        // No cast device exists here, so the session is not connected.
        assertFalse(CastController.INSTANCE.isCastConnected(castContext!!.sessionManager))
    }
}
