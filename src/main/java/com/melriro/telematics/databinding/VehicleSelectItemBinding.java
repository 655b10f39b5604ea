/*
 * Binds the vehicle_select_item layout: a check box, title and description texts and an avatar
 * icon under a ConstraintLayout root, which doubles as itemContainer. Both inflate overloads pass
 * the inflated view to bind. bind returns a holder only when all four child views are found, and
 * otherwise throws, naming the first missing one.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class VehicleSelectItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView description;

  @NonNull
  public final AvatarImageView icon;

  /**
   * Not found by ID: bind sets it to the root view itself, so it and getRoot refer to the same
   * view.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final TextView title;

  private VehicleSelectItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull TextView description, @NonNull AvatarImageView icon,
      @NonNull ConstraintLayout itemContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.description = description;
    this.icon = icon;
    this.itemContainer = itemContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling with attachToParent true needs a non-null parent, since the inflater does not attach
    // and the add happens here.
    View root = inflater.inflate(R.layout.vehicle_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleSelectItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run check_box, description, icon, title; with both check_box and title absent,
    // check_box is reported because it is looked up first.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.icon;
      AvatarImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // This cast runs before the title lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even if title is also missing.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new VehicleSelectItemBinding((ConstraintLayout) rootView, checkBox, description, icon,
          itemContainer, title);
    }
    // The label and this String share the name missingId without clashing, because Java keeps
    // labels and variables in separate namespaces; id here is the ID from the lookup that broke
    // out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
