/*
 * Binds the daily_score_card layout to typed fields for a Badgeometer, two AppCompatTextView
 * labels, a button and the card's ConstraintLayout. The inflate overloads inflate the layout and
 * delegate to bind. bind looks up the badgeometer, the two labels and the button by id in that
 * order, and throws a NullPointerException naming the first missing id. The dailyScoreContainer
 * field is not looked up: it is the root view itself, so it and getRoot refer to the same object.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.Badgeometer;

public final class DailyScoreCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Badgeometer badgeometerView;

  @NonNull
  public final ConstraintLayout dailyScoreContainer;

  @NonNull
  public final AppCompatTextView dailyScoreDateLabel;

  @NonNull
  public final AppCompatTextView dailyScoreSpeechLabel;

  @NonNull
  public final Button viewScoreButton;

  private DailyScoreCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Badgeometer badgeometerView, @NonNull ConstraintLayout dailyScoreContainer,
      @NonNull AppCompatTextView dailyScoreDateLabel,
      @NonNull AppCompatTextView dailyScoreSpeechLabel, @NonNull Button viewScoreButton) {
    this.rootView = rootView;
    this.badgeometerView = badgeometerView;
    this.dailyScoreContainer = dailyScoreContainer;
    this.dailyScoreDateLabel = dailyScoreDateLabel;
    this.dailyScoreSpeechLabel = dailyScoreSpeechLabel;
    this.viewScoreButton = viewScoreButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyScoreCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DailyScoreCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here, and attaching happens below.
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.daily_score_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DailyScoreCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badgeometer_view;
      Badgeometer badgeometerView = ViewBindings.findChildViewById(rootView, id);
      if (badgeometerView == null) {
        break missingId;
      }

      // The root itself serves as dailyScoreContainer, so no id is checked and id keeps
      // R.id.badgeometer_view. A root that is not a ConstraintLayout fails here with
      // ClassCastException after the badgeometer has already been found.
      ConstraintLayout dailyScoreContainer = (ConstraintLayout) rootView;

      id = R.id.daily_score_date_label;
      AppCompatTextView dailyScoreDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dailyScoreDateLabel == null) {
        break missingId;
      }

      id = R.id.daily_score_speech_label;
      AppCompatTextView dailyScoreSpeechLabel = ViewBindings.findChildViewById(rootView, id);
      if (dailyScoreSpeechLabel == null) {
        break missingId;
      }

      id = R.id.view_score_button;
      Button viewScoreButton = ViewBindings.findChildViewById(rootView, id);
      if (viewScoreButton == null) {
        break missingId;
      }

      // Reached only after the badgeometer, both labels and the button were found. rootView and
      // dailyScoreContainer are the same object.
      return new DailyScoreCardBinding((ConstraintLayout) rootView, badgeometerView,
          dailyScoreContainer, dailyScoreDateLabel, dailyScoreSpeechLabel, viewScoreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
