/*
 * Binds the views of the award_year_badge_header layout, whose root is a FrameLayout, into final
 * fields. Both inflate overloads create the tree and delegate to bind. bind looks up seven
 * children by id in a fixed order and builds the binding only if all of them are found; otherwise
 * it throws an error that names the first missing id.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class AwardYearBadgeHeaderBinding implements ViewBinding {
  /**
   * The view given to bind, cast to FrameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView awardBadge;

  @NonNull
  public final TextView awardBadgeDetails;

  /**
   * Bound as a ConstraintLayout. The bronze, silver and gold views are looked up from the root,
   * not from this container, so bind does not check that they sit inside it.
   */
  @NonNull
  public final ConstraintLayout breakPointsContainer;

  @NonNull
  public final ImageView bronzeBreakPoint;

  @NonNull
  public final ImageView goldBreakPoint;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView silverBreakPoint;

  /**
   * Private; bind has already checked every child argument for null.
   */
  private AwardYearBadgeHeaderBinding(@NonNull FrameLayout rootView, @NonNull ImageView awardBadge,
      @NonNull TextView awardBadgeDetails, @NonNull ConstraintLayout breakPointsContainer,
      @NonNull ImageView bronzeBreakPoint, @NonNull ImageView goldBreakPoint,
      @NonNull ProgressBar progressBar, @NonNull ImageView silverBreakPoint) {
    this.rootView = rootView;
    this.awardBadge = awardBadge;
    this.awardBadgeDetails = awardBadgeDetails;
    this.breakPointsContainer = breakPointsContainer;
    this.bronzeBreakPoint = bronzeBreakPoint;
    this.goldBreakPoint = goldBreakPoint;
    this.progressBar = progressBar;
    this.silverBreakPoint = silverBreakPoint;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AwardYearBadgeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. Attaching happens before bind, so the
   * root stays in parent even if bind then throws.
   */
  @NonNull
  public static AwardYearBadgeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to derive layout params; any attaching is done just below.
    View root = inflater.inflate(R.layout.award_year_badge_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AwardYearBadgeHeaderBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error naming its id.
    int id;
    // If several ids are missing, the error names the earliest one in this sequence, starting from
    // award_badge.
    missingId: {
      id = R.id.award_badge;
      // The assignment casts the looked-up view to ImageView, so a view of another class with this
      // id throws ClassCastException instead of breaking out.
      ImageView awardBadge = ViewBindings.findChildViewById(rootView, id);
      if (awardBadge == null) {
        break missingId;
      }

      id = R.id.award_badge_details;
      TextView awardBadgeDetails = ViewBindings.findChildViewById(rootView, id);
      if (awardBadgeDetails == null) {
        break missingId;
      }

      id = R.id.break_points_container;
      ConstraintLayout breakPointsContainer = ViewBindings.findChildViewById(rootView, id);
      if (breakPointsContainer == null) {
        break missingId;
      }

      id = R.id.bronze_break_point;
      ImageView bronzeBreakPoint = ViewBindings.findChildViewById(rootView, id);
      if (bronzeBreakPoint == null) {
        break missingId;
      }

      id = R.id.gold_break_point;
      ImageView goldBreakPoint = ViewBindings.findChildViewById(rootView, id);
      if (goldBreakPoint == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.silver_break_point;
      ImageView silverBreakPoint = ViewBindings.findChildViewById(rootView, id);
      if (silverBreakPoint == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here rather than the
      // missing-view error.
      return new AwardYearBadgeHeaderBinding((FrameLayout) rootView, awardBadge, awardBadgeDetails,
          breakPointsContainer, bronzeBreakPoint, goldBreakPoint, progressBar, silverBreakPoint);
    }
    // id still holds the value set just before the failed lookup, so the message names that view's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
