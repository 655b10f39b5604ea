/*
 * Wraps the layout_trip_score_container_wtw_scorewheeloverall layout, a LinearLayout root with a
 * ScoreWheel, an inner LinearLayout and a RecyclerView, in one object with typed fields. The
 * inflate overloads inflate the layout and pass its root to bind. bind checks the three ids in a
 * fixed order and either returns a binding that holds every view or throws for the first one it
 * cannot find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.ScoreWheel;

public final class LayoutTripScoreContainerWtwScorewheeloverallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScoreWheel overallScore;

  /**
   * An inner LinearLayout found by its own id; it is a separate view from rootView.
   */
  @NonNull
  public final LinearLayout overallScoreContainerToShare;

  @NonNull
  public final RecyclerView scoreBarsList;

  private LayoutTripScoreContainerWtwScorewheeloverallBinding(@NonNull LinearLayout rootView,
      @NonNull ScoreWheel overallScore, @NonNull LinearLayout overallScoreContainerToShare,
      @NonNull RecyclerView scoreBarsList) {
    this.rootView = rootView;
    this.overallScore = overallScore;
    this.overallScoreContainerToShare = overallScoreContainerToShare;
    this.scoreBarsList = scoreBarsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTripScoreContainerWtwScorewheeloverallBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and only added to parent when attachToParent is true, so a
   * null parent is accepted only with false.
   */
  @NonNull
  public static LayoutTripScoreContainerWtwScorewheeloverallBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_trip_score_container_wtw_scorewheeloverall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTripScoreContainerWtwScorewheeloverallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order overall_score, overall_score_container_to_share, score_bars_list;
    // if the first and the last are both absent, the message names overall_score because the block
    // stops at the first null.
    missingId: {
      id = R.id.overall_score;
      // The found view is assigned to a ScoreWheel variable, so a view of another class under that
      // id fails with ClassCastException here rather than returning null.
      ScoreWheel overallScore = ViewBindings.findChildViewById(rootView, id);
      if (overallScore == null) {
        break missingId;
      }

      id = R.id.overall_score_container_to_share;
      LinearLayout overallScoreContainerToShare = ViewBindings.findChildViewById(rootView, id);
      if (overallScoreContainerToShare == null) {
        break missingId;
      }

      id = R.id.score_bars_list;
      RecyclerView scoreBarsList = ViewBindings.findChildViewById(rootView, id);
      if (scoreBarsList == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root cast fails if the layout's top
      // element is not a LinearLayout.
      return new LayoutTripScoreContainerWtwScorewheeloverallBinding((LinearLayout) rootView,
          overallScore, overallScoreContainerToShare, scoreBarsList);
    }
    // id is still set to the lookup that returned null, so the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
