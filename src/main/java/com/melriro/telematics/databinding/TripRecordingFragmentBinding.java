/*
 * Holds typed references to the views of the trip recording layout, so callers need no id lookups
 * of their own. Either inflate overload builds the layout and hands its root to bind. bind finds
 * each required child by id in a fixed order and throws a NullPointerException naming the first
 * one that is absent. When all are found, it passes them to the private constructor. The binding
 * keeps the root and fourteen child views in final fields that never change afterwards.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class TripRecordingFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the concrete ConstraintLayout type
   * rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final FrameLayout pulsatingContainer;

  @NonNull
  public final ImageView pulse1;

  @NonNull
  public final ImageView pulse2;

  @NonNull
  public final ImageView pulse3;

  @NonNull
  public final LinearLayout tripCompletedContainer;

  @NonNull
  public final ImageView tripCompletedImage;

  @NonNull
  public final TextView tripCompletedSubtitle;

  @NonNull
  public final TextView tripCompletedTitle;

  @NonNull
  public final LinearLayout tripInProgressContainer;

  @NonNull
  public final ImageView tripRecordingImage;

  @NonNull
  public final TextView tripRecordingSubtitle;

  @NonNull
  public final TextView tripRecordingTitle;

  private TripRecordingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button closeButton, @NonNull FrameLayout imageContainer,
      @NonNull FrameLayout pulsatingContainer, @NonNull ImageView pulse1, @NonNull ImageView pulse2,
      @NonNull ImageView pulse3, @NonNull LinearLayout tripCompletedContainer,
      @NonNull ImageView tripCompletedImage, @NonNull TextView tripCompletedSubtitle,
      @NonNull TextView tripCompletedTitle, @NonNull LinearLayout tripInProgressContainer,
      @NonNull ImageView tripRecordingImage, @NonNull TextView tripRecordingSubtitle,
      @NonNull TextView tripRecordingTitle) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.imageContainer = imageContainer;
    this.pulsatingContainer = pulsatingContainer;
    this.pulse1 = pulse1;
    this.pulse2 = pulse2;
    this.pulse3 = pulse3;
    this.tripCompletedContainer = tripCompletedContainer;
    this.tripCompletedImage = tripCompletedImage;
    this.tripCompletedSubtitle = tripCompletedSubtitle;
    this.tripCompletedTitle = tripCompletedTitle;
    this.tripInProgressContainer = tripInProgressContainer;
    this.tripRecordingImage = tripRecordingImage;
    this.tripRecordingSubtitle = tripRecordingSubtitle;
    this.tripRecordingTitle = tripRecordingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root is created detached and the layout_ attributes on its top
   * element are not turned into LayoutParams.
   */
  @NonNull
  public static TripRecordingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripRecordingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams for the root.
    // Attaching is held back here because with true the inflater returns the parent instead of the
    // layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.trip_recording_fragment, parent, false);
    // Adding the root by hand gives the same tree as letting the inflater attach it, while root
    // still refers to the layout's own top view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TripRecordingFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a failed lookup it still holds the id of the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return. Lookups run in the
    // order below, so only the first missing id is reported. For example, if closeButton is found
    // but imageContainer is not, id equals R.id.imageContainer when the break happens.
    missingId: {
      id = R.id.closeButton;
      // findChildViewById searches beneath rootView and returns null when no view has this id. Its
      // result is assigned to the declared type without a check, so a view of another class here
      // fails with ClassCastException.
      Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.pulsatingContainer;
      FrameLayout pulsatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (pulsatingContainer == null) {
        break missingId;
      }

      id = R.id.pulse1;
      ImageView pulse1 = ViewBindings.findChildViewById(rootView, id);
      if (pulse1 == null) {
        break missingId;
      }

      id = R.id.pulse2;
      ImageView pulse2 = ViewBindings.findChildViewById(rootView, id);
      if (pulse2 == null) {
        break missingId;
      }

      id = R.id.pulse3;
      ImageView pulse3 = ViewBindings.findChildViewById(rootView, id);
      if (pulse3 == null) {
        break missingId;
      }

      id = R.id.tripCompletedContainer;
      LinearLayout tripCompletedContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripCompletedContainer == null) {
        break missingId;
      }

      // Snake_case ids map to camelCase fields, here trip_completed_image to tripCompletedImage.
      // The layout mixes both id styles, so each id must match the spelling in the layout file.
      id = R.id.trip_completed_image;
      ImageView tripCompletedImage = ViewBindings.findChildViewById(rootView, id);
      if (tripCompletedImage == null) {
        break missingId;
      }

      id = R.id.tripCompletedSubtitle;
      TextView tripCompletedSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tripCompletedSubtitle == null) {
        break missingId;
      }

      id = R.id.trip_completed_title;
      TextView tripCompletedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripCompletedTitle == null) {
        break missingId;
      }

      id = R.id.tripInProgressContainer;
      LinearLayout tripInProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripInProgressContainer == null) {
        break missingId;
      }

      id = R.id.trip_recording_image;
      ImageView tripRecordingImage = ViewBindings.findChildViewById(rootView, id);
      if (tripRecordingImage == null) {
        break missingId;
      }

      id = R.id.tripRecordingSubtitle;
      TextView tripRecordingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tripRecordingSubtitle == null) {
        break missingId;
      }

      id = R.id.trip_recording_title;
      TextView tripRecordingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripRecordingTitle == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a ConstraintLayout; any other root
      // type throws ClassCastException here.
      return new TripRecordingFragmentBinding((ConstraintLayout) rootView, closeButton,
          imageContainer, pulsatingContainer, pulse1, pulse2, pulse3, tripCompletedContainer,
          tripCompletedImage, tripCompletedSubtitle, tripCompletedTitle, tripInProgressContainer,
          tripRecordingImage, tripRecordingSubtitle, tripRecordingTitle);
    }
    // getResourceName returns the qualified name with package, type and entry, such as
    // com.melriro.telematics:id/imageContainer, so the message points at the layout entry rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
