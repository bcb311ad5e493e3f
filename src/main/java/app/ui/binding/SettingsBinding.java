/*
 * Binds the settings layout. Its views are a card, a settings container, a close image, two
 * included sections wrapped as AdContainerBinding, fourteen SettingBasic rows, two
 * SettingWithSlider rows and five SettingWithSwitchView rows. It also holds a ScrollView, a
 * TextView and a plain View, and all twenty-nine are required. bind finds them in an order that
 * differs from field order, setting i to each id just before its lookup. That way a miss can break
 * straight to the throw with i already naming the absent view. The root is cast once and stored
 * twice: as rootView for getRoot and as the public constraintLayout field.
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
import androidx.viewbinding.ViewBindings;

import com.cylerex.skradio.R;
import com.cylerex.skradio.ui.customViews.SettingBasic;
import com.cylerex.skradio.ui.customViews.SettingWithSlider;
import com.cylerex.skradio.ui.customViews.SettingWithSwitchView;
import com.google.android.material.card.MaterialCardView;

public final class SettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id card.
   */
  @NonNull
  public final MaterialCardView card;

  /**
   * Same object as rootView, because bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Holds the view with id ll_settings.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Holds the view with id iv_close.
   */
  @NonNull
  public final ImageView closeButton;

  /**
   * Nested bindings over item_first and item_second; their inner views are reached through these.
   */
  @NonNull
  public final AdContainerBinding itemFirst;

  @NonNull
  public final AdContainerBinding itemSecond;

  /**
   * settingBasicN holds setting_basic_N for N from 1 to 14; the slider and switch fields below
   * follow the same numbering with setting_slider_N and setting_switch_N.
   */
  @NonNull
  public final SettingBasic settingBasic1;

  @NonNull
  public final SettingBasic settingBasic2;

  @NonNull
  public final SettingBasic settingBasic3;

  @NonNull
  public final SettingBasic settingBasic4;

  @NonNull
  public final SettingBasic settingBasic5;

  @NonNull
  public final SettingBasic settingBasic6;

  @NonNull
  public final SettingBasic settingBasic7;

  @NonNull
  public final SettingBasic settingBasic8;

  @NonNull
  public final SettingBasic settingBasic9;

  @NonNull
  public final SettingBasic settingBasic10;

  @NonNull
  public final SettingBasic settingBasic11;

  @NonNull
  public final SettingBasic settingBasic12;

  @NonNull
  public final SettingBasic settingBasic13;

  @NonNull
  public final SettingBasic settingBasic14;

  @NonNull
  public final SettingWithSlider settingSlider1;

  @NonNull
  public final SettingWithSlider settingSlider2;

  @NonNull
  public final SettingWithSwitchView settingSwitch1;

  @NonNull
  public final SettingWithSwitchView settingSwitch2;

  @NonNull
  public final SettingWithSwitchView settingSwitch3;

  @NonNull
  public final SettingWithSwitchView settingSwitch4;

  @NonNull
  public final SettingWithSwitchView settingSwitch5;

  /**
   * Holds the view with id settings_scroll.
   */
  @NonNull
  public final ScrollView settingsScroll;

  /**
   * Holds temp_view, which is required even though only its View type is known here.
   */
  @NonNull
  public final View temp;

  /**
   * Holds the TextView with id subtitle_text.
   */
  @NonNull
  public final TextView title;

  private SettingsBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView card,
      @NonNull ConstraintLayout constraintLayout, @NonNull LinearLayout container,
      @NonNull ImageView closeButton, @NonNull AdContainerBinding itemFirst,
      @NonNull AdContainerBinding itemSecond, @NonNull SettingBasic settingBasic1,
      @NonNull SettingBasic settingBasic2, @NonNull SettingBasic settingBasic3,
      @NonNull SettingBasic settingBasic4, @NonNull SettingBasic settingBasic5,
      @NonNull SettingBasic settingBasic6, @NonNull SettingBasic settingBasic7,
      @NonNull SettingBasic settingBasic8, @NonNull SettingBasic settingBasic9,
      @NonNull SettingBasic settingBasic10, @NonNull SettingBasic settingBasic11,
      @NonNull SettingBasic settingBasic12, @NonNull SettingBasic settingBasic13,
      @NonNull SettingBasic settingBasic14, @NonNull SettingWithSlider settingSlider1,
      @NonNull SettingWithSlider settingSlider2, @NonNull SettingWithSwitchView settingSwitch1,
      @NonNull SettingWithSwitchView settingSwitch2, @NonNull SettingWithSwitchView settingSwitch3,
      @NonNull SettingWithSwitchView settingSwitch4, @NonNull SettingWithSwitchView settingSwitch5,
      @NonNull ScrollView settingsScroll, @NonNull View temp, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.constraintLayout = constraintLayout;
    this.container = container;
    this.closeButton = closeButton;
    this.itemFirst = itemFirst;
    this.itemSecond = itemSecond;
    this.settingBasic1 = settingBasic1;
    this.settingBasic2 = settingBasic2;
    this.settingBasic3 = settingBasic3;
    this.settingBasic4 = settingBasic4;
    this.settingBasic5 = settingBasic5;
    this.settingBasic6 = settingBasic6;
    this.settingBasic7 = settingBasic7;
    this.settingBasic8 = settingBasic8;
    this.settingBasic9 = settingBasic9;
    this.settingBasic10 = settingBasic10;
    this.settingBasic11 = settingBasic11;
    this.settingBasic12 = settingBasic12;
    this.settingBasic13 = settingBasic13;
    this.settingBasic14 = settingBasic14;
    this.settingSlider1 = settingSlider1;
    this.settingSlider2 = settingSlider2;
    this.settingSwitch1 = settingSwitch1;
    this.settingSwitch2 = settingSwitch2;
    this.settingSwitch3 = settingSwitch3;
    this.settingSwitch4 = settingSwitch4;
    this.settingSwitch5 = settingSwitch5;
    this.settingsScroll = settingsScroll;
    this.temp = temp;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root itself; attaching happens
    // manually, and parent must then be non-null.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int i;
    missingId: {
      // Storing the id before each lookup means a bare break is enough, and the throw reads
      // whichever id was stored last.
      i = R.id.iv_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, i);
      if (closeButton == null) {
        break missingId;
      }

      i = R.id.item_first;
      View itemFirst = ViewBindings.findChildViewById(rootView, i);
      if (itemFirst == null) {
        break missingId;
      }
      // Wraps item_first only after it was found; item_second below gets the same treatment.
      AdContainerBinding binding_itemFirst = AdContainerBinding.bind(itemFirst);

      i = R.id.item_second;
      View itemSecond = ViewBindings.findChildViewById(rootView, i);
      if (itemSecond == null) {
        break missingId;
      }
      AdContainerBinding binding_itemSecond = AdContainerBinding.bind(itemSecond);

      i = R.id.ll_settings;
      LinearLayout container = ViewBindings.findChildViewById(rootView, i);
      if (container == null) {
        break missingId;
      }

      // The cast happens before card is looked up. A root that is not a ConstraintLayout therefore
      // fails with a ClassCastException once the first four lookups pass, before any later missing
      // view could be reported.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
      i = R.id.card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, i);
      if (card == null) {
        break missingId;
      }

      i = R.id.setting_basic_1;
      SettingBasic settingBasic1 = ViewBindings.findChildViewById(rootView, i);
      if (settingBasic1 == null) {
        break missingId;
      }

      i = R.id.setting_basic_2;
      SettingBasic settingBasic2 = ViewBindings.findChildViewById(rootView, i);
      if (settingBasic2 == null) {
        break missingId;
      }

      i = R.id.setting_basic_3;
      SettingBasic settingBasic3 = ViewBindings.findChildViewById(rootView, i);
      if (settingBasic3 == null) {
        break missingId;
      }

      // Switch, slider and basic lookups interleave from here on, and the first absent one in this
      // sequence is the one the exception names. For example, if both setting_switch_1 and
      // setting_basic_9 are missing, setting_switch_1 is reported.
      i = R.id.setting_switch_1;
      SettingWithSwitchView settingSwitch1 = ViewBindings.findChildViewById(rootView, i);
      if (settingSwitch1 == null) {
        break missingId;
      }

      i = R.id.setting_basic_4;
      SettingBasic settingBasic4 = ViewBindings.findChildViewById(rootView, i);
      if (settingBasic4 == null) {
        break missingId;
      }

      i = R.id.setting_basic_5;
      SettingBasic settingBasic5 = ViewBindings.findChildViewById(rootView, i);
      if (settingBasic5 == null) {
        break missingId;
      }

      i = R.id.setting_slider_1;
      SettingWithSlider settingSlider1 = ViewBindings.findChildViewById(rootView, i);
      if (settingSlider1 == null) {
        break missingId;
      }

      i = R.id.setting_basic_6;
      SettingBasic settingBasic6 = ViewBindings.findChildViewById(rootView, i);
      if (settingBasic6 == null) {
        break missingId;
      }

      i = R.id.setting_basic_7;
      SettingBasic settingBasic7 = ViewBindings.findChildViewById(rootView, i);
      if (settingBasic7 == null) {
        break missingId;
      }

      i = R.id.setting_basic_8;
      SettingBasic settingBasic8 = ViewBindings.findChildViewById(rootView, i);
      if (settingBasic8 == null) {
        break missingId;
      }

      i = R.id.setting_basic_9;
      SettingBasic settingBasic9 = ViewBindings.findChildViewById(rootView, i);
      if (settingBasic9 == null) {
        break missingId;
      }

      i = R.id.setting_basic_10;
      SettingBasic settingBasic10 = ViewBindings.findChildViewById(rootView, i);
      if (settingBasic10 == null) {
        break missingId;
      }

      i = R.id.setting_basic_11;
      SettingBasic settingBasic11 = ViewBindings.findChildViewById(rootView, i);
      if (settingBasic11 == null) {
        break missingId;
      }

      i = R.id.setting_switch_2;
      SettingWithSwitchView settingSwitch2 = ViewBindings.findChildViewById(rootView, i);
      if (settingSwitch2 == null) {
        break missingId;
      }

      i = R.id.setting_switch_3;
      SettingWithSwitchView settingSwitch3 = ViewBindings.findChildViewById(rootView, i);
      if (settingSwitch3 == null) {
        break missingId;
      }

      i = R.id.setting_basic_12;
      SettingBasic settingBasic12 = ViewBindings.findChildViewById(rootView, i);
      if (settingBasic12 == null) {
        break missingId;
      }

      i = R.id.setting_switch_4;
      SettingWithSwitchView settingSwitch4 = ViewBindings.findChildViewById(rootView, i);
      if (settingSwitch4 == null) {
        break missingId;
      }

      i = R.id.setting_basic_13;
      SettingBasic settingBasic13 = ViewBindings.findChildViewById(rootView, i);
      if (settingBasic13 == null) {
        break missingId;
      }

      i = R.id.setting_basic_14;
      SettingBasic settingBasic14 = ViewBindings.findChildViewById(rootView, i);
      if (settingBasic14 == null) {
        break missingId;
      }

      i = R.id.setting_slider_2;
      SettingWithSlider settingSlider2 = ViewBindings.findChildViewById(rootView, i);
      if (settingSlider2 == null) {
        break missingId;
      }

      i = R.id.setting_switch_5;
      SettingWithSwitchView settingSwitch5 = ViewBindings.findChildViewById(rootView, i);
      if (settingSwitch5 == null) {
        break missingId;
      }

      i = R.id.settings_scroll;
      ScrollView settingsScroll = ViewBindings.findChildViewById(rootView, i);
      if (settingsScroll == null) {
        break missingId;
      }

      // The TextView under subtitle_text feeds the field named title.
      i = R.id.subtitle_text;
      TextView title = ViewBindings.findChildViewById(rootView, i);
      if (title == null) {
        break missingId;
      }

      // temp_view is the last id checked, so it is reported only when every other required view
      // exists.
      i = R.id.temp_view;
      View temp = ViewBindings.findChildViewById(rootView, i);
      if (temp == null) {
        break missingId;
      }

      // constraintLayout fills both the rootView and the constraintLayout slots. The argument
      // order must match the constructor, because many parameters share a type and a swap would
      // still compile.
      return new SettingsBinding(constraintLayout, card, constraintLayout, container,
          closeButton, binding_itemFirst, binding_itemSecond, settingBasic1, settingBasic2,
          settingBasic3, settingBasic4, settingBasic5, settingBasic6, settingBasic7,
          settingBasic8, settingBasic9, settingBasic10, settingBasic11, settingBasic12,
          settingBasic13, settingBasic14, settingSlider1, settingSlider2, settingSwitch1,
          settingSwitch2, settingSwitch3, settingSwitch4, settingSwitch5, settingsScroll, temp,
          title);
    }
    // i holds the id of the failed lookup, which is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
