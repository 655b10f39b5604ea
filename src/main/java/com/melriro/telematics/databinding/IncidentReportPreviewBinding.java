/*
 * Binds the fifteen required views of the incident_report_preview layout: a header, a submit
 * button, and five sections. Each section is paired with a SectionDividerView; the collision and
 * date-time-location sections also carry an ImageView, and the photos section an extra TextView.
 * Both inflate methods inflate that layout and hand the root to bind. bind fetches each id in
 * alphabetical order and creates the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first missing id. All fields are final and never null, so
 * callers can fill the sections without checks.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.SectionDividerView;

/**
 * Each public field refers to a view owned by the tree under rootView. The binding only holds
 * references and does not copy or detach any view.
 */
public final class IncidentReportPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * SectionDividerView is a type of this app's own. The view found under this id must be
   * assignable to it, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SectionDividerView collisionDetailsDivider;

  @NonNull
  public final ImageView collisionDetailsImage;

  @NonNull
  public final TextView collisionDetailsSection;

  @NonNull
  public final SectionDividerView dateTimeLocationDivider;

  @NonNull
  public final ImageView dateTimeLocationImage;

  @NonNull
  public final TextView dateTimeLocationSection;

  @NonNull
  public final SectionDividerView injuriesDivider;

  @NonNull
  public final TextView injuriesSection;

  @NonNull
  public final SectionDividerView insuranceDetailsDivider;

  /**
   * insuranceDetailsSection and photosSection are LinearLayouts rather than TextViews, so they
   * hold child views instead of text of their own.
   */
  @NonNull
  public final LinearLayout insuranceDetailsSection;

  @NonNull
  public final SectionDividerView photosDivider;

  @NonNull
  public final LinearLayout photosSection;

  @NonNull
  public final TextView photosSectionText;

  @NonNull
  public final TextView reportPreviewHeader;

  /**
   * No click listener is set here. Submitting has to be wired by whoever holds the binding.
   */
  @NonNull
  public final Button submitButton;

  private IncidentReportPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull SectionDividerView collisionDetailsDivider,
      @NonNull ImageView collisionDetailsImage, @NonNull TextView collisionDetailsSection,
      @NonNull SectionDividerView dateTimeLocationDivider,
      @NonNull ImageView dateTimeLocationImage, @NonNull TextView dateTimeLocationSection,
      @NonNull SectionDividerView injuriesDivider, @NonNull TextView injuriesSection,
      @NonNull SectionDividerView insuranceDetailsDivider,
      @NonNull LinearLayout insuranceDetailsSection, @NonNull SectionDividerView photosDivider,
      @NonNull LinearLayout photosSection, @NonNull TextView photosSectionText,
      @NonNull TextView reportPreviewHeader, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.collisionDetailsDivider = collisionDetailsDivider;
    this.collisionDetailsImage = collisionDetailsImage;
    this.collisionDetailsSection = collisionDetailsSection;
    this.dateTimeLocationDivider = dateTimeLocationDivider;
    this.dateTimeLocationImage = dateTimeLocationImage;
    this.dateTimeLocationSection = dateTimeLocationSection;
    this.injuriesDivider = injuriesDivider;
    this.injuriesSection = injuriesSection;
    this.insuranceDetailsDivider = insuranceDetailsDivider;
    this.insuranceDetailsSection = insuranceDetailsSection;
    this.photosDivider = photosDivider;
    this.photosSection = photosSection;
    this.photosSectionText = photosSectionText;
    this.reportPreviewHeader = reportPreviewHeader;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncidentReportPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentReportPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout params. Attaching with true would make the
    // inflater return the parent instead of the layout root that bind expects.
    View root = inflater.inflate(R.layout.incident_report_preview, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncidentReportPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.collision_details_divider;
      // The order of lookups decides what is reported. If both collision_details_divider and
      // photos_section were missing, only collision_details_divider would be named, since the
      // break happens before photos_section is tried.
      SectionDividerView collisionDetailsDivider = ViewBindings.findChildViewById(rootView, id);
      if (collisionDetailsDivider == null) {
        break missingId;
      }

      id = R.id.collision_details_image;
      ImageView collisionDetailsImage = ViewBindings.findChildViewById(rootView, id);
      if (collisionDetailsImage == null) {
        break missingId;
      }

      id = R.id.collision_details_section;
      TextView collisionDetailsSection = ViewBindings.findChildViewById(rootView, id);
      if (collisionDetailsSection == null) {
        break missingId;
      }

      id = R.id.date_time_location_divider;
      SectionDividerView dateTimeLocationDivider = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeLocationDivider == null) {
        break missingId;
      }

      id = R.id.date_time_location_image;
      ImageView dateTimeLocationImage = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeLocationImage == null) {
        break missingId;
      }

      id = R.id.date_time_location_section;
      TextView dateTimeLocationSection = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeLocationSection == null) {
        break missingId;
      }

      id = R.id.injuries_divider;
      SectionDividerView injuriesDivider = ViewBindings.findChildViewById(rootView, id);
      if (injuriesDivider == null) {
        break missingId;
      }

      id = R.id.injuries_section;
      TextView injuriesSection = ViewBindings.findChildViewById(rootView, id);
      if (injuriesSection == null) {
        break missingId;
      }

      id = R.id.insurance_details_divider;
      SectionDividerView insuranceDetailsDivider = ViewBindings.findChildViewById(rootView, id);
      if (insuranceDetailsDivider == null) {
        break missingId;
      }

      id = R.id.insurance_details_section;
      LinearLayout insuranceDetailsSection = ViewBindings.findChildViewById(rootView, id);
      if (insuranceDetailsSection == null) {
        break missingId;
      }

      id = R.id.photos_divider;
      SectionDividerView photosDivider = ViewBindings.findChildViewById(rootView, id);
      if (photosDivider == null) {
        break missingId;
      }

      id = R.id.photos_section;
      LinearLayout photosSection = ViewBindings.findChildViewById(rootView, id);
      if (photosSection == null) {
        break missingId;
      }

      id = R.id.photos_section_text;
      TextView photosSectionText = ViewBindings.findChildViewById(rootView, id);
      if (photosSectionText == null) {
        break missingId;
      }

      id = R.id.report_preview_header;
      TextView reportPreviewHeader = ViewBindings.findChildViewById(rootView, id);
      if (reportPreviewHeader == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Reached only when all fifteen views were found. The cast to LinearLayout still fails with
      // ClassCastException for a root of any other type.
      return new IncidentReportPreviewBinding((LinearLayout) rootView, collisionDetailsDivider,
          collisionDetailsImage, collisionDetailsSection, dateTimeLocationDivider,
          dateTimeLocationImage, dateTimeLocationSection, injuriesDivider, injuriesSection,
          insuranceDetailsDivider, insuranceDetailsSection, photosDivider, photosSection,
          photosSectionText, reportPreviewHeader, submitButton);
    }
    // Runs only after a break. For example, if submit_button is absent, the message reads "Missing
    // required view with ID: com.melriro.telematics:id/submit_button".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no partly filled binding ever reaches the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
