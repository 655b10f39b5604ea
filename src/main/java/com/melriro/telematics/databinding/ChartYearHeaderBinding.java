/*
 * Wraps the chart year header layout in typed fields: a line chart and a title text view under a
 * RelativeLayout root. The one-argument inflate passes to the three-argument one, which inflates
 * the layout and hands its root to bind. bind can also be called on a view inflated elsewhere.
 * bind resolves each child once, so callers read the fields instead of searching the tree again.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.melriro.telematics.R;

public final class ChartYearHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LineChart chart;

  /**
   * Holds the same object as rootView; bind takes it from the root itself rather than looking it
   * up by id.
   */
  @NonNull
  public final RelativeLayout chartYearContainer;

  @NonNull
  public final TextView chartYearTitle;

  private ChartYearHeaderBinding(@NonNull RelativeLayout rootView, @NonNull LineChart chart,
      @NonNull RelativeLayout chartYearContainer, @NonNull TextView chartYearTitle) {
    this.rootView = rootView;
    this.chart = chart;
    this.chartYearContainer = chartYearContainer;
    this.chartYearTitle = chartYearTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartYearHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartYearHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new root rather than parent, so bind gets the
    // header itself; the view is added to parent by hand only when asked.
    View root = inflater.inflate(R.layout.chart_year_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartYearHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.chart;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      // No lookup happens here; a root that is not a RelativeLayout throws ClassCastException on
      // this cast.
      RelativeLayout chartYearContainer = (RelativeLayout) rootView;

      id = R.id.chart_year_title;
      TextView chartYearTitle = ViewBindings.findChildViewById(rootView, id);
      if (chartYearTitle == null) {
        break missingId;
      }

      return new ChartYearHeaderBinding((RelativeLayout) rootView, chart, chartYearContainer,
          chartYearTitle);
    }
    // Only the first missing id in lookup order is reported, so with both views absent the message
    // names R.id.chart, as "com.melriro.telematics:id/chart".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
