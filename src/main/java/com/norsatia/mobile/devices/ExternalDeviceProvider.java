package com.norsatia.mobile.devices;

import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.telematics.screens.ImsPermission;

import java.util.List;

/**
 * Defines required methods to be implemented by extending classes for different external device
 * types (OBD, BLE,...). The EDP provides methods to detect and associate external devices.
 */
public interface ExternalDeviceProvider
    {
    /**
     * Must be called once to initialize this ExternalDeviceProvider. The method should initialize
     * all internal states and the device communication libraries.
     *
     * @param aContext To initialize the device communication libraries.
     */
    void initialize(@NonNull Context aContext);

    /**
     * Set this device provider to scan for external devices of the handled device types. The found
     * devices must be notified via the provided callback. This may continue until stopped in a
     * background process.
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
     void startDeviceScan(@NonNull Context aContext,
                         long aTimeoutMs,
                         @NonNull ImsDeviceListener aExternalDeviceListener,
                         @NonNull ImsDeviceHandler.ScanListener aScanFinishedCallback);

    /**
     * Ends scanning begun by startDeviceScan. It takes only a Context, with no listener or scan
     * handle, so it cannot single out one of several concurrent scans. Whether it stops all of
     * them is left to the implementation. startDeviceScan reports through ImsDeviceListener and
     * ImsDeviceHandler.ScanListener, not ExternalDeviceListener, so the same listener objects
     * serve both interfaces.
     */
    void stopDeviceScan(@NonNull Context aContext);


    /**
     * Initialize this external device provider to detect disconnections of the provided external
     * device(s) in background, requesting a pending intent to be sent. The provided pending intent
     * activity may be launched by the operating system or application to take action (prompting
     * the user) if/when disconnection of the external device(s) have been detected.
     * <p>
     * This method must be made thread safe:
     * If multiple external device scans are started, then the detection processes for each of the
     * devices must operate independently and each scan must notify their related source when a
     * matching device is detected.
     *
     * @param aContext             To initialize the device communication libraries.
     * @param aExternalDevicesObject External device(s) to monitor.
     * @param aNotifyPendingIntent Intent to notify if disconnection of the designated external
     *                             device(s) is detected.
     * @see ImsDevices
     */
    void enableBackgroundMonitor(@NonNull Context aContext,
                                 @NonNull ImsDevices aExternalDevicesObject,
                                 @NonNull PendingIntent aNotifyPendingIntent);

    /**
     * Verify that an external device of the specified type or with the specified name exists (can
     * be detected).
     * <p>
     * If (and only if!) the provided external device(s) have been reported to have been detected
     * by the provided listener, then the provided external devices
     * must be considered valid and further usable (meaning that no further processing is needed by
     * calling code to scan for availability of the devices. This is the exception to the general
     * rule of verifying external device availability).
     * <p>
     * In contrast, in the case of callbacks not being made to {@link ExternalDeviceListener#onUpdate(ImsDevice)}
     * (due to only a partial list of provided device(s) being detected) or in the case of
     * {@link ExternalDeviceListener#onUpdate(ImsDevice)} being called with an empty (null or zero count)
     * list, calling code must consider all provided external devices to be unverified.
     * <p>
     * Note: the provided devices must be used by external device providers to differentiate known
     * verified devices from newly detected external devices. The external device provider must
     * differentiate devices by some distinct value like MAC address or USB ID if the device has a
     * name that matches a previously detected and verified device.
     *
     * @param aContext                             Context object to initialize USB library.
     * @param aExternalDevicesObject               External devices to verify detection.
     * @param aTimeoutMs                           Maximum time-out in ms.
     * @param aExternalDeviceVerificationListener  Listener to notify on verified (can be detected)
     *                                             or not found devices.
     */
    void verifyDevice(@NonNull Context aContext, @NonNull ImsDevices aExternalDevicesObject,
                      long aTimeoutMs, @NonNull ExternalDeviceListener aExternalDeviceVerificationListener);

    /**
     * Check if this provider can detect the specified device type.
     * @param aDeviceType Device type to check.
     * @return True if the device type is supported.
     */
    boolean isSupportedType(@NonNull String aDeviceType);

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
     * Return if this external device handler support a device with a type matching the provided
     * external device.
     *
     * @param externalDevice External device to check.
     * @return True if the external device can be detected.
     */
    boolean isSupported(@NonNull ImsDevice externalDevice);

    /** Optional ScanListener. */
    interface ScanListener
        {

        /**
         * Scanning has ended.
         */
        void onScanFinished();
        }

    }
