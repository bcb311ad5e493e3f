package com.cylerex.skradio.ui.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cylerex.skradio.R;

import app.ui.binding.SwitchItemBinding;

/** A settings row with an on/off switch: icon, title (attr title), optional label and the switch. */
public final class SettingWithSwitchView extends LinearLayout {

    private final SwitchItemBinding binding;
    private final int iconRes;
    private final int titleRes;
    private final String label;
    private final boolean hideIcon;

    public SettingWithSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingWithSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated in the constructor so the binding exists before onFinishInflate.
        binding = SwitchItemBinding.inflate(LayoutInflater.from(getContext()), this);
        // region Attributes
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SettingWithSwitchView);
        // Positions within R.styleable.SettingWithSwitchView: 1 icon, 3 title, 0 label, 2 hide
        // icon. A missing resource gives 0.
        iconRes = array.getResourceId(1, 0);
        titleRes = array.getResourceId(3, 0);
        label = array.getString(0);
        hideIcon = array.getBoolean(2, false);
        // The array must not be read after recycle.
        array.recycle();
        //endregion
    }

    @Override
    protected void onFinishInflate() {
        // The title attribute is required: setText with resource id 0 throws.
        binding.image.setImageResource(iconRes);
        binding.subtitle.setText(titleRes);
        // The label goes in the title view, and it is hidden when null or empty.
        binding.title.setText(label);
        if (TextUtils.isEmpty(label)) {
            binding.title.setVisibility(GONE);
        }
        // Hidden only when there is no icon and hideIcon is also set.
        if (iconRes == 0 && hideIcon) {
            binding.image.setVisibility(GONE);
        }
        super.onFinishInflate();
    }

    public final void setDefaultValue(boolean checked) {
        binding.toggle.setChecked(checked);
        // Skips the toggle animation so the saved state shows at once. A listener already set
        // still fires.
        binding.toggle.jumpDrawablesToCurrentState();
    }

    /**
     * The listener sits on the inner toggle; the row itself takes no clicks.
     */
    public final void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        binding.toggle.setOnCheckedChangeListener(listener);
    }
}
