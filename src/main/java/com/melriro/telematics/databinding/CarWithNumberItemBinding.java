/*
 * Binds the car_with_number_item layout, a ConstraintLayout holding an active marker, a car image
 * and two text views, and exposes those four children as final fields. Each inflate call goes
 * through bind. bind looks up the children in order and throws NullPointerException naming the
 * first id it cannot find, so a returned binding never holds a null field.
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

public final class CarWithNumberItemBinding implements ViewBinding {
  /**
   * Cast from the inflated root only once all four children are found.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView activeMarker;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final AppCompatTextView carName;

  @NonNull
  public final AppCompatTextView licensePlate;

  private CarWithNumberItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView activeMarker, @NonNull ImageView carImage,
      @NonNull AppCompatTextView carName, @NonNull AppCompatTextView licensePlate) {
    this.rootView = rootView;
    this.activeMarker = activeMarker;
    this.carImage = carImage;
    this.carName = carName;
    this.licensePlate = licensePlate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarWithNumberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so no parent supplies layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarWithNumberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent reaches addView on null and throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.car_with_number_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarWithNumberItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      // Ids are checked in field order, and activeMarker comes first, so a layout missing both
      // activeMarker and license_plate reports activeMarker.
      id = R.id.activeMarker;
      AppCompatTextView activeMarker = ViewBindings.findChildViewById(rootView, id);
      if (activeMarker == null) {
        break missingId;
      }

      id = R.id.car_image;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.car_name;
      AppCompatTextView carName = ViewBindings.findChildViewById(rootView, id);
      if (carName == null) {
        break missingId;
      }

      id = R.id.license_plate;
      AppCompatTextView licensePlate = ViewBindings.findChildViewById(rootView, id);
      if (licensePlate == null) {
        break missingId;
      }

      return new CarWithNumberItemBinding((ConstraintLayout) rootView, activeMarker, carImage,
          carName, licensePlate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
