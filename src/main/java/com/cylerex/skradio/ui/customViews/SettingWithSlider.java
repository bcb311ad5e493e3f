/*
 * Settings row whose slider starts hidden and is shown or hidden by a click on the row. setOptions
 * supplies one text per step plus the current step, moving the slider shows that step's text in
 * the minValue view, and setValueSelectedListener reports the step index when a drag ends.
 */
package com.cylerex.skradio.ui.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cylerex.skradio.R;
import com.google.android.material.slider.Slider;

import java.util.List;

import app.ui.binding.SliderItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SettingWithSlider extends LinearLayout {
    /**
     * One text per step; null until setOptions accepts a list of the right size.
     */
    private List<String> options;
    private final SliderItemBinding binding;
    private final int iconRes;
    private final int titleRes;
    private final String label;
    private final boolean hideIcon;
    private final float minValue;
    private final float maxValue;
    private final float stepSize;
    /**
     * Starts as the XML value, but only setOptions writes a value to the slider, as
     * currentPosition * stepSize.
     */
    private float value;

    public SettingWithSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingWithSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = SliderItemBinding.inflate(LayoutInflater.from(getContext()), this);
        // region Attributes
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SettingWithSlider);
        iconRes = array.getResourceId(2, 0);
        titleRes = array.getResourceId(6, 0);
        label = array.getString(0);
        hideIcon = array.getBoolean(5, false);
        minValue = 0.0f;
        maxValue = array.getFloat(3, 100.0f);
        // With the defaults 100 and 10 the slider has 11 steps, positions 0 to 10.
        stepSize = array.getFloat(4, 10.0f);
        value = array.getFloat(1, 0.0f);
        array.recycle();
        //endregion
    }

    private void toggleLabels() {
        // Slider and option text share one visibility, flipped on each row click.
        int visibility = binding.slider.getVisibility() == GONE ? VISIBLE : GONE;
        binding.slider.setVisibility(visibility);
        binding.minValue.setVisibility(visibility);
    }

    @Override
    protected void onFinishInflate() {
        binding.image.setImageResource(iconRes);
        // The title resource is shown in the maxValue view and the label string in the label view.
        binding.maxValue.setText(titleRes);
        binding.label.setText(label);
        // region Hide Label
        if (TextUtils.isEmpty(label)) {
            binding.label.setVisibility(GONE);
        }
        //endregion
        // region Hide Icon
        if (!(iconRes != 0 || !hideIcon)) {
            binding.image.setVisibility(GONE);
        }
        //endregion
        setOnClickListener(view -> toggleLabels());
        // region Slider
        binding.slider.setVisibility(GONE);
        binding.minValue.setVisibility(GONE);
        // The range starts at 0, so any value divided by stepSize is its step index.
        binding.slider.setValueFrom(minValue);
        binding.slider.setValueTo(maxValue);
        binding.slider.setStepSize(stepSize);
        binding.slider.addOnChangeListener((slider, value, fromUser) -> {
            // Example: stepSize 10 and value 30 give position 3; the int cast truncates.
            int position = (int) (value / stepSize);
            setSliderLabel(position);
        });
        //endregion

        super.onFinishInflate();
    }

    private void setSliderLabel(int position) {
        // With no list yet, or a position past its end, the current text is left unchanged.
        if (options != null && options.size() > position) {
            binding.minValue.setText(options.get(position));
        }
    }

    public final void setValueSelectedListener(Function1<Integer, Unit> callback) {
        // Clearing first keeps only the latest callback, so repeated calls do not stack listeners.
        binding.slider.clearOnSliderTouchListeners();
        binding.slider.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
            @Override
            public void onStartTrackingTouch(Slider slider) {
            }

            @Override
            public void onStopTrackingTouch(Slider slider) {
                // Reported once when a touch ends, not for each change while dragging.
                int position = (int) (slider.getValue() / stepSize);
                callback.invoke(position);
            }
        });
    }

    public final void setOptions(List<String> optionsList, int currentPosition) {
        // Accepted only with exactly one entry per step, e.g. 11 entries for max 100 and step 10;
        // any other size makes the call do nothing.
        if (optionsList.size() == (int) (maxValue / stepSize) + 1) {
            options = optionsList;
            value = currentPosition * stepSize;
            binding.slider.setValue(value);
            setSliderLabel(currentPosition);
        }
    }
}
