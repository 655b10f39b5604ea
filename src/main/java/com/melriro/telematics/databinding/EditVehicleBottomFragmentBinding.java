/*
 * Binds the edit_vehicle_bottom_fragment layout: a ConstraintLayout root holding a nested
 * ConstraintLayout, a handle image, two InfoView instances, an info container, a progress bar, a
 * save button, a nickname text field with its container, and a VehiclePlateView. inflate produces
 * the tree and hands it to bind. bind resolves all ten children by id against the root in field
 * order, then either returns a binding with every field set or throws a NullPointerException
 * naming the first missing id.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.R;
import com.melriro.telematics.authentication.onboarding.activation.view.InfoView;
import com.melriro.telematics.profile.vehicle.VehiclePlateView;

public final class EditVehicleBottomFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomSheetHandle;

  @NonNull
  public final InfoView dataInvalid;

  /**
   * A ConstraintLayout found among the root's descendants, separate from rootView even though both
   * have the same type.
   */
  @NonNull
  public final ConstraintLayout editableContainer;

  @NonNull
  public final InfoView info;

  @NonNull
  public final LinearLayoutCompat infoContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextInputLayout vehicleNickNameContainer;

  @NonNull
  public final TextInputEditText vehicleNickNameEt;

  /**
   * The view that has the vehicle_plate id is cast to this type at the lookup, so a different
   * class there throws ClassCastException.
   */
  @NonNull
  public final VehiclePlateView vehiclePlate;

  /**
   * Private and called only from bind after all ten lookups pass, so none of the final fields is
   * ever null.
   */
  private EditVehicleBottomFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomSheetHandle, @NonNull InfoView dataInvalid,
      @NonNull ConstraintLayout editableContainer, @NonNull InfoView info,
      @NonNull LinearLayoutCompat infoContainer, @NonNull ProgressBar progressBar,
      @NonNull Button saveButton, @NonNull TextInputLayout vehicleNickNameContainer,
      @NonNull TextInputEditText vehicleNickNameEt, @NonNull VehiclePlateView vehiclePlate) {
    this.rootView = rootView;
    this.bottomSheetHandle = bottomSheetHandle;
    this.dataInvalid = dataInvalid;
    this.editableContainer = editableContainer;
    this.info = info;
    this.infoContainer = infoContainer;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.vehicleNickNameContainer = vehicleNickNameContainer;
    this.vehicleNickNameEt = vehicleNickNameEt;
    this.vehiclePlate = vehiclePlate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditVehicleBottomFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditVehicleBottomFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can create layout params for it. The view is added
    // afterwards if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_vehicle_bottom_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditVehicleBottomFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup first stores its id, so any break carries the failing id to the message. If
      // both info and vehicle_plate are missing, info is reported because it comes earlier.
      id = R.id.bottom_sheet_handle;
      ImageView bottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.data_invalid;
      InfoView dataInvalid = ViewBindings.findChildViewById(rootView, id);
      if (dataInvalid == null) {
        break missingId;
      }

      id = R.id.editable_container;
      // Found from the root, not from editableContainer, so the views listed after it are found
      // wherever they sit beneath the root.
      ConstraintLayout editableContainer = ViewBindings.findChildViewById(rootView, id);
      if (editableContainer == null) {
        break missingId;
      }

      id = R.id.info;
      InfoView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayoutCompat infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.vehicle_nick_name_container;
      TextInputLayout vehicleNickNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNickNameContainer == null) {
        break missingId;
      }

      id = R.id.vehicle_nick_name_et;
      TextInputEditText vehicleNickNameEt = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNickNameEt == null) {
        break missingId;
      }

      id = R.id.vehicle_plate;
      VehiclePlateView vehiclePlate = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePlate == null) {
        break missingId;
      }

      return new EditVehicleBottomFragmentBinding((ConstraintLayout) rootView, bottomSheetHandle,
          dataInvalid, editableContainer, info, infoContainer, progressBar, saveButton,
          vehicleNickNameContainer, vehicleNickNameEt, vehiclePlate);
    }
    // Reached only through a break; getResourceName expands id into the full resource name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
