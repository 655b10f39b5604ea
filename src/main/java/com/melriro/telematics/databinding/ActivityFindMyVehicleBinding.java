/*
 * Gives typed access to the views of the activity_find_my_vehicle layout, rooted at a
 * LinearLayout: a retry button, an error layout and its text, a vehicle spinner, a floating action
 * button, a map FrameLayout and a progress bar. inflate creates the layout and passes its root to
 * bind; bind can also be called on a root inflated elsewhere. bind resolves the seven children one
 * after another and throws NullPointerException with the resource name of the first one absent, so
 * every public field of a returned binding is non-null. No state is shared beyond the final fields
 * that the private constructor assigns.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melriro.telematics.R;

public final class ActivityFindMyVehicleBinding implements ViewBinding {
  /**
   * Layout root handed back by getRoot; bind needs the passed view to be a LinearLayout for its
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button activityFindMyVehicleBtnRetry;

  @NonNull
  public final LinearLayout activityFindMyVehicleLayoutError;

  @NonNull
  public final TextView activityFindMyVehicleTvError;

  @NonNull
  public final Spinner findMyVehicleSpinnerVehicle;

  @NonNull
  public final FloatingActionButton locationToggleFab;

  @NonNull
  public final FrameLayout myMap;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityFindMyVehicleBinding(@NonNull LinearLayout rootView,
      @NonNull Button activityFindMyVehicleBtnRetry,
      @NonNull LinearLayout activityFindMyVehicleLayoutError,
      @NonNull TextView activityFindMyVehicleTvError, @NonNull Spinner findMyVehicleSpinnerVehicle,
      @NonNull FloatingActionButton locationToggleFab, @NonNull FrameLayout myMap,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.activityFindMyVehicleBtnRetry = activityFindMyVehicleBtnRetry;
    this.activityFindMyVehicleLayoutError = activityFindMyVehicleLayoutError;
    this.activityFindMyVehicleTvError = activityFindMyVehicleTvError;
    this.findMyVehicleSpinnerVehicle = findMyVehicleSpinnerVehicle;
    this.locationToggleFab = locationToggleFab;
    this.myMap = myMap;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFindMyVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with a null parent and no attaching, so the caller must add getRoot to
    // a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFindMyVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's root instead of the parent; the parent only
    // lends its layout params.
    View root = inflater.inflate(R.layout.activity_find_my_vehicle, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path; adding after inflation keeps the inflated root as
      // the view bind receives.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFindMyVehicleBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.activity_find_my_vehicle_btn_retry;
      // The order of these lookups decides which id the error reports when several views are
      // missing.
      Button activityFindMyVehicleBtnRetry = ViewBindings.findChildViewById(rootView, id);
      if (activityFindMyVehicleBtnRetry == null) {
        break missingId;
      }

      id = R.id.activity_find_my_vehicle_layout_error;
      LinearLayout activityFindMyVehicleLayoutError = ViewBindings.findChildViewById(rootView, id);
      if (activityFindMyVehicleLayoutError == null) {
        break missingId;
      }

      id = R.id.activity_find_my_vehicle_tv_error;
      TextView activityFindMyVehicleTvError = ViewBindings.findChildViewById(rootView, id);
      if (activityFindMyVehicleTvError == null) {
        break missingId;
      }

      id = R.id.find_my_vehicle_spinner_vehicle;
      Spinner findMyVehicleSpinnerVehicle = ViewBindings.findChildViewById(rootView, id);
      if (findMyVehicleSpinnerVehicle == null) {
        break missingId;
      }

      id = R.id.location_toggle_fab;
      FloatingActionButton locationToggleFab = ViewBindings.findChildViewById(rootView, id);
      if (locationToggleFab == null) {
        break missingId;
      }

      id = R.id.my_map;
      FrameLayout myMap = ViewBindings.findChildViewById(rootView, id);
      if (myMap == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Only reached when all seven lookups found a view; a rootView that is not a LinearLayout
      // throws ClassCastException here.
      return new ActivityFindMyVehicleBinding((LinearLayout) rootView, activityFindMyVehicleBtnRetry,
          activityFindMyVehicleLayoutError, activityFindMyVehicleTvError,
          findMyVehicleSpinnerVehicle, locationToggleFab, myMap, progressBar);
    }
    // id holds the last id assigned before the break, for example R.id.my_map when the map
    // container is absent, so the message names that view and progress_bar is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
