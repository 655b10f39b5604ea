/*
 * Binds the description and title texts, the avatar icon and the arrow image of the vehicle_item
 * layout into one holder, along with the ConstraintLayout root. Both inflate overloads inflate the
 * layout and hand the view to bind. bind either returns a holder with every field set or throws,
 * naming the first view it could not find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class VehicleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final AvatarImageView icon;

  @NonNull
  public final ImageView iconArrow;

  /**
   * Not looked up by ID: bind sets it to the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final TextView title;

  private VehicleItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull AvatarImageView icon, @NonNull ImageView iconArrow,
      @NonNull ConstraintLayout itemContainer, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.icon = icon;
    this.iconArrow = iconArrow;
    this.itemContainer = itemContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling with attachToParent true needs a non-null parent, since the view is added to it only
    // below.
    View root = inflater.inflate(R.layout.vehicle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order description, icon, icon_arrow, title, and the exception names the
    // earliest one missing; with both icon and title absent, icon is reported.
    missingId: {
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

      id = R.id.icon_arrow;
      ImageView iconArrow = ViewBindings.findChildViewById(rootView, id);
      if (iconArrow == null) {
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

      return new VehicleItemBinding((ConstraintLayout) rootView, description, icon, iconArrow,
          itemContainer, title);
    }
    // id still holds the ID from the failed lookup, because each break follows right after id is
    // set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
