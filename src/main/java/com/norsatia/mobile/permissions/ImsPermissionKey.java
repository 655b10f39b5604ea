/*
 * String keys stored as ImsPermission.type, each used by one ImsPermission constant; fromType
 * looks permissions up by these keys and matches compares two permissions through them.
 */
package com.norsatia.mobile.permissions;

public interface ImsPermissionKey {
    String LOCATION = "Location";
    String COARSE_LOCATION = "CoarseLocation";
    String BACKGROUND_LOCATION = "BackgroundLocation";
    String ACTIVITY = "Activity";
    String PHONE_STATE = "PhoneState";
    String BLUETOOTH = "Bluetooth";
    String LOCATION_SERVICE = "LocationService";
    String BACKGROUND_SERVICE = "BackgroundService";
    String NOTIFICATION = "Notification";
    String BLUETOOTH_SCAN = "BluetoothScan";
    String BLUETOOTH_CONNECT = "BluetoothConnect";
}
