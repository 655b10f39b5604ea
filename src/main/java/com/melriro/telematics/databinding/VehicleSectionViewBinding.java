/*
 * Binds the vehicle_section_view layout: a spinner, an avatar icon and a Space inside a
 * ConstraintLayout root, which is also exposed as vehiclesContainer. Views come either from an
 * inflate overload, which ends in bind, or from a view passed to bind directly. bind throws,
 * naming the first missing view, rather than build a partial holder.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class VehicleSectionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Spinner dashboardSpinnerVehicle;

  @NonNull
  public final AvatarImageView icCar;

  @NonNull
  public final Space space;

  /**
   * Not looked up by ID: bind sets it to the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout vehiclesContainer;

  private VehicleSectionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner dashboardSpinnerVehicle, @NonNull AvatarImageView icCar,
      @NonNull Space space, @NonNull ConstraintLayout vehiclesContainer) {
    this.rootView = rootView;
    this.dashboardSpinnerVehicle = dashboardSpinnerVehicle;
    this.icCar = icCar;
    this.space = space;
    this.vehiclesContainer = vehiclesContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling with attachToParent true needs a non-null parent, because the view is added to
    // parent only here.
    View root = inflater.inflate(R.layout.vehicle_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleSectionViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run dashboard_spinner_vehicle, ic_car, space, and the first missing one is the one
    // reported; with ic_car and space both absent, ic_car is named.
    missingId: {
      id = R.id.dashboard_spinner_vehicle;
      Spinner dashboardSpinnerVehicle = ViewBindings.findChildViewById(rootView, id);
      if (dashboardSpinnerVehicle == null) {
        break missingId;
      }

      id = R.id.ic_car;
      AvatarImageView icCar = ViewBindings.findChildViewById(rootView, id);
      if (icCar == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, and cast only after the three lookups succeed,
      // so a missing child is reported before a wrong root type.
      ConstraintLayout vehiclesContainer = (ConstraintLayout) rootView;

      return new VehicleSectionViewBinding((ConstraintLayout) rootView, dashboardSpinnerVehicle,
          icCar, space, vehiclesContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
