/*
 * Groups the views of the profile_statistic_view layout into one object, so callers reach the
 * vehicle spinner, containers, list, progress bars and title through typed final fields instead of
 * repeated lookups. Both inflate overloads end in bind, and bind is the only place an instance is
 * built. bind resolves every child in a fixed order and hands the results to the private
 * constructor, so none of the twelve looked-up fields is ever null.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ProfileStatisticViewBinding implements ViewBinding {
  /**
   * The root stays private and is exposed through getRoot as a LinearLayout; bind produces it by
   * casting the view it is given.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Spinner dashboardSpinnerVehicle;

  @NonNull
  public final ConstraintLayout dataContainer;

  @NonNull
  public final ImageView distArrow;

  @NonNull
  public final ConstraintLayout distContainer;

  @NonNull
  public final LinearLayout emptyData;

  @NonNull
  public final LinearLayout expandedContainer;

  @NonNull
  public final RecyclerView infoListView;

  @NonNull
  public final View line;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressOpen;

  @NonNull
  public final FrameLayout spinnerContainer;

  @NonNull
  public final AppCompatTextView title;

  private ProfileStatisticViewBinding(@NonNull LinearLayout root,
      @NonNull Spinner dashboardSpinnerVehicle, @NonNull ConstraintLayout dataContainer,
      @NonNull ImageView distArrow, @NonNull ConstraintLayout distContainer,
      @NonNull LinearLayout emptyData, @NonNull LinearLayout expandedContainer,
      @NonNull RecyclerView infoListView, @NonNull View line, @NonNull ProgressBar progressBar,
      @NonNull ProgressBar progressOpen, @NonNull FrameLayout spinnerContainer,
      @NonNull AppCompatTextView title) {
    this.root = root;
    this.dashboardSpinnerVehicle = dashboardSpinnerVehicle;
    this.dataContainer = dataContainer;
    this.distArrow = distArrow;
    this.distContainer = distContainer;
    this.emptyData = emptyData;
    this.expandedContainer = expandedContainer;
    this.infoListView = infoListView;
    this.line = line;
    this.progressBar = progressBar;
    this.progressOpen = progressOpen;
    this.spinnerContainer = spinnerContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProfileStatisticViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached for the
    // caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileStatisticViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is passed as false so the inflater returns the layout's own root instead of the
    // parent; a given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.profile_statistic_view, parent, false);
    // Attaching happens by hand after inflating, and a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileStatisticViewBinding bind(@NonNull View rootView) {
    // id always holds the ID most recently tried, so after a break it names the view that was
    // missing.
    int id;
    // A null lookup breaks out of this labeled block past the return and lands on the throw, so a
    // binding is returned only when all twelve views exist.
    missingId: {
      id = R.id.dashboard_spinner_vehicle;
      // findChildViewById searches only below rootView, never rootView itself, so each of these
      // IDs must sit on a descendant.
      Spinner dashboardSpinnerVehicle = ViewBindings.findChildViewById(rootView, id);
      if (dashboardSpinnerVehicle == null) {
        break missingId;
      }

      id = R.id.data_container;
      ConstraintLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.dist_arrow;
      ImageView distArrow = ViewBindings.findChildViewById(rootView, id);
      if (distArrow == null) {
        break missingId;
      }

      id = R.id.dist_container;
      ConstraintLayout distContainer = ViewBindings.findChildViewById(rootView, id);
      if (distContainer == null) {
        break missingId;
      }

      id = R.id.empty_data;
      LinearLayout emptyData = ViewBindings.findChildViewById(rootView, id);
      if (emptyData == null) {
        break missingId;
      }

      id = R.id.expanded_container;
      LinearLayout expandedContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedContainer == null) {
        break missingId;
      }

      id = R.id.info_list_view;
      RecyclerView infoListView = ViewBindings.findChildViewById(rootView, id);
      if (infoListView == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressOpen;
      ProgressBar progressOpen = ViewBindings.findChildViewById(rootView, id);
      if (progressOpen == null) {
        break missingId;
      }

      id = R.id.spinner_container;
      FrameLayout spinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerContainer == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after every lookup, so a root that is not a LinearLayout fails here
      // with a ClassCastException even when all children were found.
      return new ProfileStatisticViewBinding((LinearLayout) rootView, dashboardSpinnerVehicle,
          dataContainer, distArrow, distContainer, emptyData, expandedContainer, infoListView, line,
          progressBar, progressOpen, spinnerContainer, title);
    }
    // Example: if dist_arrow is absent, the first three lookups succeed and id still equals
    // R.id.dist_arrow at the break, so the message ends with that resource's full
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
