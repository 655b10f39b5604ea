/*
 * Holds typed references to the views of the incident_report_collision_details layout, so callers
 * can reach them without repeated id lookups. Both inflate methods build the view tree from that
 * layout and pass its root to bind. bind looks up each of the eighteen required child views by id
 * and only hands them to the private constructor when every one is found. A missing view ends bind
 * with a NullPointerException naming the first absent id, so no instance ever holds a null field.
 * The root must be a LinearLayout, because bind casts it to one in its last step.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

/**
 * Instances cannot change after construction: every field is final and set once by the private
 * constructor. Only bind calls that constructor, so an instance exists only for a view tree that
 * passed every lookup.
 */
public final class IncidentReportCollisionDetailsBinding implements ViewBinding {
  /**
   * The view that bind received, cast to LinearLayout. getRoot hands it back so the caller can
   * show it or add it to a container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView incidentCollisionDamageInstructions;

  @NonNull
  public final ImageView incidentCollisionDetailsCar;

  /**
   * bind finds this field and every other one anywhere below the root. Moving a view into or out
   * of this container in the layout therefore does not change how it is bound.
   */
  @NonNull
  public final PercentRelativeLayout incidentCollisionDetailsRelativeLayout;

  /**
   * The no and yes choices are two separate fields. Reading the answer means asking each one
   * whether it is checked.
   */
  @NonNull
  public final RadioButton incidentCollisionDrivableNo;

  @NonNull
  public final RadioButton incidentCollisionDrivableYes;

  @NonNull
  public final TextView incidentCollisionVehicleLabel;

  /**
   * The minus and plus buttons get no listeners here, so whoever holds the binding must attach any
   * click handling.
   */
  @NonNull
  public final Button incidentCollisionVehiclesMinus;

  @NonNull
  public final Button incidentCollisionVehiclesPlus;

  /**
   * This is the first of ten ToggleButton fields. bind checks them for presence in the same order
   * as they are declared, and the first absent one is the id it reports.
   */
  @NonNull
  public final ToggleButton incidentDetailsDriverFrontBumper;

  @NonNull
  public final ToggleButton incidentDetailsDriverFrontDoor;

  @NonNull
  public final ToggleButton incidentDetailsDriverRearBumper;

  @NonNull
  public final ToggleButton incidentDetailsDriverRearDoor;

  @NonNull
  public final ToggleButton incidentDetailsFrontBumper;

  @NonNull
  public final ToggleButton incidentDetailsPassengerFrontDoor;

  @NonNull
  public final ToggleButton incidentDetailsPassengerRearBumper;

  @NonNull
  public final ToggleButton incidentDetailsPassengerRearDoor;

  @NonNull
  public final ToggleButton incidentDetailsRearBumper;

  @NonNull
  public final ToggleButton incidentPassengerFrontBumper;

  /**
   * Stores the references without checks, because bind has already rejected every null before
   * calling this. Being private, it cannot be reached around that check.
   */
  private IncidentReportCollisionDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView incidentCollisionDamageInstructions,
      @NonNull ImageView incidentCollisionDetailsCar,
      @NonNull PercentRelativeLayout incidentCollisionDetailsRelativeLayout,
      @NonNull RadioButton incidentCollisionDrivableNo,
      @NonNull RadioButton incidentCollisionDrivableYes,
      @NonNull TextView incidentCollisionVehicleLabel,
      @NonNull Button incidentCollisionVehiclesMinus, @NonNull Button incidentCollisionVehiclesPlus,
      @NonNull ToggleButton incidentDetailsDriverFrontBumper,
      @NonNull ToggleButton incidentDetailsDriverFrontDoor,
      @NonNull ToggleButton incidentDetailsDriverRearBumper,
      @NonNull ToggleButton incidentDetailsDriverRearDoor,
      @NonNull ToggleButton incidentDetailsFrontBumper,
      @NonNull ToggleButton incidentDetailsPassengerFrontDoor,
      @NonNull ToggleButton incidentDetailsPassengerRearBumper,
      @NonNull ToggleButton incidentDetailsPassengerRearDoor,
      @NonNull ToggleButton incidentDetailsRearBumper,
      @NonNull ToggleButton incidentPassengerFrontBumper) {
    this.rootView = rootView;
    this.incidentCollisionDamageInstructions = incidentCollisionDamageInstructions;
    this.incidentCollisionDetailsCar = incidentCollisionDetailsCar;
    this.incidentCollisionDetailsRelativeLayout = incidentCollisionDetailsRelativeLayout;
    this.incidentCollisionDrivableNo = incidentCollisionDrivableNo;
    this.incidentCollisionDrivableYes = incidentCollisionDrivableYes;
    this.incidentCollisionVehicleLabel = incidentCollisionVehicleLabel;
    this.incidentCollisionVehiclesMinus = incidentCollisionVehiclesMinus;
    this.incidentCollisionVehiclesPlus = incidentCollisionVehiclesPlus;
    this.incidentDetailsDriverFrontBumper = incidentDetailsDriverFrontBumper;
    this.incidentDetailsDriverFrontDoor = incidentDetailsDriverFrontDoor;
    this.incidentDetailsDriverRearBumper = incidentDetailsDriverRearBumper;
    this.incidentDetailsDriverRearDoor = incidentDetailsDriverRearDoor;
    this.incidentDetailsFrontBumper = incidentDetailsFrontBumper;
    this.incidentDetailsPassengerFrontDoor = incidentDetailsPassengerFrontDoor;
    this.incidentDetailsPassengerRearBumper = incidentDetailsPassengerRearBumper;
    this.incidentDetailsPassengerRearDoor = incidentDetailsPassengerRearDoor;
    this.incidentDetailsRearBumper = incidentDetailsRearBumper;
    this.incidentPassengerFrontBumper = incidentPassengerFrontBumper;
  }

  /**
   * Returns the same LinearLayout on every call. When inflate was called without attaching, this
   * is the view the caller must place on screen.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static IncidentReportCollisionDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentReportCollisionDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the parent only supplies layout params.
    // When attaching is requested, the inflater would return the parent rather than the layout's
    // own root, which bind needs; adding the view afterwards with addView avoids that.
    View root = inflater.inflate(R.layout.incident_report_collision_details, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout holding the required ids, whether it was
   * just inflated or is already on screen.
   */
  @NonNull
  public static IncidentReportCollisionDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.incident_collision_damage_instructions;
      // ViewBindings.findChildViewById runs findViewById on each child of rootView, so an id
      // carried by rootView itself is never matched.
      TextView incidentCollisionDamageInstructions = ViewBindings.findChildViewById(rootView, id);
      if (incidentCollisionDamageInstructions == null) {
        break missingId;
      }

      id = R.id.incident_collision_details_car;
      ImageView incidentCollisionDetailsCar = ViewBindings.findChildViewById(rootView, id);
      if (incidentCollisionDetailsCar == null) {
        break missingId;
      }

      id = R.id.incident_collision_details_relative_layout;
      PercentRelativeLayout incidentCollisionDetailsRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (incidentCollisionDetailsRelativeLayout == null) {
        break missingId;
      }

      // Lookups stop at the first failure. If both drivable_no and vehicles_plus were absent, the
      // break here fires first, so only drivable_no is reported and the later lookups never run.
      id = R.id.incident_collision_drivable_no;
      RadioButton incidentCollisionDrivableNo = ViewBindings.findChildViewById(rootView, id);
      if (incidentCollisionDrivableNo == null) {
        break missingId;
      }

      id = R.id.incident_collision_drivable_yes;
      RadioButton incidentCollisionDrivableYes = ViewBindings.findChildViewById(rootView, id);
      if (incidentCollisionDrivableYes == null) {
        break missingId;
      }

      id = R.id.incident_collision_vehicle_label;
      TextView incidentCollisionVehicleLabel = ViewBindings.findChildViewById(rootView, id);
      if (incidentCollisionVehicleLabel == null) {
        break missingId;
      }

      id = R.id.incident_collision_vehicles_minus;
      Button incidentCollisionVehiclesMinus = ViewBindings.findChildViewById(rootView, id);
      if (incidentCollisionVehiclesMinus == null) {
        break missingId;
      }

      id = R.id.incident_collision_vehicles_plus;
      Button incidentCollisionVehiclesPlus = ViewBindings.findChildViewById(rootView, id);
      if (incidentCollisionVehiclesPlus == null) {
        break missingId;
      }

      id = R.id.incident_details_driver_front_bumper;
      ToggleButton incidentDetailsDriverFrontBumper = ViewBindings.findChildViewById(rootView, id);
      if (incidentDetailsDriverFrontBumper == null) {
        break missingId;
      }

      id = R.id.incident_details_driver_front_door;
      ToggleButton incidentDetailsDriverFrontDoor = ViewBindings.findChildViewById(rootView, id);
      if (incidentDetailsDriverFrontDoor == null) {
        break missingId;
      }

      id = R.id.incident_details_driver_rear_bumper;
      ToggleButton incidentDetailsDriverRearBumper = ViewBindings.findChildViewById(rootView, id);
      if (incidentDetailsDriverRearBumper == null) {
        break missingId;
      }

      id = R.id.incident_details_driver_rear_door;
      ToggleButton incidentDetailsDriverRearDoor = ViewBindings.findChildViewById(rootView, id);
      if (incidentDetailsDriverRearDoor == null) {
        break missingId;
      }

      id = R.id.incident_details_front_bumper;
      ToggleButton incidentDetailsFrontBumper = ViewBindings.findChildViewById(rootView, id);
      if (incidentDetailsFrontBumper == null) {
        break missingId;
      }

      id = R.id.incident_details_passenger_front_door;
      ToggleButton incidentDetailsPassengerFrontDoor = ViewBindings.findChildViewById(rootView, id);
      if (incidentDetailsPassengerFrontDoor == null) {
        break missingId;
      }

      id = R.id.incident_details_passenger_rear_bumper;
      ToggleButton incidentDetailsPassengerRearBumper = ViewBindings.findChildViewById(rootView, id);
      if (incidentDetailsPassengerRearBumper == null) {
        break missingId;
      }

      id = R.id.incident_details_passenger_rear_door;
      ToggleButton incidentDetailsPassengerRearDoor = ViewBindings.findChildViewById(rootView, id);
      if (incidentDetailsPassengerRearDoor == null) {
        break missingId;
      }

      id = R.id.incident_details_rear_bumper;
      ToggleButton incidentDetailsRearBumper = ViewBindings.findChildViewById(rootView, id);
      if (incidentDetailsRearBumper == null) {
        break missingId;
      }

      id = R.id.incident_passenger_front_bumper;
      ToggleButton incidentPassengerFrontBumper = ViewBindings.findChildViewById(rootView, id);
      if (incidentPassengerFrontBumper == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The cast still throws ClassCastException
      // if the root is not a LinearLayout, even though every child was found.
      return new IncidentReportCollisionDetailsBinding((LinearLayout) rootView,
          incidentCollisionDamageInstructions, incidentCollisionDetailsCar,
          incidentCollisionDetailsRelativeLayout, incidentCollisionDrivableNo,
          incidentCollisionDrivableYes, incidentCollisionVehicleLabel,
          incidentCollisionVehiclesMinus, incidentCollisionVehiclesPlus,
          incidentDetailsDriverFrontBumper, incidentDetailsDriverFrontDoor,
          incidentDetailsDriverRearBumper, incidentDetailsDriverRearDoor,
          incidentDetailsFrontBumper, incidentDetailsPassengerFrontDoor,
          incidentDetailsPassengerRearBumper, incidentDetailsPassengerRearDoor,
          incidentDetailsRearBumper, incidentPassengerFrontBumper);
    }
    // Reached only through break, with id still holding the first view not found. The name has the
    // form package:type/entry, e.g. "Missing required view with ID:
    // com.melriro.telematics:id/incident_collision_vehicles_plus".
    String missingId = rootView.getResources().getResourceName(id);
    // No instance was created, so nothing is left half bound. The caller gets either a complete
    // binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
