/*
 * Binds the views of the bluetooth_obd_list_item layout, whose root is a RelativeLayout. Either
 * inflate overload creates the tree and calls bind. bind looks up seven children by id in a fixed
 * order, stops at the first one missing and throws with its resource name; otherwise it passes all
 * of them to the private constructor. The resulting fields are final and never reassigned.
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melriro.telematics.R;
import com.melriro.telematics.views.AvatarImageView;

public final class BluetoothObdListItemBinding implements ViewBinding {
  /**
   * The view given to bind, cast to RelativeLayout and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView lastConnected;

  @NonNull
  public final TextView lastConnectedDate;

  @NonNull
  public final LinearLayout obdAndVehicleDetails;

  @NonNull
  public final TextView obdDeviceName;

  @NonNull
  public final Button pairNowBtn;

  /**
   * Typed as AvatarImageView, so the view found under vehicle_avatar must be of that class or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AvatarImageView vehicleAvatar;

  @NonNull
  public final TextView vehicleName;

  /**
   * Private; bind is the only caller and has already checked every child for null.
   */
  private BluetoothObdListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView lastConnected, @NonNull TextView lastConnectedDate,
      @NonNull LinearLayout obdAndVehicleDetails, @NonNull TextView obdDeviceName,
      @NonNull Button pairNowBtn, @NonNull AvatarImageView vehicleAvatar,
      @NonNull TextView vehicleName) {
    this.rootView = rootView;
    this.lastConnected = lastConnected;
    this.lastConnectedDate = lastConnectedDate;
    this.obdAndVehicleDetails = obdAndVehicleDetails;
    this.obdDeviceName = obdDeviceName;
    this.pairNowBtn = pairNowBtn;
    this.vehicleAvatar = vehicleAvatar;
    this.vehicleName = vehicleName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BluetoothObdListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. Attaching happens before binding, so a failed
   * bind leaves the root inside parent.
   */
  @NonNull
  public static BluetoothObdListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root for that container even though it does not
    // attach it here.
    View root = inflater.inflate(R.layout.bluetooth_obd_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a RelativeLayout root, but the cast runs only after all seven lookups succeed.
   */
  @NonNull
  public static BluetoothObdListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error naming its id.
    int id;
    // id is updated before each lookup so that the break leaves it on the failing id. Lookups
    // follow the fixed order from last_connected to vehicle_name, so only the earliest missing
    // view is reported.
    missingId: {
      id = R.id.last_connected;
      TextView lastConnected = ViewBindings.findChildViewById(rootView, id);
      if (lastConnected == null) {
        break missingId;
      }

      id = R.id.last_connected_date;
      TextView lastConnectedDate = ViewBindings.findChildViewById(rootView, id);
      if (lastConnectedDate == null) {
        break missingId;
      }

      id = R.id.obd_and_vehicle_details;
      LinearLayout obdAndVehicleDetails = ViewBindings.findChildViewById(rootView, id);
      if (obdAndVehicleDetails == null) {
        break missingId;
      }

      id = R.id.obd_device_name;
      TextView obdDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (obdDeviceName == null) {
        break missingId;
      }

      id = R.id.pair_now_btn;
      // Cast on assignment to Button; a view of another class with this id throws
      // ClassCastException rather than breaking out.
      Button pairNowBtn = ViewBindings.findChildViewById(rootView, id);
      if (pairNowBtn == null) {
        break missingId;
      }

      id = R.id.vehicle_avatar;
      AvatarImageView vehicleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (vehicleAvatar == null) {
        break missingId;
      }

      id = R.id.vehicle_name;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here rather than the
      // missing-view error.
      return new BluetoothObdListItemBinding((RelativeLayout) rootView, lastConnected,
          lastConnectedDate, obdAndVehicleDetails, obdDeviceName, pairNowBtn, vehicleAvatar,
          vehicleName);
    }
    // getResourceName converts the failing id to its package:type/name text, or throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
