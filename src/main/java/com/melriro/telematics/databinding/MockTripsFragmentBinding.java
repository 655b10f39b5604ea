/*
 * Binds the mock_trips_fragment layout to typed fields: date and time buttons, six upload buttons,
 * a vehicle name text, a progress bar and a toolbar inside an app bar. Inflation builds the tree
 * and passes it to bind. bind checks all twelve children in declaration order and constructs the
 * binding only when each one is present, so no field of a returned binding is null. A missing
 * child ends binding with a NullPointerException naming its resource, and the root must be a
 * ConstraintLayout.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.melriro.telematics.R;

public final class MockTripsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button dateButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button timeButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout topBar;

  /**
   * The six upload fields are distinct views, each looked up by its own id, and bind fails if any
   * one of them is absent.
   */
  @NonNull
  public final Button uploadBlueTrip;

  @NonNull
  public final Button uploadBronzeTrip;

  @NonNull
  public final Button uploadGoldTrip;

  @NonNull
  public final Button uploadLongTrip;

  @NonNull
  public final Button uploadRedTrip;

  @NonNull
  public final Button uploadSilverTrip;

  @NonNull
  public final TextView vehicleName;

  private MockTripsFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button dateButton,
      @NonNull ProgressBar progressBar, @NonNull Button timeButton, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout topBar, @NonNull Button uploadBlueTrip, @NonNull Button uploadBronzeTrip,
      @NonNull Button uploadGoldTrip, @NonNull Button uploadLongTrip, @NonNull Button uploadRedTrip,
      @NonNull Button uploadSilverTrip, @NonNull TextView vehicleName) {
    this.rootView = rootView;
    this.dateButton = dateButton;
    this.progressBar = progressBar;
    this.timeButton = timeButton;
    this.toolbar = toolbar;
    this.topBar = topBar;
    this.uploadBlueTrip = uploadBlueTrip;
    this.uploadBronzeTrip = uploadBronzeTrip;
    this.uploadGoldTrip = uploadGoldTrip;
    this.uploadLongTrip = uploadLongTrip;
    this.uploadRedTrip = uploadRedTrip;
    this.uploadSilverTrip = uploadSilverTrip;
    this.vehicleName = vehicleName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MockTripsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MockTripsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added by hand below, so true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.mock_trips_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MockTripsFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Every check assigns id before its lookup, so a break carries the failing id out of the
    // labeled block. The twelve checks run in order, so a layout missing both timeButton and
    // vehicleName reports timeButton, the third check, and never reaches the rest.
    missingId: {
      id = R.id.dateButton;
      // findChildViewById searches only the descendants of rootView, not rootView itself.
      Button dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.timeButton;
      Button timeButton = ViewBindings.findChildViewById(rootView, id);
      if (timeButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topBar;
      AppBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.uploadBlueTrip;
      Button uploadBlueTrip = ViewBindings.findChildViewById(rootView, id);
      if (uploadBlueTrip == null) {
        break missingId;
      }

      id = R.id.uploadBronzeTrip;
      Button uploadBronzeTrip = ViewBindings.findChildViewById(rootView, id);
      if (uploadBronzeTrip == null) {
        break missingId;
      }

      id = R.id.uploadGoldTrip;
      Button uploadGoldTrip = ViewBindings.findChildViewById(rootView, id);
      if (uploadGoldTrip == null) {
        break missingId;
      }

      id = R.id.uploadLongTrip;
      Button uploadLongTrip = ViewBindings.findChildViewById(rootView, id);
      if (uploadLongTrip == null) {
        break missingId;
      }

      id = R.id.uploadRedTrip;
      Button uploadRedTrip = ViewBindings.findChildViewById(rootView, id);
      if (uploadRedTrip == null) {
        break missingId;
      }

      id = R.id.uploadSilverTrip;
      Button uploadSilverTrip = ViewBindings.findChildViewById(rootView, id);
      if (uploadSilverTrip == null) {
        break missingId;
      }

      id = R.id.vehicleName;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast of rootView can still throw if the
      // layout root is of another type.
      return new MockTripsFragmentBinding((ConstraintLayout) rootView, dateButton, progressBar,
          timeButton, toolbar, topBar, uploadBlueTrip, uploadBronzeTrip, uploadGoldTrip,
          uploadLongTrip, uploadRedTrip, uploadSilverTrip, vehicleName);
    }
    // The numeric id is resolved to its resource name, so the exception identifies the view by
    // name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
