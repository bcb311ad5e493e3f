package ads.display

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.cylerex.skradio.R
import com.google.android.material.textfield.TextInputEditText
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun clickPositive(): MaterialDialog {
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Lets the dialog finish showing before its button is clicked.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.view.findViewById<View>(com.afollestad.materialdialogs.R.id.md_button_positive)!!.performClick()
        return dialog
    }

    @Test
    fun addStationFormStaysOpenUntilTheCallerAcceptsIt() {
        var submitted: Any? = null
        Dialogs.helpers.showAddRadioDialog(activity) { submitted = it }
        val dialog = clickPositive()
        // The callback gets the dialog itself.
        assertSame(dialog, submitted)
        // The dialog is still open after the click, so only the caller decides when to close it.
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.view.findViewById<View>(R.id.edit_text_radio_name))
        assertNotNull(dialog.view.findViewById<View>(R.id.edit_text_radio_url))
    }

    @Test
    fun sleepTimerDialogHandsTheMinutesFieldToItsCallback() {
        val minutes = TextInputEditText(activity).apply { id = R.id.textfield }
        var entered: Any? = null
        var shown = false
        Dialogs.helpers.showSleepTimerDialog(activity, minutes, { entered = it }, { shown = true })
        clickPositive()
        // The field passed in is handed back unchanged to the callback.
        assertSame(minutes, entered)
        assertTrue(shown)
    }
}
