/*
 * Medium ad slot that inflates AdLayoutBinding into itself and maps its content, adTemplate and
 * icon views onto the base class's fake, template and placeholder roles.
 */
package com.cylerex.skradio.ui.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cylerex.skradio.ui.TemplateView;

import app.ui.binding.AdLayoutBinding;

public final class AdElementViewMedium extends AdElementView {
    private final AdLayoutBinding binding;

    public AdElementViewMedium(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdElementViewMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated once in the constructor with this view as parent; every getter below returns a
        // view from this single binding.
        binding = AdLayoutBinding.inflate(LayoutInflater.from(getContext()), this);
    }

    @Override
    public LinearLayout getFakeView() {
        return binding.content;
    }

    @Override
    public TemplateView getTemplateView() {
        return binding.adTemplate;
    }

    @Override
    protected View getPlaceholderView() {
        return binding.icon;
    }
}
