/*
 * Wraps the vehicle_health_footer layout, whose root must be a LinearLayout, in a holder that
 * exposes only that root, since it binds no child views.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;

public final class VehicleHealthFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private VehicleHealthFooterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleHealthFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleHealthFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Calling with attachToParent true needs a non-null parent, because the view is added to it
    // here rather than by the inflater.
    View root = inflater.inflate(R.layout.vehicle_health_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleHealthFooterBinding bind(@NonNull View rootView) {
    // With no child lookups, the only checks are on rootView itself: null fails with the message
    // "rootView", and a view that is not a LinearLayout fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new VehicleHealthFooterBinding((LinearLayout) rootView);
  }
}
