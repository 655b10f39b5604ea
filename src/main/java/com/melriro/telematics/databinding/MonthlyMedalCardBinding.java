/*
 * Binds the monthly_medal_card layout to typed fields: a month image and label, a medal count in
 * its own container, a description, a progress check icon, a progress bar, two spacers and a
 * details button. bind looks up ten children in order and stops at the first absent one, throwing
 * with its resource name. monthlyMedalContainer is not searched for like the other fields. It is
 * the root itself, so a returned binding holds the same object in rootView and in
 * monthlyMedalContainer.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class MonthlyMedalCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dashboardImgMonth;

  @NonNull
  public final AppCompatTextView dashboardLabelMonth;

  @NonNull
  public final LinearLayout medalCountContainer;

  @NonNull
  public final AppCompatTextView medalsCount;

  @NonNull
  public final AppCompatTextView monthlyDescription;

  /**
   * The same object as rootView, exposed as a public field while rootView stays private.
   */
  @NonNull
  public final ConstraintLayout monthlyMedalContainer;

  @NonNull
  public final ImageView monthlyProgressCheck;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Space space;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final AppCompatButton viewDetailsButton;

  private MonthlyMedalCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView dashboardImgMonth, @NonNull AppCompatTextView dashboardLabelMonth,
      @NonNull LinearLayout medalCountContainer, @NonNull AppCompatTextView medalsCount,
      @NonNull AppCompatTextView monthlyDescription,
      @NonNull ConstraintLayout monthlyMedalContainer, @NonNull ImageView monthlyProgressCheck,
      @NonNull ProgressBar progressBar, @NonNull Space space, @NonNull Space topSpace,
      @NonNull AppCompatButton viewDetailsButton) {
    this.rootView = rootView;
    this.dashboardImgMonth = dashboardImgMonth;
    this.dashboardLabelMonth = dashboardLabelMonth;
    this.medalCountContainer = medalCountContainer;
    this.medalsCount = medalsCount;
    this.monthlyDescription = monthlyDescription;
    this.monthlyMedalContainer = monthlyMedalContainer;
    this.monthlyProgressCheck = monthlyProgressCheck;
    this.progressBar = progressBar;
    this.space = space;
    this.topSpace = topSpace;
    this.viewDetailsButton = viewDetailsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthlyMedalCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached with no parent; callers placing this card in a list or container add
    // getRoot themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonthlyMedalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment happens below, so bind runs on the same root either
    // way, and true needs a non-null parent.
    View root = inflater.inflate(R.layout.monthly_medal_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonthlyMedalCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    // Each id is set before its lookup so that a break leaves id naming the failed view. If
    // medals_count is absent, the fourth check breaks and the first three results are dropped.
    missingId: {
      id = R.id.dashboard_img_month;
      ImageView dashboardImgMonth = ViewBindings.findChildViewById(rootView, id);
      if (dashboardImgMonth == null) {
        break missingId;
      }

      id = R.id.dashboard_label_month;
      AppCompatTextView dashboardLabelMonth = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLabelMonth == null) {
        break missingId;
      }

      id = R.id.medal_count_container;
      LinearLayout medalCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (medalCountContainer == null) {
        break missingId;
      }

      id = R.id.medals_count;
      AppCompatTextView medalsCount = ViewBindings.findChildViewById(rootView, id);
      if (medalsCount == null) {
        break missingId;
      }

      id = R.id.monthly_description;
      AppCompatTextView monthlyDescription = ViewBindings.findChildViewById(rootView, id);
      if (monthlyDescription == null) {
        break missingId;
      }

      // No lookup here: findChildViewById searches only below rootView, so the root cannot be
      // found by id and is cast instead. A root that is not a ConstraintLayout throws
      // ClassCastException at this point, before the remaining checks run.
      ConstraintLayout monthlyMedalContainer = (ConstraintLayout) rootView;

      id = R.id.monthly_progress_check;
      ImageView monthlyProgressCheck = ViewBindings.findChildViewById(rootView, id);
      if (monthlyProgressCheck == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // space and top_space are separate ids, and both must exist even though a Space draws
      // nothing.
      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.view_details_button;
      AppCompatButton viewDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailsButton == null) {
        break missingId;
      }

      return new MonthlyMedalCardBinding((ConstraintLayout) rootView, dashboardImgMonth,
          dashboardLabelMonth, medalCountContainer, medalsCount, monthlyDescription,
          monthlyMedalContainer, monthlyProgressCheck, progressBar, space, topSpace,
          viewDetailsButton);
    }
    // Resolves the id left by the failed check to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
