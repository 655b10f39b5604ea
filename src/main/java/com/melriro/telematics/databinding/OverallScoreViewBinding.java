/*
 * Binds the overall_score_view layout: a ScoreWheel, a title and description, a dist_container
 * with dist_arrow and dist_info image views, an expanded container, and five included rows each
 * wrapped in OverallScoreItemBinding. inflate passes the new tree to bind, which looks up every
 * required child in alphabetical order of field name and binds each included row at once. It then
 * either builds the holder or throws naming the first missing id.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.ScoreWheel;

public final class OverallScoreViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Row bindings rather than views; each wraps the included row found under its id, so row views
   * are reached as, for example, acceleration.scoreValue.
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
  public final AppCompatTextView description;

  @NonNull
  public final ImageView distArrow;

  @NonNull
  public final ConstraintLayout distContainer;

  @NonNull
  public final ImageView distInfo;

  @NonNull
  public final LinearLayout expandedContainer;

  @NonNull
  public final ScoreWheel overallScore;

  @NonNull
  public final OverallScoreItemBinding speed;

  @NonNull
  public final AppCompatTextView title;

  private OverallScoreViewBinding(@NonNull LinearLayout rootView,
      @NonNull OverallScoreItemBinding acceleration, @NonNull OverallScoreItemBinding braking,
      @NonNull OverallScoreItemBinding cornering, @NonNull OverallScoreItemBinding daytime,
      @NonNull AppCompatTextView description, @NonNull ImageView distArrow,
      @NonNull ConstraintLayout distContainer, @NonNull ImageView distInfo,
      @NonNull LinearLayout expandedContainer, @NonNull ScoreWheel overallScore,
      @NonNull OverallScoreItemBinding speed, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.acceleration = acceleration;
    this.braking = braking;
    this.cornering = cornering;
    this.daytime = daytime;
    this.description = description;
    this.distArrow = distArrow;
    this.distContainer = distContainer;
    this.distInfo = distInfo;
    this.expandedContainer = expandedContainer;
    this.overallScore = overallScore;
    this.speed = speed;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout passed to bind.
    return rootView;
  }

  @NonNull
  public static OverallScoreViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OverallScoreViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; addView below does that and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.overall_score_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OverallScoreViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.acceleration;
      // The row is fetched as a plain View and passed straight to OverallScoreItemBinding.bind,
      // which searches only inside that row.
      View acceleration = ViewBindings.findChildViewById(rootView, id);
      if (acceleration == null) {
        break missingId;
      }
      // If the row lacks one of its own views, that bind throws NullPointerException naming the
      // inner id, so a row missing its progress bar reports progress_bar, not acceleration; the
      // exception is not caught here.
      OverallScoreItemBinding binding_acceleration = OverallScoreItemBinding.bind(acceleration);

      id = R.id.braking;
      View braking = ViewBindings.findChildViewById(rootView, id);
      if (braking == null) {
        break missingId;
      }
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

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dist_arrow;
      ImageView distArrow = ViewBindings.findChildViewById(rootView, id);
      if (distArrow == null) {
        break missingId;
      }

      id = R.id.dist_container;
      ConstraintLayout distContainer = ViewBindings.findChildViewById(rootView, id);
      if (distContainer == null) {
        break missingId;
      }

      id = R.id.dist_info;
      ImageView distInfo = ViewBindings.findChildViewById(rootView, id);
      if (distInfo == null) {
        break missingId;
      }

      id = R.id.expanded_container;
      LinearLayout expandedContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedContainer == null) {
        break missingId;
      }

      id = R.id.overall_score;
      // A view of another class under overall_score fails with ClassCastException at this
      // assignment, since the lookup's result type is generic.
      ScoreWheel overallScore = ViewBindings.findChildViewById(rootView, id);
      if (overallScore == null) {
        break missingId;
      }

      id = R.id.speed;
      View speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }
      // speed is the fifth row and is bound after overall_score, so an error inside it surfaces
      // only once all earlier lookups have passed.
      OverallScoreItemBinding binding_speed = OverallScoreItemBinding.bind(speed);

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Five OverallScoreItemBindings, two ImageViews and two AppCompatTextViews share types, so
      // the argument order must match the constructor exactly; a swap compiles but binds the wrong
      // views.
      return new OverallScoreViewBinding((LinearLayout) rootView, binding_acceleration,
          binding_braking, binding_cornering, binding_daytime, description, distArrow, distContainer,
          distInfo, expandedContainer, overallScore, binding_speed, title);
    }
    // Reached only from a failed lookup in this layout; errors from the row bindings have already
    // left the method.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
