/*
 * Binds the now_playing_fragment layout, resolving ten required views and two optional ones, a
 * Barrier and a Guideline, under a ConstraintLayout root. Both inflate overloads funnel into bind,
 * which finds each view by id in order. A missing required view stops the search and raises an
 * exception naming that id. A missing optional view simply becomes a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.cylerex.skradio.R;
import com.cylerex.skradio.ui.customViews.AdElementViewMedium;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBindings;

public final class NowPlayingBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button playButton;

  @NonNull
  public final Button pauseButton;

  /**
   * Holds the view with id content_layout.
   */
  @NonNull
  public final LinearLayout bannerAdLayout;

  /**
   * This field and guideline below are null when barrier or guideline_two, respectively, is absent
   * from the layout.
   */
  @Nullable
  public final Barrier barrier;

  @Nullable
  public final Guideline guideline;

  /**
   * Holds the view with id image_view.
   */
  @NonNull
  public final ImageView artworkView;

  /**
   * Holds the view with id now_playing_image.
   */
  @NonNull
  public final ShapeableImageView coverImage;

  /**
   * Holds small_ad_now_playing typed as AdElementViewMedium, so the view under that id in this
   * layout must be of that class, or the generic lookup's result fails its cast.
   */
  @NonNull
  public final AdElementViewMedium adView;

  /**
   * Holds the view with id text_clock.
   */
  @NonNull
  public final TextClock clockView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView artistText;

  /**
   * Holds the view with id text_time.
   */
  @NonNull
  public final TextView timeText;

  private NowPlayingBinding(@NonNull ConstraintLayout rootView, @NonNull Button playButton,
      @NonNull Button pauseButton, @NonNull LinearLayout bannerAdLayout, @Nullable Barrier barrier,
      @Nullable Guideline guideline, @NonNull ImageView artworkView,
      @NonNull ShapeableImageView coverImage, @NonNull AdElementViewMedium adView,
      @NonNull TextClock clockView, @NonNull TextView titleText, @NonNull TextView artistText,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.playButton = playButton;
    this.pauseButton = pauseButton;
    this.bannerAdLayout = bannerAdLayout;
    this.barrier = barrier;
    this.guideline = guideline;
    this.artworkView = artworkView;
    this.coverImage = coverImage;
    this.adView = adView;
    this.clockView = clockView;
    this.titleText = titleText;
    this.artistText = artistText;
    this.timeText = timeText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so layout params come from the parent;
    // addView attaches on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.now_playing_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NowPlayingBinding bind(@NonNull View rootView) {
    int id;
    // A null required lookup records its id and breaks to the throw below, skipping every later
    // lookup.
    missingId: {
      Button playButton = ViewBindings.findChildViewById(rootView, R.id.play_button);
      if (playButton == null) {
        id = R.id.play_button;
        break missingId;
      }

      Button pauseButton = ViewBindings.findChildViewById(rootView, R.id.pause_button);
      if (pauseButton == null) {
        id = R.id.pause_button;
        break missingId;
      }

      LinearLayout bannerAdLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (bannerAdLayout == null) {
        id = R.id.content_layout;
        break missingId;
      }

      // barrier and guideline_two are looked up without a check, so their absence leaves the
      // fields null and binding goes on.
      Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier);
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline_two);
      ImageView artworkView = ViewBindings.findChildViewById(rootView, R.id.image_view);
      if (artworkView == null) {
        id = R.id.image_view;
        break missingId;
      }

      ShapeableImageView coverImage = ViewBindings.findChildViewById(rootView, R.id.now_playing_image);
      if (coverImage == null) {
        id = R.id.now_playing_image;
        break missingId;
      }

      AdElementViewMedium adView = ViewBindings.findChildViewById(rootView, R.id.small_ad_now_playing);
      if (adView == null) {
        id = R.id.small_ad_now_playing;
        break missingId;
      }

      TextClock clockView = ViewBindings.findChildViewById(rootView, R.id.text_clock);
      if (clockView == null) {
        id = R.id.text_clock;
        break missingId;
      }

      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text_view);
      if (titleText == null) {
        id = R.id.title_text_view;
        break missingId;
      }

      TextView artistText = ViewBindings.findChildViewById(rootView, R.id.artist_text_view);
      if (artistText == null) {
        id = R.id.artist_text_view;
        break missingId;
      }

      TextView timeText = ViewBindings.findChildViewById(rootView, R.id.text_time);
      if (timeText == null) {
        id = R.id.text_time;
        break missingId;
      }

      // Only reached with all ten required views present; fails with a ClassCastException if the
      // root is not a ConstraintLayout.
      return new NowPlayingBinding((ConstraintLayout) rootView, playButton, pauseButton,
          bannerAdLayout, barrier, guideline, artworkView, coverImage, adView, clockView,
          titleText, artistText, timeText);
    }
    // Translates the recorded id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
