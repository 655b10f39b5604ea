/*
 * Binds the edit_vehicle_avatar_fragment layout: a FrameLayout holding a VehicleAvatarSection, a
 * handle image and three buttons, choosePhoto, removePhoto and takePhoto. inflate builds the tree
 * and always ends in bind. bind resolves each of the five children by id and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.profile.vehicle.VehicleAvatarSection;

public final class EditVehicleAvatarFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * At the lookup below, the view that carries avatar_section is cast to this type, so a different
   * class under that id throws ClassCastException.
   */
  @NonNull
  public final VehicleAvatarSection avatarSection;

  @NonNull
  public final ImageView bottomSheetHandle;

  @NonNull
  public final Button choosePhoto;

  @NonNull
  public final Button removePhoto;

  @NonNull
  public final Button takePhoto;

  private EditVehicleAvatarFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull VehicleAvatarSection avatarSection, @NonNull ImageView bottomSheetHandle,
      @NonNull Button choosePhoto, @NonNull Button removePhoto, @NonNull Button takePhoto) {
    this.rootView = rootView;
    this.avatarSection = avatarSection;
    this.bottomSheetHandle = bottomSheetHandle;
    this.choosePhoto = choosePhoto;
    this.removePhoto = removePhoto;
    this.takePhoto = takePhoto;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditVehicleAvatarFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditVehicleAvatarFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the layout params suit parent, then added by hand only when
    // attachToParent is true. In that case parent must be non-null.
    View root = inflater.inflate(R.layout.edit_vehicle_avatar_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditVehicleAvatarFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Checked in field order, and id is overwritten before each lookup, so a break leaves it on
      // the missing view. For example, if only take_photo is absent, four views are found and the
      // message names take_photo.
      id = R.id.avatar_section;
      VehicleAvatarSection avatarSection = ViewBindings.findChildViewById(rootView, id);
      if (avatarSection == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_handle;
      ImageView bottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.choose_photo;
      Button choosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (choosePhoto == null) {
        break missingId;
      }

      id = R.id.remove_photo;
      Button removePhoto = ViewBindings.findChildViewById(rootView, id);
      if (removePhoto == null) {
        break missingId;
      }

      id = R.id.take_photo;
      Button takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      // Casting to FrameLayout is the last check; a root of another type fails here with
      // ClassCastException.
      return new EditVehicleAvatarFragmentBinding((FrameLayout) rootView, avatarSection,
          bottomSheetHandle, choosePhoto, removePhoto, takePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
