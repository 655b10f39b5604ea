/*
 * Gives typed access to the views of the horizontal_vehicle_item layout, whose LinearLayout root
 * doubles as the item container and holds an avatar icon and a title. Both inflate overloads end
 * in bind. bind looks up the icon, casts the root, then looks up the title, and throws with the
 * resource name of the first child it cannot find. itemContainer and getRoot return the same view.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class HorizontalVehicleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarImageView icon;

  /**
   * Set by bind to the root view, not found by id.
   */
  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView title;

  private HorizontalVehicleItemBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarImageView icon, @NonNull LinearLayout itemContainer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemContainer = itemContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalVehicleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root has no container-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalVehicleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params of parent's type;
    // the optional addView then performs the attach.
    View root = inflater.inflate(R.layout.horizontal_vehicle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalVehicleItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.icon;
      AvatarImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast falls between the two lookups, so a wrong root type is only detected after the
      // icon is found, and before the title is checked.
      LinearLayout itemContainer = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HorizontalVehicleItemBinding((LinearLayout) rootView, icon, itemContainer, title);
    }
    // id names the failing lookup, for example R.id.title when the icon exists but the title does
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
