/*
 * Holds typed references to a trip address panel under a ConstraintLayout root: for both start and
 * finish an address TextView, an address FrameLayout block, a ProgressBar, a date TextView and an
 * ImageView icon, plus distance and time texts, a vertical line view and a LinearLayout called
 * startDistanceBlock. The inflate overloads create the panel from its layout and pass it to bind,
 * which looks up all fourteen children and throws on the first one that is missing, naming it by
 * resource name. Every child is a public final field, so callers update the panel directly through
 * the binding while getRoot returns the container for adding to a hierarchy.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ViewTripAddressesAllianzBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView finishAddress;

  @NonNull
  public final FrameLayout finishAddressBlock;

  @NonNull
  public final ProgressBar finishAddressProgress;

  @NonNull
  public final TextView finishDate;

  @NonNull
  public final ImageView finishIcon;

  /**
   * Typed only as View, so just generic View methods such as visibility and background are
   * available through it.
   */
  @NonNull
  public final View lineVertical;

  @NonNull
  public final TextView startAddress;

  @NonNull
  public final FrameLayout startAddressBlock;

  @NonNull
  public final ProgressBar startAddressProgress;

  @NonNull
  public final TextView startDate;

  /**
   * Unlike the other two blocks this one is a LinearLayout, so code casting or replacing it must
   * keep that type.
   */
  @NonNull
  public final LinearLayout startDistanceBlock;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final TextView time;

  /**
   * Stores the references without checks; its only caller in this class is bind, which passes it
   * views that were all found non-null.
   */
  private ViewTripAddressesAllianzBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView distance, @NonNull TextView finishAddress,
      @NonNull FrameLayout finishAddressBlock, @NonNull ProgressBar finishAddressProgress,
      @NonNull TextView finishDate, @NonNull ImageView finishIcon, @NonNull View lineVertical,
      @NonNull TextView startAddress, @NonNull FrameLayout startAddressBlock,
      @NonNull ProgressBar startAddressProgress, @NonNull TextView startDate,
      @NonNull LinearLayout startDistanceBlock, @NonNull ImageView startIcon,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.distance = distance;
    this.finishAddress = finishAddress;
    this.finishAddressBlock = finishAddressBlock;
    this.finishAddressProgress = finishAddressProgress;
    this.finishDate = finishDate;
    this.finishIcon = finishIcon;
    this.lineVertical = lineVertical;
    this.startAddress = startAddress;
    this.startAddressBlock = startAddressBlock;
    this.startAddressProgress = startAddressProgress;
    this.startDate = startDate;
    this.startDistanceBlock = startDistanceBlock;
    this.startIcon = startIcon;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTripAddressesAllianzBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout params from the layout file are dropped and the panel is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTripAddressesAllianzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching happens below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_trip_addresses_allianz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTripAddressesAllianzBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      // Lookups follow the field order and stop at the first null. If only time is missing, the
      // thirteen earlier lookups succeed and id ends at R.id.time; if distance is missing as well,
      // id stays at R.id.distance and time is never searched.
      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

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

      id = R.id.finish_icon;
      ImageView finishIcon = ViewBindings.findChildViewById(rootView, id);
      if (finishIcon == null) {
        break missingId;
      }

      // This id is written in camel case unlike its neighbours; the name must match the id used in
      // the layout exactly or bind throws here.
      id = R.id.lineVertical;
      View lineVertical = ViewBindings.findChildViewById(rootView, id);
      if (lineVertical == null) {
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

      id = R.id.start_distance_block;
      LinearLayout startDistanceBlock = ViewBindings.findChildViewById(rootView, id);
      if (startDistanceBlock == null) {
        break missingId;
      }

      id = R.id.start_icon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned views; the cast requires the layout root
      // to be a ConstraintLayout.
      return new ViewTripAddressesAllianzBinding((ConstraintLayout) rootView, distance,
          finishAddress, finishAddressBlock, finishAddressProgress, finishDate, finishIcon,
          lineVertical, startAddress, startAddressBlock, startAddressProgress, startDate,
          startDistanceBlock, startIcon, time);
    }
    // The failed id is turned into its full resource name so the exception says which child the
    // layout lacks rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
