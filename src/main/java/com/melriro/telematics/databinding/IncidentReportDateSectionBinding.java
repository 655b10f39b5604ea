/*
 * Binds the twelve required views of the incident_report_date_section layout to final fields.
 * These cover date, time and location EditTexts with their TextInputLayout wrappers, a FrameLayout
 * for a map, and four more LinearLayouts. Both inflate methods end in bind, which fetches each id
 * in turn and builds the instance only if none is missing. The first absent id ends bind with a
 * NullPointerException. A root that is not a LinearLayout fails the cast in the final step.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.melriro.telematics.R;

public final class IncidentReportDateSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each EditText has its own TextInputLayout field, bound independently. Code that sets an error
   * or hint works on the wrapper, while code that reads the typed text works on the EditText.
   */
  @NonNull
  public final TextInputLayout dateContainer;

  @NonNull
  public final EditText dateEt;

  @NonNull
  public final PercentFrameLayout dateMapContainer;

  @NonNull
  public final TextInputLayout locationContainer;

  @NonNull
  public final LinearLayout locationError;

  @NonNull
  public final EditText locationEt;

  @NonNull
  public final LinearLayout locationOffLayout;

  /**
   * myMap is bound only as a plain FrameLayout. Anything shown inside it must be added by other
   * code once binding is done.
   */
  @NonNull
  public final FrameLayout myMap;

  @NonNull
  public final LinearLayout progressIndicator;

  @NonNull
  public final TextInputLayout timeContainer;

  @NonNull
  public final EditText timeEt;

  @NonNull
  public final LinearLayout useCurrentLayout;

  private IncidentReportDateSectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout dateContainer, @NonNull EditText dateEt,
      @NonNull PercentFrameLayout dateMapContainer, @NonNull TextInputLayout locationContainer,
      @NonNull LinearLayout locationError, @NonNull EditText locationEt,
      @NonNull LinearLayout locationOffLayout, @NonNull FrameLayout myMap,
      @NonNull LinearLayout progressIndicator, @NonNull TextInputLayout timeContainer,
      @NonNull EditText timeEt, @NonNull LinearLayout useCurrentLayout) {
    this.rootView = rootView;
    this.dateContainer = dateContainer;
    this.dateEt = dateEt;
    this.dateMapContainer = dateMapContainer;
    this.locationContainer = locationContainer;
    this.locationError = locationError;
    this.locationEt = locationEt;
    this.locationOffLayout = locationOffLayout;
    this.myMap = myMap;
    this.progressIndicator = progressIndicator;
    this.timeContainer = timeContainer;
    this.timeEt = timeEt;
    this.useCurrentLayout = useCurrentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncidentReportDateSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentReportDateSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout params and the inflater returns the layout's
    // own root for bind.
    View root = inflater.inflate(R.layout.incident_report_date_section, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncidentReportDateSectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.date_container;
      // Lookups search only rootView's descendants. If rootView is not a ViewGroup, every lookup
      // returns null, so bind throws for date_container, the first id tried.
      TextInputLayout dateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateContainer == null) {
        break missingId;
      }

      id = R.id.date_et;
      EditText dateEt = ViewBindings.findChildViewById(rootView, id);
      if (dateEt == null) {
        break missingId;
      }

      id = R.id.date_map_container;
      PercentFrameLayout dateMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (dateMapContainer == null) {
        break missingId;
      }

      id = R.id.location_container;
      TextInputLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.location_error;
      LinearLayout locationError = ViewBindings.findChildViewById(rootView, id);
      if (locationError == null) {
        break missingId;
      }

      id = R.id.location_et;
      EditText locationEt = ViewBindings.findChildViewById(rootView, id);
      if (locationEt == null) {
        break missingId;
      }

      id = R.id.location_off_layout;
      LinearLayout locationOffLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationOffLayout == null) {
        break missingId;
      }

      id = R.id.my_map;
      FrameLayout myMap = ViewBindings.findChildViewById(rootView, id);
      if (myMap == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      LinearLayout progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.time_container;
      TextInputLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.time_et;
      EditText timeEt = ViewBindings.findChildViewById(rootView, id);
      if (timeEt == null) {
        break missingId;
      }

      id = R.id.use_current_layout;
      LinearLayout useCurrentLayout = ViewBindings.findChildViewById(rootView, id);
      if (useCurrentLayout == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeed. The LinearLayout cast can still throw
      // ClassCastException for a root of another type.
      return new IncidentReportDateSectionBinding((LinearLayout) rootView, dateContainer, dateEt,
          dateMapContainer, locationContainer, locationError, locationEt, locationOffLayout, myMap,
          progressIndicator, timeContainer, timeEt, useCurrentLayout);
    }
    // Reached only after a break. For example, a missing R.id.my_map yields "Missing required view
    // with ID: com.melriro.telematics:id/my_map".
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object exists at this point, so callers never see one with some fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
