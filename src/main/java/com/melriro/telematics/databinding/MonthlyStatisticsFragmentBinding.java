/*
 * Binds the views of the monthly_statistics_fragment layout, whose root is a ConstraintLayout, to
 * typed final fields, including four TripStatisticsView instances with their labels, a ViewPager2
 * with a WormDotsIndicator, and a NestedScrollView. Both inflate overloads inflate the layout and
 * pass the root to bind, which looks up every required child by id in a fixed order. Only when
 * every lookup succeeds is the private constructor called; the first missing id is named in a
 * NullPointerException instead. Instances only keep references and hold no other state.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melriro.telematics.R;
import com.melriro.telematics.dashboard.statistics.TripStatisticsView;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

public final class MonthlyStatisticsFragmentBinding implements ViewBinding {
  /**
   * Outermost view of the layout; unlike the card bindings, no public field refers to this same
   * instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TripStatisticsView badTrip;

  @NonNull
  public final TextView badTripLabel;

  @NonNull
  public final ImageView bottomSheetHandle;

  @NonNull
  public final TripStatisticsView goodTrip;

  @NonNull
  public final TextView goodTripLabel;

  @NonNull
  public final TripStatisticsView longTrip;

  @NonNull
  public final TextView longTripLabel;

  @NonNull
  public final TextView mainTitle;

  /**
   * Typed as ViewPager2; the generic lookup result is cast at the assignment, so a view of another
   * type under this id throws ClassCastException.
   */
  @NonNull
  public final ViewPager2 medalsSection;

  /**
   * Kept apart from medalsSection; bind only finds the view and does not attach it to the pager.
   */
  @NonNull
  public final WormDotsIndicator medalsSectionIndicator;

  /**
   * Its descendants are still found from the root, since findChildViewById searches the whole
   * subtree below each child of the root.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final TripStatisticsView shortTrip;

  @NonNull
  public final TextView shortTripLabel;

  @NonNull
  public final TextView tripDistanceSectionTitle;

  @NonNull
  public final TextView tripScoreSectionTitle;

  @NonNull
  public final ConstraintLayout tripsContainer;

  /**
   * Private, so each instance comes from bind with every field already checked non-null.
   */
  private MonthlyStatisticsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TripStatisticsView badTrip, @NonNull TextView badTripLabel,
      @NonNull ImageView bottomSheetHandle, @NonNull TripStatisticsView goodTrip,
      @NonNull TextView goodTripLabel, @NonNull TripStatisticsView longTrip,
      @NonNull TextView longTripLabel, @NonNull TextView mainTitle,
      @NonNull ViewPager2 medalsSection, @NonNull WormDotsIndicator medalsSectionIndicator,
      @NonNull NestedScrollView scrollContainer, @NonNull TripStatisticsView shortTrip,
      @NonNull TextView shortTripLabel, @NonNull TextView tripDistanceSectionTitle,
      @NonNull TextView tripScoreSectionTitle, @NonNull ConstraintLayout tripsContainer) {
    this.rootView = rootView;
    this.badTrip = badTrip;
    this.badTripLabel = badTripLabel;
    this.bottomSheetHandle = bottomSheetHandle;
    this.goodTrip = goodTrip;
    this.goodTripLabel = goodTripLabel;
    this.longTrip = longTrip;
    this.longTripLabel = longTripLabel;
    this.mainTitle = mainTitle;
    this.medalsSection = medalsSection;
    this.medalsSectionIndicator = medalsSectionIndicator;
    this.scrollContainer = scrollContainer;
    this.shortTrip = shortTrip;
    this.shortTripLabel = shortTripLabel;
    this.tripDistanceSectionTitle = tripDistanceSectionTitle;
    this.tripScoreSectionTitle = tripScoreSectionTitle;
    this.tripsContainer = tripsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root ConstraintLayout, which holds every bound view below it.
    return rootView;
  }

  @NonNull
  public static MonthlyStatisticsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonthlyStatisticsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while attaching is left to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.monthly_statistics_fragment, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the view is added before bind checks
      // its children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonthlyStatisticsFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the error path can name it after a break.
    int id;
    // Every break leaves this block early and skips the constructor call.
    missingId: {
      id = R.id.badTrip;
      TripStatisticsView badTrip = ViewBindings.findChildViewById(rootView, id);
      if (badTrip == null) {
        break missingId;
      }

      id = R.id.badTripLabel;
      TextView badTripLabel = ViewBindings.findChildViewById(rootView, id);
      if (badTripLabel == null) {
        break missingId;
      }

      // The resource ids are used as they stand, some snake_case and some camelCase, while the
      // fields are all camelCase.
      id = R.id.bottom_sheet_handle;
      ImageView bottomSheetHandle = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetHandle == null) {
        break missingId;
      }

      id = R.id.goodTrip;
      TripStatisticsView goodTrip = ViewBindings.findChildViewById(rootView, id);
      if (goodTrip == null) {
        break missingId;
      }

      id = R.id.goodTripLabel;
      TextView goodTripLabel = ViewBindings.findChildViewById(rootView, id);
      if (goodTripLabel == null) {
        break missingId;
      }

      id = R.id.longTrip;
      TripStatisticsView longTrip = ViewBindings.findChildViewById(rootView, id);
      if (longTrip == null) {
        break missingId;
      }

      id = R.id.longTripLabel;
      TextView longTripLabel = ViewBindings.findChildViewById(rootView, id);
      if (longTripLabel == null) {
        break missingId;
      }

      id = R.id.mainTitle;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.medalsSection;
      ViewPager2 medalsSection = ViewBindings.findChildViewById(rootView, id);
      if (medalsSection == null) {
        break missingId;
      }

      id = R.id.medalsSectionIndicator;
      WormDotsIndicator medalsSectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (medalsSectionIndicator == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      // Looked up like the other views even though several later ones sit inside it; search order
      // does not depend on nesting.
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.shortTrip;
      TripStatisticsView shortTrip = ViewBindings.findChildViewById(rootView, id);
      if (shortTrip == null) {
        break missingId;
      }

      id = R.id.shortTripLabel;
      TextView shortTripLabel = ViewBindings.findChildViewById(rootView, id);
      if (shortTripLabel == null) {
        break missingId;
      }

      id = R.id.trip_distance_section_title;
      TextView tripDistanceSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripDistanceSectionTitle == null) {
        break missingId;
      }

      id = R.id.tripScoreSectionTitle;
      TextView tripScoreSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripScoreSectionTitle == null) {
        break missingId;
      }

      id = R.id.tripsContainer;
      ConstraintLayout tripsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripsContainer == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; the root is cast only here, so a root of
      // another type throws ClassCastException after the lookups.
      return new MonthlyStatisticsFragmentBinding((ConstraintLayout) rootView, badTrip, badTripLabel,
          bottomSheetHandle, goodTrip, goodTripLabel, longTrip, longTripLabel, mainTitle,
          medalsSection, medalsSectionIndicator, scrollContainer, shortTrip, shortTripLabel,
          tripDistanceSectionTitle, tripScoreSectionTitle, tripsContainer);
    }
    // For example, with mainTitle absent, id still holds its value and the message ends in
    // "id/mainTitle".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with the full resource name, raised instead of returning a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
