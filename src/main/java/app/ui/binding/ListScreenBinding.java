/*
 * Holds the required views of the list_screen layout: three images, a LinearLayout container, a
 * ListView and a TextView, all under a ConstraintLayout root. Both inflate paths end in bind,
 * which resolves each view by id in turn. If a view cannot be found, bind throws with that view's
 * resource name. Otherwise it returns a binding whose getRoot gives back the same root it was
 * handed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cylerex.skradio.R;

import androidx.viewbinding.ViewBindings;

public final class ListScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds image_nine; imageTwo holds image_one and imageThree holds image_seventeen.
   */
  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageThree;

  /**
   * Holds the view with id list_container_three.
   */
  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView textView;

  private ListScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
      @NonNull LinearLayout listContainer, @NonNull ListView listView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.listContainer = listContainer;
    this.listView = listView;
    this.textView = textView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater use the parent only for layout
    // params. addView below attaches when requested, and parent must then not be null.
    View root = inflater.inflate(R.layout.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each missing view records its id and exits this block, skipping the return; lookups after
    // the first miss are never made.
    missingId: {
      ImageView imageOne = ViewBindings.findChildViewById(rootView, R.id.image_nine);
      if (imageOne == null) {
        id = R.id.image_nine;
        break missingId;
      }

      ImageView imageTwo = ViewBindings.findChildViewById(rootView, R.id.image_one);
      if (imageTwo == null) {
        id = R.id.image_one;
        break missingId;
      }

      ImageView imageThree = ViewBindings.findChildViewById(rootView, R.id.image_seventeen);
      if (imageThree == null) {
        id = R.id.image_seventeen;
        break missingId;
      }

      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, R.id.list_container_three);
      if (listContainer == null) {
        id = R.id.list_container_three;
        break missingId;
      }

      ListView listView = ViewBindings.findChildViewById(rootView, R.id.list_view);
      if (listView == null) {
        id = R.id.list_view;
        break missingId;
      }

      TextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);
      if (textView == null) {
        id = R.id.textView;
        break missingId;
      }

      // Reached only when all six views were found; the root must be a ConstraintLayout for the
      // cast to succeed.
      return new ListScreenBinding((ConstraintLayout) rootView, imageOne, imageTwo, imageThree,
          listContainer, listView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, with the id's full resource name appended to the fixed
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
