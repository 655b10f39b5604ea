/*
 * Subclass of ImsSmartphoneManager that adds and overrides nothing.
 */
package com.melriro.telematics.devices;

import com.melriro.devices.ImsSmartphoneManager;

public class TelematicsSmartphoneManager extends ImsSmartphoneManager {
}
