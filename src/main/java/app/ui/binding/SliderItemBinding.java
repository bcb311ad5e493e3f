/*
 * Attaches the shared slider item layout to a parent and exposes its image, container, slider and
 * three text views. inflate adds the layout's views into parent and then binds parent itself, so
 * the binding's root is the caller's view. bind can also run on any view that already holds these
 * ids. Some fields are filled from ids with other names: label comes from R.id.title and maxValue
 * from R.id.subtitle.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylerex.skradio.R;
import com.google.android.material.slider.Slider;

import androidx.viewbinding.ViewBindings;

public final class SliderItemBinding {
    private final View rootView;

    public final ImageView image;

    public final LinearLayout container;

    public final Slider slider;

    public final TextView label;

    public final TextView minValue;

    public final TextView maxValue;

    private SliderItemBinding(@NonNull View rootView, @NonNull ImageView image,
            @NonNull LinearLayout container, @NonNull Slider slider, @NonNull TextView label,
            @NonNull TextView minValue, @NonNull TextView maxValue) {
        this.rootView = rootView;
        this.image = image;
        this.container = container;
        this.slider = slider;
        this.label = label;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @NonNull
    public static SliderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // Without a parent the inflated views would have nowhere to go, so null fails at once with
        // the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // With a non-null parent, this two-argument inflate attaches the layout's views to parent,
        // which is why bind is then given parent.
        inflater.inflate(R.layout.common_slider_item, parent);
        return bind(parent);
    }

    @NonNull
    public static SliderItemBinding bind(@NonNull View rootView) {
        // Looks up every required child; the id of the first missing one is reported.
        int id;
        missingId: {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.slider;
            Slider slider = ViewBindings.findChildViewById(rootView, id);
            if (slider == null) {
                break missingId;
            }

            // label is found by R.id.title, the same id that ImageTextItemBinding and
            // SwitchItemBinding use for their title fields.
            id = R.id.title;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.minValue;
            TextView minValue = ViewBindings.findChildViewById(rootView, id);
            if (minValue == null) {
                break missingId;
            }

            // maxValue is found by R.id.subtitle, so the layout's subtitle view is what this
            // binding calls maxValue.
            id = R.id.subtitle;
            TextView maxValue = ViewBindings.findChildViewById(rootView, id);
            if (maxValue == null) {
                break missingId;
            }

            return new SliderItemBinding(rootView, image, container, slider, label, minValue, maxValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
