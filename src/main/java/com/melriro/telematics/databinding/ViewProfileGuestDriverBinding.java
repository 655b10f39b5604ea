/*
 * Binds the view_profile_guest_driver layout: a LinearLayout root with three nested LinearLayouts
 * found by the ids view_profile_guest_driver_label, view_profile_guest_driver_list and
 * view_profile_guest_driver_list_area. bind resolves them in that order and returns a binding only
 * when all three are found; otherwise it throws, naming the first missing one.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;

public final class ViewProfileGuestDriverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout viewProfileGuestDriverLabel;

  @NonNull
  public final LinearLayout viewProfileGuestDriverList;

  @NonNull
  public final LinearLayout viewProfileGuestDriverListArea;

  private ViewProfileGuestDriverBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout viewProfileGuestDriverLabel,
      @NonNull LinearLayout viewProfileGuestDriverList,
      @NonNull LinearLayout viewProfileGuestDriverListArea) {
    this.rootView = rootView;
    this.viewProfileGuestDriverLabel = viewProfileGuestDriverLabel;
    this.viewProfileGuestDriverList = viewProfileGuestDriverList;
    this.viewProfileGuestDriverListArea = viewProfileGuestDriverListArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileGuestDriverBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no container layout params
    // and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProfileGuestDriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than parent, and bind
    // then casts it. The attaching by hand below throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.view_profile_guest_driver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProfileGuestDriverBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so after a break id names the view that was not found. A layout
    // without the list area, for example, breaks on the third lookup.
    missingId: {
      id = R.id.view_profile_guest_driver_label;
      LinearLayout viewProfileGuestDriverLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileGuestDriverLabel == null) {
        break missingId;
      }

      id = R.id.view_profile_guest_driver_list;
      LinearLayout viewProfileGuestDriverList = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileGuestDriverList == null) {
        break missingId;
      }

      id = R.id.view_profile_guest_driver_list_area;
      LinearLayout viewProfileGuestDriverListArea = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileGuestDriverListArea == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException unless the layout root is a LinearLayout.
      return new ViewProfileGuestDriverBinding((LinearLayout) rootView,
          viewProfileGuestDriverLabel, viewProfileGuestDriverList, viewProfileGuestDriverListArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
