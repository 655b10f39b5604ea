/*
 * Binds the views of the yearly_medal_card layout, whose FrameLayout root holds the medal
 * container, the bronze, silver and gold break point images, a progress bar, text views and a
 * RabattCircleTextView. The inflate methods build the layout and pass its root to bind. bind looks
 * up thirteen required descendants by ID and takes blurWrapper from the root itself, filling
 * fourteen public fields. If any lookup finds nothing, no binding is made and bind throws a
 * NullPointerException naming that view.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.dashboard.screen.views.RabattCircleTextView;

public final class YearlyMedalCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to FrameLayout, so a root of any other type
   * fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ConstraintLayout Barrier, which is still a view in the tree, so bind requires it like every
   * other child.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Same object as rootView: bind assigns the cast root to this field instead of looking it up.
   */
  @NonNull
  public final FrameLayout blurWrapper;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final ConstraintLayout breakPointsContainer;

  @NonNull
  public final ImageView bronzeBreakPoint;

  @NonNull
  public final AppCompatTextView dashboardDescription;

  @NonNull
  public final AppCompatTextView dashboardLabelYear;

  @NonNull
  public final ImageView goldBreakPoint;

  @NonNull
  public final AppCompatTextView learnMoreTextView;

  @NonNull
  public final AppCompatTextView overviewTextView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Custom view type from the dashboard views package; the view found under R.id.rabattView must
   * be of this class, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final RabattCircleTextView rabattView;

  @NonNull
  public final ImageView silverBreakPoint;

  @NonNull
  public final ConstraintLayout yearlyMedalContainer;

  /**
   * Private and called only at the end of bind, after every lookup succeeded, so each field holds
   * a non-null view for the life of the binding.
   */
  private YearlyMedalCardBinding(@NonNull FrameLayout rootView, @NonNull Barrier barrier,
      @NonNull FrameLayout blurWrapper, @NonNull ConstraintLayout bottomContainer,
      @NonNull ConstraintLayout breakPointsContainer, @NonNull ImageView bronzeBreakPoint,
      @NonNull AppCompatTextView dashboardDescription,
      @NonNull AppCompatTextView dashboardLabelYear, @NonNull ImageView goldBreakPoint,
      @NonNull AppCompatTextView learnMoreTextView, @NonNull AppCompatTextView overviewTextView,
      @NonNull ProgressBar progressBar, @NonNull RabattCircleTextView rabattView,
      @NonNull ImageView silverBreakPoint, @NonNull ConstraintLayout yearlyMedalContainer) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.blurWrapper = blurWrapper;
    this.bottomContainer = bottomContainer;
    this.breakPointsContainer = breakPointsContainer;
    this.bronzeBreakPoint = bronzeBreakPoint;
    this.dashboardDescription = dashboardDescription;
    this.dashboardLabelYear = dashboardLabelYear;
    this.goldBreakPoint = goldBreakPoint;
    this.learnMoreTextView = learnMoreTextView;
    this.overviewTextView = overviewTextView;
    this.progressBar = progressBar;
    this.rabattView = rabattView;
    this.silverBreakPoint = silverBreakPoint;
    this.yearlyMedalContainer = yearlyMedalContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YearlyMedalCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent for layout parameters; the caller must add getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YearlyMedalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so inflation never attaches; parent only supplies layout parameters, the
    // explicit addView attaches, and attachToParent with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.yearly_medal_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YearlyMedalCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup writes its ID to id first and breaks out on null, so after the block id holds
    // the first missing ID in this order; if barrier and bottom_container are found but
    // break_points_container is not, the exception names break_points_container and the remaining
    // ten lookups never run.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // The root itself is the blur wrapper, so no lookup is done; findChildViewById searches only
      // descendants, so it would not find the root. Because this cast runs before the remaining
      // lookups, a root that is not a FrameLayout fails here with ClassCastException, not with the
      // missing-view exception.
      FrameLayout blurWrapper = (FrameLayout) rootView;

      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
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

      id = R.id.dashboard_description;
      AppCompatTextView dashboardDescription = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDescription == null) {
        break missingId;
      }

      id = R.id.dashboard_label_year;
      AppCompatTextView dashboardLabelYear = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLabelYear == null) {
        break missingId;
      }

      id = R.id.gold_break_point;
      ImageView goldBreakPoint = ViewBindings.findChildViewById(rootView, id);
      if (goldBreakPoint == null) {
        break missingId;
      }

      id = R.id.learn_more_text_view;
      AppCompatTextView learnMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreTextView == null) {
        break missingId;
      }

      id = R.id.overview_text_view;
      AppCompatTextView overviewTextView = ViewBindings.findChildViewById(rootView, id);
      if (overviewTextView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rabattView;
      // The resource ID is spelled rabattView, unlike the underscore names of the other IDs, so
      // this line uses R.id.rabattView as it stands.
      RabattCircleTextView rabattView = ViewBindings.findChildViewById(rootView, id);
      if (rabattView == null) {
        break missingId;
      }

      id = R.id.silver_break_point;
      ImageView silverBreakPoint = ViewBindings.findChildViewById(rootView, id);
      if (silverBreakPoint == null) {
        break missingId;
      }

      id = R.id.yearly_medal_container;
      ConstraintLayout yearlyMedalContainer = ViewBindings.findChildViewById(rootView, id);
      if (yearlyMedalContainer == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list, since several neighbouring
      // parameters share a type, such as the three ImageView break points and four
      // AppCompatTextView fields, and a swap would still compile.
      return new YearlyMedalCardBinding((FrameLayout) rootView, barrier, blurWrapper, bottomContainer,
          breakPointsContainer, bronzeBreakPoint, dashboardDescription, dashboardLabelYear,
          goldBreakPoint, learnMoreTextView, overviewTextView, progressBar, rabattView,
          silverBreakPoint, yearlyMedalContainer);
    }
    // getResourceName turns the stored id into a name such as package:id/progress_bar, which the
    // thrown message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
