/*
 * Passes each Material slider value change to the static MainActivity.onSliderChanged, along with
 * the activity captured at construction, the slider, the new value and the user flag.
 */
package app.radioinfo;

import com.cylerex.skradio.activities.MainActivity;
import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.Slider;

public final class SliderChangeListener implements BaseOnChangeListener {
    public final MainActivity activity;

    public SliderChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Object slider, float value, boolean fromUser) {
        // The raw Object from the listener interface is cast to Slider, so any other source throws
        // ClassCastException.
        onSliderChanged((Slider) slider, value, fromUser);
    }

    public final void onSliderChanged(Slider slider, float value, boolean fromUser) {
        MainActivity.onSliderChanged(this.activity, slider, value, fromUser);
    }
}
