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
import androidx.constraintlayout.widget.Guideline;

import com.cylerex.skradio.R;
import com.cylerex.skradio.ui.customViews.AdElementViewSmall;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBindings;

public final class SettingsScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final ListView listView;

  @Nullable
  public final Guideline guideline;

  @NonNull
  public final AdElementViewSmall adView;

  @NonNull
  public final SwitchMaterial switchView;

  @NonNull
  public final TextView textView;

  private SettingsScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ChipGroup chipGroup,
      @NonNull ImageView imageOne, @NonNull ImageView imageTwo,
      @NonNull LinearLayout listContainer, @NonNull ListView listView, @Nullable Guideline guideline,
      @NonNull AdElementViewSmall adView, @NonNull SwitchMaterial switchView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.chipGroup = chipGroup;
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.listContainer = listContainer;
    this.listView = listView;
    this.guideline = guideline;
    this.adView = adView;
    this.switchView = switchView;
    this.textView = textView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added below only when attachToParent is true; parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.settings_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsScreenBinding bind(@NonNull View rootView) {
    int id;
    // A missing required view breaks out with its id; only a complete set reaches the constructor.
    missingId: {
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
        id = R.id.content_layout;
        break missingId;
      }

      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, R.id.chip_group);
      if (chipGroup == null) {
        id = R.id.chip_group;
        break missingId;
      }

      ImageView imageOne = ViewBindings.findChildViewById(rootView, R.id.image_one);
      if (imageOne == null) {
        id = R.id.image_one;
        break missingId;
      }

      // The field and id names differ here: imageTwo is the view with id image_seventeen.
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, R.id.image_seventeen);
      if (imageTwo == null) {
        id = R.id.image_seventeen;
        break missingId;
      }

      // listContainer and listView are bound from the ids list_container_two and list_view_two.
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, R.id.list_container_two);
      if (listContainer == null) {
        id = R.id.list_container_two;
        break missingId;
      }

      ListView listView = ViewBindings.findChildViewById(rootView, R.id.list_view_two);
      if (listView == null) {
        id = R.id.list_view_two;
        break missingId;
      }

      // No null check here, because the guideline may be absent from the layout.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline_three);

      // The adView field takes the view with id small_ad_now_playing.
      AdElementViewSmall adView = ViewBindings.findChildViewById(rootView, R.id.small_ad_now_playing);
      if (adView == null) {
        id = R.id.small_ad_now_playing;
        break missingId;
      }

      SwitchMaterial switchView = ViewBindings.findChildViewById(rootView, R.id.switch_view);
      if (switchView == null) {
        id = R.id.switch_view;
        break missingId;
      }

      // The textView field takes the view with id text_six.
      TextView textView = ViewBindings.findChildViewById(rootView, R.id.text_six);
      if (textView == null) {
        id = R.id.text_six;
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with any other root type throws
      // ClassCastException.
      return new SettingsScreenBinding((ConstraintLayout) rootView, contentLayout, chipGroup, imageOne,
          imageTwo, listContainer, listView, guideline, adView, switchView, textView);
    }
    // Reached only through a break; the message names the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
