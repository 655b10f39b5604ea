/*
 * Wraps the incident_report_section_divider layout: a LinearLayout root holding a header TextView
 * and two plain views, one stored as the top line and one as the bottom line. Both inflate
 * overloads inflate the layout without attaching it, attach it when asked, and then call bind.
 * bind resolves all three children or throws, so every field of a built instance is non-null.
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

public final class IncidentReportSectionDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a plain View, so any view type with this ID satisfies the lookup.
   */
  @NonNull
  public final View dividerBottomLine;

  @NonNull
  public final TextView dividerHeaderText;

  @NonNull
  public final View dividerTopLine;

  private IncidentReportSectionDividerBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerBottomLine, @NonNull TextView dividerHeaderText,
      @NonNull View dividerTopLine) {
    this.rootView = rootView;
    this.dividerBottomLine = dividerBottomLine;
    this.dividerHeaderText = dividerHeaderText;
    this.dividerTopLine = dividerTopLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncidentReportSectionDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentReportSectionDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent the inflater has no parent to build layout params from, so the
    // one-argument overload yields a root without parent-based params.
    View root = inflater.inflate(R.layout.incident_report_section_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncidentReportSectionDividerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run bottom line, header, then top line, and only the first missing one is
      // reported. For example, if both divider_header_text and divider_top_line are absent, the
      // message names divider_header_text.
      id = R.id.divider_bottom_line;
      View dividerBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottomLine == null) {
        break missingId;
      }

      id = R.id.divider_header_text;
      TextView dividerHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (dividerHeaderText == null) {
        break missingId;
      }

      id = R.id.divider_top_line;
      View dividerTopLine = ViewBindings.findChildViewById(rootView, id);
      if (dividerTopLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all three
      // children were found.
      return new IncidentReportSectionDividerBinding((LinearLayout) rootView, dividerBottomLine,
          dividerHeaderText, dividerTopLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
