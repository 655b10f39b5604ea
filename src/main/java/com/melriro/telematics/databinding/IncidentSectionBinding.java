/*
 * Wraps the incident_section layout: a LinearLayout root holding a title TextView and an ImageView
 * with the incident_report_section_complete ID. The inflate overloads inflate the layout detached,
 * optionally add it to the parent, and pass it to bind. bind looks up the ImageView and then the
 * title, and throws on the first one it cannot find.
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

public final class IncidentSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved through the incident_report_section_complete ID; if that ID is found on a view that
   * is not an ImageView, bind fails with a ClassCastException rather than the missing-view
   * message.
   */
  @NonNull
  public final ImageView incidentReportSectionComplete;

  @NonNull
  public final TextView incidentSectionTitle;

  private IncidentSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView incidentReportSectionComplete, @NonNull TextView incidentSectionTitle) {
    this.rootView = rootView;
    this.incidentReportSectionComplete = incidentReportSectionComplete;
    this.incidentSectionTitle = incidentSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncidentSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; the attach step is done
    // separately below.
    View root = inflater.inflate(R.layout.incident_section, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncidentSectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The image is looked up first, so when both children are missing the message names
      // incident_report_section_complete, not incident_section_title.
      id = R.id.incident_report_section_complete;
      ImageView incidentReportSectionComplete = ViewBindings.findChildViewById(rootView, id);
      if (incidentReportSectionComplete == null) {
        break missingId;
      }

      id = R.id.incident_section_title;
      TextView incidentSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (incidentSectionTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new IncidentSectionBinding((LinearLayout) rootView, incidentReportSectionComplete,
          incidentSectionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
