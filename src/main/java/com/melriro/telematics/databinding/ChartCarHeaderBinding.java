/*
 * Binds chart_car_header, a LinearLayout with a header text and an indicator image. The root is
 * also exposed as chartCarHeaderContainer, so that field and getRoot return the same view. bind
 * casts the root first, then looks up the text and the indicator in that order, throwing
 * NullPointerException with the resource name of the first one missing.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ChartCarHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chartCarHeaderContainer;

  @NonNull
  public final TextView chartCarHeaderText;

  @NonNull
  public final ImageView chartHeaderIndicator;

  private ChartCarHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chartCarHeaderContainer, @NonNull TextView chartCarHeaderText,
      @NonNull ImageView chartHeaderIndicator) {
    this.rootView = rootView;
    this.chartCarHeaderContainer = chartCarHeaderContainer;
    this.chartCarHeaderText = chartCarHeaderText;
    this.chartHeaderIndicator = chartHeaderIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartCarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartCarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root its parent's layout parameters without attaching
    // it. The attach, if wanted, follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.chart_car_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartCarHeaderBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    missingId: {
      // The cast runs before either lookup, so a root that is not a LinearLayout fails with
      // ClassCastException before any missing id is reported.
      LinearLayout chartCarHeaderContainer = (LinearLayout) rootView;

      id = R.id.chart_car_header_text;
      TextView chartCarHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (chartCarHeaderText == null) {
        break missingId;
      }

      id = R.id.chart_header_indicator;
      ImageView chartHeaderIndicator = ViewBindings.findChildViewById(rootView, id);
      if (chartHeaderIndicator == null) {
        break missingId;
      }

      return new ChartCarHeaderBinding((LinearLayout) rootView, chartCarHeaderContainer,
          chartCarHeaderText, chartHeaderIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
