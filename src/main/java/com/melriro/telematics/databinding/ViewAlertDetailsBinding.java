/*
 * Gives typed access to the view_alert_details layout: a LinearLayout root whose only required
 * child is the RecyclerView trip_info_recycler_alerts. inflate builds the tree and calls bind,
 * which finds that child or throws a NullPointerException naming its id.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ViewAlertDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView tripInfoRecyclerAlerts;

  @NonNull
  public static ViewAlertDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlertDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to compute layout parameters, and passing false keeps the inflater
    // from attaching.
    View root = inflater.inflate(R.layout.view_alert_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  private ViewAlertDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView tripInfoRecyclerAlerts) {
    this.rootView = rootView;
    this.tripInfoRecyclerAlerts = tripInfoRecyclerAlerts;
  }

  @NonNull
  public static ViewAlertDetailsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.trip_info_recycler_alerts;
      RecyclerView tripInfoRecyclerAlerts = ViewBindings.findChildViewById(rootView, id);
      if (tripInfoRecyclerAlerts == null) {
        break missingId;
      }

      // The single lookup has succeeded; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new ViewAlertDetailsBinding((LinearLayout) rootView, tripInfoRecyclerAlerts);
    }
    // Only reached through the break above, so id still holds trip_info_recycler_alerts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
