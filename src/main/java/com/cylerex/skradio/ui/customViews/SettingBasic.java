/*
 * Settings row that reads an icon, a title resource, a label and a hide-icon flag from XML
 * attributes, then binds them to an inflated image-and-text item. Attributes are read in the
 * constructor but applied only in onFinishInflate.
 */
package com.cylerex.skradio.ui.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cylerex.skradio.R;

import app.ui.binding.ImageTextItemBinding;

public final class SettingBasic extends LinearLayout {

    private final ImageTextItemBinding binding;
    private final int iconRes;
    private final int titleRes;
    private final String label;
    private final boolean hideIcon;

    public SettingBasic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBasic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.bg_setting_row);
        binding = ImageTextItemBinding.inflate(LayoutInflater.from(getContext()), this);
        // region Attributes
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SettingBasic);
        // Indices are positions within R.styleable.SettingBasic; a missing icon or title resource
        // yields 0.
        iconRes = array.getResourceId(1, 0);
        titleRes = array.getResourceId(3, 0);
        label = array.getString(0);
        hideIcon = array.getBoolean(2, false);
        array.recycle();
        //endregion
    }

    @Override
    protected void onFinishInflate() {
        binding.image.setImageResource(iconRes);
        // The title resource goes to the subtitle view, and the label string goes to the title
        // view.
        binding.subtitle.setText(titleRes);
        binding.title.setText(label);
        // region Hide Label
        if (TextUtils.isEmpty(label)) {
            binding.title.setVisibility(GONE);
        }
        //endregion
        // region Hide Icon
        if (!(iconRes != 0 || !hideIcon)) {
            // Hidden only when no icon was given and hideIcon is true; any icon present stays
            // visible regardless of the flag.
            binding.image.setVisibility(GONE);
        }
        //endregion
        super.onFinishInflate();
    }
}
