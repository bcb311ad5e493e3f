/*
 * Inflates the list_fragment layout and binds its ConstraintLayout root, a close image, a
 * RecyclerView, a SwipeRefreshLayout, two text views and a plain View into final fields. Both
 * inflate overloads inflate without attaching, optionally add the root to the parent, and then
 * hand it to bind. bind requires all six children, throwing on the first missing id, and then
 * casts the root to ConstraintLayout. Callers must therefore give bind a view whose type and
 * children match this layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import com.cylerex.skradio.R;

public final class ListFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View tempView;

  @NonNull
  public final TextView titleText;

  private ListFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView subtitleText, @NonNull View tempView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.subtitleText = subtitleText;
    this.tempView = tempView;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated with no container layout parameters and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater, so the parent only supplies
    // layout parameters here. A true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The close button is bound from iv_close, the same id the main screen binding uses for its
      // close image.
      id = R.id.iv_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // temp_view is checked last, although its field sits before titleText. If both temp_view and
      // title_text are missing, the message names title_text.
      id = R.id.temp_view;
      View tempView = ViewBindings.findChildViewById(rootView, id);
      if (tempView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, after every
      // child lookup has already passed.
      return new ListFragmentBinding((ConstraintLayout) rootView, closeButton, recyclerView,
          swipeRefresh, subtitleText, tempView, titleText);
    }
    // The resource name is the full package:type/entry form, so a missing swipeRefresh reports
    // ":id/swipeRefresh" at the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
