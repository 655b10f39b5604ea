/*
 * Binds the trip details layout to typed view references, so callers reach each required child
 * through a field instead of a runtime lookup. The inflate overloads load the layout and pass its
 * root to bind, which searches for each child id in a fixed order and stops at the first one that
 * is absent. Only when every lookup succeeds does bind call the private constructor, which stores
 * the views in final fields, so a holder never exists with a missing looked-up view. Two children,
 * addressSection and ddrBanner, are roots of nested layouts and are wrapped in their own binding
 * types before being stored. A missing child becomes a NullPointerException whose message carries
 * the resource name of the failing id.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.base.view.ErrorWithRetryView;
import com.melriro.telematics.dashboard.EcoScoreSection;
import com.melriro.telematics.trips.details.ui.DistractedDrivingView;
import com.melriro.telematics.trips.details.ui.NonScrollableNestedScrollView;
import com.melriro.telematics.trips.details.ui.OverallScoreView;
import com.melriro.telematics.views.AvatarImageView;

/**
 * Instances come only from bind, since the constructor is private, and every field is fixed at
 * construction, so a holder stays tied to the one view tree it was bound to.
 */
public final class FragmentTripDetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot; it has this type because
   * bind casts the root to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView addressFullSection;

  /**
   * Holds the nested binding for the view found under addressSection, not that view itself; the
   * view's own children are reached through this object.
   */
  @NonNull
  public final ViewTripAddressesAllianzBinding addressSection;

  @NonNull
  public final LinearLayout avatars;

  /**
   * A constraint helper that bind looks up like any other child, so the layout must still contain
   * it for bind to succeed.
   */
  @NonNull
  public final Barrier barrierDDR;

  /**
   * Nested binding built from the view with id ddrBanner, in the same way as addressSection.
   */
  @NonNull
  public final TripDetailsBannerActivateBinding ddrBanner;

  @NonNull
  public final TextView ddrFutureBody;

  @NonNull
  public final TextView ddrFutureTitle;

  @NonNull
  public final ImageView distIcon;

  @NonNull
  public final ImageView distInfoNoEvents;

  @NonNull
  public final CardView distractedDriveActiveNoEventsSection;

  @NonNull
  public final DistractedDrivingView distractedDriveInfo;

  @NonNull
  public final CardView distractedDriveNotActiveSection;

  @NonNull
  public final CardView distractedDriveSection;

  @NonNull
  public final AvatarImageView driverImg;

  @NonNull
  public final ImageView ecoScoreInfo;

  @NonNull
  public final CardView ecoScoreSection;

  @NonNull
  public final TextView ecoScoreTitle;

  @NonNull
  public final EcoScoreSection ecoScoreView;

  @NonNull
  public final ErrorWithRetryView errorContainer;

  @NonNull
  public final LinearLayout fullScreenButton;

  @NonNull
  public final ImageView fullScreenImage;

  @NonNull
  public final LinearLayout mapSection;

  @NonNull
  public final OverallScoreView overallScoreInfo;

  @NonNull
  public final CardView overallScoreSection;

  @NonNull
  public final ConstraintLayout overlay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final NonScrollableNestedScrollView scrollContainer;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final Space spaceBottom2;

  @NonNull
  public final TextView titleDate;

  @NonNull
  public final FrameLayout tripDetailsFrameMap;

  @NonNull
  public final ConstraintLayout tripHeaderFrame;

  @NonNull
  public final ConstraintLayout tripPageLayout;

  @NonNull
  public final AvatarImageView vehicleImg;

  /**
   * Stores the arguments without checks because bind has already null-checked every looked-up
   * view. The parameter order must match the argument order in bind's return statement: several
   * neighbouring parameters share a type, such as ddrFutureBody and ddrFutureTitle, so swapping
   * them would still compile.
   */
  private FragmentTripDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView addressFullSection, @NonNull ViewTripAddressesAllianzBinding addressSection,
      @NonNull LinearLayout avatars, @NonNull Barrier barrierDDR,
      @NonNull TripDetailsBannerActivateBinding ddrBanner, @NonNull TextView ddrFutureBody,
      @NonNull TextView ddrFutureTitle, @NonNull ImageView distIcon,
      @NonNull ImageView distInfoNoEvents,
      @NonNull CardView distractedDriveActiveNoEventsSection,
      @NonNull DistractedDrivingView distractedDriveInfo,
      @NonNull CardView distractedDriveNotActiveSection, @NonNull CardView distractedDriveSection,
      @NonNull AvatarImageView driverImg, @NonNull ImageView ecoScoreInfo,
      @NonNull CardView ecoScoreSection, @NonNull TextView ecoScoreTitle,
      @NonNull EcoScoreSection ecoScoreView, @NonNull ErrorWithRetryView errorContainer,
      @NonNull LinearLayout fullScreenButton, @NonNull ImageView fullScreenImage,
      @NonNull LinearLayout mapSection, @NonNull OverallScoreView overallScoreInfo,
      @NonNull CardView overallScoreSection, @NonNull ConstraintLayout overlay,
      @NonNull ProgressBar progressBar,
      @NonNull NonScrollableNestedScrollView scrollContainer, @NonNull Space spaceBottom,
      @NonNull Space spaceBottom2, @NonNull TextView titleDate,
      @NonNull FrameLayout tripDetailsFrameMap, @NonNull ConstraintLayout tripHeaderFrame,
      @NonNull ConstraintLayout tripPageLayout, @NonNull AvatarImageView vehicleImg) {
    this.rootView = rootView;
    this.addressFullSection = addressFullSection;
    this.addressSection = addressSection;
    this.avatars = avatars;
    this.barrierDDR = barrierDDR;
    this.ddrBanner = ddrBanner;
    this.ddrFutureBody = ddrFutureBody;
    this.ddrFutureTitle = ddrFutureTitle;
    this.distIcon = distIcon;
    this.distInfoNoEvents = distInfoNoEvents;
    this.distractedDriveActiveNoEventsSection = distractedDriveActiveNoEventsSection;
    this.distractedDriveInfo = distractedDriveInfo;
    this.distractedDriveNotActiveSection = distractedDriveNotActiveSection;
    this.distractedDriveSection = distractedDriveSection;
    this.driverImg = driverImg;
    this.ecoScoreInfo = ecoScoreInfo;
    this.ecoScoreSection = ecoScoreSection;
    this.ecoScoreTitle = ecoScoreTitle;
    this.ecoScoreView = ecoScoreView;
    this.errorContainer = errorContainer;
    this.fullScreenButton = fullScreenButton;
    this.fullScreenImage = fullScreenImage;
    this.mapSection = mapSection;
    this.overallScoreInfo = overallScoreInfo;
    this.overallScoreSection = overallScoreSection;
    this.overlay = overlay;
    this.progressBar = progressBar;
    this.scrollContainer = scrollContainer;
    this.spaceBottom = spaceBottom;
    this.spaceBottom2 = spaceBottom2;
    this.titleDate = titleDate;
    this.tripDetailsFrameMap = tripDetailsFrameMap;
    this.tripHeaderFrame = tripHeaderFrame;
    this.tripPageLayout = tripPageLayout;
    this.vehicleImg = vehicleImg;
  }

  /**
   * Returns the root that was passed to bind, typed as ConstraintLayout through a covariant
   * override of the ViewBinding method.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root element's layout_ attributes are
   * not turned into layout params.
   */
  @NonNull
  public static FragmentTripDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent so the root's layout_ attributes become layout params for that parent,
   * but never lets the inflater attach it. Attaching is done here with addView, so the value
   * handed to bind is always the layout root and not parent. When attachToParent is true, parent
   * must be non-null.
   */
  @NonNull
  public static FragmentTripDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_trip_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so if bind throws, the root has already been added to
    // parent.
    return bind(root);
  }

  /**
   * Resolves every required child under rootView by id and returns a populated holder, or throws
   * on the first absent one. rootView must be the root of this layout and a ConstraintLayout, or
   * the final cast fails with ClassCastException.
   */
  @NonNull
  public static FragmentTripDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Each step assigns id before searching, so when a null result breaks out, id still names the
    // view that failed and the lookups after it are skipped.
    missingId: {
      id = R.id.addressFullSection;
      // findChildViewById searches the descendants of rootView and returns null when the id is
      // absent. The result is assigned to the declared widget type, so a view of another class
      // under this id fails with ClassCastException rather than taking the null break.
      CardView addressFullSection = ViewBindings.findChildViewById(rootView, id);
      if (addressFullSection == null) {
        break missingId;
      }

      id = R.id.addressSection;
      // Found as a plain View because it is the root of a nested layout; the next step converts it
      // into that layout's binding.
      View addressSection = ViewBindings.findChildViewById(rootView, id);
      if (addressSection == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it raises for its own
      // children stops this method before later ids are checked.
      ViewTripAddressesAllianzBinding binding_addressSection = ViewTripAddressesAllianzBinding.bind(addressSection);

      id = R.id.avatars;
      LinearLayout avatars = ViewBindings.findChildViewById(rootView, id);
      if (avatars == null) {
        break missingId;
      }

      id = R.id.barrierDDR;
      Barrier barrierDDR = ViewBindings.findChildViewById(rootView, id);
      if (barrierDDR == null) {
        break missingId;
      }

      id = R.id.ddrBanner;
      View ddrBanner = ViewBindings.findChildViewById(rootView, id);
      if (ddrBanner == null) {
        break missingId;
      }
      // Same pattern as addressSection: the banner view is wrapped in its own binding, and that
      // binding, not the view, goes to the constructor.
      TripDetailsBannerActivateBinding binding_ddrBanner = TripDetailsBannerActivateBinding.bind(ddrBanner);

      id = R.id.ddr_future_body;
      TextView ddrFutureBody = ViewBindings.findChildViewById(rootView, id);
      if (ddrFutureBody == null) {
        break missingId;
      }

      id = R.id.ddr_future_title;
      TextView ddrFutureTitle = ViewBindings.findChildViewById(rootView, id);
      if (ddrFutureTitle == null) {
        break missingId;
      }

      id = R.id.dist_icon;
      ImageView distIcon = ViewBindings.findChildViewById(rootView, id);
      if (distIcon == null) {
        break missingId;
      }

      id = R.id.dist_info_no_events;
      ImageView distInfoNoEvents = ViewBindings.findChildViewById(rootView, id);
      if (distInfoNoEvents == null) {
        break missingId;
      }

      id = R.id.distractedDriveActiveNoEventsSection;
      CardView distractedDriveActiveNoEventsSection = ViewBindings.findChildViewById(rootView, id);
      if (distractedDriveActiveNoEventsSection == null) {
        break missingId;
      }

      id = R.id.distractedDriveInfo;
      DistractedDrivingView distractedDriveInfo = ViewBindings.findChildViewById(rootView, id);
      if (distractedDriveInfo == null) {
        break missingId;
      }

      id = R.id.distractedDriveNotActiveSection;
      CardView distractedDriveNotActiveSection = ViewBindings.findChildViewById(rootView, id);
      if (distractedDriveNotActiveSection == null) {
        break missingId;
      }

      id = R.id.distractedDriveSection;
      CardView distractedDriveSection = ViewBindings.findChildViewById(rootView, id);
      if (distractedDriveSection == null) {
        break missingId;
      }

      id = R.id.driver_img;
      AvatarImageView driverImg = ViewBindings.findChildViewById(rootView, id);
      if (driverImg == null) {
        break missingId;
      }

      id = R.id.eco_score_info;
      ImageView ecoScoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (ecoScoreInfo == null) {
        break missingId;
      }

      id = R.id.ecoScoreSection;
      CardView ecoScoreSection = ViewBindings.findChildViewById(rootView, id);
      if (ecoScoreSection == null) {
        break missingId;
      }

      id = R.id.eco_score_title;
      TextView ecoScoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (ecoScoreTitle == null) {
        break missingId;
      }

      id = R.id.eco_score_view;
      EcoScoreSection ecoScoreView = ViewBindings.findChildViewById(rootView, id);
      if (ecoScoreView == null) {
        break missingId;
      }

      id = R.id.errorContainer;
      ErrorWithRetryView errorContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorContainer == null) {
        break missingId;
      }

      id = R.id.fullScreenButton;
      LinearLayout fullScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenButton == null) {
        break missingId;
      }

      id = R.id.fullScreenImage;
      ImageView fullScreenImage = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenImage == null) {
        break missingId;
      }

      id = R.id.mapSection;
      LinearLayout mapSection = ViewBindings.findChildViewById(rootView, id);
      if (mapSection == null) {
        break missingId;
      }

      id = R.id.overallScoreInfo;
      OverallScoreView overallScoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (overallScoreInfo == null) {
        break missingId;
      }

      id = R.id.overallScoreSection;
      CardView overallScoreSection = ViewBindings.findChildViewById(rootView, id);
      if (overallScoreSection == null) {
        break missingId;
      }

      id = R.id.overlay;
      ConstraintLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      NonScrollableNestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.spaceBottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.spaceBottom2;
      Space spaceBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom2 == null) {
        break missingId;
      }

      id = R.id.titleDate;
      TextView titleDate = ViewBindings.findChildViewById(rootView, id);
      if (titleDate == null) {
        break missingId;
      }

      id = R.id.trip_details_frame_map;
      FrameLayout tripDetailsFrameMap = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailsFrameMap == null) {
        break missingId;
      }

      id = R.id.trip_header_frame;
      ConstraintLayout tripHeaderFrame = ViewBindings.findChildViewById(rootView, id);
      if (tripHeaderFrame == null) {
        break missingId;
      }

      id = R.id.trip_page_layout;
      ConstraintLayout tripPageLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripPageLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_img;
      AvatarImageView vehicleImg = ViewBindings.findChildViewById(rootView, id);
      if (vehicleImg == null) {
        break missingId;
      }

      // Every lookup succeeded, so every argument is non-null; the cast of rootView is the only
      // check on the root's type.
      return new FragmentTripDetailsBinding((ConstraintLayout) rootView, addressFullSection,
          binding_addressSection, avatars, barrierDDR, binding_ddrBanner, ddrFutureBody,
          ddrFutureTitle, distIcon, distInfoNoEvents, distractedDriveActiveNoEventsSection,
          distractedDriveInfo, distractedDriveNotActiveSection, distractedDriveSection, driverImg,
          ecoScoreInfo, ecoScoreSection, ecoScoreTitle, ecoScoreView, errorContainer,
          fullScreenButton, fullScreenImage, mapSection, overallScoreInfo, overallScoreSection,
          overlay, progressBar, scrollContainer, spaceBottom, spaceBottom2, titleDate,
          tripDetailsFrameMap, tripHeaderFrame, tripPageLayout, vehicleImg);
    }
    // Turns the failing id into a full resource name of the form package:id/entry. For example, if
    // the view with id dist_icon is absent, the block breaks there with id set to R.id.dist_icon,
    // and the message ends in :id/dist_icon.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers are not forced to handle it, and an incomplete layout
    // fails here at binding instead of later when a field is read.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
