package com.norsatia.mobile.devices;

import androidx.annotation.Nullable;

/**
 * Listener of external device updates.
 */
public interface ImsDeviceListener
  {

  /**
   * Notify listener that an external device has been detected.
   *
   * @param aExternalDevice External device as detected. The device can match another known device
   *                        with updated data. May be null.
   */
  void onUpdate(@Nullable ImsDevice aExternalDevice);

  }
