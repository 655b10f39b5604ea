/*
 * Binds the fragment_bluetooth_obd layout to typed fields: a LinearLayout root holding a floating
 * add button, a progress bar and a RecyclerView. The two inflate overloads create the view tree
 * and pass it to bind. bind resolves the three children in order. It either returns a binding
 * holding them with the root, or throws a NullPointerException naming the first id it failed to
 * find.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melriro.telematics.R;

public final class FragmentBluetoothObdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton btObdAddButton;

  @NonNull
  public final ProgressBar btObdProgressBar;

  @NonNull
  public final RecyclerView btObdRecyclerView;

  private FragmentBluetoothObdBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton btObdAddButton, @NonNull ProgressBar btObdProgressBar,
      @NonNull RecyclerView btObdRecyclerView) {
    this.rootView = rootView;
    this.btObdAddButton = btObdAddButton;
    this.btObdProgressBar = btObdProgressBar;
    this.btObdRecyclerView = btObdRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBluetoothObdBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new view detached, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBluetoothObdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false yields layout params from parent without adding; the add is
    // done below only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_bluetooth_obd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBluetoothObdBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before the null check, so a break leaves id on the missing view.
    // For example, an absent RecyclerView leaves R.id.bt_obd_recycler_view, and the message ends
    // in id/bt_obd_recycler_view.
    missingId: {
      id = R.id.bt_obd_add_button;
      FloatingActionButton btObdAddButton = ViewBindings.findChildViewById(rootView, id);
      if (btObdAddButton == null) {
        break missingId;
      }

      id = R.id.bt_obd_progress_bar;
      ProgressBar btObdProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (btObdProgressBar == null) {
        break missingId;
      }

      id = R.id.bt_obd_recycler_view;
      RecyclerView btObdRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (btObdRecyclerView == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new FragmentBluetoothObdBinding((LinearLayout) rootView, btObdAddButton,
          btObdProgressBar, btObdRecyclerView);
    }
    // Reached only through a break, so id is always the id of a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
