/*
 * Binds the main layout's ConstraintLayout root and its child views — buttons, text switchers, a
 * tab layout, a ViewPager2, an ad element view and ad containers — into final fields. Both inflate
 * overloads inflate without attaching, add the root to the parent on request, and pass it to bind.
 * bind requires thirteen children and throws on the first missing id. Four more children
 * (icon_left, icon_middle, guidline and toolbar) are looked up but allowed to be null, which is
 * why their fields are marked @Nullable and callers must check them before use.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cylerex.skradio.R;
import com.cylerex.skradio.ui.customViews.AdElementViewSmall;
import com.google.android.material.tabs.TabLayout;

public final class MainBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final Button unlockButton;

  @NonNull
  public final Button applyFirstVariantButton;

  @NonNull
  public final Button applySecondVariantButton;

  @NonNull
  public final LinearLayout bannerAdLayout;

  /**
   * This field is null when the layout has no icon_left view. The same holds for nextArrow with
   * icon_middle, guidline with guidline, and toolbar with toolbar.
   */
  @Nullable
  public final ImageView previousArrow;

  @Nullable
  public final ImageView nextArrow;

  @NonNull
  public final ImageView closeButton;

  @Nullable
  public final Guideline guidline;

  @NonNull
  public final TextSwitcher subtitleSwitcher;

  @NonNull
  public final AdElementViewSmall nativeAdLayout;

  @NonNull
  public final TabLayout tabLayout;

  @Nullable
  public final TextView toolbar;

  @NonNull
  public final TextSwitcher titleSwitcher;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The parameters carry the ids' names, while the fields use role names. btn1 to btn4 fill
   * applyButton, unlockButton, applyFirstVariantButton and applySecondVariantButton in that order.
   * bottomNav fills bannerAdLayout, and iconLeft, iconMiddle and iconRight fill previousArrow,
   * nextArrow and closeButton. tempview fills nativeAdLayout, tl fills tabLayout, and turNega
   * fills titleSwitcher.
   */
  private MainBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull FrameLayout adContainer, @NonNull Button btn1, @NonNull Button btn2,
      @NonNull Button btn3, @NonNull Button btn4, @NonNull LinearLayout bottomNav,
      @Nullable ImageView iconLeft, @Nullable ImageView iconMiddle, @NonNull ImageView iconRight,
      @Nullable Guideline guidline, @NonNull TextSwitcher subtitleText,
      @NonNull AdElementViewSmall tempview, @NonNull TabLayout tl, @Nullable TextView toolbar,
      @NonNull TextSwitcher turNega, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.adContainer = adContainer;
    this.applyButton = btn1;
    this.unlockButton = btn2;
    this.applyFirstVariantButton = btn3;
    this.applySecondVariantButton = btn4;
    this.bannerAdLayout = bottomNav;
    this.previousArrow = iconLeft;
    this.nextArrow = iconMiddle;
    this.closeButton = iconRight;
    this.guidline = guidline;
    this.subtitleSwitcher = subtitleText;
    this.nativeAdLayout = tempview;
    this.tabLayout = tl;
    this.toolbar = toolbar;
    this.titleSwitcher = turNega;
    this.viewPager = viewpager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. Attaching happens in addView,
    // which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing;
    // optional views may be absent and are not checked.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btn1;
      Button btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      Button btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      Button btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      Button btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.bottomNav;
      LinearLayout bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      // ad_container is checked after bottomNav, although adContainer is the second field. The
      // order of the checks, not the order of the fields, decides which id the exception names.
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // icon_left and icon_middle are looked up without a null check and without assigning id.
      // Their absence neither throws nor changes which id a later failure reports.
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, R.id.icon_left);

      ImageView iconMiddle = ViewBindings.findChildViewById(rootView, R.id.icon_middle);

      id = R.id.iv_close;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.tempview;
      AdElementViewSmall tempview = ViewBindings.findChildViewById(rootView, id);
      if (tempview == null) {
        break missingId;
      }

      id = R.id.subtitle_switcher;
      TextSwitcher subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.turNega;
      TextSwitcher turNega = ViewBindings.findChildViewById(rootView, id);
      if (turNega == null) {
        break missingId;
      }

      // guidline is optional like the icons. A missing guideline leaves the field null, and id
      // still holds turNega for the next check to overwrite.
      Guideline guidline = ViewBindings.findChildViewById(rootView, R.id.guidline);

      id = R.id.tl;
      TabLayout tl = ViewBindings.findChildViewById(rootView, id);
      if (tl == null) {
        break missingId;
      }

      // toolbar is optional too, so a layout variant without it binds successfully with a null
      // toolbar field.
      TextView toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even though
      // all required children were found.
      return new MainBinding((ConstraintLayout) rootView, barrier, adContainer, btn1, btn2, btn3,
          btn4, bottomNav, iconLeft, iconMiddle, iconRight, guidline, subtitleText, tempview, tl,
          toolbar, turNega, viewpager);
    }
    // If btn2 and viewpager are both missing, id still holds btn2 when the block exits, so the
    // message names only btn2, ending in ":id/btn2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
