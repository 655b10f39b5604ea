/*
 * Gives callers typed, final references to the views of the new_vehicle_section_view layout so
 * they need no id lookups of their own. Both inflate overloads end in bind, which checks each
 * required child in turn and either builds the holder or throws naming the first id it could not
 * find.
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

public final class NewVehicleSectionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarImageView icon;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final TextView title;

  private NewVehicleSectionViewBinding(@NonNull LinearLayout rootView,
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
  public static NewVehicleSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to size against, so the root's own layout_
    // attributes are not applied; use the other overload when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewVehicleSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so a true attachToParent with a null parent fails there
    // with NullPointerException.
    View root = inflater.inflate(R.layout.new_vehicle_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewVehicleSectionViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.icon;
      AvatarImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // No lookup here: itemContainer is the root itself, so it and getRoot() are the same
      // LinearLayout.
      LinearLayout itemContainer = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new NewVehicleSectionViewBinding((LinearLayout) rootView, icon, itemContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
