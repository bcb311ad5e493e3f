package app.radio

import ads.display.ThemeColor
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.cylerex.skradio.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeManagerTest {
    @Test
    fun lockedThemeFallsBackToClassicAndColoursResolveByName() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        ThemeManager.INSTANCE.setThemeId(2) // green, not bought
        // The theme is applied before setup, so the views are inflated with it.
        ThemeManager.INSTANCE.applyTheme(activity)
        controller.setup()

        val blue = ContextCompat.getColor(activity, R.color.BLUE_primary_regular_color)
        val primary = TypedValue().also { activity.theme.resolveAttribute(R.attr.colorPrimary, it, true) }
        // Green is not bought, so the classic blue primary is used.
        assertEquals(blue, primary.data)
        // Colours are found by the name of the ThemeColor entry.
        val byName = ThemeManager.INSTANCE.getThemeColorId(ThemeColor.primary_regular_color.toString())
        assertEquals(blue, ContextCompat.getColor(activity, byName))
    }
}
