/*
 * Wraps the incident_report_submit layout, a RelativeLayout root holding a single submit Button.
 * Callers inflate it through either inflate overload, both of which funnel into bind, or pass an
 * existing view to bind. bind finds the button by ID and throws a NullPointerException naming the
 * ID if it is missing.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class IncidentReportSubmitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button incidentReportSubmitButton;

  private IncidentReportSubmitBinding(@NonNull RelativeLayout rootView,
      @NonNull Button incidentReportSubmitButton) {
    this.rootView = rootView;
    this.incidentReportSubmitButton = incidentReportSubmitButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncidentReportSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentReportSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is held back from the inflater, so the inflated root stays detached here and
    // the inflater still builds layout params from the parent when one is given.
    View root = inflater.inflate(R.layout.incident_report_submit, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, because addView is called on the
      // parent with no check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncidentReportSubmitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The assignment to id comes before the search, so the failure path can resolve this same ID
      // into the message.
      id = R.id.incident_report_submit_button;
      Button incidentReportSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (incidentReportSubmitButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new IncidentReportSubmitBinding((RelativeLayout) rootView,
          incidentReportSubmitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
