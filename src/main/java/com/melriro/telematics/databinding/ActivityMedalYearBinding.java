/*
 * Inflates the yearly medal layout and binds its thirteen required children, including a nested
 * award-section binding and a custom vehicle section view, into final fields. Inflation passes
 * through bind, which resolves ids in a fixed order, wraps the award section child in its own
 * binding, and casts the root to ConstraintLayout. The first id that resolves to null ends the
 * lookup with a NullPointerException naming that id, so a successful bind has every field set. All
 * fields point into one view tree, whose top view is returned by getRoot.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.R;
import com.melriro.telematics.dashboard.screen.views.NewVehicleSectionView;

public final class ActivityMedalYearBinding implements ViewBinding {
  /**
   * Same instance as root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout activityYearContainer;

  @NonNull
  public final LinearLayout activityYearLayout;

  /**
   * Holds a binding object instead of a view, so the section's own children are reached through it
   * and its top view through its getRoot.
   */
  @NonNull
  public final ViewAwardSectionBinding awardSection;

  @NonNull
  public final ProgressBar dashboardPb;

  @NonNull
  public final TextView medalCurrentYear;

  @NonNull
  public final ImageButton medalNextYear;

  @NonNull
  public final ImageButton medalPreviousYear;

  @NonNull
  public final LinearLayout medalSection;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final NewVehicleSectionView vehiclesSection;

  @NonNull
  public final AppCompatButton viewDetails;

  private ActivityMedalYearBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout activityYearContainer, @NonNull LinearLayout activityYearLayout,
      @NonNull ViewAwardSectionBinding awardSection, @NonNull ProgressBar dashboardPb,
      @NonNull TextView medalCurrentYear, @NonNull ImageButton medalNextYear,
      @NonNull ImageButton medalPreviousYear, @NonNull LinearLayout medalSection,
      @NonNull ConstraintLayout root,
      @NonNull NestedScrollView scrollContainer, @NonNull MaterialToolbar toolbar,
      @NonNull NewVehicleSectionView vehiclesSection, @NonNull AppCompatButton viewDetails) {
    this.rootView = rootView;
    this.activityYearContainer = activityYearContainer;
    this.activityYearLayout = activityYearLayout;
    this.awardSection = awardSection;
    this.dashboardPb = dashboardPb;
    this.medalCurrentYear = medalCurrentYear;
    this.medalNextYear = medalNextYear;
    this.medalPreviousYear = medalPreviousYear;
    this.medalSection = medalSection;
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
  public static ActivityMedalYearBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater uses no parent to build layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMedalYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflation so that bind always gets the layout's own root
    // rather than the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_medal_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMedalYearBinding bind(@NonNull View rootView) {
    // Each required child is looked up in order; the first missing one breaks out with its id.
    int id;
    missingId: {
      // The lookup order sets which id the error reports when several are missing: the first one
      // in this sequence wins.
      id = R.id.activity_year_container;
      LinearLayout activityYearContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityYearContainer == null) {
        break missingId;
      }

      id = R.id.activity_year_layout;
      LinearLayout activityYearLayout = ViewBindings.findChildViewById(rootView, id);
      if (activityYearLayout == null) {
        break missingId;
      }

      id = R.id.awardSection;
      // Found as a plain View because its contents are bound separately in the next step.
      View awardSection = ViewBindings.findChildViewById(rootView, id);
      if (awardSection == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, and any exception it throws escapes
      // here uncaught, before the later ids are checked and without this method's missing-id
      // message.
      ViewAwardSectionBinding binding_awardSection = ViewAwardSectionBinding.bind(awardSection);

      id = R.id.dashboard_pb;
      ProgressBar dashboardPb = ViewBindings.findChildViewById(rootView, id);
      if (dashboardPb == null) {
        break missingId;
      }

      id = R.id.medal_current_year;
      TextView medalCurrentYear = ViewBindings.findChildViewById(rootView, id);
      if (medalCurrentYear == null) {
        break missingId;
      }

      id = R.id.medal_next_year;
      ImageButton medalNextYear = ViewBindings.findChildViewById(rootView, id);
      if (medalNextYear == null) {
        break missingId;
      }

      id = R.id.medal_previous_year;
      ImageButton medalPreviousYear = ViewBindings.findChildViewById(rootView, id);
      if (medalPreviousYear == null) {
        break missingId;
      }

      id = R.id.medal_section;
      LinearLayout medalSection = ViewBindings.findChildViewById(rootView, id);
      if (medalSection == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only below
      // rootView.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.scroll_container;
      // Bound as NestedScrollView; a plain ScrollView with this id would fail the cast at this
      // assignment.
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vehicles_section;
      // The assignment casts to the custom section view class, so the layout must declare that
      // exact type or a subclass.
      NewVehicleSectionView vehiclesSection = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesSection == null) {
        break missingId;
      }

      id = R.id.view_details;
      AppCompatButton viewDetails = ViewBindings.findChildViewById(rootView, id);
      if (viewDetails == null) {
        break missingId;
      }

      // Passes binding_awardSection, not the raw award view, and rootView cast again, the same
      // object as root.
      return new ActivityMedalYearBinding((ConstraintLayout) rootView, activityYearContainer,
          activityYearLayout, binding_awardSection, dashboardPb, medalCurrentYear, medalNextYear,
          medalPreviousYear, medalSection, root, scrollContainer, toolbar, vehiclesSection,
          viewDetails);
    }
    // id holds the failed lookup's value; if every child through medal_section resolved but
    // scroll_container did not, the message ends with id/scroll_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
