/*
 * Wraps the views of the ad_small_item layout in one object with a final field for each required
 * child. Callers either inflate the layout through one of the two inflate methods or pass an
 * existing root to bind. Both routes end in bind, which looks each view up by id in a fixed order.
 * It stops at the first absent view by throwing with that id's resource name. getRoot returns the
 * ConstraintLayout root that bind casts from its argument.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cylerex.skradio.R;
import com.cylerex.skradio.ui.customViews.AdElementViewSmall;

import androidx.viewbinding.ViewBindings;

public final class AdSmallItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Wraps the view found under settings_form, so its inner views are reached through this nested
   * binding rather than through fields here.
   */
  @NonNull
  public final SettingsFormBinding header;

  @NonNull
  public final ImageView imageOne;

  /**
   * Holds the view with id image_sixteen; imageThree below holds image_seventeen.
   */
  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageThree;

  /**
   * Holds the view with id small_ad_now_playing.
   */
  @NonNull
  public final AdElementViewSmall adView;

  @NonNull
  public final TextView textView;

  private AdSmallItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull SettingsFormBinding header,
      @NonNull ImageView imageOne, @NonNull ImageView imageTwo, @NonNull ImageView imageThree,
      @NonNull AdElementViewSmall adView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.header = header;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.imageThree = imageThree;
    this.adView = adView;
    this.textView = textView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdSmallItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdSmallItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. Attaching, when asked, is done by hand on the next lines; a true attachToParent
    // needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.ad_small_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdSmallItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its id and breaks out of this labeled block, so the code after the
    // block runs only when a required view was absent; a full match returns from inside. The first
    // miss wins: with both image_one and textView absent, the message names only image_one.
    missingId: {
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
        id = R.id.content_layout;
        break missingId;
      }

      View settingsForm = ViewBindings.findChildViewById(rootView, R.id.settings_form);
      if (settingsForm == null) {
        id = R.id.settings_form;
        break missingId;
      }
      // Runs only after settings_form was found, so the nested bind never receives null.
      SettingsFormBinding header = SettingsFormBinding.bind(settingsForm);

      ImageView imageOne = ViewBindings.findChildViewById(rootView, R.id.image_one);
      if (imageOne == null) {
        id = R.id.image_one;
        break missingId;
      }

      ImageView imageTwo = ViewBindings.findChildViewById(rootView, R.id.image_sixteen);
      if (imageTwo == null) {
        id = R.id.image_sixteen;
        break missingId;
      }

      ImageView imageThree = ViewBindings.findChildViewById(rootView, R.id.image_seventeen);
      if (imageThree == null) {
        id = R.id.image_seventeen;
        break missingId;
      }

      AdElementViewSmall adView = ViewBindings.findChildViewById(rootView, R.id.small_ad_now_playing);
      if (adView == null) {
        id = R.id.small_ad_now_playing;
        break missingId;
      }

      TextView textView = ViewBindings.findChildViewById(rootView, R.id.textView);
      if (textView == null) {
        id = R.id.textView;
        break missingId;
      }

      // The cast needs the inflated root to be a ConstraintLayout; any other root type fails here
      // with a ClassCastException after all lookups have succeeded.
      return new AdSmallItemBinding((ConstraintLayout) rootView, contentLayout, header, imageOne,
          imageTwo, imageThree, adView, textView);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
