/*
 * Coordinates trip detection and recording. startDetectingTrips checks the location permissions,
 * builds a DriveManager over a MotionMonitor made of feature-flagged and host-added monitors, and
 * registers this object as the DriveManager's internal life cycle listener. When recording starts,
 * it creates a TripRecorderManager and fills it with location, speed, stop, activity, distraction
 * and sensor providers, plus any host-added ones. It then relays trip start, updates and stop to
 * the host's TripLifeCycleCallbacks. The DriveManager and the recorder are created, replaced and
 * cleared under one lock, because @UiThread setters and @WorkerThread recording callbacks can
 * reach them from different threads. Monitors and providers are read only when the objects that
 * use them are built, and startDetectingTrips must run first so that appContext is set when
 * recording starts.
 */
package com.melriro.globaltrackingalgorithm;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.core.app.ActivityCompat;

import com.melriro.distracteddriverrecognition.audio.AudioRouteChangeDetector;
import com.melriro.distracteddriverrecognition.callangle.PhoneCallAngleDetector;
import com.melriro.distracteddriverrecognition.callstate.CallStateDetector;
import com.melriro.distracteddriverrecognition.instability.InstabilityDetector;
import com.melriro.distracteddriverrecognition.orientation.DeviceOrientationDetector;
import com.melriro.distracteddriverrecognition.screen.ScreenLockStateDetector;
import com.melriro.distracteddriverrecognition.screen.ScreenStateDetector;
import com.melriro.distracteddriverrecognition.sensors.GravityDataProvider;
import com.melriro.distracteddriverrecognition.sensors.SimpleSensorDetector;
import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.locomotion.DriveManager;
import com.melriro.globaltrackingalgorithm.locomotion.Monitor;
import com.melriro.globaltrackingalgorithm.locomotion.MotionMonitor;
import com.melriro.globaltrackingalgorithm.locomotion.activityrecognition.ActivityRecognitionManager;
import com.melriro.globaltrackingalgorithm.locomotion.bluetooth.BluetoothMonitor;
import com.melriro.globaltrackingalgorithm.locomotion.connectivity.ConnectivityMonitor;
import com.melriro.globaltrackingalgorithm.locomotion.geofence.GeofenceMonitor;
import com.melriro.globaltrackingalgorithm.locomotion.monitor.ActivityMonitor;
import com.melriro.globaltrackingalgorithm.locomotion.monitor.AwarenessMonitor;
import com.melriro.globaltrackingalgorithm.persistance.Trip;
import com.melriro.globaltrackingalgorithm.persistance.TripRecorderManager;
import com.melriro.globaltrackingalgorithm.provider.ActivityProvider;
import com.melriro.globaltrackingalgorithm.provider.ActivityTransitionDataProvider;
import com.melriro.globaltrackingalgorithm.provider.DistractedDriverProvider;
import com.melriro.globaltrackingalgorithm.provider.LocationProvider;
import com.melriro.globaltrackingalgorithm.provider.MultiSamplesSensorProvider;
import com.melriro.globaltrackingalgorithm.provider.Provider;
import com.melriro.globaltrackingalgorithm.provider.RawActivityProvider;
import com.melriro.globaltrackingalgorithm.provider.Recordable;
import com.melriro.globaltrackingalgorithm.provider.SpeedProvider;
import com.melriro.globaltrackingalgorithm.provider.StopProvider;
import com.melriro.globaltrackingalgorithm.provider.external.ExternalProvider;
import com.melriro.globaltrackingalgorithm.provider.external.ExternalProviderWrapper;

import java.util.ArrayList;
import java.util.List;

import org.tinylog.Logger;

public class GTAManager implements InternalTripLifeCycleCallbacks, TripDebugger {
    /**
     * Passed as the request code to ActivityCompat.requestPermissions in setupPermissions, so the
     * host activity can match the permission result to this request.
     */
    public static final int REQUEST_PERMISSION_ID = 1337;
    /**
     * startDetectingTrips checks both permissions and aborts with PERMISSION_DENIED if either is
     * missing; setupPermissions asks only for the ones not yet granted.
     */
    private static final String[] requiredPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Null until the first addProvider call; its entries are appended after the built-in providers
     * each time setupTripRecorder prepares a new recorder.
     */
    private List<Provider> providers;
    /**
     * Copied into a fresh list in setupDriveManager, so a monitor added after that copy does not
     * reach the running MotionMonitor until setupDriveManager runs again.
     */
    private List<Monitor> monitors;
    private TripNotificationFactory notificationFactory;
    /**
     * Both fields are assigned in setupDriveManager only when their feature flag is on, and stay
     * null until then.
     */
    private BluetoothMonitor bluetoothMonitor;
    private ActivityMonitor activityMonitor;

    /**
     * Handed to GeofenceMonitor, DriveManager and ActivityRecognitionManager when those are built,
     * so setGTACallbacks does not reach objects that already exist; it also receives the
     * PERMISSION_DENIED failure.
     */
    protected GTACallbacks mCallbacks;
    private Configuration configuration;
    /**
     * Read afresh at every event relayed from this class, but DriveManager gets the value held at
     * setupDriveManager time.
     */
    private TripLifeCycleCallbacks tripLifeCycleCallbacks;

    @VisibleForTesting
    protected DriveManager mDriveManager;

    /**
     * Set to true only after setup succeeds, so a second startDetectingTrips call returns early;
     * stopDetectingTrips clears it before taking the lock.
     */
    private boolean detectingTrips = false;
    /**
     * Guards creation, replacement and clearing of mDriveManager and mTripRecorder.
     */
    private final Object lock = new Object();

    /**
     * Used by recordingStarted and setupTripRecorder to build providers; it is set by
     * startDetectingTrips before any DriveManager exists to trigger recording.
     */
    private Context appContext;

    protected Trip mTrip;

    /**
     * Non-null only from recordingStarted until tripStopped or stopDetectingTrips clears it.
     */
    @Nullable
    @VisibleForTesting
    protected TripRecorderManager mTripRecorder;

    /**
     * Leaves notificationFactory null, so recordingStarted throws unless
     * setTripNotificationFactory is called before recording begins.
     */
    @Deprecated
    public GTAManager(@NonNull Configuration configuration, GTACallbacks callbacks) {
        mCallbacks = callbacks;
        this.configuration = configuration;
    }

    @Deprecated
    @UiThread
    public void addProvider(Provider provider) {
        // The list is created lazily; the provider takes effect at the next recordingStarted, not
        // on a recorder that is already running.
        if (providers == null) {
            providers = new ArrayList<>(1);
        }
        providers.add(provider);
    }

    @UiThread
    public void addProvider(ExternalProvider provider) {
        if (providers == null) {
            providers = new ArrayList<>(1);
        }
        // Wrapping lets external providers sit in the same Provider list and be attached like
        // built-in ones.
        providers.add(new ExternalProviderWrapper(provider));
    }

    /**
     * Only stores its arguments; nothing runs until startDetectingTrips.
     */
    public GTAManager(@NonNull Configuration configuration, GTACallbacks callbacks, TripNotificationFactory notificationFactory) {
        mCallbacks = callbacks;
        this.configuration = configuration;
        this.notificationFactory = notificationFactory;
    }

    private boolean hasPermission(Context context, String permission) {
        int result = PermissionCheckerWrapper.checkSelfPermission(context, permission);

        // Any result other than PERMISSION_GRANTED counts as missing.
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void updateTripStatus() {

        Logger.debug("GTAManager updateTripStatus " + (mDriveManager != null));

        // All four checks and the callback happen under one lock, so tripStopped cannot clear the
        // recorder between the null check and getRecordingTrip.
        synchronized (lock) {
            if (mDriveManager == null || !mDriveManager.isTripStarted() || mTripRecorder == null || mTripRecorder.getRecordingTrip() == null) {
                return;
            }

            if (tripLifeCycleCallbacks != null) {
                tripLifeCycleCallbacks.tripUpdated(mTripRecorder.getRecordingTrip());
            }
        }
    }

    /**
     * Add a monitor to the monitor list
     *
     * @return true if monitor can be added
     */
    public boolean addMonitor(Monitor monitor) {

        // getMonitorType() must not be null. Rejected while FEATURE_BLUETOOTH_MONITOR is off, the same flag that
        // gates the built-in BluetoothMonitor.
        if (monitor.getMonitorType().equals("Bluetooth")) {
            if (!configuration.isFeatureEnabled(Configuration.FEATURE_BLUETOOTH_MONITOR)) {
                Logger.error("Bluetooth monitor feature is disabled. Can not add Bluetooth monitor.");
                return false;
            }
        }

        // Add monitor to list
        if (monitors == null) {
            monitors = new ArrayList<>();
        }
        // Duplicates are not filtered, so adding the same monitor twice puts it twice into the
        // next MotionMonitor.
        monitors.add(monitor);

        // Every monitor whose type is not "Bluetooth" is accepted.
        return true;
    }

    @NonNull
    public Configuration getConfiguration() {
        return configuration;
    }

    @Nullable
    public DriveManager getDriveManager() {
        return mDriveManager;
    }

    /**
     * Read without the lock.
     */
    public boolean isDetectingTrips() {
        return detectingTrips;
    }

    public boolean isTripStartedAndConfirmed() {
        // After stopDetectingTrips clears the DriveManager, this returns false even if a trip had
        // been running.
        if (mDriveManager == null) {
            return false;
        }
        return mDriveManager.isTripStarted();
    }

    /**
     * Creates and starts the trip recorder
     */
    @Override
    @WorkerThread
    public void recordingStarted() {
        Logger.info("GTAManager recordingStarted");

        // Add required Foreground Notification
        if (notificationFactory == null || notificationFactory.getTripRecordingStartedNotification() == null) {
            // The throw happens before any recorder is created, so a missing factory or a null
            // notification leaves mTripRecorder as it was.
            throw new RuntimeException("Trip detection requires foreground notifications to be provided");
        }

        // The same timestamp is given to StopProvider in setupTripRecorder and to the recorder's
        // start, so both begin at the same instant.
        final long timestamp = TimeKeeper.getTimeTracker().currentTimeMillis();
        Logger.info("TRIP| Trip Recording Start with timestamp " + timestamp);

        // Built outside the lock and shared inside setupTripRecorder with SpeedProvider.
        LocationProvider locationProvider = new LocationProvider(appContext, new LocationServicesWrapper(appContext));
        synchronized (lock) {
            mTripRecorder = new TripRecorderManager(
                    appContext,
                    configuration,
                    notificationFactory);
            if (notificationFactory != null) {
                mTripRecorder.setForegroundNotification(notificationFactory.getTripRecordingStartedNotification());
            }

            // setupTripRecorder runs first so the recorder already holds all its providers when
            // start is called with the same timestamp.
            setupTripRecorder(appContext, mTripRecorder, timestamp, locationProvider);
            mTripRecorder.start(timestamp);

            // The host hears recordingStarted only after the recorder has been started, while the
            // lock is still held.
            if (tripLifeCycleCallbacks != null) {
                tripLifeCycleCallbacks.recordingStarted();
            }
        }
    }

    public void setConfiguration(Configuration configuration) {
        this.configuration = configuration;
    }

    @Deprecated
    @UiThread
    public void setForegroundNotification(Notification tripRecordingNotification) {
        // A recorder created later takes the factory's recording-started notification in
        // recordingStarted instead of this one.
        if (configuration != null) {
            configuration.tripRecordingNotification = tripRecordingNotification;
        }
        if (mTripRecorder != null) {
            mTripRecorder.setForegroundNotification(tripRecordingNotification);
        }
    }

    @UiThread
    public void setGTACallbacks(GTACallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public boolean setTransportMode(Trip.TransportMode transportMode) {
        synchronized (lock) {
            // Returns false while no recorder exists, meaning outside a recording; otherwise it
            // passes on the recorder's own result.
            if (mTripRecorder == null) {
                return false;
            }
            return mTripRecorder.setTransportMode(transportMode);
        }
    }

    @UiThread
    public void setTripLifeCycleCallbacks(TripLifeCycleCallbacks callbacks) {
        tripLifeCycleCallbacks = callbacks;
    }

    public void setTripNotificationFactory(TripNotificationFactory notificationFactory) {
        this.notificationFactory = notificationFactory;
    }

    public void setTripRecordingNotification(Notification tripRecordingNotification) {
        // Unlike setForegroundNotification, this leaves any running recorder unchanged.
        if (configuration != null) {
            configuration.tripRecordingNotification = tripRecordingNotification;
        }
    }

    public boolean setVehicleId(String vehicleId) {
        synchronized (lock) {
            // Same rule as setTransportMode: false when nothing is recording.
            if (mTripRecorder == null) {
                return false;
            }
            return mTripRecorder.setVehicleId(vehicleId);
        }
    }

    @VisibleForTesting
    protected void setupDriveManager(Context context) {

        Logger.debug("GTAManager setupDriveManager");

        // This local list shadows the monitors field. Its order is geofence, awareness, Bluetooth,
        // connectivity, then host-added monitors, then the activity monitor last.
        ArrayList<Monitor> monitors = new ArrayList<>();
        if (configuration.isFeatureEnabled(Configuration.FEATURE_GEOFENCE_MONITOR)) {
            // 50, or 100 when FEATURE_ACTIVITY_MONITOR is also on.
            float geofenceRadius = 50.0f;
            if (configuration.isFeatureEnabled(Configuration.FEATURE_ACTIVITY_MONITOR)) {
                geofenceRadius = 100.0f;
            }
            monitors.add(new GeofenceMonitor(context, mCallbacks, geofenceRadius));
        }
        if (configuration.isFeatureEnabled(Configuration.FEATURE_AWARENESS_API_MONITOR)) {
            monitors.add(new AwarenessMonitor(context));
        }
        if (configuration.isFeatureEnabled(Configuration.FEATURE_BLUETOOTH_MONITOR)) {
            monitors.add(bluetoothMonitor = new BluetoothMonitor());
        }
        if (configuration.isFeatureEnabled(Configuration.FEATURE_CONNECTIVITY_MONITOR)) {
            monitors.add(new ConnectivityMonitor());
        }
        // monitors added through addMonitor
        if (this.monitors != null && !this.monitors.isEmpty()) {
            monitors.addAll(this.monitors);
        }

        if (configuration.isFeatureEnabled(Configuration.FEATURE_ACTIVITY_MONITOR)) {
            // Added after the host monitors, and only when the activity-monitor flag is on, which
            // also widens the geofence radius.
            monitors.add(activityMonitor = new ActivityMonitor(new RawActivityProvider(context.getApplicationContext())));
        }

        synchronized (lock) {
            // An existing DriveManager is stopped before it is replaced, so repeated setup does
            // not leave the old instance running.
            if (mDriveManager != null) {
                mDriveManager.stop();
            }

            mDriveManager = new DriveManager(context, new MotionMonitor(context, monitors), mCallbacks, configuration, tripLifeCycleCallbacks);
            // Registering this object routes the DriveManager's life cycle events to
            // recordingStarted, tripStarted, tripUpdated and tripStopped here.
            mDriveManager.setInternalTripLifeCycleCallbacks(this);
        }
    }

    /**
     * Only raises the system request for the missing permissions and does nothing when all are
     * granted; detection does not start, so startDetectingTrips must be called again once they are
     * granted.
     */
    public void setupPermissions(Activity sourceActivity) {
        List<String> permissionsToRequest = new ArrayList<>();
        for (String permission : requiredPermissions) {
            if (!hasPermission(sourceActivity, permission)) {
                permissionsToRequest.add(permission);
            }
        }
        if (permissionsToRequest.size() > 0) {
            ActivityCompat.requestPermissions(sourceActivity, permissionsToRequest.toArray(new String[permissionsToRequest.size()]), REQUEST_PERMISSION_ID);
        }
    }

    @VisibleForTesting
    protected void setupTripRecorder(Context context, TripRecorderManager tripRecorder, long timestamp, LocationProvider locationProvider) {
        Logger.info("GTAManager setupTripRecorder");
        // Recorder events are routed to this object's tripUpdated and tripStopped handlers.
        tripRecorder.setInternalTripLifeCycleCallbacks(this);

        // location provider
        tripRecorder.addProvider(locationProvider);

        // Speed provider
        tripRecorder.addProvider(new SpeedProvider(locationProvider));

        // Stop detection provider
        tripRecorder.addProvider(new StopProvider(configuration.UUID, timestamp));

        // activity recognition results provider
        tripRecorder.addProvider(new ActivityProvider(appContext, new ActivityRecognitionManager(mCallbacks)));

        // activity transitions provider
        tripRecorder.addProvider(new ActivityTransitionDataProvider(context));

        // distraction
        if (configuration.isFeatureEnabled(Configuration.FEATURE_DISTRACTED_DRIVER_RECOGNITION)) {
            // One gravity source feeds the orientation, instability, call-angle and raw-gravity
            // detectors.
            GravityDataProvider gravityDataProvider = new GravityDataProvider(context);

            ScreenLockStateDetector lockStateDetector = new ScreenLockStateDetector(context);
            ScreenStateDetector screenStateDetector = new ScreenStateDetector(context);
            DeviceOrientationDetector orientationDetector = new DeviceOrientationDetector(gravityDataProvider);
            InstabilityDetector instabilityDetector = new InstabilityDetector(gravityDataProvider);

            // The call-angle, audio-route and call-state providers exist only when both
            // distraction flags are on.
            if (configuration.isFeatureEnabled(Configuration.FEATURE_DISTRACTED_DRIVER_PHONE_STATE)) {
                PhoneCallAngleDetector phoneCallAngleDetector = new PhoneCallAngleDetector(gravityDataProvider);
                AudioRouteChangeDetector audioRouteDetector = new AudioRouteChangeDetector(context);
                TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
                CallStateDetector callStateDetector = new CallStateDetector(context, telephonyManager);

                // setting up the dependency
                callStateDetector.addCallStateListener(phoneCallAngleDetector);
                callStateDetector.addCallStateListener(audioRouteDetector);

                // register the single providers
                tripRecorder.addProvider(new DistractedDriverProvider(Recordable.PHONE_CALL_ANGLE, phoneCallAngleDetector));
                tripRecorder.addProvider(new DistractedDriverProvider(Recordable.AUDIO_SESSION_CURRENT_ROUTE, audioRouteDetector));
                tripRecorder.addProvider(new DistractedDriverProvider(Recordable.CALL_STATE, callStateDetector));
            }

            tripRecorder.addProvider(new DistractedDriverProvider(Recordable.SCREEN_STATE, screenStateDetector));
            tripRecorder.addProvider(new DistractedDriverProvider(Recordable.SCREENLOCK_STATE, lockStateDetector));
            tripRecorder.addProvider(new DistractedDriverProvider(Recordable.ORIENTATION, orientationDetector));
            tripRecorder.addProvider(new DistractedDriverProvider(Recordable.INSTABILITY, instabilityDetector));

            // The raw gravity stream needs both the distraction flag and the gravity flag.
            if (configuration.isFeatureEnabled(Configuration.FEATURE_DISTRACTED_DRIVER_GRAVITY)) {
                SimpleSensorDetector simpleSensorDetector = new SimpleSensorDetector(gravityDataProvider);
                tripRecorder.addProvider(new DistractedDriverProvider(Recordable.GRAVITY, simpleSensorDetector));
            }
        }


        // The accelerometer is always recorded. FEATURE_HIGH_RATE_SENSORS changes its last argument from 1 to 10
        // and adds the gyroscope.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (configuration.isFeatureEnabled(Configuration.FEATURE_HIGH_RATE_SENSORS)) {
            tripRecorder.addProvider(new MultiSamplesSensorProvider(appContext, sensorManager, Sensor.TYPE_ACCELEROMETER, Recordable.ACC_HIGH_RATE, 10));
            tripRecorder.addProvider(new MultiSamplesSensorProvider(appContext, sensorManager, Sensor.TYPE_GYROSCOPE, Recordable.GYRO_HIGH_RATE, 10));
        } else {
            tripRecorder.addProvider(new MultiSamplesSensorProvider(appContext, sensorManager, Sensor.TYPE_ACCELEROMETER, Recordable.ACC, 1));
        }

        // Linear acceleration and the magnetometer always use 10, whatever the high-rate flag
        // says.
        if (configuration.isFeatureEnabled(Configuration.FEATURE_LINEAR_ACCELERATION)) {
            tripRecorder.addProvider(new MultiSamplesSensorProvider(appContext, sensorManager, Sensor.TYPE_LINEAR_ACCELERATION, Recordable.ACC_USER, 10));
        }
        if (configuration.isFeatureEnabled(Configuration.FEATURE_MAGNETOMETER)) {
            tripRecorder.addProvider(new MultiSamplesSensorProvider(appContext, sensorManager, Sensor.TYPE_MAGNETIC_FIELD, Recordable.MAG, 10));
        }

        // Host providers are attached last, in the order they were added.
        if (providers != null) {
            for (int i = 0; i < providers.size(); i++) {
                tripRecorder.addProvider(providers.get(i));
            }
        }
    }

    /**
     * GTAManager's public interface for starting trip detection and recording
     *
     * @param context the application context
     */
    public void startDetectingTrips(Context context) {
        Logger.debug("GTAManager startDetectingTrips");

        // appContext is stored even when the call then returns early because detection is already
        // running or a permission is missing.
        appContext = context;

        Logger.info(configuration.toString());

        synchronized (lock) {
            // A second call while detecting is a no-op, even with a different context.
            if (detectingTrips) {
                return;
            }

            for (String permission : requiredPermissions) {
                if (!hasPermission(context, permission)) {
                    if (mCallbacks != null) {
                        // Only the first missing permission is reported, and detectingTrips stays
                        // false.
                        mCallbacks.onFailure(new GTAResult(GTAResult.PERMISSION_DENIED));
                    }
                    return;
                }
            }

            // Setup, the flag and start happen in one locked block, so concurrent calls cannot
            // build two DriveManagers.
            setupDriveManager(context);
            detectingTrips = true;
            mDriveManager.start();
        }
    }

    /**
     * Debug only: Call this on a button click to force a trip start behavior.
     */
    @Override
    public void startTrip() {
        Logger.debug("GTAManager startTrip " + (mDriveManager != null));

        // Sends wakeUp and then driving, and does nothing while detection is off.
        if (mDriveManager != null) {
            mDriveManager.onEventDetected(DriveManager.Event.wakeUp);
            mDriveManager.onEventDetected(DriveManager.Event.driving);
        }
    }

    /**
     * GTAManager's public interface for stopping trip detection and recording
     *
     * @param context the application context
     */
    public void stopDetectingTrips(Context context) {
        Logger.debug("GTAManager stopDetectingTrips");

        appContext = context;

        detectingTrips = false;

        // The DriveManager is stopped before the recorder. The Trip returned by stop is dropped
        // here, and no tripStopped or recordingStopped callback is sent from this path.
        synchronized (lock) {
            if (mDriveManager != null) {
                mDriveManager.stop();
                mDriveManager = null;
            }

            if (mTripRecorder != null) {
                mTripRecorder.stop(TimeKeeper.getTimeTracker().currentTimeMillis());
                mTripRecorder = null;
            }
        }
    }

    /**
     * Debug only: Call this on a button click to force a trip stop behavior.
     */
    @Override
    public void stopTrip() {
        Logger.debug("GTAManager stopTrip " + (mDriveManager != null));

        if (mDriveManager != null) {
            // Sends only notDriving; what follows depends on how DriveManager handles the event.
            mDriveManager.onEventDetected(DriveManager.Event.notDriving);
        }
    }

    /**
     * Called when a trip is started (after confirmation)
     */
    @Override
    public void tripStarted() {
        // When no host listener is set or isBatteryGood returns false, it returns without stopping
        // the recorder.
        if (tripLifeCycleCallbacks == null || !tripLifeCycleCallbacks.isBatteryGood()) {
            Logger.info("TRIP| Trip Start Ignored, battery low mTripLifeCycleClient:" + tripLifeCycleCallbacks);
            return;
        }

        Logger.info("TRIP| Trip Confirmed and Started");

        // Runs before the tripStarted callback, so the host may get tripUpdated first if
        // DriveManager already reports the trip as started.
        updateTripStatus();

        synchronized (lock) {
            try {
                // The callback and the notification swap both need the factory and a live
                // recorder. Exceptions from either are logged and kept from reaching the
                // DriveManager.
                if (notificationFactory != null && mTripRecorder != null) {
                    tripLifeCycleCallbacks.tripStarted(mTripRecorder.getRecordingTrip());
                    mTripRecorder.setForegroundNotification(notificationFactory.getTripStartedNotification());
                }
            } catch (Exception e) {
                Logger.error("TRIP| Trip Start Error " + e);
            }
        }
    }

    /**
     * Called after a trip is stopped
     *
     * @param confirmedTrip whether the trip was confirmed
     */
    @Override
    public void tripStopped(boolean confirmedTrip) {

        Logger.info("GTAManager tripStopped confirmedTrip:" + confirmedTrip);

        // The timestamp is taken before the lock so the stop time does not include time spent
        // waiting for it.
        final long timestamp = TimeKeeper.getTimeTracker().currentTimeMillis();

        Trip trip = null;
        synchronized (lock) {
            if (mTripRecorder != null) {
                // The recorder is stopped and cleared under the lock; the resulting trip is
                // delivered outside it.
                trip = mTripRecorder.stop(timestamp);
                mTripRecorder = null;
            }
        }

        if (trip != null) {
            // Delivered when confirmed or when FEATURE_DEBUG_MODE is on; otherwise discarded.
            if (configuration.isFeatureEnabled(Configuration.FEATURE_DEBUG_MODE) || confirmedTrip) {
                Logger.info("TRIP| Trip Stopped with timestamp " + timestamp);
                if (tripLifeCycleCallbacks != null) {
                    tripLifeCycleCallbacks.tripStopped(trip);
                } else {
                    Logger.error("TRIP| Trip Stopped, but no listener to send the trip to");
                }
            } else {
                Logger.info("TRIP| Trip NOT Confirmed, Discarding");
            }
        }

        // Only unconfirmed stops send recordingStopped. For example, confirmedTrip=false with
        // debug mode off discards the trip and then calls recordingStopped, while
        // confirmedTrip=true calls tripStopped(trip) only.
        if (tripLifeCycleCallbacks != null && !confirmedTrip) {
            tripLifeCycleCallbacks.recordingStopped();
        }
    }

    /**
     * Called when the recorded trip has been updated
     */
    @Override
    public void tripUpdated() {

        Logger.info("GTAManager tripUpdated");

        updateTripStatus();
    }

    /**
     * Wakes up the DriveManager
     */
    public void wakeUp() {
        Logger.debug("GTAManager wakeUp " + (mDriveManager != null));

        if (mDriveManager != null) {
            // Unlike startTrip, this sends wakeUp alone with the extra argument 3 and no driving
            // event.
            mDriveManager.onEventDetected(DriveManager.Event.wakeUp, 3);
        }
    }

    /**
     * Callbacks for trip life cycle events
     */
    public interface TripLifeCycleCallbacks {

        /**
         * Determine if the device battery level is high enough to start a trip
         */
        boolean isBatteryGood();

        /**
         * Determine if the device is connected
         */
        boolean isDeviceConnected();

        /**
         * Called after GTA has started its recording service
         */
        void recordingStarted();

        /**
         * Called after GTA has stopped its recording service
         */
        void recordingStopped();

        /**
         * Called after a trip has been confirmed and started
         */
        void tripStarted(Trip trip);

        /**
         * Called after a trip has been stopped
         */
        void tripStopped(Trip trip);

        /**
         * Called if any update occurred for the current trip
         */
        void tripUpdated(Trip trip);
    }
}
