/*
 * Binds the vehicle_selector_item layout, a FrameLayout root with an avatar icon, a card container
 * and two text views, to typed fields. inflate creates the view tree and hands it to bind. bind
 * resolves the four children in the order icon, itemContainer, subTitle, title, and stops at the
 * first missing one, naming it in a NullPointerException. getRoot returns the FrameLayout so the
 * caller can place it.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class VehicleSelectorItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarImageView icon;

  @NonNull
  public final CardView itemContainer;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public static VehicleSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent may be null here because it is used only for layout parameters; passing false
    // keeps the inflater from attaching.
    View root = inflater.inflate(R.layout.vehicle_selector_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  private VehicleSelectorItemBinding(@NonNull FrameLayout rootView, @NonNull AvatarImageView icon,
      @NonNull CardView itemContainer, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemContainer = itemContainer;
    this.subTitle = subTitle;
    this.title = title;
  }

  @NonNull
  public static VehicleSelectorItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both icon and title are absent, only icon is
      // named in the exception.
      id = R.id.icon;
      AvatarImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.itemContainer;
      CardView itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reaching here means all four lookups succeeded; the cast requires the root to be a
      // FrameLayout.
      return new VehicleSelectorItemBinding((FrameLayout) rootView, icon, itemContainer, subTitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
