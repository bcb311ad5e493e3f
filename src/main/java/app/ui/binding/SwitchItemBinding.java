/*
 * Attaches the shared switch item layout to a parent and exposes its image, container,
 * SwitchMaterial toggle, title and subtitle. inflate puts the layout's views into parent and then
 * binds parent, so the caller's view becomes the binding's root. bind can also be used on a view
 * that already holds these ids.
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
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBindings;

public final class SwitchItemBinding {
    private final View rootView;

    public final ImageView image;

    public final LinearLayout container;

    public final SwitchMaterial toggle;

    public final TextView title;

    public final TextView subtitle;

    private SwitchItemBinding(@NonNull View rootView, @NonNull ImageView image,
            @NonNull LinearLayout container, @NonNull SwitchMaterial toggle,
            @NonNull TextView title, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.image = image;
        this.container = container;
        this.toggle = toggle;
        this.title = title;
        this.subtitle = subtitle;
    }

    @NonNull
    public static SwitchItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // A null parent is rejected before inflating, with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // Passing parent as the root attaches the inflated views to it, so the lookups in bind
        // search parent.
        inflater.inflate(R.layout.common_switch_item, parent);
        return bind(parent);
    }

    @NonNull
    public static SwitchItemBinding bind(@NonNull View rootView) {
        // Looks up every required child; the id of the first missing one is reported.
        int id;
        missingId: {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The container field is looked up by R.id.switchContainer, while SliderItemBinding's
            // container uses R.id.container. Renaming either id in the layout requires changing
            // the matching line.
            id = R.id.switchContainer;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.toggle;
            SwitchMaterial toggle = ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            return new SwitchItemBinding(rootView, image, container, toggle, title, subtitle);
        }
        // Reached only through break, with id still holding the last id tried. For example, it is
        // R.id.toggle if image and the container were found but the switch was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
