/*
 * Binds the insurance section item preview layout: a LinearLayout holding a driver number
 * TextView, a details TextView, an image layout, and two container and image pairs for a driver's
 * licence and an insurance card, with the images as EditAvatarImageView instances. inflate builds
 * the tree and calls bind. bind resolves all seven children in a fixed order and either returns a
 * binding with every field set or throws, naming the first id it could not find. The fields are
 * final and public, so callers can keep one binding per inflated view and read its children
 * without further lookups.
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
import com.melriro.telematics.views.EditAvatarImageView;

public final class IncidentInsuranceSectionItemReportPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView driverNumber;

  @NonNull
  public final LinearLayout driversLicenceContainer;

  @NonNull
  public final EditAvatarImageView driversLicenceImage;

  @NonNull
  public final LinearLayout insuranceCardContainer;

  @NonNull
  public final EditAvatarImageView insuranceCardImage;

  @NonNull
  public final TextView insuranceDetailsText;

  @NonNull
  public final LinearLayout insuranceImageLayout;

  private IncidentInsuranceSectionItemReportPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView driverNumber, @NonNull LinearLayout driversLicenceContainer,
      @NonNull EditAvatarImageView driversLicenceImage,
      @NonNull LinearLayout insuranceCardContainer,
      @NonNull EditAvatarImageView insuranceCardImage, @NonNull TextView insuranceDetailsText,
      @NonNull LinearLayout insuranceImageLayout) {
    this.rootView = rootView;
    this.driverNumber = driverNumber;
    this.driversLicenceContainer = driversLicenceContainer;
    this.driversLicenceImage = driversLicenceImage;
    this.insuranceCardContainer = insuranceCardContainer;
    this.insuranceCardImage = insuranceCardImage;
    this.insuranceDetailsText = insuranceDetailsText;
    this.insuranceImageLayout = insuranceImageLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncidentInsuranceSectionItemReportPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_ attributes get no params from a container, so use the
    // three-argument form when the view is going into a list or layout.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncidentInsuranceSectionItemReportPreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below, so bind receives this item's root and not the parent
    // that inflate would return when attaching.
    View root = inflater.inflate(R.layout.incident_insurance_section_item_report_preview, parent, false);
    if (attachToParent) {
      // Precondition: attachToParent true requires a non-null parent, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncidentInsuranceSectionItemReportPreviewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.driver_number;
      TextView driverNumber = ViewBindings.findChildViewById(rootView, id);
      if (driverNumber == null) {
        break missingId;
      }

      id = R.id.drivers_licence_container;
      LinearLayout driversLicenceContainer = ViewBindings.findChildViewById(rootView, id);
      if (driversLicenceContainer == null) {
        break missingId;
      }

      // Each lookup starts from the root, so an image nested inside its container is still found
      // from there.
      id = R.id.drivers_licence_image;
      EditAvatarImageView driversLicenceImage = ViewBindings.findChildViewById(rootView, id);
      if (driversLicenceImage == null) {
        break missingId;
      }

      id = R.id.insurance_card_container;
      LinearLayout insuranceCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (insuranceCardContainer == null) {
        break missingId;
      }

      id = R.id.insurance_card_image;
      EditAvatarImageView insuranceCardImage = ViewBindings.findChildViewById(rootView, id);
      if (insuranceCardImage == null) {
        break missingId;
      }

      id = R.id.insurance_details_text;
      TextView insuranceDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (insuranceDetailsText == null) {
        break missingId;
      }

      id = R.id.insurance_image_layout;
      LinearLayout insuranceImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (insuranceImageLayout == null) {
        break missingId;
      }

      // The root cast succeeds only for a LinearLayout root; because the children are resolved
      // first, a wrong root type fails here only after all seven lookups pass.
      return new IncidentInsuranceSectionItemReportPreviewBinding((LinearLayout) rootView, driverNumber,
          driversLicenceContainer, driversLicenceImage, insuranceCardContainer, insuranceCardImage,
          insuranceDetailsText, insuranceImageLayout);
    }
    // Example: with driver_number and drivers_licence_container present but drivers_licence_image
    // absent, id is R.id.drivers_licence_image, and getResourceName turns it into the resource's
    // full name for the message. Later ids are never checked in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
