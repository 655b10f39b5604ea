/*
 * Turns the dashboard_status_view layout into an object holding typed references to its
 * FrameLayout root and its child views, so callers reach them without repeated lookups. Either
 * inflate overload builds the view tree from R.layout.dashboard_status_view and hands it to bind.
 * bind looks up each required child by id in a fixed order, then either constructs the binding or
 * throws, naming the first id it could not find. The warning section is not kept as a raw view but
 * wrapped in its own WarningSectionBinding during bind. The constructor is private and only bind
 * calls it, and every field is final once set.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class DashboardStatusViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgAfnol;

  @NonNull
  public final ImageView imgBatteryOptimize;

  @NonNull
  public final ImageView imgBatteryStatus;

  @NonNull
  public final ImageView imgBluetoothService;

  @NonNull
  public final ImageView imgCar;

  @NonNull
  public final ImageView imgLocationService;

  @NonNull
  public final ImageView imgMotion;

  @NonNull
  public final ImageView imgWedgetatus;

  @NonNull
  public final ConstraintLayout statusBlockContainer;

  /**
   * Holds the nested binding built from the warning_section child rather than that view itself.
   */
  @NonNull
  public final WarningSectionBinding warningSection;

  /**
   * Reached only from bind after every lookup has returned a view, so none of the arguments is
   * null here.
   */
  private DashboardStatusViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgAfnol,
      @NonNull ImageView imgBatteryOptimize, @NonNull ImageView imgBatteryStatus,
      @NonNull ImageView imgBluetoothService, @NonNull ImageView imgCar,
      @NonNull ImageView imgLocationService, @NonNull ImageView imgMotion,
      @NonNull ImageView imgWedgetatus, @NonNull ConstraintLayout statusBlockContainer,
      @NonNull WarningSectionBinding warningSection) {
    this.rootView = rootView;
    this.imgAfnol = imgAfnol;
    this.imgBatteryOptimize = imgBatteryOptimize;
    this.imgBatteryStatus = imgBatteryStatus;
    this.imgBluetoothService = imgBluetoothService;
    this.imgCar = imgCar;
    this.imgLocationService = imgLocationService;
    this.imgMotion = imgMotion;
    this.imgWedgetatus = imgWedgetatus;
    this.statusBlockContainer = statusBlockContainer;
    this.warningSection = warningSection;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere.
   */
  @NonNull
  public static DashboardStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params suited to that container, while
    // attachment is always off here and left to the lines below.
    View root = inflater.inflate(R.layout.dashboard_status_view, parent, false);
    // Attaching after inflation adds the root exactly once; when attachToParent is true, parent
    // must not be null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Attached or not, the tree goes through the same lookups, so a layout lacking any required id
    // fails here with the exception from bind.
    return bind(root);
  }

  @NonNull
  public static DashboardStatusViewBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.imgAfnol;
      ImageView imgAfnol = ViewBindings.findChildViewById(rootView, id);
      if (imgAfnol == null) {
        break missingId;
      }

      id = R.id.imgBatteryOptimize;
      ImageView imgBatteryOptimize = ViewBindings.findChildViewById(rootView, id);
      if (imgBatteryOptimize == null) {
        break missingId;
      }

      id = R.id.imgBatteryStatus;
      ImageView imgBatteryStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgBatteryStatus == null) {
        break missingId;
      }

      id = R.id.imgBluetoothService;
      ImageView imgBluetoothService = ViewBindings.findChildViewById(rootView, id);
      if (imgBluetoothService == null) {
        break missingId;
      }

      id = R.id.imgCar;
      ImageView imgCar = ViewBindings.findChildViewById(rootView, id);
      if (imgCar == null) {
        break missingId;
      }

      id = R.id.imgLocationService;
      ImageView imgLocationService = ViewBindings.findChildViewById(rootView, id);
      if (imgLocationService == null) {
        break missingId;
      }

      id = R.id.imgMotion;
      ImageView imgMotion = ViewBindings.findChildViewById(rootView, id);
      if (imgMotion == null) {
        break missingId;
      }

      id = R.id.imgWedgetatus;
      ImageView imgWedgetatus = ViewBindings.findChildViewById(rootView, id);
      if (imgWedgetatus == null) {
        break missingId;
      }

      id = R.id.status_block_container;
      ConstraintLayout statusBlockContainer = ViewBindings.findChildViewById(rootView, id);
      if (statusBlockContainer == null) {
        break missingId;
      }

      // Taken as a plain View because only its presence under this id is checked; the nested
      // binding is built from it on the next line.
      id = R.id.warning_section;
      View warningSection = ViewBindings.findChildViewById(rootView, id);
      if (warningSection == null) {
        break missingId;
      }
      WarningSectionBinding binding_warningSection = WarningSectionBinding.bind(warningSection);

      // The FrameLayout cast comes only after all ten lookups, so a root of another type that
      // holds every child throws ClassCastException here.
      return new DashboardStatusViewBinding((FrameLayout) rootView, imgAfnol, imgBatteryOptimize,
          imgBatteryStatus, imgBluetoothService, imgCar, imgLocationService, imgMotion,
          imgWedgetatus, statusBlockContainer, binding_warningSection);
    }
    // id still holds the value set just before the failed lookup; for example, if imgAfnol and
    // imgBatteryOptimize are found but imgBatteryStatus is not, the message ends with the full
    // resource name of R.id.imgBatteryStatus in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
