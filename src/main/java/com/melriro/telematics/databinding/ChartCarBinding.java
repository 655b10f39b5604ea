/*
 * Binds chart_car, a layout whose root is a CustomExpandableListView, and keeps only that root.
 * There are no child fields, so bind just checks for null and casts.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;
import com.melriro.telematics.views.CustomExpandableListView;

public final class ChartCarBinding implements ViewBinding {
  @NonNull
  private final CustomExpandableListView rootView;

  private ChartCarBinding(@NonNull CustomExpandableListView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomExpandableListView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChartCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.chart_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartCarBinding bind(@NonNull View rootView) {
    // Guards against a null argument despite @NonNull, which is not checked at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other root type throws ClassCastException.
    return new ChartCarBinding((CustomExpandableListView) rootView);
  }
}
