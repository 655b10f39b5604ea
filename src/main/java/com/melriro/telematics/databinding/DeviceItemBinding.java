/*
 * Wraps the device_item layout: a ConstraintLayout root with a disconnect button, a check box, a
 * name text view, an image and a linear layout. Either inflate overload builds the tree from
 * R.layout.device_item and hands it to bind. bind searches for the five children in a fixed order
 * and throws on the first one missing, naming its id. The root is reachable only through getRoot.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class DeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button disconnectWedgeButton;

  @NonNull
  public final CheckBox driveDotCheckBox;

  @NonNull
  public final AppCompatTextView driveDotName;

  @NonNull
  public final ImageView wedgeImageItem;

  @NonNull
  public final LinearLayout wedgeInteraction;

  /**
   * Called only from bind once all five lookups returned non-null views.
   */
  private DeviceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button disconnectWedgeButton, @NonNull CheckBox driveDotCheckBox,
      @NonNull AppCompatTextView driveDotName, @NonNull ImageView wedgeImageItem,
      @NonNull LinearLayout wedgeInteraction) {
    this.rootView = rootView;
    this.disconnectWedgeButton = disconnectWedgeButton;
    this.driveDotCheckBox = driveDotCheckBox;
    this.driveDotName = driveDotName;
    this.wedgeImageItem = wedgeImageItem;
    this.wedgeInteraction = wedgeInteraction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Root params come from parent while attachment is left to the code below, which calls addView
    // and so needs a non-null parent.
    View root = inflater.inflate(R.layout.device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView is cast to ConstraintLayout only when constructing, so a root of another type that
   * holds all five children fails with ClassCastException after the lookups.
   */
  @NonNull
  public static DeviceItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    missingId: {
      // Lookups run in the order of the constructor parameters; on the first null, id keeps that
      // entry's value for the message after the block.
      id = R.id.disconnect_wedge_button;
      Button disconnectWedgeButton = ViewBindings.findChildViewById(rootView, id);
      if (disconnectWedgeButton == null) {
        break missingId;
      }

      id = R.id.drive_dot_check_box;
      CheckBox driveDotCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (driveDotCheckBox == null) {
        break missingId;
      }

      id = R.id.drive_dot_name;
      AppCompatTextView driveDotName = ViewBindings.findChildViewById(rootView, id);
      if (driveDotName == null) {
        break missingId;
      }

      id = R.id.wedge_image_item;
      ImageView wedgeImageItem = ViewBindings.findChildViewById(rootView, id);
      if (wedgeImageItem == null) {
        break missingId;
      }

      id = R.id.wedge_interaction;
      LinearLayout wedgeInteraction = ViewBindings.findChildViewById(rootView, id);
      if (wedgeInteraction == null) {
        break missingId;
      }

      return new DeviceItemBinding((ConstraintLayout) rootView, disconnectWedgeButton,
          driveDotCheckBox, driveDotName, wedgeImageItem, wedgeInteraction);
    }
    // For example, if disconnect_wedge_button and drive_dot_check_box are found but drive_dot_name
    // is missing, the exception reads "Missing required view with ID: " followed by the full
    // resource name of R.id.drive_dot_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
