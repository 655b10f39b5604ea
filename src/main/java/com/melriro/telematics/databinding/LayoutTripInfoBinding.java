/*
 * Binds a trip summary LinearLayout: labels for average speed, distance, events, maximum speed and
 * time, two LineCharts, each with its own container, and an events container. inflate produces the
 * view and bind resolves ten children by ID in a fixed order. The private constructor runs only
 * after all ten are found, so every field of a returned binding is non-null. The first missing
 * child stops binding with an exception that names it.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.LineChart;
import com.melriro.telematics.R;

public final class LayoutTripInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView avgSpeedValue;

  /**
   * chartContainer and chartContainerWtw are separate required views; bind does not check that a
   * chart sits inside either container.
   */
  @NonNull
  public final LinearLayout chartContainer;

  @NonNull
  public final LinearLayout chartContainerWtw;

  /**
   * A LineChart from the charting library, required here so callers can pass chart data without a
   * null check.
   */
  @NonNull
  public final LineChart chartInfo;

  /**
   * A second LineChart bound in the same way, held apart from chartInfo by its own ID.
   */
  @NonNull
  public final LineChart chartInfoWtw;

  @NonNull
  public final TextView distanceValue;

  /**
   * A container, not a text view; eventsValue is looked up separately from the root.
   */
  @NonNull
  public final LinearLayout eventsContainer;

  @NonNull
  public final TextView eventsValue;

  @NonNull
  public final TextView maxSpeedValue;

  @NonNull
  public final TextView timeValue;

  /**
   * Inflates without a parent and without attaching, then binds the result.
   */
  @NonNull
  public static LayoutTripInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTripInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching waits for the check below.
    View root = inflater.inflate(R.layout.layout_trip_info, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTripInfoBinding bind(@NonNull View rootView) {
    // Any missing required child breaks out to the error below.
    int id;
    // With ten lookups, the error always reports the earliest missing ID in this order; if both
    // charts were absent, chart_info would be named.
    missingId: {
      id = R.id.avg_speed_value;
      TextView avgSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (avgSpeedValue == null) {
        break missingId;
      }

      // Each container and chart is found from the root independently, so changing the nesting in
      // the layout does not affect binding as long as the IDs remain.
      id = R.id.chart_container;
      LinearLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = R.id.chart_container_wtw;
      LinearLayout chartContainerWtw = ViewBindings.findChildViewById(rootView, id);
      if (chartContainerWtw == null) {
        break missingId;
      }

      id = R.id.chart_info;
      LineChart chartInfo = ViewBindings.findChildViewById(rootView, id);
      if (chartInfo == null) {
        break missingId;
      }

      id = R.id.chart_info_wtw;
      LineChart chartInfoWtw = ViewBindings.findChildViewById(rootView, id);
      if (chartInfoWtw == null) {
        break missingId;
      }

      id = R.id.distance_value;
      TextView distanceValue = ViewBindings.findChildViewById(rootView, id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.events_container;
      LinearLayout eventsContainer = ViewBindings.findChildViewById(rootView, id);
      if (eventsContainer == null) {
        break missingId;
      }

      id = R.id.events_value;
      TextView eventsValue = ViewBindings.findChildViewById(rootView, id);
      if (eventsValue == null) {
        break missingId;
      }

      id = R.id.max_speed_value;
      TextView maxSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedValue == null) {
        break missingId;
      }

      id = R.id.time_value;
      TextView timeValue = ViewBindings.findChildViewById(rootView, id);
      if (timeValue == null) {
        break missingId;
      }

      // Reached only when all ten references are non-null; the root must also be a LinearLayout,
      // or the cast throws ClassCastException.
      return new LayoutTripInfoBinding((LinearLayout) rootView, avgSpeedValue, chartContainer,
          chartContainerWtw, chartInfo, chartInfoWtw, distanceValue, eventsContainer, eventsValue,
          maxSpeedValue, timeValue);
    }
    // id holds the ID that failed, and getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Private, so the only way to obtain an instance is through bind or inflate.
   */
  private LayoutTripInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView avgSpeedValue,
      @NonNull LinearLayout chartContainer, @NonNull LinearLayout chartContainerWtw,
      @NonNull LineChart chartInfo, @NonNull LineChart chartInfoWtw,
      @NonNull TextView distanceValue, @NonNull LinearLayout eventsContainer,
      @NonNull TextView eventsValue, @NonNull TextView maxSpeedValue,
      @NonNull TextView timeValue) {
    this.rootView = rootView;
    this.avgSpeedValue = avgSpeedValue;
    this.chartContainer = chartContainer;
    this.chartContainerWtw = chartContainerWtw;
    this.chartInfo = chartInfo;
    this.chartInfoWtw = chartInfoWtw;
    this.distanceValue = distanceValue;
    this.eventsContainer = eventsContainer;
    this.eventsValue = eventsValue;
    this.maxSpeedValue = maxSpeedValue;
    this.timeValue = timeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
