/*
 * Holds typed references to the pager screen's two arrow images, its text label and its ViewPager,
 * looked up from a ConstraintLayout root by bind. Field names differ from the layout ids:
 * previousButton comes from leftIcon, nextButton from rightIcon, songTitle from label and
 * radioPager from pager.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.cylerex.skradio.R;

import androidx.viewbinding.ViewBindings;

public final class PagerLayoutBinding {
    private final ConstraintLayout rootView;

    public final ImageView previousButton;

    public final ImageView nextButton;

    public final TextView songTitle;

    public final ViewPager radioPager;

    /**
     * Parameters arrive in layout-id order and are stored under the field names. The two ImageView
     * parameters share a type, so swapping them would still compile and would exchange the
     * buttons.
     */
    private PagerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView leftIcon,
            @NonNull ImageView rightIcon, @NonNull TextView label, @NonNull ViewPager pager) {
        this.rootView = rootView;
        this.previousButton = leftIcon;
        this.nextButton = rightIcon;
        this.songTitle = label;
        this.radioPager = pager;
    }

    @NonNull
    public static PagerLayoutBinding bind(@NonNull View rootView) {
        // Looks up every required child; the id of the first missing one is reported.
        int id;
        missingId: {
            id = R.id.leftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.rightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens only after all four children are found, so a root
            // of another type shows up as ClassCastException rather than as a missing id.
            return new PagerLayoutBinding((ConstraintLayout) rootView, leftIcon, rightIcon, label, pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
