/*
 * Holds typed references to one guest-driver row: a LinearLayout root, a CheckBox named
 * checkToRemove and a TextView named guestdriverVehicle. The inflate overloads build the row from
 * its layout and hand it to bind, which looks up both children by id and throws with the missing
 * view's resource name if either is absent. The fields are final, so a binding keeps the same
 * views for its whole life.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

/**
 * View item in a list of guest drivers with a checkbox to remove.
 *
 */
public final class ViewRemoveGuestdriverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkToRemove;

  @NonNull
  public final TextView guestdriverVehicle;

  private ViewRemoveGuestdriverBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkToRemove,
      @NonNull TextView guestdriverVehicle) {
    this.rootView = rootView;
    this.checkToRemove = checkToRemove;
    this.guestdriverVehicle = guestdriverVehicle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRemoveGuestdriverBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout params from the layout file are not applied, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRemoveGuestdriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only below, so a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.view_remove_guestdriver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRemoveGuestdriverBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the id of the first missing one is reported.
    int id;
    missingId: {
      // The lookups run in field order, and id keeps the value of the lookup that failed. If both
      // children are missing, id is still R.id.check_to_remove when the block is left, so only
      // that one is reported.
      id = R.id.check_to_remove;
      CheckBox checkToRemove = ViewBindings.findChildViewById(rootView, id);
      if (checkToRemove == null) {
        break missingId;
      }

      id = R.id.guestdriver_vehicle;
      TextView guestdriverVehicle = ViewBindings.findChildViewById(rootView, id);
      if (guestdriverVehicle == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast requires the inflated root to be a
      // LinearLayout.
      return new ViewRemoveGuestdriverBinding((LinearLayout) rootView, checkToRemove,
          guestdriverVehicle);
    }
    // Converts the numeric id into its full resource name so the message names the view, for
    // example the guestdriver_vehicle entry when only the text is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
