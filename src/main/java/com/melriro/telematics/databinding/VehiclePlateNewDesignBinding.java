/*
 * Binds the vehicle_plate_new_design layout: a ConstraintLayout holding a title text and three
 * plate parts, each a TextInputLayout paired with a TextInputEditText. Callers reach bind either
 * through an inflate overload or with a view they inflated themselves. bind finds each of the
 * seven views by its own ID and builds the holder only when all of them are present; a missing
 * view ends binding with a NullPointerException that names it.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.R;

public final class VehiclePlateNewDesignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each layout field and its edit-text field are found by separate IDs, so each edit text is
   * bound on its own ID, apart from the layout field beside it.
   */
  @NonNull
  public final TextInputLayout plateFirstPart;

  @NonNull
  public final TextInputEditText plateFirstPartEt;

  @NonNull
  public final TextView plateNumberTitle;

  @NonNull
  public final TextInputLayout plateSecondPart;

  @NonNull
  public final TextInputEditText plateSecondPartEt;

  @NonNull
  public final TextInputLayout plateThirdPart;

  @NonNull
  public final TextInputEditText plateThirdPartEt;

  private VehiclePlateNewDesignBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout plateFirstPart, @NonNull TextInputEditText plateFirstPartEt,
      @NonNull TextView plateNumberTitle, @NonNull TextInputLayout plateSecondPart,
      @NonNull TextInputEditText plateSecondPartEt, @NonNull TextInputLayout plateThirdPart,
      @NonNull TextInputEditText plateThirdPartEt) {
    this.rootView = rootView;
    this.plateFirstPart = plateFirstPart;
    this.plateFirstPartEt = plateFirstPartEt;
    this.plateNumberTitle = plateNumberTitle;
    this.plateSecondPart = plateSecondPart;
    this.plateSecondPartEt = plateSecondPartEt;
    this.plateThirdPart = plateThirdPart;
    this.plateThirdPartEt = plateThirdPartEt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehiclePlateNewDesignBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching; the root comes back
    // detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehiclePlateNewDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling with attachToParent true needs a non-null parent, because the inflater is told not
    // to attach and the view is added to parent here.
    View root = inflater.inflate(R.layout.vehicle_plate_new_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehiclePlateNewDesignBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it names the view that was not found.
    int id;
    // Lookups go first part, its edit text, title, second part, its edit text, third part, its
    // edit text, and the first absent view in this order is the one reported; with both the title
    // and the third edit text absent, the title is named.
    missingId: {
      id = R.id.plate_first_part;
      TextInputLayout plateFirstPart = ViewBindings.findChildViewById(rootView, id);
      if (plateFirstPart == null) {
        break missingId;
      }

      id = R.id.plate_first_part_et;
      TextInputEditText plateFirstPartEt = ViewBindings.findChildViewById(rootView, id);
      if (plateFirstPartEt == null) {
        break missingId;
      }

      id = R.id.plate_number_title;
      TextView plateNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (plateNumberTitle == null) {
        break missingId;
      }

      id = R.id.plate_second_part;
      TextInputLayout plateSecondPart = ViewBindings.findChildViewById(rootView, id);
      if (plateSecondPart == null) {
        break missingId;
      }

      id = R.id.plate_second_part_et;
      TextInputEditText plateSecondPartEt = ViewBindings.findChildViewById(rootView, id);
      if (plateSecondPartEt == null) {
        break missingId;
      }

      id = R.id.plate_third_part;
      TextInputLayout plateThirdPart = ViewBindings.findChildViewById(rootView, id);
      if (plateThirdPart == null) {
        break missingId;
      }

      id = R.id.plate_third_part_et;
      TextInputEditText plateThirdPartEt = ViewBindings.findChildViewById(rootView, id);
      if (plateThirdPartEt == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a missing view is reported
      // before a wrong root type would be.
      return new VehiclePlateNewDesignBinding((ConstraintLayout) rootView, plateFirstPart,
          plateFirstPartEt, plateNumberTitle, plateSecondPart, plateSecondPartEt, plateThirdPart,
          plateThirdPartEt);
    }
    // getResourceName gives "package:id/name", so the message ends in, for example,
    // "com.melriro.telematics:id/plate_third_part".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
