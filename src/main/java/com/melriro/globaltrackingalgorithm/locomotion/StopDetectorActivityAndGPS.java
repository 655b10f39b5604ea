package com.melriro.globaltrackingalgorithm.locomotion;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.melriro.globaltrackingalgorithm.Configuration;
import com.melriro.globaltrackingalgorithm.GTACallbacks;
import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.utils.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * StopDetectorActivityAndGPS class detects that driving has stopped.
 * It uses an ActivityDetector and a SpeedDetector for that.
 */
public class StopDetectorActivityAndGPS extends Detector implements SpeedDetector.SpeedDetectorListener, DetectorListener {

    /**
     * Neither SPEED_MODE_TTL nor pollIntervalMs is read in this class.
     */
    protected static final long SPEED_MODE_TTL = 120000L;
    // trigger "Not Driving" state, after which trip stops, if no driving detected for this timeout
    protected static final long TIME_OUT = 240000L;
    private static final String TAG = "StopDetectorAAG";
    public static final String INTENT_ACTION = "c.i.gta.activityRecognitionUpdatesStopDetector";

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private Context context;
    public boolean useQuickSpeedStop = false;
    long pollIntervalMs = 10000;

    /**
     * Constructor. Parameters are the objects this Detector uses.
     * @param mEventDetector EventDetector
     * @param mActivityDetector ActivityDetector
     * @param mSpeedDetector SpeedDetector
     */
    public StopDetectorActivityAndGPS(@NonNull final Configuration config,
                                      Context context,
                                      final GTACallbacks mGTACallbacks,
                                      @NonNull EventDetector mEventDetector,
                                      IActivityDetector mActivityDetector,
                                      SpeedDetector mSpeedDetector) {
        this.mEventDetector = mEventDetector;
        this.mActivityDetector = mActivityDetector;
        // Registering as listener on both detectors is what routes their updates into
        // handleDetectorUpdate.
        this.mActivityDetector.setDetectorListener(this);
        this.mSpeedDetector = mSpeedDetector;
        this.mSpeedDetector.addDetectorListener(this);
        this.mSpeedDetector.setInitialState(0);
        this.mSpeedDetector.setLastDrivingSpeedEventTime(TimeKeeper.getTimeTracker().currentTimeMillis());

        this.context = context;
        // A null config leaves quick speed stop off. Only FEATURE_EXPERIMENTAL_SPEED_STOP switches it on.
        if (config != null) {
            // FEATURE_EXPERIMENTAL_SPEED_STOP: quick speed stop
            if (config.isFeatureEnabled(Configuration.FEATURE_EXPERIMENTAL_SPEED_STOP)) {
                useQuickSpeedStop = true;
            }
        }
    }

    @Override
    String detectorName() {
        return TAG;
    }

    /**
     * Returns "lat, lon" built from the raw doubles, or null when no location is given.
     */
    protected String getLocationCoordinates(Location location) {
        if (location != null) {
            return "" + location.getLatitude() + ", " + location.getLongitude();
        } else {
            return null;
        }
    }
    /**
     * Method name: handleDetectorUpdate
     * Description: Handle the detector update received.
     * Parameters: none
     * Return: none
    *
     * This is the heart of Stop Detector. It receives updates from ActivityDetectors and SpeedDetector (which
     * it has registered with). While still driving, the fallback timer for the not-driving event is restarted.
     */
    protected void handleDetectorUpdate() {
        // Each restart pushes the not-driving timeout a full TIME_OUT (240000 ms, 4 minutes)
        // ahead. It is restarted only while the speed detector reports driving. When a connection
        // checker was given, the device must also report connected. If it reports disconnected,
        // the running timer is left alone so it can expire.
        if (    isDeviceConnectedListener != null && isDeviceConnectedListener.isDeviceConnected()
                && mSpeedDetector.isDriving()) {
            startFallbackTimer(DriveManager.Event.notDriving, TIME_OUT);
        } else if (isDeviceConnectedListener == null && mSpeedDetector.isDriving()) {
            startFallbackTimer(DriveManager.Event.notDriving, TIME_OUT);
        }
    }

    @Override
    protected void onTimeout(DriveManager.Event event){

        Log.d(TAG , "onTimeout isDriving:"+mSpeedDetector.isDriving()
                +", valid:"+mSpeedDetector.isDrivingSpeedValid());

        // The not-driving event reaches the base handling only once speed no longer reports
        // driving. Otherwise the timer is re-armed, so a trip cannot end while still driving.
        if (!mSpeedDetector.isDriving()) {
            super.onTimeout(event);
        } else {
            // Try again later
            startFallbackTimer(DriveManager.Event.notDriving, TIME_OUT);
        }
    }

    /**
     * Method name: reset
     * Description: Reset object to its "clean slate" state.
     * @return none
     */
    @VisibleForTesting
    @Override
    protected void reset() {
        mActivityDetector.reset();
        mSpeedDetector.reset(0);
    }

    /**
     * Method name: start
     * Description: Starts the auxiliary detectors and the fallback timer.
     * @return none
     */
    @Override
    public void start(@NonNull Context context, long timeOutMs, Detector.IsDeviceConnectedChecker isDeviceConnectedListener, Object... params) {

        // The checker must be non-null here, since it is called for this log line before being
        // stored.
        Log.d(TAG, "start isDeviceConnected:" + isDeviceConnectedListener.isDeviceConnected());

        this.isDeviceConnectedListener = isDeviceConnectedListener;

        mActivityDetector.start(context, timeOutMs, params);
        mSpeedDetector.start();
        // Armed at start so a trip ends after TIME_OUT even if no driving update ever arrives.
        startFallbackTimer(DriveManager.Event.notDriving, TIME_OUT);
    }

    /**
     * Method name: stop
     * Description: Stops and resets this class's auxiliary Detectors.
    *
     * @return none
     */
    @Override
    public void stop(@NonNull Context context) {
        Log.d(TAG, "stop");
        // The timer is cancelled before the detectors are stopped and reset, so no timeout runs
        // against them after stop.
        stopTimer();
        mSpeedDetector.stop();
        mActivityDetector.stop(context);
        reset();
    }

    /*
     * Listeners
     */
    @Override
    public void onEventDetected(String detectorId, DriveManager.Event event, int mode) {
        // Every listener callback triggers the same re-evaluation. The detector id, event and mode
        // are not used.
        handleDetectorUpdate();
    }

    @Override
    public void onDetectorUpdated(String detectorId) {
        handleDetectorUpdate();
    }

    @Override
    public void onSpeedDetectionChanged(int mode) {
        Log.d(TAG, "onSpeedDetectionChanged: " + mode);
        // Detector has updated it's view of the world.
        handleDetectorUpdate();
    }
}
