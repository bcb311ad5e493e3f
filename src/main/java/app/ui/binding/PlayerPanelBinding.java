/*
 * Binds the player_panel layout. Seven ImageViews, five TextViews and a ScrollView are required,
 * while a Guideline, a LinearLayout and a plain View may be absent and then stay null. Both
 * inflate overloads end in bind, which looks the views up in field order and throws with the
 * resource name of the first required view that is absent. The binding keeps the ConstraintLayout
 * root for getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.cylerex.skradio.R;

import androidx.viewbinding.ViewBindings;

public final class PlayerPanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when guideline is absent from the layout.
   */
  @Nullable
  public final Guideline guideline;

  /**
   * imageOne through imageSeven hold image_one through image_seven, one to one.
   */
  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final ImageView imageFive;

  @NonNull
  public final ImageView imageSix;

  @NonNull
  public final ImageView imageSeven;

  /**
   * Null when list_container is absent, since bind never requires it.
   */
  @Nullable
  public final LinearLayout listContainer;

  /**
   * Holds the view with id scrollView.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * textOne through textFive hold text_one through text_five.
   */
  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  /**
   * Holds the view with id view, or null when none exists; it is typed as a plain View, so only
   * View methods are available on it without a cast.
   */
  @Nullable
  public final View divider;

  private PlayerPanelBinding(@NonNull ConstraintLayout rootView, @Nullable Guideline guideline,
      @NonNull ImageView imageOne, @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
      @NonNull ImageView imageFour, @NonNull ImageView imageFive, @NonNull ImageView imageSix,
      @NonNull ImageView imageSeven, @Nullable LinearLayout listContainer,
      @NonNull ScrollView scrollView, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull TextView textThree, @NonNull TextView textFour, @NonNull TextView textFive,
      @Nullable View divider) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.imageFour = imageFour;
    this.imageFive = imageFive;
    this.imageSix = imageSix;
    this.imageSeven = imageSeven;
    this.listContainer = listContainer;
    this.scrollView = scrollView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.divider = divider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root keeps no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; a true attachToParent then
    // calls addView on parent, which must be non-null.
    View root = inflater.inflate(R.layout.player_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each required lookup that misses stores its id and breaks out; the three optional lookups
    // never break.
    missingId: {
      // Optional view, may be absent in some layout variants.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);

      ImageView imageOne = ViewBindings.findChildViewById(rootView, R.id.image_one);
      if (imageOne == null) {
        id = R.id.image_one;
        break missingId;
      }

      ImageView imageTwo = ViewBindings.findChildViewById(rootView, R.id.image_two);
      if (imageTwo == null) {
        id = R.id.image_two;
        break missingId;
      }

      ImageView imageThree = ViewBindings.findChildViewById(rootView, R.id.image_three);
      if (imageThree == null) {
        id = R.id.image_three;
        break missingId;
      }

      ImageView imageFour = ViewBindings.findChildViewById(rootView, R.id.image_four);
      if (imageFour == null) {
        id = R.id.image_four;
        break missingId;
      }

      ImageView imageFive = ViewBindings.findChildViewById(rootView, R.id.image_five);
      if (imageFive == null) {
        id = R.id.image_five;
        break missingId;
      }

      ImageView imageSix = ViewBindings.findChildViewById(rootView, R.id.image_six);
      if (imageSix == null) {
        id = R.id.image_six;
        break missingId;
      }

      ImageView imageSeven = ViewBindings.findChildViewById(rootView, R.id.image_seven);
      if (imageSeven == null) {
        id = R.id.image_seven;
        break missingId;
      }

      // No check here, so listContainer may be null.
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, R.id.list_container);

      ScrollView scrollView = ViewBindings.findChildViewById(rootView, R.id.scrollView);
      if (scrollView == null) {
        id = R.id.scrollView;
        break missingId;
      }

      TextView textOne = ViewBindings.findChildViewById(rootView, R.id.text_one);
      if (textOne == null) {
        id = R.id.text_one;
        break missingId;
      }

      TextView textTwo = ViewBindings.findChildViewById(rootView, R.id.text_two);
      if (textTwo == null) {
        id = R.id.text_two;
        break missingId;
      }

      TextView textThree = ViewBindings.findChildViewById(rootView, R.id.text_three);
      if (textThree == null) {
        id = R.id.text_three;
        break missingId;
      }

      TextView textFour = ViewBindings.findChildViewById(rootView, R.id.text_four);
      if (textFour == null) {
        id = R.id.text_four;
        break missingId;
      }

      TextView textFive = ViewBindings.findChildViewById(rootView, R.id.text_five);
      if (textFive == null) {
        id = R.id.text_five;
        break missingId;
      }

      // The same holds for view: its absence does not stop binding.
      View divider = ViewBindings.findChildViewById(rootView, R.id.view);

      // Reached with all thirteen required views found; the cast demands a ConstraintLayout root.
      return new PlayerPanelBinding((ConstraintLayout) rootView, guideline, imageOne, imageTwo,
          imageThree, imageFour, imageFive, imageSix, imageSeven, listContainer, scrollView,
          textOne, textTwo, textThree, textFour, textFive, divider);
    }
    // id is definitely assigned here, because only a break leads past the block and each break is
    // preceded by an assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
