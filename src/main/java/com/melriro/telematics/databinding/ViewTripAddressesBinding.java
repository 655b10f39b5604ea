/*
 * Holds typed references to a trip address panel under a RelativeLayout root: start and finish
 * address TextViews, their FrameLayout blocks, ProgressBars and date TextViews, plus an ImageView
 * named tripAddressesImgStart and a LinearLayout named tripAddressesViewSeparator. The inflate
 * overloads create the panel from its layout and pass it to bind, which resolves all ten children
 * by id. If any lookup fails, bind throws with that view's resource name, so a binding is never
 * returned with a missing child.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ViewTripAddressesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView finishAddress;

  @NonNull
  public final FrameLayout finishAddressBlock;

  @NonNull
  public final ProgressBar finishAddressProgress;

  @NonNull
  public final TextView finishDate;

  @NonNull
  public final TextView startAddress;

  @NonNull
  public final FrameLayout startAddressBlock;

  @NonNull
  public final ProgressBar startAddressProgress;

  @NonNull
  public final TextView startDate;

  /**
   * Only a start image is bound; the finish side has no ImageView field here.
   */
  @NonNull
  public final ImageView tripAddressesImgStart;

  /**
   * Typed as LinearLayout, so the layout must declare this separator as a LinearLayout or bind's
   * lookup yields a view of the wrong type.
   */
  @NonNull
  public final LinearLayout tripAddressesViewSeparator;

  /**
   * Stores the references as given; bind, its only caller in this class, has already checked each
   * one for null.
   */
  private ViewTripAddressesBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView finishAddress, @NonNull FrameLayout finishAddressBlock,
      @NonNull ProgressBar finishAddressProgress, @NonNull TextView finishDate,
      @NonNull TextView startAddress, @NonNull FrameLayout startAddressBlock,
      @NonNull ProgressBar startAddressProgress, @NonNull TextView startDate,
      @NonNull ImageView tripAddressesImgStart, @NonNull LinearLayout tripAddressesViewSeparator) {
    this.rootView = rootView;
    this.finishAddress = finishAddress;
    this.finishAddressBlock = finishAddressBlock;
    this.finishAddressProgress = finishAddressProgress;
    this.finishDate = finishDate;
    this.startAddress = startAddress;
    this.startAddressBlock = startAddressBlock;
    this.startAddressProgress = startAddressProgress;
    this.startDate = startDate;
    this.tripAddressesImgStart = tripAddressesImgStart;
    this.tripAddressesViewSeparator = tripAddressesViewSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTripAddressesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout params from the layout file are not applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTripAddressesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; when attachToParent is true it must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.view_trip_addresses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTripAddressesBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      // Finish views are looked up before start views, so when views on both sides are missing,
      // the finish one is the one reported.
      id = R.id.finish_address;
      TextView finishAddress = ViewBindings.findChildViewById(rootView, id);
      if (finishAddress == null) {
        break missingId;
      }

      id = R.id.finish_address_block;
      FrameLayout finishAddressBlock = ViewBindings.findChildViewById(rootView, id);
      if (finishAddressBlock == null) {
        break missingId;
      }

      id = R.id.finish_address_progress;
      ProgressBar finishAddressProgress = ViewBindings.findChildViewById(rootView, id);
      if (finishAddressProgress == null) {
        break missingId;
      }

      id = R.id.finish_date;
      TextView finishDate = ViewBindings.findChildViewById(rootView, id);
      if (finishDate == null) {
        break missingId;
      }

      id = R.id.start_address;
      TextView startAddress = ViewBindings.findChildViewById(rootView, id);
      if (startAddress == null) {
        break missingId;
      }

      id = R.id.start_address_block;
      FrameLayout startAddressBlock = ViewBindings.findChildViewById(rootView, id);
      if (startAddressBlock == null) {
        break missingId;
      }

      id = R.id.start_address_progress;
      ProgressBar startAddressProgress = ViewBindings.findChildViewById(rootView, id);
      if (startAddressProgress == null) {
        break missingId;
      }

      id = R.id.start_date;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      // If both remaining lookups fail, id holds R.id.trip_addresses_img_start when the block is
      // left and the separator is never searched.
      id = R.id.trip_addresses_img_start;
      ImageView tripAddressesImgStart = ViewBindings.findChildViewById(rootView, id);
      if (tripAddressesImgStart == null) {
        break missingId;
      }

      id = R.id.trip_addresses_view_separator;
      LinearLayout tripAddressesViewSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tripAddressesViewSeparator == null) {
        break missingId;
      }

      // All ten children exist here; the cast requires the layout root to be a RelativeLayout.
      return new ViewTripAddressesBinding((RelativeLayout) rootView, finishAddress,
          finishAddressBlock, finishAddressProgress, finishDate, startAddress, startAddressBlock,
          startAddressProgress, startDate, tripAddressesImgStart, tripAddressesViewSeparator);
    }
    // getResourceName gives the full name of the first missing id, so the exception tells which
    // child the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
