/*
 * Gives typed access to the horizontal_vehicle_section_view layout: a ConstraintLayout root,
 * exposed as vehiclesContainer, holding a RecyclerView list of vehicles. Both inflate overloads
 * end in bind. bind casts the root and then requires the vehiclesList child, throwing with its
 * resource name if it is absent. vehiclesContainer and getRoot return the same view.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class HorizontalVehicleSectionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same view as the root; bind assigns it by casting rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout vehiclesContainer;

  @NonNull
  public final RecyclerView vehiclesList;

  private HorizontalVehicleSectionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout vehiclesContainer, @NonNull RecyclerView vehiclesList) {
    this.rootView = rootView;
    this.vehiclesContainer = vehiclesContainer;
    this.vehiclesList = vehiclesList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalVehicleSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned view is unattached, and adding it somewhere is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalVehicleSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attaching is done by the explicit branch that
    // follows.
    View root = inflater.inflate(R.layout.horizontal_vehicle_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalVehicleSectionViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The cast runs before the only lookup, so a non-ConstraintLayout root throws
      // ClassCastException even when the list exists.
      ConstraintLayout vehiclesContainer = (ConstraintLayout) rootView;

      id = R.id.vehiclesList;
      RecyclerView vehiclesList = ViewBindings.findChildViewById(rootView, id);
      if (vehiclesList == null) {
        break missingId;
      }

      return new HorizontalVehicleSectionViewBinding((ConstraintLayout) rootView, vehiclesContainer,
          vehiclesList);
    }
    // Only one lookup can fail here, so a thrown message always names R.id.vehiclesList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
