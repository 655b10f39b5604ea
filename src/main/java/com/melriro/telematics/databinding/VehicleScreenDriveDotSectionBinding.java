/*
 * Binds the vehicle_screen_drive_dot_section layout: its ConstraintLayout root, the nav_item
 * image, the title_connect text, and the wedge_icon image with the wedge_name text. bind is the
 * only place the holder is built. Both inflate overloads inflate the layout and pass the view to
 * bind, which throws, naming the first missing view, instead of returning a partly filled holder.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class VehicleScreenDriveDotSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by ID: bind sets it to the root view itself, so it and getRoot refer to the same
   * view.
   */
  @NonNull
  public final ConstraintLayout distContainer;

  @NonNull
  public final ImageView navItem;

  @NonNull
  public final AppCompatTextView titleConnect;

  @NonNull
  public final ImageView wedgeIcon;

  @NonNull
  public final AppCompatTextView wedgeName;

  private VehicleScreenDriveDotSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout distContainer, @NonNull ImageView navItem,
      @NonNull AppCompatTextView titleConnect, @NonNull ImageView wedgeIcon,
      @NonNull AppCompatTextView wedgeName) {
    this.rootView = rootView;
    this.distContainer = distContainer;
    this.navItem = navItem;
    this.titleConnect = titleConnect;
    this.wedgeIcon = wedgeIcon;
    this.wedgeName = wedgeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleScreenDriveDotSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleScreenDriveDotSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling with attachToParent true needs a non-null parent, since the add happens here and not
    // in the inflater.
    View root = inflater.inflate(R.layout.vehicle_screen_drive_dot_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleScreenDriveDotSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing child could be reported.
      ConstraintLayout distContainer = (ConstraintLayout) rootView;

      // The lookup order nav_item, title_connect, wedge_icon, wedge_name decides which ID is
      // reported when several are missing; with wedge_icon and wedge_name both absent, wedge_icon
      // is named.
      id = R.id.nav_item;
      ImageView navItem = ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.title_connect;
      AppCompatTextView titleConnect = ViewBindings.findChildViewById(rootView, id);
      if (titleConnect == null) {
        break missingId;
      }

      id = R.id.wedge_icon;
      ImageView wedgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (wedgeIcon == null) {
        break missingId;
      }

      id = R.id.wedge_name;
      AppCompatTextView wedgeName = ViewBindings.findChildViewById(rootView, id);
      if (wedgeName == null) {
        break missingId;
      }

      return new VehicleScreenDriveDotSectionBinding((ConstraintLayout) rootView, distContainer,
          navItem, titleConnect, wedgeIcon, wedgeName);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into the
    // resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
