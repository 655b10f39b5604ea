/*
 * Holds typed references to a header with a ConstraintLayout root and two TextViews, totalEvents
 * and tripDetailsExpandedTotal. The inflate overloads create it from its layout and pass it to
 * bind, which finds both children by id and throws with the resource name of the first missing
 * one. After that the two texts can be set through the public final fields.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ViewTripDetailsExpandedTotalHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView totalEvents;

  @NonNull
  public final TextView tripDetailsExpandedTotal;

  private ViewTripDetailsExpandedTotalHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView totalEvents, @NonNull TextView tripDetailsExpandedTotal) {
    this.rootView = rootView;
    this.totalEvents = totalEvents;
    this.tripDetailsExpandedTotal = tripDetailsExpandedTotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTripDetailsExpandedTotalHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the header's root layout params from the layout file are not applied and it
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTripDetailsExpandedTotalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only below, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.view_trip_details_expanded_total_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTripDetailsExpandedTotalHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      // total_events is checked first; if both ids are missing, id still holds R.id.total_events
      // when the block is left, so only that one is named.
      id = R.id.total_events;
      TextView totalEvents = ViewBindings.findChildViewById(rootView, id);
      if (totalEvents == null) {
        break missingId;
      }

      id = R.id.trip_details_expanded_total;
      TextView tripDetailsExpandedTotal = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailsExpandedTotal == null) {
        break missingId;
      }

      // Reached only when both texts were found; the cast requires the root to be a
      // ConstraintLayout.
      return new ViewTripDetailsExpandedTotalHeaderBinding((ConstraintLayout) rootView, totalEvents,
          tripDetailsExpandedTotal);
    }
    // Converts the failed id into its full resource name so the message identifies the missing
    // TextView, for example the trip_details_expanded_total entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
