/*
 * Binds the previous_year_medal_card layout, a FrameLayout root holding a Barrier, a Space, two
 * ConstraintLayout containers, four text views and a RabattCircleTextView. inflate builds the tree
 * and hands the root to bind. bind looks up nine children by id, in the same order as the fields.
 * It either constructs the binding with all ten public references or throws naming the first id it
 * could not find. rootView and blurWrapper refer to the same FrameLayout.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.dashboard.screen.views.RabattCircleTextView;

public final class PreviousYearMedalCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Although a Barrier only positions other views, bind still requires it, so dropping it from the
   * layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  /**
   * Not a separate child: bind assigns the root itself, so this field and getRoot return the same
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout blurWrapper;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final AppCompatTextView dashboardDescription;

  @NonNull
  public final AppCompatTextView dashboardLabelYear;

  @NonNull
  public final AppCompatTextView learnMoreTextView;

  @NonNull
  public final AppCompatTextView overviewTextView;

  /**
   * An app-defined view type; the view under rabattView must be of this class, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final RabattCircleTextView rabattView;

  /**
   * Required like the other views; a layout without spaceBottom makes bind throw even though this
   * view only takes up room.
   */
  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final ConstraintLayout yearlyMedalContainer;

  /**
   * Private, so every instance comes from bind with all views already resolved.
   */
  private PreviousYearMedalCardBinding(@NonNull FrameLayout rootView, @NonNull Barrier barrier,
      @NonNull FrameLayout blurWrapper, @NonNull ConstraintLayout bottomContainer,
      @NonNull AppCompatTextView dashboardDescription,
      @NonNull AppCompatTextView dashboardLabelYear,
      @NonNull AppCompatTextView learnMoreTextView, @NonNull AppCompatTextView overviewTextView,
      @NonNull RabattCircleTextView rabattView, @NonNull Space spaceBottom,
      @NonNull ConstraintLayout yearlyMedalContainer) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.blurWrapper = blurWrapper;
    this.bottomContainer = bottomContainer;
    this.dashboardDescription = dashboardDescription;
    this.dashboardLabelYear = dashboardLabelYear;
    this.learnMoreTextView = learnMoreTextView;
    this.overviewTextView = overviewTextView;
    this.rabattView = rabattView;
    this.spaceBottom = spaceBottom;
    this.yearlyMedalContainer = yearlyMedalContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviousYearMedalCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviousYearMedalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the card's own root rather than parent, which bind needs for its FrameLayout
    // cast; attaching is done afterwards with addView when asked.
    View root = inflater.inflate(R.layout.previous_year_medal_card, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviousYearMedalCardBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups follow this order. For example, a layout lacking both spaceBottom and
      // yearly_medal_container reports spaceBottom, because it is checked first.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // Taken from the root with no lookup and no change to id, so it can never cause the break.
      FrameLayout blurWrapper = (FrameLayout) rootView;

      id = R.id.bottom_container;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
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

      id = R.id.rabattView;
      RabattCircleTextView rabattView = ViewBindings.findChildViewById(rootView, id);
      if (rabattView == null) {
        break missingId;
      }

      id = R.id.spaceBottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.yearly_medal_container;
      ConstraintLayout yearlyMedalContainer = ViewBindings.findChildViewById(rootView, id);
      if (yearlyMedalContainer == null) {
        break missingId;
      }

      return new PreviousYearMedalCardBinding((FrameLayout) rootView, barrier, blurWrapper,
          bottomContainer, dashboardDescription, dashboardLabelYear, learnMoreTextView,
          overviewTextView, rabattView, spaceBottom, yearlyMedalContainer);
    }
    // id holds the id that failed; getResourceName turns it into a package:type/name string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
