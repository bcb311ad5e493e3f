/*
 * Binds an ad container layout by fetching its icon, content layout and TemplateView children from
 * a FrameLayout root and keeping them in public final fields. Instances come only from bind, and
 * the private constructor just stores what bind found. The root FrameLayout is kept twice, as
 * rootView and as container.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.cylerex.skradio.R;
import com.cylerex.skradio.ui.TemplateView;

import androidx.viewbinding.ViewBindings;

public final class AdContainerBinding {
    private final FrameLayout rootView;

    public final FrameLayout container;

    public final ImageView icon;

    public final LinearLayout contentLayout;

    public final TemplateView adView;

    private AdContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
            @NonNull ImageView icon, @NonNull LinearLayout contentLayout,
            @NonNull TemplateView adView) {
        this.rootView = rootView;
        this.container = container;
        this.icon = icon;
        this.contentLayout = contentLayout;
        this.adView = adView;
    }

    @NonNull
    public static AdContainerBinding bind(@NonNull View rootView) {
        // Looks up every required child; the id of the first missing one is reported.
        int id;
        // A failed lookup breaks out of this block and skips the return, so id still holds the id
        // that was just tried. For example, if icon is found but contentLayout is not, the message
        // names R.id.contentLayout.
        missingId: {
            // This cast runs before any lookup, so a root that is not a FrameLayout throws
            // ClassCastException even when all children exist.
            FrameLayout container = (FrameLayout) rootView;

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.contentLayout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.adView;
            TemplateView adView = ViewBindings.findChildViewById(rootView, id);
            if (adView == null) {
                break missingId;
            }

            return new AdContainerBinding(container, container, icon, contentLayout, adView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
