/*
 * Wraps the incident_report_section layout, whose root must be a LinearLayout, and holds its
 * single label TextView. Both inflate overloads end in bind, and bind can also be called directly
 * on a view that is already inflated. bind looks up the label by ID and throws if it is missing,
 * so an instance only exists with both views present.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class IncidentReportSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView incidentTestLabel;

  private IncidentReportSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView incidentTestLabel) {
    this.rootView = rootView;
    this.incidentTestLabel = incidentTestLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncidentReportSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentReportSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // left to the next step, so with attachToParent false the view is sized for the parent but not
    // added to it.
    View root = inflater.inflate(R.layout.incident_report_section, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncidentReportSectionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves it holding the ID that was
    // not found, and the lines after the block name that ID in the exception.
    missingId: {
      id = R.id.incident_test_label;
      TextView incidentTestLabel = ViewBindings.findChildViewById(rootView, id);
      if (incidentTestLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new IncidentReportSectionBinding((LinearLayout) rootView, incidentTestLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
