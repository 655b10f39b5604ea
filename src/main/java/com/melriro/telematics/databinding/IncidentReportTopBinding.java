/*
 * Wraps the incident_report_top layout, a FrameLayout root holding a single TextView. Either
 * inflate overload inflates the layout detached, adds it to the parent on request, and hands it to
 * bind. bind is the only path to the private constructor, and it refuses to build a binding whose
 * text view cannot be found.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class IncidentReportTopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView incidentReportTopText;

  private IncidentReportTopBinding(@NonNull FrameLayout rootView,
      @NonNull TextView incidentReportTopText) {
    this.rootView = rootView;
    this.incidentReportTopText = incidentReportTopText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncidentReportTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentReportTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.incident_report_top, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncidentReportTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The label's ID is stored before the lookup, so a failed search leaves id pointing at this
      // view for the exception text.
      id = R.id.incident_report_top_text;
      TextView incidentReportTopText = ViewBindings.findChildViewById(rootView, id);
      if (incidentReportTopText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new IncidentReportTopBinding((FrameLayout) rootView, incidentReportTopText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
