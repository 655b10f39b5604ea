/*
 * Holds typed references to the views of the activity_edit_vehicle_profile layout, whose root is a
 * ScrollView. Callers get an instance through inflate, which builds the layout and hands its root
 * to bind, or they call bind directly on a root inflated elsewhere. bind looks up the eight child
 * views by id in a fixed order and throws a NullPointerException naming the first id it cannot
 * find, so a returned binding never holds a null view. The fields are final and are set once by
 * the private constructor.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.R;
import com.melriro.telematics.views.EditAvatarImageView;

public final class ActivityEditVehicleProfileBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the passed view to ScrollView, so
   * the view must be one.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView licensePlateHeadline;

  @NonNull
  public final TextView vehicleMake;

  @NonNull
  public final TextView vehicleModel;

  @NonNull
  public final EditText vehicleNicknameEt;

  @NonNull
  public final TextInputLayout vehicleVsnr;

  @NonNull
  public final EditText vehicleVsnrEditText;

  @NonNull
  public final EditAvatarImageView viewProfileAvatar;

  @NonNull
  public final Button whatIsThisBtn;

  private ActivityEditVehicleProfileBinding(@NonNull ScrollView rootView,
      @NonNull TextView licensePlateHeadline, @NonNull TextView vehicleMake,
      @NonNull TextView vehicleModel, @NonNull EditText vehicleNicknameEt,
      @NonNull TextInputLayout vehicleVsnr, @NonNull EditText vehicleVsnrEditText,
      @NonNull EditAvatarImageView viewProfileAvatar, @NonNull Button whatIsThisBtn) {
    this.rootView = rootView;
    this.licensePlateHeadline = licensePlateHeadline;
    this.vehicleMake = vehicleMake;
    this.vehicleModel = vehicleModel;
    this.vehicleNicknameEt = vehicleNicknameEt;
    this.vehicleVsnr = vehicleVsnr;
    this.vehicleVsnrEditText = vehicleVsnrEditText;
    this.viewProfileAvatar = viewProfileAvatar;
    this.whatIsThisBtn = whatIsThisBtn;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditVehicleProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a container
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditVehicleProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than the parent; the
    // parent, when given, only supplies layout params for that root.
    View root = inflater.inflate(R.layout.activity_edit_vehicle_profile, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the root is added here by hand
      // so bind still receives the inflated root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditVehicleProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.license_plate_headline;
      // findChildViewById searches the root's descendants, not the root view itself.
      TextView licensePlateHeadline = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateHeadline == null) {
        break missingId;
      }

      id = R.id.vehicle_make;
      TextView vehicleMake = ViewBindings.findChildViewById(rootView, id);
      if (vehicleMake == null) {
        break missingId;
      }

      id = R.id.vehicle_model;
      TextView vehicleModel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleModel == null) {
        break missingId;
      }

      id = R.id.vehicle_nickname_et;
      EditText vehicleNicknameEt = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNicknameEt == null) {
        break missingId;
      }

      id = R.id.vehicle_vsnr;
      TextInputLayout vehicleVsnr = ViewBindings.findChildViewById(rootView, id);
      if (vehicleVsnr == null) {
        break missingId;
      }

      id = R.id.vehicle_vsnr_edit_text;
      EditText vehicleVsnrEditText = ViewBindings.findChildViewById(rootView, id);
      if (vehicleVsnrEditText == null) {
        break missingId;
      }

      id = R.id.view_profile_avatar;
      EditAvatarImageView viewProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileAvatar == null) {
        break missingId;
      }

      id = R.id.what_is_this_btn;
      Button whatIsThisBtn = ViewBindings.findChildViewById(rootView, id);
      if (whatIsThisBtn == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ScrollView.
      return new ActivityEditVehicleProfileBinding((ScrollView) rootView, licensePlateHeadline,
          vehicleMake, vehicleModel, vehicleNicknameEt, vehicleVsnr, vehicleVsnrEditText,
          viewProfileAvatar, whatIsThisBtn);
    }
    // Example: if vehicle_make is absent, id still holds R.id.vehicle_make from its last
    // assignment, so getResourceName yields a full name ending in :id/vehicle_make, and
    // vehicle_model and the views after it are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
