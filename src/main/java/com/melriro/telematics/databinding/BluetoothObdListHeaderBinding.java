/*
 * Binds the single TextView of the bluetooth_obd_list_header layout under a LinearLayout root. The
 * inflate overloads create the tree and call bind, which either finds obd_header_text and builds
 * the binding or throws with that id's resource name.
 */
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

public final class BluetoothObdListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView obdHeaderText;

  private BluetoothObdListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView obdHeaderText) {
    // rootView is the same view that was passed to bind, cast to LinearLayout.
    this.rootView = rootView;
    this.obdHeaderText = obdHeaderText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BluetoothObdListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The root is added to parent before bind
   * runs.
   */
  @NonNull
  public static BluetoothObdListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bluetooth_obd_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BluetoothObdListHeaderBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error naming its id.
    int id;
    // With only one lookup, the break path can only report obd_header_text.
    missingId: {
      id = R.id.obd_header_text;
      TextView obdHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (obdHeaderText == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new BluetoothObdListHeaderBinding((LinearLayout) rootView, obdHeaderText);
    }
    // getResourceName throws Resources.NotFoundException if the id is unknown to the view's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
