/*
 * Gives typed access to the horizontal_scores_daily_view layout: a LinearLayout root holding five
 * included items for acceleration, braking, cornering, daytime and speed. Each item is exposed as
 * an OverallScoreItemBinding rather than a raw view. bind finds each item's root view by id, wraps
 * it by calling OverallScoreItemBinding.bind, and moves to the next item. The items are processed
 * in a fixed order, and the first absent item ends the process with an exception naming it.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class HorizontalScoresDailyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of these five fields wraps the child view with the matching id, bound as an
   * OverallScoreItemBinding.
   */
  @NonNull
  public final OverallScoreItemBinding acceleration;

  @NonNull
  public final OverallScoreItemBinding braking;

  @NonNull
  public final OverallScoreItemBinding cornering;

  @NonNull
  public final OverallScoreItemBinding daytime;

  @NonNull
  public final OverallScoreItemBinding speed;

  private HorizontalScoresDailyViewBinding(@NonNull LinearLayout rootView,
      @NonNull OverallScoreItemBinding acceleration, @NonNull OverallScoreItemBinding braking,
      @NonNull OverallScoreItemBinding cornering, @NonNull OverallScoreItemBinding daytime,
      @NonNull OverallScoreItemBinding speed) {
    this.rootView = rootView;
    this.acceleration = acceleration;
    this.braking = braking;
    this.cornering = cornering;
    this.daytime = daytime;
    this.speed = speed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalScoresDailyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached and carries no layout params from a parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalScoresDailyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root for that container, while attaching stays
    // explicit below.
    View root = inflater.inflate(R.layout.horizontal_scores_daily_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalScoresDailyViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.acceleration;
      View acceleration = ViewBindings.findChildViewById(rootView, id);
      if (acceleration == null) {
        break missingId;
      }
      // The nested bind runs immediately, so any exception it throws is not caught here and leaves
      // this method directly, bypassing the missingId path.
      OverallScoreItemBinding binding_acceleration = OverallScoreItemBinding.bind(acceleration);

      id = R.id.braking;
      View braking = ViewBindings.findChildViewById(rootView, id);
      if (braking == null) {
        break missingId;
      }
      // Items are bound one by one. If braking is absent, the acceleration binding already built
      // is simply dropped when the exception is thrown.
      OverallScoreItemBinding binding_braking = OverallScoreItemBinding.bind(braking);

      id = R.id.cornering;
      View cornering = ViewBindings.findChildViewById(rootView, id);
      if (cornering == null) {
        break missingId;
      }
      OverallScoreItemBinding binding_cornering = OverallScoreItemBinding.bind(cornering);

      id = R.id.daytime;
      View daytime = ViewBindings.findChildViewById(rootView, id);
      if (daytime == null) {
        break missingId;
      }
      OverallScoreItemBinding binding_daytime = OverallScoreItemBinding.bind(daytime);

      id = R.id.speed;
      View speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }
      OverallScoreItemBinding binding_speed = OverallScoreItemBinding.bind(speed);

      // The root is cast to LinearLayout only after all five items are bound, so a missing item is
      // reported before a wrong root type.
      return new HorizontalScoresDailyViewBinding((LinearLayout) rootView, binding_acceleration,
          binding_braking, binding_cornering, binding_daytime, binding_speed);
    }
    // id holds the item lookup that failed. If speed alone is absent, the message names R.id.speed
    // after the other four were already bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
