/*
 * Binds the main_screen layout: seventeen required child views and one optional guideline under a
 * ConstraintLayout root. Three of the children are included sub-layouts, which bind hands to
 * PagerLayoutBinding, RecyclerContainerBinding and ToolbarBinding; their inner views are reached
 * through those objects. inflate always delegates to bind, which checks each required id in a
 * fixed order and throws with the resource name of the first one that is absent. The constructor
 * takes views under parameter names that differ from the public fields it stores them in, so the
 * field comments give each field's id.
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
import androidx.constraintlayout.widget.Guideline;

import com.cylerex.skradio.R;
import com.cylerex.skradio.ui.MySlidingPaneLayout;
import com.cylerex.skradio.ui.customViews.AdElementViewSmall;
import com.google.android.material.slider.Slider;

import androidx.viewbinding.ViewBindings;

public final class MainScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id content_layout, passed in as contentLayout.
   */
  @NonNull
  public final LinearLayout bannerAdLayout;

  /**
   * decorationImage through sleepTimerIcon hold, in that order, image_ten, image_view,
   * image_eleven, image_twelve, image_thirteen, image_fourteen and image_fifteen.
   */
  @NonNull
  public final ImageView decorationImage;

  @NonNull
  public final ImageView favoriteButton;

  @NonNull
  public final ImageView playPauseIcon;

  @NonNull
  public final ImageView playPauseContainer;

  @NonNull
  public final ImageView radioInfoButton;

  @NonNull
  public final ImageView alarmIcon;

  @NonNull
  public final ImageView sleepTimerIcon;

  /**
   * Holds the view with id image_eight.
   */
  @NonNull
  public final ImageView imageEight;

  /**
   * Binding over header_layout, passed in as headerBinding.
   */
  @NonNull
  public final PagerLayoutBinding playerControls;

  /**
   * Binding over mini_player_view, passed in as miniPlayerBinding.
   */
  @NonNull
  public final RecyclerContainerBinding radiosContainer;

  /**
   * Null whenever guideline_three is not in the inflated layout, since bind does not require it.
   */
  @Nullable
  public final Guideline guideline;

  /**
   * Holds the view with id sliding_pane_layout.
   */
  @NonNull
  public final MySlidingPaneLayout slidingPanel;

  /**
   * Holds the view with id small_ad_now_playing.
   */
  @NonNull
  public final AdElementViewSmall nativeAdLayout;

  /**
   * Holds the view with id slider.
   */
  @NonNull
  public final Slider volumeSlider;

  /**
   * Binding over volume_layout, passed in as volumeBinding.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Holds textView_player_title, passed in as titleText; sleepTimerText holds
   * textView_player_subtitle, passed in as subtitleText.
   */
  @NonNull
  public final TextView alarmText;

  @NonNull
  public final TextView sleepTimerText;

  private MainScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView imageOne,
      @NonNull ImageView imageTwo, @NonNull ImageView imageThree, @NonNull ImageView imageFour,
      @NonNull ImageView imageFive, @NonNull ImageView imageSix, @NonNull ImageView imageSeven,
      @NonNull ImageView imageEight, @NonNull PagerLayoutBinding headerBinding,
      @NonNull RecyclerContainerBinding miniPlayerBinding, @Nullable Guideline guideline,
      @NonNull MySlidingPaneLayout slidingPane, @NonNull AdElementViewSmall adView,
      @NonNull Slider slider, @NonNull ToolbarBinding volumeBinding, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    // Parameter and field names differ, so these assignments are the only link between each
    // constructor argument and the public field it lands in.
    this.bannerAdLayout = contentLayout;
    this.decorationImage = imageOne;
    this.favoriteButton = imageTwo;
    this.playPauseIcon = imageThree;
    this.playPauseContainer = imageFour;
    this.radioInfoButton = imageFive;
    this.alarmIcon = imageSix;
    this.sleepTimerIcon = imageSeven;
    this.imageEight = imageEight;
    this.playerControls = headerBinding;
    this.radiosContainer = miniPlayerBinding;
    this.guideline = guideline;
    this.slidingPanel = slidingPane;
    this.nativeAdLayout = adView;
    this.volumeSlider = slider;
    this.toolbarLayout = volumeBinding;
    this.alarmText = titleText;
    this.sleepTimerText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView attaches on request, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.main_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    int id;
    // A missing required view stores its id and breaks out, which skips the constructor call and
    // falls through to the throw.
    missingId: {
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
        id = R.id.content_layout;
        break missingId;
      }

      ImageView imageOne = ViewBindings.findChildViewById(rootView, R.id.image_ten);
      if (imageOne == null) {
        id = R.id.image_ten;
        break missingId;
      }

      ImageView imageTwo = ViewBindings.findChildViewById(rootView, R.id.image_view);
      if (imageTwo == null) {
        id = R.id.image_view;
        break missingId;
      }

      ImageView imageThree = ViewBindings.findChildViewById(rootView, R.id.image_eleven);
      if (imageThree == null) {
        id = R.id.image_eleven;
        break missingId;
      }

      ImageView imageFour = ViewBindings.findChildViewById(rootView, R.id.image_twelve);
      if (imageFour == null) {
        id = R.id.image_twelve;
        break missingId;
      }

      ImageView imageFive = ViewBindings.findChildViewById(rootView, R.id.image_thirteen);
      if (imageFive == null) {
        id = R.id.image_thirteen;
        break missingId;
      }

      ImageView imageSix = ViewBindings.findChildViewById(rootView, R.id.image_fourteen);
      if (imageSix == null) {
        id = R.id.image_fourteen;
        break missingId;
      }

      ImageView imageSeven = ViewBindings.findChildViewById(rootView, R.id.image_fifteen);
      if (imageSeven == null) {
        id = R.id.image_fifteen;
        break missingId;
      }

      ImageView imageEight = ViewBindings.findChildViewById(rootView, R.id.image_eight);
      if (imageEight == null) {
        id = R.id.image_eight;
        break missingId;
      }

      View headerBinding = ViewBindings.findChildViewById(rootView, R.id.header_layout);
      if (headerBinding == null) {
        id = R.id.header_layout;
        break missingId;
      }
      // The found View is wrapped in its sub-layout binding; the trailing underscore keeps the
      // wrapper's name apart from the raw view.
      PagerLayoutBinding headerBinding_ = PagerLayoutBinding.bind(headerBinding);

      View miniPlayerBinding = ViewBindings.findChildViewById(rootView, R.id.mini_player_view);
      if (miniPlayerBinding == null) {
        id = R.id.mini_player_view;
        break missingId;
      }
      RecyclerContainerBinding miniPlayerBinding_ = RecyclerContainerBinding.bind(miniPlayerBinding);

      // There is no null check: the lookup result goes straight into the nullable field, so a
      // layout without guideline_three still binds.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline_three);

      MySlidingPaneLayout slidingPane = ViewBindings.findChildViewById(rootView, R.id.sliding_pane_layout);
      if (slidingPane == null) {
        id = R.id.sliding_pane_layout;
        break missingId;
      }

      AdElementViewSmall adView = ViewBindings.findChildViewById(rootView, R.id.small_ad_now_playing);
      if (adView == null) {
        id = R.id.small_ad_now_playing;
        break missingId;
      }

      Slider slider = ViewBindings.findChildViewById(rootView, R.id.slider);
      if (slider == null) {
        id = R.id.slider;
        break missingId;
      }

      View volumeBinding = ViewBindings.findChildViewById(rootView, R.id.volume_layout);
      if (volumeBinding == null) {
        id = R.id.volume_layout;
        break missingId;
      }
      // Like the header and the mini player, volume_layout is wrapped in a nested binding, here a
      // ToolbarBinding.
      ToolbarBinding volumeBinding_ = ToolbarBinding.bind(volumeBinding);

      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.textView_player_title);
      if (titleText == null) {
        id = R.id.textView_player_title;
        break missingId;
      }

      TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.textView_player_subtitle);
      if (subtitleText == null) {
        id = R.id.textView_player_subtitle;
        break missingId;
      }

      // The root cast requires a ConstraintLayout. The argument order must match the constructor,
      // because several parameters share a type and a swap would still compile.
      return new MainScreenBinding((ConstraintLayout) rootView, contentLayout, imageOne, imageTwo,
          imageThree, imageFour, imageFive, imageSix, imageSeven, imageEight, headerBinding_,
          miniPlayerBinding_, guideline, slidingPane, adView, slider, volumeBinding_, titleText,
          subtitleText);
    }
    // Reached only through a break, with id holding the first missing required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
