/*
 * Binds the incident insurance section layout: a LinearLayout root holding the RecyclerView field
 * incidentDriversList. inflate produces the view and delegates to bind, which requires that one
 * child and throws with its resource name if it is absent, so a returned instance never holds a
 * null list. No adapter or layout manager is set here; callers configure the list through the
 * field.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class IncidentInsuranceSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView incidentDriversList;

  private IncidentInsuranceSectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView incidentDriversList) {
    this.rootView = rootView;
    this.incidentDriversList = incidentDriversList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncidentInsuranceSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentInsuranceSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the returned view as the section root,
    // which bind needs; the parent only contributes layout params.
    View root = inflater.inflate(R.layout.incident_insurance_section, parent, false);
    if (attachToParent) {
      // Precondition: a true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncidentInsuranceSectionBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.incident_drivers_list;
      RecyclerView incidentDriversList = ViewBindings.findChildViewById(rootView, id);
      if (incidentDriversList == null) {
        break missingId;
      }

      return new IncidentInsuranceSectionBinding((LinearLayout) rootView, incidentDriversList);
    }
    // Only one id is checked, so when this line runs the message always names
    // incident_drivers_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
