/*
 * Wraps the incident insurance header layout, whose root is itself a TextView. The binding
 * therefore has no child fields, and getRoot is the only handle to the view; inflate creates it
 * and bind only null-checks and casts it.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melriro.telematics.R;

public final class IncidentInsuranceHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private IncidentInsuranceHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncidentInsuranceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentInsuranceHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.incident_insurance_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncidentInsuranceHeaderBinding bind(@NonNull View rootView) {
    // There are no children to look up, so a null root is caught explicitly here instead of
    // failing inside a lookup.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException.
    return new IncidentInsuranceHeaderBinding((TextView) rootView);
  }
}
