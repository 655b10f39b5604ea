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

/**
 * View binding for the item_pending_trip_card layout.
 */
public final class ItemPendingTripCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView distance;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView helpLink;

  @NonNull
  public final TextView pendingLabel;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView time;

  private ItemPendingTripCardBinding(@NonNull LinearLayout rootView, @NonNull TextView distance, @NonNull TextView endTime, @NonNull TextView helpLink, @NonNull TextView pendingLabel, @NonNull TextView startTime, @NonNull TextView time) {
    this.rootView = rootView;
    this.distance = distance;
    this.endTime = endTime;
    this.helpLink = helpLink;
    this.pendingLabel = pendingLabel;
    this.startTime = startTime;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPendingTripCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPendingTripCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pending_trip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPendingTripCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.distance;
      TextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.help_link;
      TextView helpLink = ViewBindings.findChildViewById(rootView, id);
      if (helpLink == null) {
        break missingId;
      }

      id = R.id.pending_label;
      TextView pendingLabel = ViewBindings.findChildViewById(rootView, id);
      if (pendingLabel == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new ItemPendingTripCardBinding((LinearLayout) rootView, distance, endTime, helpLink, pendingLabel, startTime, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
