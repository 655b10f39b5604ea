/*
 * Binds the views of the new_monthly_medal_card layout, whose root is a FrameLayout, to typed
 * final fields, including a CircularProgressView, a ProgressBar and several AppCompatTextView
 * instances. The inflate overloads inflate the layout and pass its root to bind; bind resolves
 * each required child by id in a fixed order and then calls the private constructor. The first id
 * that resolves to null stops the lookups and is reported in a NullPointerException, so no
 * instance exists with a missing view.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.dashboard.screen.views.CircularProgressView;

public final class NewMonthlyMedalCardBinding implements ViewBinding {
  /**
   * Outermost view of the layout; blurWrapper points at this same FrameLayout, since bind takes
   * both from the root argument.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * Not looked up by id: bind casts the root itself into this field.
   */
  @NonNull
  public final FrameLayout blurWrapper;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final AppCompatTextView dashboardDescription;

  @NonNull
  public final AppCompatTextView dashboardLabel;

  @NonNull
  public final AppCompatTextView daysDescription;

  @NonNull
  public final AppCompatTextView learnMoreTextView;

  @NonNull
  public final ImageView medalIcon;

  /**
   * Typed as CircularProgressView; the unchecked lookup is cast at the assignment, so another view
   * type under this id throws ClassCastException.
   */
  @NonNull
  public final CircularProgressView medalProgressView;

  @NonNull
  public final ConstraintLayout monthlyMedalContainer;

  @NonNull
  public final AppCompatTextView overviewTextView;

  @NonNull
  public final ProgressBar progressDays;

  @NonNull
  public final Space spaceBottom;

  /**
   * Private, so bind is the only creator and every field is non-null after construction.
   */
  private NewMonthlyMedalCardBinding(@NonNull FrameLayout rootView, @NonNull Barrier barrier,
      @NonNull FrameLayout blurWrapper, @NonNull ConstraintLayout bottomContainer,
      @NonNull AppCompatTextView dashboardDescription, @NonNull AppCompatTextView dashboardLabel,
      @NonNull AppCompatTextView daysDescription, @NonNull AppCompatTextView learnMoreTextView,
      @NonNull ImageView medalIcon, @NonNull CircularProgressView medalProgressView,
      @NonNull ConstraintLayout monthlyMedalContainer, @NonNull AppCompatTextView overviewTextView,
      @NonNull ProgressBar progressDays, @NonNull Space spaceBottom) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.blurWrapper = blurWrapper;
    this.bottomContainer = bottomContainer;
    this.dashboardDescription = dashboardDescription;
    this.dashboardLabel = dashboardLabel;
    this.daysDescription = daysDescription;
    this.learnMoreTextView = learnMoreTextView;
    this.medalIcon = medalIcon;
    this.medalProgressView = medalProgressView;
    this.monthlyMedalContainer = monthlyMedalContainer;
    this.overviewTextView = overviewTextView;
    this.progressDays = progressDays;
    this.spaceBottom = spaceBottom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root FrameLayout, the same object held in blurWrapper.
    return rootView;
  }

  @NonNull
  public static NewMonthlyMedalCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMonthlyMedalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through the explicit addView
    // below.
    View root = inflater.inflate(R.layout.new_monthly_medal_card, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, and the view is added before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMonthlyMedalCardBinding bind(@NonNull View rootView) {
    // Records the id being resolved, so a break leaves the name of the missing view available.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after the barrier lookup
      // has already passed.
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

      id = R.id.dashboard_label;
      AppCompatTextView dashboardLabel = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLabel == null) {
        break missingId;
      }

      id = R.id.days_description;
      AppCompatTextView daysDescription = ViewBindings.findChildViewById(rootView, id);
      if (daysDescription == null) {
        break missingId;
      }

      id = R.id.learn_more_text_view;
      AppCompatTextView learnMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreTextView == null) {
        break missingId;
      }

      id = R.id.medalIcon;
      ImageView medalIcon = ViewBindings.findChildViewById(rootView, id);
      if (medalIcon == null) {
        break missingId;
      }

      id = R.id.medalProgressView;
      CircularProgressView medalProgressView = ViewBindings.findChildViewById(rootView, id);
      if (medalProgressView == null) {
        break missingId;
      }

      id = R.id.monthly_medal_container;
      ConstraintLayout monthlyMedalContainer = ViewBindings.findChildViewById(rootView, id);
      if (monthlyMedalContainer == null) {
        break missingId;
      }

      id = R.id.overview_text_view;
      AppCompatTextView overviewTextView = ViewBindings.findChildViewById(rootView, id);
      if (overviewTextView == null) {
        break missingId;
      }

      id = R.id.progressDays;
      ProgressBar progressDays = ViewBindings.findChildViewById(rootView, id);
      if (progressDays == null) {
        break missingId;
      }

      id = R.id.spaceBottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the root is cast again for the private
      // rootView field.
      return new NewMonthlyMedalCardBinding((FrameLayout) rootView, barrier, blurWrapper,
          bottomContainer, dashboardDescription, dashboardLabel, daysDescription, learnMoreTextView,
          medalIcon, medalProgressView, monthlyMedalContainer, overviewTextView, progressDays,
          spaceBottom);
    }
    // For example, with progressDays absent, id still holds its value and the message ends in
    // "id/progressDays".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
