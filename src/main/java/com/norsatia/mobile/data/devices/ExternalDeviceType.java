/*
 * Holds the string codes for external device types, which ImsDevice and ExternalDevice store in
 * their type field and compare with isType.
 */
package com.norsatia.mobile.data.devices;

/**
 * External device type identifiers.
 */
public interface ExternalDeviceType
{
    String ACL_TYPE      = "AclDevice";
    String AUDIO_TYPE    = "AudioDevice";
    String BATTERY_TYPE  = "Battery";
    String BLE_TYPE      = "BleDevice";
    String DONGLE_TYPE   = "12VDongle";
    String HEADSET_TYPE  = "HeadsetDevice";
    /**
     * Unlike the other constants, this name has no _TYPE suffix.
     */
    String MMI           = "MMI";
    String PUCK_TYPE     = "ImsPuck";
    String UNKNOWN_TYPE  = "Unknown";
    String WEDGE_TYPE    = "WedgeDevice";
    String WINGMAN_TYPE  = "WingmanDevice";
}
