/*
 * Inflates the monthly medal layout and binds its required children, a calendar view, a monthly
 * medal card, a progress bar, a scroll container, a toolbar, a vehicle section and a details
 * button, into final fields. Inflation flows into bind, which looks up each id under the root in a
 * fixed order and casts the root to ConstraintLayout. The first lookup that returns null ends the
 * process with a NullPointerException naming that id, so a returned binding never has an unset
 * field. The binding holds references only, and getRoot gives the tree to its host.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.R;
import com.melriro.telematics.awards.CalendarMonthView;
import com.melriro.telematics.dashboard.screen.views.MonthlyMedalCardView;
import com.melriro.telematics.dashboard.screen.views.NewVehicleSectionView;

public final class ActivityMedalsMonthBinding implements ViewBinding {
  /**
   * Same instance as root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A custom view class; the lookup casts to it, so the layout must declare this type or a
   * subclass under calendar_view.
   */
  @NonNull
  public final CalendarMonthView calendarView;

  @NonNull
  public final ProgressBar dashboardPb;

  @NonNull
  public final MonthlyMedalCardView monthlyCard;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final NewVehicleSectionView vehiclesSection;

  @NonNull
  public final AppCompatButton viewDetails;

  private ActivityMedalsMonthBinding(@NonNull ConstraintLayout rootView,
      @NonNull CalendarMonthView calendarView, @NonNull ProgressBar dashboardPb,
      @NonNull MonthlyMedalCardView monthlyCard, @NonNull ConstraintLayout root,
      @NonNull ScrollView scrollContainer,
      @NonNull MaterialToolbar toolbar, @NonNull NewVehicleSectionView vehiclesSection,
      @NonNull AppCompatButton viewDetails) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.dashboardPb = dashboardPb;
    this.monthlyCard = monthlyCard;
    this.root = root;
    this.scrollContainer = scrollContainer;
    this.toolbar = toolbar;
    this.vehiclesSection = vehiclesSection;
    this.viewDetails = viewDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMedalsMonthBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attach, so the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMedalsMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added separately when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_medals_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMedalsMonthBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Ids are checked in this order, and the first null decides the id named in the error.
      id = R.id.calendar_view;
      CalendarMonthView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      id = R.id.dashboard_pb;
      ProgressBar dashboardPb = ViewBindings.findChildViewById(rootView, id);
      if (dashboardPb == null) {
        break missingId;
      }

      id = R.id.monthly_card;
      MonthlyMedalCardView monthlyCard = ViewBindings.findChildViewById(rootView, id);
      if (monthlyCard == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since the lookups cover only its descendants; a
      // non-ConstraintLayout root throws ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // This id is scrollContainer and the type is ScrollView, which differs from the year
      // layout's scroll_container bound as NestedScrollView.
      id = R.id.scrollContainer;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vehicles_section;
      NewVehicleSectionView vehiclesSection = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesSection == null) {
        break missingId;
      }

      id = R.id.view_details;
      AppCompatButton viewDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewDetails == null) {
        break missingId;
      }

      // rootView is cast a second time and is the same object as root.
      return new ActivityMedalsMonthBinding((ConstraintLayout) rootView, calendarView, dashboardPb,
          monthlyCard, root, scrollContainer, toolbar, vehiclesSection, viewDetails);
    }
    // id is whichever lookup failed; with only view_details absent, the message ends with
    // id/view_details.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
