/*
 * Binds chart_car_group, a RelativeLayout that holds a LineChart from the MPAndroidChart library,
 * score and no-data text views, two LinearLayouts and a divider, and exposes them as final fields.
 * inflate hands the inflated root to bind, which looks up seven children in field order and throws
 * NullPointerException naming the first missing id. The root doubles as chartCarGroupContainer, so
 * the binding holds it twice under two names.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.melriro.telematics.R;

public final class ChartCarGroupBinding implements ViewBinding {
  /**
   * Same object as chartCarGroupContainer, since both are casts of the one rootView.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView averageScoreNumber;

  @NonNull
  public final LineChart carChartDetails;

  @NonNull
  public final LinearLayout chartCarChildScores;

  @NonNull
  public final LinearLayout chartCarChildText;

  @NonNull
  public final RelativeLayout chartCarGroupContainer;

  @NonNull
  public final TextView chartNoDataTextView;

  /**
   * Typed as plain View, so the layout may use any view class for the divider.
   */
  @NonNull
  public final View chartScoreDivider;

  @NonNull
  public final TextView highScoreNumber;

  private ChartCarGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView averageScoreNumber, @NonNull LineChart carChartDetails,
      @NonNull LinearLayout chartCarChildScores, @NonNull LinearLayout chartCarChildText,
      @NonNull RelativeLayout chartCarGroupContainer, @NonNull TextView chartNoDataTextView,
      @NonNull View chartScoreDivider, @NonNull TextView highScoreNumber) {
    this.rootView = rootView;
    this.averageScoreNumber = averageScoreNumber;
    this.carChartDetails = carChartDetails;
    this.chartCarChildScores = chartCarChildScores;
    this.chartCarChildText = chartCarChildText;
    this.chartCarGroupContainer = chartCarGroupContainer;
    this.chartNoDataTextView = chartNoDataTextView;
    this.chartScoreDivider = chartScoreDivider;
    this.highScoreNumber = highScoreNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartCarGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartCarGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.chart_car_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartCarGroupBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.average_score_number;
      TextView averageScoreNumber = ViewBindings.findChildViewById(rootView, id);
      if (averageScoreNumber == null) {
        break missingId;
      }

      id = R.id.car_chart_details;
      LineChart carChartDetails = ViewBindings.findChildViewById(rootView, id);
      if (carChartDetails == null) {
        break missingId;
      }

      id = R.id.chart_car_child_scores;
      LinearLayout chartCarChildScores = ViewBindings.findChildViewById(rootView, id);
      if (chartCarChildScores == null) {
        break missingId;
      }

      id = R.id.chart_car_child_text;
      LinearLayout chartCarChildText = ViewBindings.findChildViewById(rootView, id);
      if (chartCarChildText == null) {
        break missingId;
      }

      // The container is the root itself, cast partway through the lookups. A wrong root type
      // therefore throws ClassCastException only after the first four children are found, and a
      // missing id among those four is reported first.
      RelativeLayout chartCarGroupContainer = (RelativeLayout) rootView;

      id = R.id.chart_no_data_text_view;
      TextView chartNoDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (chartNoDataTextView == null) {
        break missingId;
      }

      id = R.id.chart_score_divider;
      View chartScoreDivider = ViewBindings.findChildViewById(rootView, id);
      if (chartScoreDivider == null) {
        break missingId;
      }

      id = R.id.high_score_number;
      TextView highScoreNumber = ViewBindings.findChildViewById(rootView, id);
      if (highScoreNumber == null) {
        break missingId;
      }

      return new ChartCarGroupBinding((RelativeLayout) rootView, averageScoreNumber, carChartDetails,
          chartCarChildScores, chartCarChildText, chartCarGroupContainer, chartNoDataTextView,
          chartScoreDivider, highScoreNumber);
    }
    // Example: with every id present except chart_score_divider, the first five checks pass, the
    // break leaves id at R.id.chart_score_divider, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
