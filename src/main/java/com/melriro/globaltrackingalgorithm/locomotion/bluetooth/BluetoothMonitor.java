/*
 * Bluetooth monitor that supplies one intent filter action entry to the base monitor.
 */
package com.melriro.globaltrackingalgorithm.locomotion.bluetooth;

public class BluetoothMonitor  extends BluetoothMonitorBase {

  @Override
  public String[] getIntentFilterActions() {
    return new String[]{""};
  }
}
