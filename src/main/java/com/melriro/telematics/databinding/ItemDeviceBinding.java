/*
 * Declares the view fields and four bindable variables of the item_device layout, and leaves the
 * setters abstract for ItemDeviceBindingImpl, which records each change and redraws. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with item_device. bind goes through
 * ViewDataBinding's bind with the same layout and casts the result to this class. The overloads
 * without a component argument fill in DataBindingUtil.getDefaultComponent().
 */
package com.melriro.telematics.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norsatia.mobile.devices.ImsDevice;
import com.melriro.telematics.R;
import com.melriro.telematics.data.permissions.PermissionsViewModel;

public abstract class ItemDeviceBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView txtBatteryStatus;

  @NonNull
  public final TextView txtDeviceBattery;

  @NonNull
  public final TextView txtDeviceName;

  @NonNull
  public final TextView txtDeviceStatus;

  @NonNull
  public final TextView txtFirmwareVersion;

  @NonNull
  public final TextView txtVehicleName;

  /**
   * These four variables hold the last values given to the setters, and the getters return them as
   * stored. The views change only when the bindings next run, not when a value is stored.
   */
  @Bindable
  protected String mDeviceName;

  @Bindable
  protected ImsDevice mExternalDevice;

  @Bindable
  protected PermissionsViewModel mPermissionViewModel;

  @Bindable
  protected String mVehicleName;

  /**
   * _localFieldCount is the number of observable variables the subclass tracks;
   * ItemDeviceBindingImpl passes 1, for the permission view model.
   */
  protected ItemDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout container, TextView txtBatteryStatus, TextView txtDeviceBattery,
      TextView txtDeviceName, TextView txtDeviceStatus, TextView txtFirmwareVersion,
      TextView txtVehicleName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.txtBatteryStatus = txtBatteryStatus;
    this.txtDeviceBattery = txtDeviceBattery;
    this.txtDeviceName = txtDeviceName;
    this.txtDeviceStatus = txtDeviceStatus;
    this.txtFirmwareVersion = txtFirmwareVersion;
    this.txtVehicleName = txtVehicleName;
  }

  /**
   * ItemDeviceBindingImpl implements this: it stores the name, sets the name's dirty bit, notifies
   * listeners and requests a rebind.
   */
  public abstract void setDeviceName(@Nullable String deviceName);

  @Nullable
  public String getDeviceName() {
    return mDeviceName;
  }

  public abstract void setExternalDevice(@Nullable ImsDevice externalDevice);

  @Nullable
  public ImsDevice getExternalDevice() {
    return mExternalDevice;
  }

  public abstract void setPermissionViewModel(
      @Nullable PermissionsViewModel permissionViewModel);

  @Nullable
  public PermissionsViewModel getPermissionViewModel() {
    return mPermissionViewModel;
  }

  public abstract void setVehicleName(@Nullable String vehicleName);

  @Nullable
  public String getVehicleName() {
    return mVehicleName;
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<ItemDeviceBinding>inflateInternal(inflater, R.layout.item_device, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is neither attached nor given layout params from a
    // parent.
    return ViewDataBinding.<ItemDeviceBinding>inflateInternal(inflater, R.layout.item_device, null, false, component);
  }

  public static ItemDeviceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDeviceBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDeviceBinding)bind(component, view, R.layout.item_device);
  }
}
