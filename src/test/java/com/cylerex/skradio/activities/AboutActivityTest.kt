package com.cylerex.skradio.activities

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import com.cylerex.skradio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    private val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()

    private fun click(id: Int): Intent {
        activity.findViewById<View>(id)!!.performClick()
        return shadowOf(activity).nextStartedActivity
    }

    private fun assertOpens(url: Int, id: Int) {
        val intent = click(id)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(activity.getString(url), intent.dataString)
    }

    @Test
    fun showsTheVersionAndEachButtonSendsItsIntent() {
        // The version shown is the app's version name.
        assertEquals("8.4", activity.findViewById<TextView>(R.id.text_two)!!.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.image_five)!!.visibility)

        val share = click(R.id.image_six)
        // Sharing goes through a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val shared = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.contains(activity.getString(R.string.share_subject_url)))

        assertOpens(R.string.facebook_url, R.id.image_five)
        assertOpens(R.string.radio_name, R.id.image_seven) // the store page
        // These three views all open the same page.
        for (id in listOf(R.id.image_two, R.id.text_four, R.id.text_three)) assertOpens(R.string.buy_me_a_coffee_url, id)

        // the feedback e-mail goes out through an e-mail app
        val mail = ComponentName("mail.app", "mail.app.Compose")
        // Registers an app that takes mailto, so the feedback e-mail can be started.
        shadowOf(activity.packageManager).addActivityIfNotPresent(mail)
        shadowOf(activity.packageManager).addIntentFilterForActivity(
            mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        val email = click(R.id.image_four).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals(activity.getString(R.string.contact_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        // The subject carries the version, 8.4.
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("8.4"))
    }
}
