/*
 * Connects the app's trip handling to a TripDetectionWrapper. The manager builds the wrapper with
 * lifecycle and result callbacks, configures its features and sensor providers, and forwards the
 * GtaWrapper calls to it. When a trip starts, it may open the recording screen and asks each
 * stored Bluetooth device to connect; once connected, the device is handed to the wrapper. When a
 * trip stops, it tags the trip with the verified vehicle, notifies the user, then uploads or
 * discards the trip through TripFileManager. It also records a failed-trip timestamp in
 * preferences and schedules TripDetectionRestartJob.
 */
package com.melriro.telematics.tripdetection;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norsatia.mobile.devices.ImsDevice;
import com.norsatia.mobile.devices.ImsDeviceManager;
import com.norsatia.mobile.devices.ImsDevices;
import com.norsatia.mobile.devices.wedge.dfu.WedgeFirmwareManager;
import com.melriro.globaltrackingalgorithm.Configuration;
import com.melriro.globaltrackingalgorithm.GTACallbacks;
import com.melriro.globaltrackingalgorithm.GTAManager;
import com.melriro.globaltrackingalgorithm.GTAResult;
import com.melriro.globaltrackingalgorithm.locomotion.DriveManager;
import com.melriro.globaltrackingalgorithm.persistance.Trip;
import com.melriro.mobile.android.imsbledevices.BtConnectionsManager;
import com.melriro.mobile.android.imsbledevices.ImsBleDevice;
import com.melriro.mobile.android.imsbledevices.ImsBleManager;
import com.melriro.mobile.devices.BatteryLevelMonitor;
import com.melriro.mobile.trips.GtaWrapper;
import com.melriro.mobile.trips.TripDetectionWrapper;
import com.melriro.mobile.trips.TripEventListener;
import com.melriro.mobile.trips.TripUtils;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.utils.DeviceUtils;
import com.melriro.telematics.utils.TripNotification;
import com.melriro.utility.android.ImsPreferences;
import com.melriro.utility.log.Log;

import java.util.List;

/**
 * Manages the connection between the GTA and the Trip Detection providers.
 */
public class TripDetectionManager implements GtaWrapper {
    private static final String TAG = "TripDetectionManager";
    /**
     * Preference that holds the end time of the last trip discarded for having no vehicle; 0 means
     * there is nothing to report.
     */
    private static final String TRIP_NOT_VERIFIED_TIMESTAMP_KEY = "CCRD-11917-TripNotVerifiedPref";

    /**
     * Static, so every manager instance shares one ghost-trip detector.
     */
    private static final GhostTripDetector ghostTripDetector = new GhostTripDetectorImpl();

    /**
     * Used only by the isBatteryGood lifecycle callback below.
     */
    private final BatteryLevelMonitor batteryLevelMonitor = new BatteryLevelMonitor();

    @NonNull
    private final TripDetectionWrapper tripDetectionWrapper;
    @NonNull
    private final TripFileManager tripFileManager;

    /**
     * Trip detection manager constructor
     * @param context context.
     * @param tripEventListener listen to the events happening in a trip.
     */
    public TripDetectionManager(@NonNull final Context context, GTACallbacks gtaCallbacks, @NonNull TripEventListener tripEventListener) {
        // Trips that onTripStopped accepts are written and uploaded through this manager.
        this.tripFileManager = new TripFileManager(context);
        this.tripDetectionWrapper = new TripDetectionWrapper(context,
                TripNotificationManager.getNotificationFactory(context),
                AppConfig.getInstance(context).isFeatureEnabled(R.bool.device_required_for_trip),
                new GTAManager.TripLifeCycleCallbacks() {
                    @Override
                    public boolean isBatteryGood() {
                        return batteryLevelMonitor.isBatteryGood(context);
                    }
                    @Override
                    public boolean isDeviceConnected() {
                        BtConnectionsManager.BtConnectionState connectionStatus = ImsBleManager.getDeviceConnectionStatus();
                        boolean isDfuInProgressInFotaMode = WedgeFirmwareManager.isDfuInProgress();
                        Log.d(TAG, "DeviceConnectionStatus: " + connectionStatus
                                + " isDfuInProgress: " + isDfuInProgressInFotaMode);
                        // Reports connected while a link is connecting or up, and also while a
                        // firmware update is in progress, whatever the link state.
                        return connectionStatus.isConnectingOrConnected() || isDfuInProgressInFotaMode;
                    }
                    @Override
                    public void tripStarted(Trip trip) {
                        Log.d(TAG, "tripStarted " + TripUtils.getTripInfo(trip));
                        onTripStarted(context, trip);
                    }
                    @Override
                    public void tripStopped(Trip trip) {
                        Log.d(TAG, "tripStopped " + TripUtils.getTripInfo(trip));
                        onTripStopped(context, trip);
                    }
                    @Override
                    public void tripUpdated(Trip trip) {
                        Log.d(TAG, "tripUpdated " + TripUtils.getTripInfo(trip));
                    }
                    @Override
                    public void recordingStarted() {
                        Log.d(TAG, "recordingStarted");
                        // Recording start requests device connections the same way a trip start
                        // does.
                        connectToDevices(context);
                    }
                    @Override
                    public void recordingStopped() {
                        Log.d(TAG, "recordingStopped");
                        // The restart job is scheduled both here and at the end of onTripStopped.
                        TripDetectionRestartJob.start(context);
                    }
                },
                new GTACallbacks() {
                    @Override
                    public void onFailure(GTAResult result) {
                        // Local handling runs first, then the caller-supplied callbacks, which are
                        // optional and may be null.
                        onGtaFailure(context, result);
                        if (gtaCallbacks != null) {
                            gtaCallbacks.onFailure(result);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        onGtaSuccess(context);
                        if (gtaCallbacks != null) {
                            gtaCallbacks.onSuccess();
                        }
                    }
                },
                tripEventListener );
    }

    public static void clearTripFailedScreenFlag(@NonNull Context context) {
        // 0 is the value shouldShowTripFailedScreen treats as no failed trip.
        ImsPreferences.putLong(context, TRIP_NOT_VERIFIED_TIMESTAMP_KEY, 0);
    }

    /**
     * Returns true at most once for each recorded failed trip, because the stored timestamp is
     * cleared as it is read. The flag is only read when vehicle association is required for
     * upload; otherwise it is left untouched and false is returned.
     */
    public static boolean shouldShowTripFailedScreen(@NonNull Context context) {
        final AppConfig appConfig = AppConfig.getInstance(context);
        if(appConfig.isVehicleAssociationRequiredForTripUpload()) {
            final long tripNotVerifiedTimeMs = ImsPreferences.getLong(context, TRIP_NOT_VERIFIED_TIMESTAMP_KEY);
            if (tripNotVerifiedTimeMs != 0) {
                ImsPreferences.putLong(context, TRIP_NOT_VERIFIED_TIMESTAMP_KEY, 0);
                return true;
            }
        }
        return false;
    }

    private void proceedTripStartedForRecording(@NonNull final Context context) {
        Log.d(TAG, "proceedTripStartedForRecordingDevice: " + isTripStarted());

        // Opens the recording-started screen only for a confirmed trip and only while the app's
        // activity is on top.
        if( isTripStarted() &&  DeviceUtils.isAppTopActivity(context)) {
            TripNotificationManager.startActivity(context, TripNotification.NotificationType.RECORDING_STARTED);
        }
    }

    /**
     * perform the actions when the trip begins.
     * reconnect devices, notify the trip started activity.
     *
     * @param context context
     * @param trip    trip object
     */
    public void onTripStarted(@NonNull final Context context, @NonNull final Trip trip) {
        Log.d(TAG, "onTripStarted " + TripUtils.getTripInfo(trip));
        proceedTripStartedForRecording(context);
        // recordingStarted also calls connectToDevices.
        connectToDevices(context);
    }

    /**
     * Perform the actions when the trip stops: keep files to upload, restart the trip detection
     * and notification section.
     *
     * @param context context
     * @param trip    trip object
     */
    public void onTripStopped(@NonNull final Context context, @NonNull final Trip trip) {
        Log.d(TAG, "onTripStopped " + TripUtils.getTripInfo(trip));
        // The vehicle ID is copied onto the trip before the discard check below reads
        // trip.getVehicleId(). A null from the wrapper leaves the trip's own value as it was.
        String verifiedVehicleID = tripDetectionWrapper.getVehicleId();
        if (verifiedVehicleID != null) {
            Log.d(TAG, "setVehicleId " + verifiedVehicleID);
            trip.setVehicleId(verifiedVehicleID);
        } else {
            Log.e(TAG, "verifiedVehicleID is null");
        }
        if( DeviceUtils.isAppTopActivity(context)) {
            TripNotificationManager.startActivity(context, TripNotification.NotificationType.RECORDING_COMPLETED, trip);
        }

        Log.d(TAG, "TripStopped, showing notification");
        // The end-of-trip notification is shown whether or not the trip is kept.
        TripNotificationManager.showEndOfTripNotification(context, trip);

        // With association required and no vehicle, the trip is dropped; otherwise it is written
        // and uploaded unless the ghost-trip detector rejects it. For example, a non-ghost trip
        // with no vehicle is still uploaded when association is not required.
        if (trip.getVehicleId() == null && AppConfig.getInstance(context).isVehicleAssociationRequiredForTripUpload()) {
            Log.e(TAG, "Trip " + TripUtils.getTripInfo(trip)+ " Recording complete. No Bluetooth connection was detected, so this trip will be discarded");
        } else {
            if (!ghostTripDetector.isGhostTrip(trip)) {
                Log.d(TAG, "writeTripAndUpload " + TripUtils.getTripInfo(trip));
                tripFileManager.writeTripAndUpload(context, trip);
            }else {
                Log.e(TAG, "Trip " + TripUtils.getTripInfo(trip)+ " Recording complete. Detected Ghost trip, so this trip will be discarded");
            }
        }

        if(AppConfig.getInstance(context).isVehicleAssociationRequiredForTripUpload()){
            // Stores the end time for a trip with no vehicle and 0 otherwise, so a later trip with
            // a vehicle clears an earlier failure before the screen is shown.
            ImsPreferences.putLong(context,
                    TRIP_NOT_VERIFIED_TIMESTAMP_KEY,
                    (trip.getVehicleId() == null ? trip.getTripEndTime() : 0));
        }

        // Set after every stopped trip, whether it was kept or discarded.
        tripDetectionWrapper.setTripEventType("Detected");

        TripDetectionRestartJob.start(context);
    }

    public void onGtaSuccess(@NonNull Context context) {
        Log.d(TAG, "onGtaSuccess");
        // A successful GTA result removes any pending permission notification.
        TripNotificationManager.cancelPermissionNotification(context);
    }

    public void onGtaFailure(@NonNull Context context, GTAResult error) {
        Log.d(TAG, "onGtaFailure " + error);
        if (error.resultCode != GTAResult.PERMISSION_DENIED) {
            Log.d(TAG, "onGtaFailure GTA permission denied");
        }
    }


    /**
     * Use ImsBleManager to connect in the background to each stored device
     * and send the device to the trip detection once it is connected.
     *
     * @param context context
     */
    void connectToDevices(@NonNull final Context context) {
        ImsDevices devices = ImsDeviceManager.getInstance().loadDevices(context);
        Log.d(TAG, "connectToDevice devices: " + devices.toJson());
        // Only devices with an associated BLE device and a known BluetoothDevice get a connection
        // attempt; the others are logged and skipped.
        for (final ImsDevice device : devices) {
            final ImsBleDevice imsBleDevice = ImsBleManager.getAssociatedDevice(device.getAddress());
            if (imsBleDevice != null) {
                BluetoothDevice bluetoothDevice = imsBleDevice.bluetoothDevice;
                if (bluetoothDevice != null) {
                    Log.d(TAG, "connectToDevice bluetoothDevice: " + bluetoothDevice);

                    // Three callbacks hand the device to the wrapper: a new connection, an update
                    // reporting connected, and an existing connection. sendDevice can therefore
                    // run more than once for the same device.
                    ImsBleManager.connectToDeviceInBackground(context.getApplicationContext(), bluetoothDevice,
                            new ImsBleManager.BleConnectionListener() {
                                @Override
                                public void onConnected(@NonNull ImsBleDevice imsBleDevice) {
                                    Log.d(TAG, "onConnected: " + "imsBleDevice:" + imsBleDevice.toText() + " device:" + device.toJson());
                                    tripDetectionWrapper.sendDevice(device, context);
                                }

                                @Override
                                public void onConnectionUpdated(boolean b, @NonNull String s) {
                                    Log.d(TAG, "onConnectionUpdated " + "connected:" + b + " msg:" + s + " device:" + device.toJson());
                                    // An update reporting disconnected is only logged.
                                    if (b) {
                                        tripDetectionWrapper.sendDevice(device, context);
                                    }
                                }

                                @Override
                                public void alreadyConnected() {
                                    Log.d(TAG, "alreadyConnected: " + device.toJson());
                                    tripDetectionWrapper.sendDevice(device, context);
                                }
                            });
                } else {
                    Log.e(TAG, "connectToDevice bluetoothDevice not found");
                }
            } else {
                Log.e(TAG, "connectToDevice associatedDevice not found");
            }
        }
    }

    public void configureTripRecorder(@NonNull Context context,
                                      String appName,
                                      String imei,
                                      String version,
                                      String platform,
                                      Boolean isPhoneStateReadable) {
        AppConfig appConfig = AppConfig.getInstance(context);

        // Features are set by number. Features 4, 1 with 32, 31 and 8 depend on app settings or
        // permissions, 17 is always added, and 2, 15, 11 and 10 are always removed.
        Configuration configuration = new Configuration(imei, platform, version);
        if (appConfig.isHighRateSensorsRequired()) {
            configuration.addFeature(4);
        }
        // Phone-state features need both the caller's flag and a granted READ_PHONE_STATE
        // permission.
        if (isPhoneStateReadable && isReadPhonePermissionGranted(context)) {
            configuration.addFeature(1);
            configuration.addFeature(32);
        }
        configuration.removeFeature(2);
        if (appConfig.startTripByBluetooth()) {
            configuration.addFeature(31);
        }
        configuration.useNewStartDetector = true;
        if(appConfig.isLinearAccelerationEnabled()){
            configuration.addFeature(8);
        }
        configuration.removeFeature(15);
        configuration.removeFeature(11);
        configuration.removeFeature(10);

        configuration.addFeature(17);

        Log.d(TAG, "setConfiguration: " + ConfigurationExt.printConfig(configuration));
        // The configuration is applied before any provider below is added.
        tripDetectionWrapper.setConfiguration(configuration);

        String applicationFullVersion = "";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = pinfo.versionName;
            int versionNumber = pinfo.versionCode;
            String versionBuild = "release";
            // Builds "release,<versionName>,<versionCode>,<app name>". If the package lookup
            // fails, the string keeps its initial value and the provider is still added.
            applicationFullVersion = String.format("%1$s,%2$s,%3$s,%4$s",
                    versionBuild,
                    versionName,
                    versionNumber,
                    context.getString(R.string.share_appName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        tripDetectionWrapper.addProvider(new AppVersionProvider(context, imei, applicationFullVersion));
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Log.d(TAG, "Magnetometer Frequency:" + appConfig.magnetometerFrequency());
        // Each sensor provider is added only when its configured frequency is positive. Payload
        // IDs "1", "2" and "3" tag magnetometer, gyroscope and accelerometer records so they can
        // be told apart.
        if (appConfig.magnetometerFrequency() > 0) {
            tripDetectionWrapper.addProvider(new MultiSamplesSensorExternalProvider(context,
                    sensorManager,
                    Sensor.TYPE_MAGNETIC_FIELD,
                    appConfig.magnetometerFrequency(),
                    "1"));
        }
        Log.d(TAG, "Gyro Frequency:" + appConfig.gyroscopeFrequency());
        if (appConfig.gyroscopeFrequency() > 0) {
            tripDetectionWrapper.addProvider(new MultiSamplesSensorExternalProvider(context,
                    sensorManager,
                    Sensor.TYPE_GYROSCOPE,
                    appConfig.gyroscopeFrequency(),
                    "2"));
        }
        Log.d(TAG, "Accelerometer Frequency:" + appConfig.accelerometerFrequency());
        if (appConfig.accelerometerFrequency() > 0) {
            tripDetectionWrapper.addProvider(new MultiSamplesSensorExternalProvider(context,
                    sensorManager,
                    Sensor.TYPE_ACCELEROMETER,
                    appConfig.accelerometerFrequency(),
                    "3"));
        }
    }

    @Override
    public void enableDeviceDetection(@NonNull final Context context) {
        Log.d(TAG, "enableDeviceDetection");
        tripDetectionWrapper.enableDeviceDetection(context);
    }

    @Override
    public void scheduleSnooze(@NonNull final Context context, long time, long duration) {
        tripDetectionWrapper.scheduleSnooze(context, time, duration);
    }

    public void startDetectingTrips(@NonNull final Context context) {

        Log.d(TAG, "TDM start detecting trips");
        // A running detector is stopped first, so this restarts detection rather than starting it
        // twice. Uploads of pending trip files start before detection resumes.
        if(tripDetectionWrapper.isDetectingTrips()) {
            Log.d(TAG, "TDM stop detecting trips");
            tripDetectionWrapper.stopDetectingTrips(context.getApplicationContext());
        }
        tripFileManager.startUpload(context);
        tripDetectionWrapper.startDetectingTrips(context.getApplicationContext());
    }

    @Override
    public void startTrip(@NonNull final Context context, String label) {
        Log.d(TAG, "startTrip " + label);
        tripDetectionWrapper.startTrip(context, label);
    }

    public void stopDetectingTrips(final Context context) {
        tripDetectionWrapper.stopDetectingTrips(context.getApplicationContext());
    }

    @Override
    public boolean isSnooze(@NonNull final Context context) {
        return tripDetectionWrapper.isSnooze(context);
    }

    @Override
    public void stopTrip(@NonNull final Context context, String label) {
        Log.d(TAG, "stopTrip " + label);
        tripDetectionWrapper.stopTrip(context, label);
    }

    @Override
    public void wakeUp(@NonNull final Context context) {
        Log.d(TAG, "wakeUp");
        tripDetectionWrapper.wakeUp(context);
    }

    public boolean toggleFeature(@NonNull Context context, int featureId, boolean turnOn) {
        // Detection is stopped while the configuration from getConfiguration is changed, then the
        // configuration is reapplied and detection restarted. The result is that of addFeature or
        // removeFeature.
        tripDetectionWrapper.stopDetectingTrips(context);
        boolean returnValue;
        if (turnOn) {
            returnValue = getConfiguration().addFeature(featureId);
        } else {
            returnValue = getConfiguration().removeFeature(featureId);
        }
        tripDetectionWrapper.setConfiguration(getConfiguration());
        tripDetectionWrapper.startDetectingTrips(context.getApplicationContext());
        return returnValue;
    }

    public boolean toggleFeatures(@NonNull Context context,
                                  List<Integer> features,
                                  boolean turnOn) {
        tripDetectionWrapper.stopDetectingTrips(context);
        // Starts true, so an empty list returns true. The call comes before && so that every
        // feature is still applied after a false result; for example, results true, false, true
        // return false with all three applied.
        boolean returnValue = true;
        for (int feature : features) {
            if (turnOn) {
                returnValue = getConfiguration().addFeature(feature) && returnValue;
            } else {
                returnValue = getConfiguration().removeFeature(feature) && returnValue;
            }
        }
        tripDetectionWrapper.setConfiguration(getConfiguration());
        tripDetectionWrapper.startDetectingTrips(context.getApplicationContext());
        return returnValue;
    }

    public void setTransportMode(Trip.TransportMode transportMode) {
        Log.d(TAG, "setTransportMode " + transportMode.name());
        tripDetectionWrapper.setTransportMode(transportMode);
    }

    public boolean isReadPhonePermissionGranted(@NonNull final Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public void debugDrive() {
        // Feeds a driving event directly to the wrapper's DriveManager.
        tripDetectionWrapper.getDriveManager().onEventDetected(DriveManager.Event.driving);
    }

    public void debugCheck() {
        // Feeds a wakeUp event directly to the wrapper's DriveManager.
        tripDetectionWrapper.getDriveManager().onEventDetected(DriveManager.Event.wakeUp);
    }

    public Configuration getConfiguration() {
        // Every feature query and toggle in this class goes through this getter.
        return tripDetectionWrapper.getConfiguration();
    }

    public boolean isFeatureEnabled(int feature) {
        return getConfiguration().isFeatureEnabled(feature);
    }

    public String getFeatureName(int feature) {
        return getConfiguration().getFeatureName(feature);
    }

    @Override
    public boolean isBatteryGood(@NonNull final Context context) {
        return tripDetectionWrapper.isBatteryGood(context);
    }

    public List<Integer> getFeatures() {
        return getConfiguration().getFeatureList();
    }

    @NonNull
    public TripDetectionWrapper getGtaWrapper() {
        return tripDetectionWrapper;
    }

    @Nullable
    @Override
    public String getVehicleId() {
        return tripDetectionWrapper.getVehicleId();
    }

    public boolean isTripStarted() {
        // A trip counts as started only once the wrapper has both started and confirmed it.
        return tripDetectionWrapper.isTripStartedAndConfirmed();
    }

    public int getNumberOfFilesForUpload() {
        return tripFileManager.getNumberOfFilesForUpload();
    }

    public boolean isDetectingTrips() {
        return tripDetectionWrapper.isDetectingTrips();
    }

}
