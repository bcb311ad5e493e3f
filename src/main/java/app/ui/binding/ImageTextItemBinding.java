/*
 * Attaches the shared item layout with an image, a title and a subtitle to a parent, and exposes
 * those three views as typed fields. inflate adds the layout's views straight into parent and then
 * hands parent to bind, so the binding's root is the caller's parent rather than a new view. bind
 * can also be called alone on a view that already holds these children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cylerex.skradio.R;

import androidx.viewbinding.ViewBindings;

public final class ImageTextItemBinding {
    private final View rootView;

    public final ImageView image;

    public final TextView title;

    public final TextView subtitle;

    private ImageTextItemBinding(@NonNull View rootView, @NonNull ImageView image,
            @NonNull TextView title, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
    }

    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // A parent is required because the inflated views have nowhere else to go; a null parent
        // fails here with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        inflater.inflate(R.layout.common_image_text_item, parent);
        // bind searches all of parent, so if parent already held a view with one of these ids,
        // whichever match the lookup finds first is bound.
        return bind(parent);
    }

    @NonNull
    public static ImageTextItemBinding bind(@NonNull View rootView) {
        // Looks up every required child; the id of the first missing one is reported.
        int id;
        missingId: {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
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

            return new ImageTextItemBinding(rootView, image, title, subtitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
