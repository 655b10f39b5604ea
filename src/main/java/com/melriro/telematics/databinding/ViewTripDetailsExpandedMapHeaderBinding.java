/*
 * Wraps a layout whose root is a FrameLayout and binds no children, so the binding only gives
 * typed access to that container through getRoot. Both inflate overloads end in bind, which also
 * accepts an already inflated view.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;

public final class ViewTripDetailsExpandedMapHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ViewTripDetailsExpandedMapHeaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTripDetailsExpandedMapHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTripDetailsExpandedMapHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_trip_details_expanded_map_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTripDetailsExpandedMapHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Nothing is looked up; the only check besides null is this cast, which throws if the root is
    // not a FrameLayout.
    return new ViewTripDetailsExpandedMapHeaderBinding((FrameLayout) rootView);
  }
}
