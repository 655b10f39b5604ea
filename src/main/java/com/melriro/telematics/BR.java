/*
 * Integer keys for the bindable properties used by data-binding layouts and view models; _all (0)
 * stands for every property at once, and each other name maps to its own number.
 */
package com.melriro.telematics;

public class BR {
  /**
   * Notifying with _all tells bound views to refresh all their properties rather than a single
   * one.
   */
  public static final int _all = 0;

  public static final int activityRecognitionPermissionGranted = 1;

  public static final int allPermissionsGranted = 2;

  public static final int backgroundAutostartGranted = 3;

  public static final int backgroundLocationGranted = 4;

  public static final int backgroundOperationGranted = 5;

  public static final int bluetoothEnabled = 6;

  public static final int deviceName = 7;

  public static final int externalDevice = 8;

  public static final int locationEnabled = 9;

  public static final int locationPermissionGranted = 10;

  public static final int notificationsGranted = 11;

  public static final int permissionModel = 12;

  public static final int permissionViewModel = 13;

  public static final int readPhoneStateGranted = 14;

  public static final int subAccidentAssistantGranted = 15;

  public static final int vehicleName = 16;

  public static final int viewmodel = 17;
}
