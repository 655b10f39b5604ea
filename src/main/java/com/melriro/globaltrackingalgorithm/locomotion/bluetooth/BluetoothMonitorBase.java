/*
 * Base Bluetooth monitor that forwards wake-up events to a MonitorCallbacks listener, optionally
 * filtered to a single device address. start and stop do nothing. setListener must be called
 * before wakeUp, which calls the listener without a null check.
 */
package com.melriro.globaltrackingalgorithm.locomotion.bluetooth;

import android.content.Context;

import com.melriro.globaltrackingalgorithm.locomotion.Monitor;
import com.melriro.globaltrackingalgorithm.locomotion.monitor.MonitorCallbacks;

public abstract class BluetoothMonitorBase implements Monitor {

  protected MonitorCallbacks mMonitorCallbacks;
  protected String mDeviceAddress;

   public BluetoothMonitorBase() {
   }

   public BluetoothMonitorBase(String address) {
     mDeviceAddress = address;
   }
  @Override
  public void start(Context context) {
  }

  @Override
  public void stop(Context context) {
  }
  // Reports motion for the given event, unless a device address is set and the event comes from another device
  public void wakeUp(String address, int event) {
     // With no address set, every event passes; a null incoming address is rejected only while
     // filtering.
     if (mDeviceAddress != null) {
       // Filter by mac address
       if (address == null || !address.equals(mDeviceAddress))
         return;
     }
    // The event value is passed through unchanged as the motion type.
    mMonitorCallbacks.onMotionDetected(this, event);
  }

  @Override
  public String getMonitorType() {
    return "Bluetooth";
  }

  @Override
  public MonitorCallbacks getListener() {
    return mMonitorCallbacks;
  }

  @Override
  public void setListener(MonitorCallbacks monitorCallbacks) {
    mMonitorCallbacks = monitorCallbacks;
  }

  public String getDeviceAddress() { return mDeviceAddress; }

  public void setDeviceAddress(String deviceAddress) { mDeviceAddress = deviceAddress; }
}
