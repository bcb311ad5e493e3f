package ads.display

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.R as DialogR
import com.cylerex.skradio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RateMeDialogTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private var closed = ""
    // as MainActivity builds it: negative = never, positive = later
    private val rateMe = RateMeDialog(activity).build().setOnNegative { closed = "never" }.setOnPositive { closed = "later" }
        .also { it.dialog.show(); shadowOf(Looper.getMainLooper()).idle() }

    private fun rateAndAct(stars: Int): Intent {
        // Stars are counted from 1, so the list index is stars - 1.
        val star = listOf(R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5)[stars - 1]
        rateMe.dialog.view.findViewById<View>(star)!!.performClick()
        rateMe.dialog.view.findViewById<Button>(R.id.rateme_action)!!.performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun fourOrFiveStarsOpenTheStoreFewerTheFeedbackEmail() {
        for (stars in 4..5) {
            val store = rateAndAct(stars)
            assertEquals(Intent.ACTION_VIEW, store.action)
            // The store address is the radio_name resource.
            assertEquals(activity.getString(R.string.radio_name), store.dataString)
        }
        val mail = ComponentName("mail.app", "mail.app.Compose")
        // A mailto handler is registered so the feedback e-mail has an app to go to.
        shadowOf(activity.packageManager).addActivityIfNotPresent(mail)
        shadowOf(activity.packageManager).addIntentFilterForActivity(
            mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        for (stars in 1..3) {
            // The started intent wraps the e-mail in EXTRA_INTENT.
            val email = rateAndAct(stars).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals(activity.getString(R.string.contact_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
            // The subject is device_info filled with version name 8.4 and the SDK level.
            assertEquals(activity.getString(R.string.device_info, "8.4", android.os.Build.VERSION.SDK_INT), email.getStringExtra(Intent.EXTRA_SUBJECT))
        }
    }

    @Test
    fun neverAndLaterReachTheirCallbacks() {
        val never = rateMe.dialog.view.findViewById<Button>(DialogR.id.md_button_negative)!!
        assertEquals(activity.getString(R.string.never), never.text.toString())
        never.performClick()
        assertEquals("never", closed)
        // Never also closes the dialog, so it is shown again before Later is tested.
        assertFalse(rateMe.dialog.isShowing)

        rateMe.dialog.show()
        rateMe.dialog.view.findViewById<Button>(DialogR.id.md_button_positive)!!.performClick()
        assertEquals("later", closed)
    }
}
