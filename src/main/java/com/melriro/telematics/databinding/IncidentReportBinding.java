/*
 * Binds the top-level incident report layout: a LinearLayout root with a Button and the
 * RecyclerView incidentSections. inflate creates the view and calls bind, which requires both
 * children and throws naming the first one absent, so a returned binding holds all three views.
 * Click handling and the list's adapter are not set here; callers configure both through the
 * public fields.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class IncidentReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button callNjmIncidentAssistance;

  @NonNull
  public final RecyclerView incidentSections;

  private IncidentReportBinding(@NonNull LinearLayout rootView,
      @NonNull Button callNjmIncidentAssistance, @NonNull RecyclerView incidentSections) {
    this.rootView = rootView;
    this.callNjmIncidentAssistance = callNjmIncidentAssistance;
    this.incidentSections = incidentSections;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncidentReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attaching off, so the root is returned detached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is this layout, which bind then casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.incident_report, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncidentReportBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.call_njm_incident_assistance;
      Button callNjmIncidentAssistance = ViewBindings.findChildViewById(rootView, id);
      if (callNjmIncidentAssistance == null) {
        break missingId;
      }

      id = R.id.incident_sections;
      RecyclerView incidentSections = ViewBindings.findChildViewById(rootView, id);
      if (incidentSections == null) {
        break missingId;
      }

      return new IncidentReportBinding((LinearLayout) rootView, callNjmIncidentAssistance,
          incidentSections);
    }
    // The Button is checked before the RecyclerView, so if both are missing the message names
    // call_njm_incident_assistance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
