/*
 * Holds typed references to the views of the guest-driver removal screen under a ConstraintLayout
 * top view: a remove button, a list, a label and a toolbar. inflate builds the tree from
 * R.layout.activity_remove_guestdriver and passes the root to bind. bind looks up the four
 * children by id and throws, naming the first absent one, if any is missing.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.melriro.telematics.R;

public final class ActivityRemoveGuestdriverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRemove;

  @NonNull
  public final ListView lvRemoveGuestdriver;

  /**
   * The same object as rootView, exposed as a public field as well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView selectVehicleGuest;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityRemoveGuestdriverBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnRemove, @NonNull ListView lvRemoveGuestdriver,
      @NonNull ConstraintLayout root, @NonNull TextView selectVehicleGuest,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.lvRemoveGuestdriver = lvRemoveGuestdriver;
    this.root = root;
    this.selectVehicleGuest = selectVehicleGuest;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemoveGuestdriverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params; the root is added to parent with addView when
   * attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActivityRemoveGuestdriverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_remove_guestdriver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemoveGuestdriverBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id.
    int id;
    missingId: {
      id = R.id.btn_remove;
      Button btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.lv_remove_guestdriver;
      ListView lvRemoveGuestdriver = ViewBindings.findChildViewById(rootView, id);
      if (lvRemoveGuestdriver == null) {
        break missingId;
      }

      // The root is taken from rootView by a cast instead of a lookup, since findChildViewById
      // searches only below rootView. A rootView of another type throws ClassCastException here,
      // before the remaining lookups run.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.select_vehicle_guest;
      TextView selectVehicleGuest = ViewBindings.findChildViewById(rootView, id);
      if (selectVehicleGuest == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityRemoveGuestdriverBinding((ConstraintLayout) rootView, btnRemove,
          lvRemoveGuestdriver, root, selectVehicleGuest, toolbar);
    }
    // Reached only after a break, so id is the id of the first of the four lookups that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
