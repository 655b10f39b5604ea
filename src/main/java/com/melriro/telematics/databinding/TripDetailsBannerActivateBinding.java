/*
 * Binds the trip_details_banner_activate layout, exposing a ConstraintLayout root and seven typed
 * view fields, one of which, ddrBanner, is the root itself. inflate builds the tree and delegates
 * to bind, which resolves the six children by id in order and throws at the first one absent, so a
 * constructed binding holds no null field.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class TripDetailsBannerActivateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout backgroundContainer;

  @NonNull
  public final ConstraintLayout ddrBanner;

  @NonNull
  public final ImageView ddrHelp;

  @NonNull
  public final TextView ddrInfo;

  @NonNull
  public final ImageView distIcon;

  @NonNull
  public final Button enableDdrButton;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public static TripDetailsBannerActivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TripDetailsBannerActivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps parent's layout params; the view is added once below, and
    // attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.trip_details_banner_activate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  private TripDetailsBannerActivateBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout backgroundContainer, @NonNull ConstraintLayout ddrBanner,
      @NonNull ImageView ddrHelp, @NonNull TextView ddrInfo, @NonNull ImageView distIcon,
      @NonNull Button enableDdrButton, @NonNull Guideline guidelineMiddle) {
    this.rootView = rootView;
    this.backgroundContainer = backgroundContainer;
    this.ddrBanner = ddrBanner;
    this.ddrHelp = ddrHelp;
    this.ddrInfo = ddrInfo;
    this.distIcon = distIcon;
    this.enableDdrButton = enableDdrButton;
    this.guidelineMiddle = guidelineMiddle;
  }

  @NonNull
  public static TripDetailsBannerActivateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step assigns id before searching, so when a break exits the block, id names the child
      // that was not found.
      id = R.id.backgroundContainer;
      FrameLayout backgroundContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundContainer == null) {
        break missingId;
      }

      // ddrBanner is not looked up: it is rootView cast, so ddrBanner and getRoot() refer to the
      // same ConstraintLayout, and a root of another type throws ClassCastException here, after
      // backgroundContainer has already been found.
      ConstraintLayout ddrBanner = (ConstraintLayout) rootView;

      id = R.id.ddrHelp;
      ImageView ddrHelp = ViewBindings.findChildViewById(rootView, id);
      if (ddrHelp == null) {
        break missingId;
      }

      id = R.id.ddr_info;
      TextView ddrInfo = ViewBindings.findChildViewById(rootView, id);
      if (ddrInfo == null) {
        break missingId;
      }

      id = R.id.dist_icon;
      ImageView distIcon = ViewBindings.findChildViewById(rootView, id);
      if (distIcon == null) {
        break missingId;
      }

      id = R.id.enableDdrButton;
      Button enableDdrButton = ViewBindings.findChildViewById(rootView, id);
      if (enableDdrButton == null) {
        break missingId;
      }

      id = R.id.guidelineMiddle;
      // Guideline is a ConstraintLayout helper view, so it is still found by id like any other
      // child and is required too.
      Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMiddle == null) {
        break missingId;
      }

      return new TripDetailsBannerActivateBinding((ConstraintLayout) rootView, backgroundContainer,
          ddrBanner, ddrHelp, ddrInfo, distIcon, enableDdrButton, guidelineMiddle);
    }
    // For instance, a layout with backgroundContainer, ddrHelp and ddr_info present but no
    // dist_icon leaves id at R.id.dist_icon, and the message reads Missing required view with ID:
    // com.melriro.telematics:id/dist_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
