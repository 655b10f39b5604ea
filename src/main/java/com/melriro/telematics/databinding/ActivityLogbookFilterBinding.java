/*
 * Holds typed references to the fifteen views of the activity_logbook_filter layout, whose root is
 * a CoordinatorLayout: a NestedScrollView, an alert check box with its LinearLayout, from and to
 * date texts with a header, a sort spinner with its title, three RecyclerViews for people, trip
 * purposes and vehicles with a matching LinearLayout each, and an apply button. inflate builds the
 * layout and passes its root to bind; bind may also be given a root from elsewhere. bind looks the
 * children up by id in a fixed order and stops at the first miss, throwing NullPointerException
 * with that id's resource name, so a returned binding has no null fields.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ActivityLogbookFilterBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the given view to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CheckBox alertCheckBox;

  @NonNull
  public final LinearLayout alertContainer;

  @NonNull
  public final Button applyBtn;

  /**
   * The NestedScrollView found by the id container; it is a child lookup and a different view from
   * rootView.
   */
  @NonNull
  public final NestedScrollView container;

  @NonNull
  public final TextView dateFrom;

  @NonNull
  public final TextView dateHeader;

  @NonNull
  public final TextView dateTo;

  @NonNull
  public final LinearLayout peopleContainer;

  /**
   * The three RecyclerViews are only found here; this class sets no adapter or layout manager on
   * them.
   */
  @NonNull
  public final RecyclerView peopleList;

  @NonNull
  public final Spinner sortBy;

  @NonNull
  public final TextView sortByTitle;

  @NonNull
  public final LinearLayout tripPurposeContainer;

  @NonNull
  public final RecyclerView tripPurposeList;

  @NonNull
  public final LinearLayout vehicleContainer;

  @NonNull
  public final RecyclerView vehicleList;

  /**
   * Private, so instances come only from bind, which passes every view non-null in field order.
   */
  private ActivityLogbookFilterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CheckBox alertCheckBox, @NonNull LinearLayout alertContainer,
      @NonNull Button applyBtn, @NonNull NestedScrollView container, @NonNull TextView dateFrom,
      @NonNull TextView dateHeader, @NonNull TextView dateTo,
      @NonNull LinearLayout peopleContainer, @NonNull RecyclerView peopleList,
      @NonNull Spinner sortBy, @NonNull TextView sortByTitle,
      @NonNull LinearLayout tripPurposeContainer, @NonNull RecyclerView tripPurposeList,
      @NonNull LinearLayout vehicleContainer, @NonNull RecyclerView vehicleList) {
    this.rootView = rootView;
    this.alertCheckBox = alertCheckBox;
    this.alertContainer = alertContainer;
    this.applyBtn = applyBtn;
    this.container = container;
    this.dateFrom = dateFrom;
    this.dateHeader = dateHeader;
    this.dateTo = dateTo;
    this.peopleContainer = peopleContainer;
    this.peopleList = peopleList;
    this.sortBy = sortBy;
    this.sortByTitle = sortByTitle;
    this.tripPurposeContainer = tripPurposeContainer;
    this.tripPurposeList = tripPurposeList;
    this.vehicleContainer = vehicleContainer;
    this.vehicleList = vehicleList;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogbookFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller must place getRoot into a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogbookFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, not the parent, which is the view
    // bind expects to cast.
    View root = inflater.inflate(R.layout.activity_logbook_filter, parent, false);
    if (attachToParent) {
      // Runs after inflation; with attachToParent true, parent may not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogbookFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.alert_check_box;
      // Lookups run in field order; when several ids are absent, only the first one in this
      // sequence is reported.
      CheckBox alertCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (alertCheckBox == null) {
        break missingId;
      }

      id = R.id.alert_container;
      LinearLayout alertContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertContainer == null) {
        break missingId;
      }

      id = R.id.apply_btn;
      Button applyBtn = ViewBindings.findChildViewById(rootView, id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.container;
      // findChildViewById searches below rootView only, so the root's own id could never match
      // here.
      NestedScrollView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.date_from;
      TextView dateFrom = ViewBindings.findChildViewById(rootView, id);
      if (dateFrom == null) {
        break missingId;
      }

      id = R.id.date_header;
      TextView dateHeader = ViewBindings.findChildViewById(rootView, id);
      if (dateHeader == null) {
        break missingId;
      }

      id = R.id.date_to;
      TextView dateTo = ViewBindings.findChildViewById(rootView, id);
      if (dateTo == null) {
        break missingId;
      }

      id = R.id.people_container;
      LinearLayout peopleContainer = ViewBindings.findChildViewById(rootView, id);
      if (peopleContainer == null) {
        break missingId;
      }

      id = R.id.people_list;
      RecyclerView peopleList = ViewBindings.findChildViewById(rootView, id);
      if (peopleList == null) {
        break missingId;
      }

      id = R.id.sort_by;
      Spinner sortBy = ViewBindings.findChildViewById(rootView, id);
      if (sortBy == null) {
        break missingId;
      }

      id = R.id.sort_by_title;
      TextView sortByTitle = ViewBindings.findChildViewById(rootView, id);
      if (sortByTitle == null) {
        break missingId;
      }

      id = R.id.trip_purpose_container;
      LinearLayout tripPurposeContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripPurposeContainer == null) {
        break missingId;
      }

      id = R.id.trip_purpose_list;
      RecyclerView tripPurposeList = ViewBindings.findChildViewById(rootView, id);
      if (tripPurposeList == null) {
        break missingId;
      }

      id = R.id.vehicle_container;
      LinearLayout vehicleContainer = ViewBindings.findChildViewById(rootView, id);
      if (vehicleContainer == null) {
        break missingId;
      }

      id = R.id.vehicle_list;
      RecyclerView vehicleList = ViewBindings.findChildViewById(rootView, id);
      if (vehicleList == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; a root that is not a CoordinatorLayout
      // throws ClassCastException at this cast.
      return new ActivityLogbookFilterBinding((CoordinatorLayout) rootView, alertCheckBox,
          alertContainer, applyBtn, container, dateFrom, dateHeader, dateTo, peopleContainer,
          peopleList, sortBy, sortByTitle, tripPurposeContainer, tripPurposeList, vehicleContainer,
          vehicleList);
    }
    // Example: with date_to and sort_by both missing, the break happens at date_to, so id is
    // R.id.date_to and the message ends with its resource name, the package followed by
    // :id/date_to.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
