/*
 * Binds view_daily_scores, a CardView root holding an info ImageView, a ScoreProgressView and a
 * HorizontalScoresDailyView. inflate builds the tree without attaching, adds it to the parent if
 * asked, and calls bind. bind resolves infoButton, overallScore and scoresInfo in that order. It
 * either returns a binding with all three or throws a NullPointerException naming the first
 * missing id.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.dailymedal.view.HorizontalScoresDailyView;
import com.melriro.telematics.dailymedal.view.ScoreProgressView;

public final class ViewDailyScoresBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final ScoreProgressView overallScore;

  @NonNull
  public final HorizontalScoresDailyView scoresInfo;

  @NonNull
  public static ViewDailyScoresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDailyScoresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the inflater apply the parent's layout
    // parameters to the CardView without adding it.
    View root = inflater.inflate(R.layout.view_daily_scores, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  private ViewDailyScoresBinding(@NonNull CardView rootView, @NonNull ImageView infoButton,
      @NonNull ScoreProgressView overallScore, @NonNull HorizontalScoresDailyView scoresInfo) {
    this.rootView = rootView;
    this.infoButton = infoButton;
    this.overallScore = overallScore;
    this.scoresInfo = scoresInfo;
  }

  @NonNull
  public static ViewDailyScoresBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.infoButton;
      ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.overallScore;
      // The result is cast to the declared variable type, so a view with this id but another class
      // fails with ClassCastException rather than the missing-view error.
      ScoreProgressView overallScore = ViewBindings.findChildViewById(rootView, id);
      if (overallScore == null) {
        break missingId;
      }

      id = R.id.scoresInfo;
      HorizontalScoresDailyView scoresInfo = ViewBindings.findChildViewById(rootView, id);
      if (scoresInfo == null) {
        break missingId;
      }

      // All three children were found; the root must be a CardView.
      return new ViewDailyScoresBinding((CardView) rootView, infoButton, overallScore, scoresInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
