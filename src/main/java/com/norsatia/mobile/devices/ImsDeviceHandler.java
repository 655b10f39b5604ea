package com.norsatia.mobile.devices;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.permissions.ImsPermission;

import java.util.List;
import java.util.Set;

/**
 * IMS device handlers define required methods implemented by subclasses of specific external device
 * types (OBD, BLE,...). The Handler provides methods to detect and associate external devices.
 */
public interface ImsDeviceHandler
  {
  /**
   * Initialize this external device provider to detect disconnections of the provided external
   * device(s) in background.
   * <p>
   * This method must be made thread safe:
   * If multiple external device scans are started, then the detection processes for each of the
   * devices must operate independently and each scan must notify their related source when a
   * matching device is detected.
   *
   * @param context             To initialize the device communication libraries.
   * @param aExternalDevicesObject External device(s) to monitor.
   * @see ImsDevices
   */
  void enableBackgroundMonitor(@NonNull Context context, @Nullable ImsDevices aExternalDevicesObject);

  /**
   * Return type code associated with this handler.
   *
   * @return Type code
   */
  @NonNull
  String getHandlerType();

  /**
   * Called to discover if this device provider requires additional runtime permissions granted
   * by the user before being initialized.
   *
   * @return Null if no permissions are needed, a list of ImsPermission objects if one or more
   * permissions are needed.
   */
  @Nullable
  List<ImsPermission> getRequiredPermissions();

  /**
   * Return the device type codes supported by the Handler.
   *
   * @return Set of type code strings or empty set if none.
   */
  @NonNull
  Set<String> getSupportedDeviceTypes();

  /**
   * Must be called once to initialize this device Handler. The method should initialize all internal
   * states and the device communication libraries.
   *
   * @param application Application object.
   */
  void initialize(@NonNull Application application);

  /**
   * Set this device handler to scan for external devices of the handled device types. The found devices
   * must be notified via the provided callback. This may continue until stopped in a background process.
   * <p>
   * This method initiates an ongoing process of searching for external (connected) device(s). This
   * process may be stopped by user interaction (cancel button), automatically upon a successful
   * connection to a desired device, or after a desired period of time.
   * <p>
   * While the ongoing detection method is being executed, this external device provider must
   * "retry" detection of the desired external device(s) in an attempt to confirm that they are
   * connected (ensuring that the devices haven't been detected before but have now been
   * disconnected).
   * <p>
   * For each detected external device, aExternalDeviceListener#onUpdate() must be called
   * with a device object that has a device type value that matches the detected
   * external device. If multiple external devices (of different types) are detected, then a
   * device of each type must be notified independently. NULL must be provided if no external
   * devices are detected. If multiple scans have found equal devices only one
   * onUpdate() must be called for this device.
   * <p>
   * This method must be made thread safe:
   * If multiple external device scans are started, then the detection processes for each of the
   * scans must operate independently and each scan must notify their related source when a
   * matching device is detected.
   *
   * @param aContext               To initialize the device communication libraries.
   * @param aTimeoutMs             Time-out in milliseconds (0 is only a single scan).
   * @param aExternalDeviceListener Listener to notify on detected or not found devices.
   * @param aScanFinishedCallback  Listener notified when scanning has ended.
   */
  void startDeviceScan(@NonNull Context aContext, long aTimeoutMs,
                       @NonNull ImsDeviceListener aExternalDeviceListener,
                       @NonNull ScanListener aScanFinishedCallback);

  /**
   * Ends scanning begun by startDeviceScan. It takes only a Context, with no listener or scan
   * handle, so it cannot single out one of several concurrent scans. Whether it stops all of them
   * is up to the implementation. ScanListener below is the finish callback type that
   * startDeviceScan takes, here and in ExternalDeviceProvider.
   */
  void stopDeviceScan(@NonNull Context aContext);

  /**
   * Verify that an external device of the specified type can be detected.
   * <p>
   * If (and only if!) the provided external device(s) have been reported to have been detected
   * by the provided listener, then the provided external devices
   * must be considered valid and further usable (meaning that no further processing is needed by
   * calling code to scan for availability of the devices. This is the exception to the general
   * rule of verifying external device availability).
   * <p>
   * In contrast, in the case of callbacks not being made to {@link ImsDeviceListener#onUpdate(ImsDevice)}
   * (due to only a partial list of provided device(s) being detected) or in the case of
   * {@link ImsDeviceListener#onUpdate(ImsDevice)} being called with an empty (null or zero count)
   * list, calling code must consider all provided external devices to be unverified.
   * <p>
   * Note: the provided devices must be used by external device providers to differentiate known
   * verified devices from newly detected external devices. The external device provider must
   * differentiate devices by some distinct value like MAC address or USB ID if the device has a
   * name that matches a previously detected and verified device.
   *
   * @param context                             Context object to initialize USB library.
   * @param externalDevicesObject               External devices to verify detection.
   * @param timeoutMs                           Maximum time-out in ms.
   * @param externalDeviceVerificationListener  Listener to notify on verified (can be detected)
   */
  void verifyDevice(@NonNull Context context, @NonNull ImsDevices externalDevicesObject, long timeoutMs,
                    @NonNull ImsDeviceListener externalDeviceVerificationListener);

  /**
   * Optional ScanListener.
   */
  interface ScanListener
    {

    /**
     * Scanning has ended.
     */
    void onScanFinished();
    }

  }
