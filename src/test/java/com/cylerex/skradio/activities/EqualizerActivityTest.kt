package com.cylerex.skradio.activities

import android.content.Intent
import android.media.audiofx.Equalizer
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import app.radio.PrefsStore
import com.cylerex.skradio.R
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowEqualizer
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Robolectric's equalizer with what a device's has: a level range, band frequencies, two presets; no negative session. */
@Implements(Equalizer::class)
class DeviceEqualizer : ShadowEqualizer() {
    @RealObject
    private lateinit var equalizer: Equalizer

    @Implementation
    protected fun __constructor__(priority: Int, audioSession: Int) {
        // A negative session fails the way a device's effect engine does. The bad-session test
        // depends on this.
        if (audioSession < 0) throw RuntimeException("Cannot initialize effect engine")
        // Keeps the last equalizer built, so the tests check the one the activity made.
        last = equalizer
        session = audioSession
        // The real constructor runs only after the session check has passed.
        Shadow.invokeConstructor(Equalizer::class.java, equalizer,
            ClassParameter.from(Int::class.javaPrimitiveType, priority), ClassParameter.from(Int::class.javaPrimitiveType, audioSession))
    }

    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> {
        // A duplicate is read, so the caller's buffer position does not move. Effect parameters
        // are in native byte order.
        val key = parameter.duplicate().order(ByteOrder.nativeOrder())
        val value = ByteBuffer.allocate(32).order(ByteOrder.nativeOrder())
        // The int at offset 0 is the parameter id, and the int at offset 4 is the band or preset
        // index.
        when (key.getInt(0)) {
            // The level range is -1500 to 1500 millibels.
            Equalizer.PARAM_LEVEL_RANGE -> value.putShort(-1500).putShort(1500)
            Equalizer.PARAM_BAND_LEVEL -> value.putShort(0)
            // Frequencies are in milliHertz: band 0 is 60,000 (60 Hz), band 1 is 240,000 (240 Hz),
            // band 4 is 15,360,000.
            Equalizer.PARAM_CENTER_FREQ -> value.putInt(60_000 shl (2 * key.getInt(4)))
            Equalizer.PARAM_GET_NUM_OF_PRESETS -> value.putShort(PRESETS.size.toShort())
            // The preset name ends with a NUL, because the reader stops there.
            Equalizer.PARAM_GET_PRESET_NAME -> value.put((PRESETS[key.getInt(4)] + "\u0000").toByteArray())
            else -> return super.getDefaultParameter(parameter)
        }
        // Flipping sets the limit to the bytes written and the position back to 0.
        value.flip()
        return Optional.of(value)
    }

    companion object {
        val PRESETS = listOf("Rock", "Jazz")
        lateinit var last: Equalizer
        var session = 0
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceEqualizer::class])
class EqualizerActivityTest {
    /** AndroidX keeps its first view-model factory, and with it the first test's Application: start afresh. */
    @Before
    fun freshViewModelFactory() {
        // Clearing the cached factory makes this test's Application the one that view models get.
        AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    private val context = RuntimeEnvironment.getApplication()

    private fun open(session: Int): EqualizerActivity {
        val intent = Intent(context, EqualizerActivity::class.java).putExtra("extra_audio_session_id", session)
        return Robolectric.buildActivity(EqualizerActivity::class.java, intent).setup().get()
    }

    private fun equalizer() = DeviceEqualizer.last

    private fun EqualizerActivity.chips() = requireViewById<ChipGroup>(R.id.chip_group)

    private fun EqualizerActivity.toggle() = requireViewById<SwitchMaterial>(R.id.switch_view)

    private fun EqualizerActivity.bandSlider(band: Int): Slider {
        val list = requireViewById<ListView>(R.id.list_view_two)
        return list.adapter.getView(band, null, list).requireViewById(R.id.slider)
    }

    @Test
    fun presetsAndBandLevelsAreAppliedSavedAndBackOnReopen() {
        val activity = open(7)
        val list = activity.requireViewById<ListView>(R.id.list_view_two)
        assertEquals(5, list.adapter.count)
        val label = list.adapter.getView(1, null, list).requireViewById<TextView>(R.id.title)
        // Band 1 is 60,000 shl 2 = 240,000 mHz, shown as 240 Hz.
        assertEquals("240 Hz", label.text.toString())
        assertEquals(DeviceEqualizer.PRESETS, (0 until activity.chips().childCount).map { (activity.chips().getChildAt(it) as Chip).text })

        activity.chips().getChildAt(1).performClick()
        // Picking the second preset applies it and also turns the equalizer on.
        assertEquals(1, equalizer().currentPreset.toInt())
        assertTrue(equalizer().enabled)
        assertEquals(1, PrefsStore.INSTANCE.getEqualizerPreset(context).toInt())

        val reopened = open(7)
        assertEquals(listOf(false, true), (0..1).map { (reopened.chips().getChildAt(it) as Chip).isChecked })
        assertTrue(reopened.toggle().isChecked)

        // a user moves the first band to its top: the preset is let go, the equalizer stays on
        ShadowToast.reset()
        // Lets the reopened screen finish laying out before its slider is touched.
        shadowOf(Looper.getMainLooper()).idle()
        val slider = reopened.bandSlider(0)
        val time = SystemClock.uptimeMillis()
        // x = 5000 lies past the slider's end, so the value clamps to its top, 1500.
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5000f, 1f, 0))
        assertEquals(1500, equalizer().getBandLevel(0).toInt())
        assertEquals(1500, PrefsStore.INSTANCE.getEqualizerBandLevel(context, 0).toInt())
        // -1 is saved for "no preset".
        assertEquals(-1, PrefsStore.INSTANCE.getEqualizerPreset(context).toInt())
        assertEquals(emptyList<Int>(), reopened.chips().checkedChipIds)
        assertTrue(equalizer().enabled)
        assertEquals(false, ShadowToast.showedToast(context.getString(R.string.equalizer_turned_off)))

        val third = open(7)
        assertEquals(1500f, third.bandSlider(0).value)
        assertEquals(emptyList<Int>(), third.chips().checkedChipIds)
        assertTrue(third.toggle().isChecked)
    }

    @Test
    fun switchingOffIsSavedAndABadSessionShowsItsError() {
        // Saved as on, so one click turns it off.
        PrefsStore.INSTANCE.setEqualizerEnabled(context, true) // saved as on
        open(7).toggle().performClick()
        assertEquals(false, equalizer().enabled)
        assertEquals(false, PrefsStore.INSTANCE.isEqualizerEnabled(context))
        assertEquals(false, open(7).toggle().isChecked)

        // Session -1 makes the equalizer constructor throw. The screen closes with a long toast.
        val failed = open(-1)
        assertTrue(failed.isFinishing)
        assertEquals(context.getString(R.string.session_id_error), ShadowToast.getTextOfLatestToast())
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().duration)
    }

    @Test
    fun aSavedPresetTheDeviceLacksFailsAndNoEqualizerIsLeftOpen() {
        val screen = Robolectric.buildActivity(EqualizerActivity::class.java,
            Intent(context, EqualizerActivity::class.java).putExtra("extra_audio_session_id", 7)).setup()
        screen.get().finish()
        screen.pause().stop().destroy()
        // After destroy the equalizer is released, so reading it throws.
        assertThrows(IllegalStateException::class.java) { equalizer().enabled } // released

        // Index 5 is beyond the two presets this equalizer has.
        PrefsStore.INSTANCE.setEqualizerPreset(context, 5) // a preset of another device
        assertTrue(open(7).isFinishing)
        assertEquals(context.getString(R.string.session_id_error), ShadowToast.getTextOfLatestToast())
        // The equalizer the failed screen made is released, not left open.
        assertThrows(IllegalStateException::class.java) { equalizer().enabled }
    }
}
