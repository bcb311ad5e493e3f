/*
 * Works like the medium ad binding, but for the ad_layout_small resource. inflate puts the layout
 * into the given parent and binds that parent, and bind resolves four required children by id into
 * final fields. Only the layout resource and the id of the ad template view differ between the two
 * bindings, so changes to one layout's shared ids usually need matching changes in both.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.cylerex.skradio.R;
import com.cylerex.skradio.ui.TemplateView;

public final class AdLayoutSmallBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TemplateView adTemplate;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView icon;

  private AdLayoutSmallBinding(@NonNull View rootView, @NonNull TemplateView adTemplate,
      @NonNull FrameLayout container, @NonNull LinearLayout content, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.adTemplate = adTemplate;
    this.container = container;
    this.content = content;
    this.icon = icon;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AdLayoutSmallBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to the parent, which is why the parent,
    // and not the inflater's return value, becomes the binding root.
    inflater.inflate(R.layout.ad_layout_small, parent);
    return bind(parent);
  }

  @NonNull
  public static AdLayoutSmallBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order container, icon, content, adTemplate. When several views are
    // absent, the exception names the earliest of them in this order.
    missingId: {
      id = R.id.fl_ad_container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_placeholder;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Here the ad template is found under tv_native_ad_small. The TemplateView field therefore
      // maps to a different id than it does in the medium binding.
      id = R.id.tv_native_ad_small;
      TemplateView adTemplate = ViewBindings.findChildViewById(rootView, id);
      if (adTemplate == null) {
        break missingId;
      }

      return new AdLayoutSmallBinding(rootView, adTemplate, container, content, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
