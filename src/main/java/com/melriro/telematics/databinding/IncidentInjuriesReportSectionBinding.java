/*
 * Binds the incident injuries report section layout: inflate turns
 * R.layout.incident_injuries_report_section into a view tree and passes it to bind. bind finds the
 * yes and no radio buttons, the description TextInputLayout and its EditText, and wraps them with
 * the LinearLayout root. Callers can call inflate, which ends in bind, or call bind directly on a
 * view they already have. Either way every field is non-null once an instance exists, because bind
 * throws rather than build a partial binding.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.R;

public final class IncidentInjuriesReportSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton incidentInjuriesNo;

  @NonNull
  public final RadioButton incidentInjuriesYes;

  @NonNull
  public final TextInputLayout injuriesDescriptionContainer;

  @NonNull
  public final EditText injuriesDescriptionEt;

  private IncidentInjuriesReportSectionBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton incidentInjuriesNo, @NonNull RadioButton incidentInjuriesYes,
      @NonNull TextInputLayout injuriesDescriptionContainer,
      @NonNull EditText injuriesDescriptionEt) {
    this.rootView = rootView;
    this.incidentInjuriesNo = incidentInjuriesNo;
    this.incidentInjuriesYes = incidentInjuriesYes;
    this.injuriesDescriptionContainer = injuriesDescriptionContainer;
    this.injuriesDescriptionEt = injuriesDescriptionEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncidentInjuriesReportSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, so its layout_
    // attributes have no effect and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentInjuriesReportSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the next step, so bind always receives this section's own root and not the parent
    // that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.incident_injuries_report_section, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true needs a non-null parent, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncidentInjuriesReportSectionBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.incident_injuries_no;
      RadioButton incidentInjuriesNo = ViewBindings.findChildViewById(rootView, id);
      if (incidentInjuriesNo == null) {
        break missingId;
      }

      id = R.id.incident_injuries_yes;
      RadioButton incidentInjuriesYes = ViewBindings.findChildViewById(rootView, id);
      if (incidentInjuriesYes == null) {
        break missingId;
      }

      id = R.id.injuries_description_container;
      TextInputLayout injuriesDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (injuriesDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.injuries_description_et;
      EditText injuriesDescriptionEt = ViewBindings.findChildViewById(rootView, id);
      if (injuriesDescriptionEt == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after all four lookups have succeeded.
      return new IncidentInjuriesReportSectionBinding((LinearLayout) rootView, incidentInjuriesNo,
          incidentInjuriesYes, injuriesDescriptionContainer, injuriesDescriptionEt);
    }
    // Example: if both radio buttons exist but injuries_description_container does not, id holds
    // R.id.injuries_description_container and the message names that entry. When several are
    // missing, only the first in check order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
