/*
 * Holds the string constants naming each kind of device the SDK can locate; as interface fields
 * they are all implicitly public, static and final.
 */
package com.norsatia.mobile.devices;

/**
 * Available device types located by the SDK.
 */
public interface ImsDeviceType {
    /**
     * 12V dongle datatype.
     */
    String DONGLE_TYPE = "12VDongle";
    String UNKNOWN_TYPE = "Unknown";
    String IBEACON_TYPE = "IBeaconDevice";
    String BLE_TYPE = "BleDevice";
    String BATTERY_TYPE = "Battery";
    String WEDGE_TYPE = "WedgeDevice";
    String AUDIOHEADSET_TYPE = "AudioHeadsetProfile";
    String HEADSET_TYPE = "HeadsetProfile";
    String AUDIO_TYPE = "AudioProfile";
    String PAIRED_TYPE = "PairedDevice";
    String MMI_TYPE = "MMI";
    String PUCK_TYPE = "ImsPuck";
    String WINGMAN_TYPE = "WingmanDevice";
    String ACL_TYPE = "AclDevice";
}
