/*
 * Base for ad slot views whose subclasses supply a fake content row, an ad template and a
 * placeholder from their own layouts; the shared methods hide the placeholder or the template.
 */
package com.cylerex.skradio.ui.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cylerex.skradio.ui.TemplateView;

public abstract class AdElementView extends LinearLayout {
    public AdElementView(
        Context context,
        AttributeSet attrs,
        int defStyle
    ) {
        super(
            context,
            attrs,
            defStyle
        );
    }

    public abstract LinearLayout getFakeView();

    public abstract TemplateView getTemplateView();

    protected abstract View getPlaceholderView();

    public final void hidePlaceholder() {
        getPlaceholderView().setVisibility(GONE);
    }

    public final void hideTemplate() {
        // INVISIBLE keeps the template's space in the layout, unlike GONE for the placeholder.
        getTemplateView().setVisibility(INVISIBLE);
    }
}
