/*
 * Binds the trip details editing screen: four ImsSpinner views, a private-trip Switch, two
 * LinearLayout containers, a toolbar, and the ConstraintLayout root exposed through getRoot and
 * the public root field. inflate creates the tree from activity_edit_trip_details and delegates to
 * bind. bind resolves eight children by id in field order and stops at the first absent one,
 * throwing with that resource's name. A binding that is returned therefore has all ten fields set.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.R;
import com.melriro.telematics.view.utilities.ImsSpinner;

public final class ActivityEditTripDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImsSpinner driverSpinner;

  /**
   * Typed as the platform android.widget.Switch, so the view at private_trip_switch must be that
   * class or a subclass, or the assignment from the generic lookup throws ClassCastException.
   */
  @NonNull
  public final Switch privateTripSwitch;

  @NonNull
  public final LinearLayout purposeContainer;

  @NonNull
  public final ImsSpinner purposesSpinner;

  @NonNull
  public final LinearLayout rolesContainer;

  @NonNull
  public final ImsSpinner rolesSpinner;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ImsSpinner transportationSpinner;

  @NonNull
  public static ActivityEditTripDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditTripDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false in the inflater call; with attachToParent true the view is
    // added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_trip_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Private constructor: only bind calls it, after every lookup has returned non-null.
   */
  private ActivityEditTripDetailsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImsSpinner driverSpinner, @NonNull Switch privateTripSwitch,
      @NonNull LinearLayout purposeContainer, @NonNull ImsSpinner purposesSpinner,
      @NonNull LinearLayout rolesContainer, @NonNull ImsSpinner rolesSpinner,
      @NonNull ConstraintLayout root, @NonNull MaterialToolbar toolbar,
      @NonNull ImsSpinner transportationSpinner) {
    this.rootLayout = rootLayout;
    this.driverSpinner = driverSpinner;
    this.privateTripSwitch = privateTripSwitch;
    this.purposeContainer = purposeContainer;
    this.purposesSpinner = purposesSpinner;
    this.rolesContainer = rolesContainer;
    this.rolesSpinner = rolesSpinner;
    this.root = root;
    this.toolbar = toolbar;
    this.transportationSpinner = transportationSpinner;
  }

  @NonNull
  public static ActivityEditTripDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves the failing id in place for the message
    // built after the block.
    missingId: {
      id = R.id.driver_spinner;
      ImsSpinner driverSpinner = ViewBindings.findChildViewById(rootView, id);
      if (driverSpinner == null) {
        break missingId;
      }

      id = R.id.private_trip_switch;
      Switch privateTripSwitch = ViewBindings.findChildViewById(rootView, id);
      if (privateTripSwitch == null) {
        break missingId;
      }

      id = R.id.purpose_container;
      LinearLayout purposeContainer = ViewBindings.findChildViewById(rootView, id);
      if (purposeContainer == null) {
        break missingId;
      }

      id = R.id.purposes_spinner;
      ImsSpinner purposesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (purposesSpinner == null) {
        break missingId;
      }

      id = R.id.roles_container;
      LinearLayout rolesContainer = ViewBindings.findChildViewById(rootView, id);
      if (rolesContainer == null) {
        break missingId;
      }

      id = R.id.roles_spinner;
      ImsSpinner rolesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (rolesSpinner == null) {
        break missingId;
      }

      // root is rootView itself cast, not a looked-up child. A root of another type throws
      // ClassCastException before the toolbar lookup runs.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.transportation_spinner;
      ImsSpinner transportationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (transportationSpinner == null) {
        break missingId;
      }

      // The first argument and root are the same ConstraintLayout, so getRoot and the root field
      // return one view.
      return new ActivityEditTripDetailsBinding((ConstraintLayout) rootView, driverSpinner,
          privateTripSwitch, purposeContainer, purposesSpinner, rolesContainer, rolesSpinner, root,
          toolbar, transportationSpinner);
    }
    // If roles_spinner is absent, the five earlier lookups have passed and id still holds
    // R.id.roles_spinner. getResourceName then yields its full name in package:id/roles_spinner
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
