/*
 * Runs the trip state machine. Events from the motion monitor and from the start and stop
 * detectors arrive through onEventDetected, and receivedEvent decides whether the current state
 * accepts them. transitionTo then runs the old state's onExit, stores the new state and runs
 * onEntry. In rest only the motion monitor runs, waiting for a wakeUp; check stops it and runs the
 * start detector; drive runs the stop detector; inactive stops all three. The constructor chooses
 * GPS and activity detectors or empty ones from the configuration, and lifecycle callbacks hear
 * when recording starts and when a trip starts or stops.
 */
package com.melriro.globaltrackingalgorithm.locomotion;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.melriro.globaltrackingalgorithm.Configuration;
import com.melriro.globaltrackingalgorithm.GTACallbacks;
import com.melriro.globaltrackingalgorithm.GTAManager;
import com.melriro.globaltrackingalgorithm.InternalTripLifeCycleCallbacks;
import com.melriro.globaltrackingalgorithm.LocationServicesWrapper;
import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.locomotion.activityrecognition.ActivityRecognitionManager;
import com.melriro.globaltrackingalgorithm.provider.LocationProvider;
import com.melriro.globaltrackingalgorithm.provider.RawActivityProvider;
import com.melriro.globaltrackingalgorithm.utils.Log;

public class DriveManager implements EventDetector {
    private static final String TAG = "DriveManager";

    /**
     * Set only in the constructor and may be null; the connection check below then answers false.
     */
    private GTAManager.TripLifeCycleCallbacks tripCallbacks;
    /**
     * A new instance is handed to a detector each time check or drive is entered. It reads the
     * outer tripCallbacks on every call.
     */
    private class DeviceConnectionCallback implements Detector.IsDeviceConnectedChecker {
        @Override
        public Boolean isDeviceConnected() {
            return tripCallbacks != null ? tripCallbacks.isDeviceConnected(): false;

        }
    }

    /**
     * The constructor registers this manager as the monitor's event detector, so wakeUp events
     * from any monitor reach receivedEvent.
     */
    @VisibleForTesting
    protected final MotionMonitor mMom;

    /**
     * When the start/stop feature is off these are EmptyDetector instances, so every start and
     * stop call on them does nothing.
     */
    protected final Detector mStartDetector;
    protected final Detector mStopDetector;
    protected final Context mContext;

    /**
     * Stays null until setInternalTripLifeCycleCallbacks is called; each use is guarded, so
     * transitions work without it.
     */
    protected InternalTripLifeCycleCallbacks mInternalTripCallbacks;

    /**
     * State of the trip:
     * inactive = not recording
     * drive = driving, end of trip detection active
     * check = driving, but we can't be sure yet
     * rest = put on hold, waiting for possibly start
     */
    enum TripState {
        inactive,
        rest,
        check,
        drive,
    }

    /**
     * Starts inactive and changes only inside transitionTo.
     */
    TripState state = TripState.inactive;

    /**
     * Events or 'triggers'
     * wakeUp = entry point (waking up)                  (or an 'action' for the rest state)
     * driving = good to go (also entry point)           (or an 'action' for the check state)
     * notDriving = good to rest                         (or an 'action' for the check state, drive state)
     * deactivation = put in inactive state              (or an 'action' for the whole machine)
     */
    public enum Event {
        wakeUp,
        driving,
        notDriving,
        deactivation,
        activation,
    }

    public DriveManager(Context context,
                        MotionMonitor mom,
                        GTACallbacks callbacks,
                        Configuration configuration, GTAManager.TripLifeCycleCallbacks tripCallbacks) {
        mContext = context;
        mMom = mom;
        // Must run before any monitor can fire, or a wakeUp would find no receiver.
        mMom.setEventDetector(this);
        this.tripCallbacks = tripCallbacks;

        // One wrapper is shared by the location provider and the default stop activity detector.
        LocationServicesWrapper locationServicesWrapper = new LocationServicesWrapper(context);
        LocationProvider locationProvider = new LocationProvider(context, locationServicesWrapper);

        if (configuration.isFeatureEnabled(Configuration.FEATURE_START_STOP_DETECTOR_AND_GPS)) {

            // Registered on the location provider just below, so it receives the same fixes as the
            // speed detector.
            DistancePassedDetector distancePassedDetector = new DistancePassedDetector(
                    configuration.getMinimumDistanceBeforeAdvertisingTrips(),
                    100.0F,
                    DistancePassedDetector.Companion.getMODE_DISTANCE()
            );

            locationProvider.addLocationListener(distancePassedDetector);

            // One SpeedDetector feeds both the start and stop detectors. Its constructor adds it
            // to locationProvider itself, it begins in not-driving mode, and 90000 ms becomes its
            // default limit for isDrivingSpeedValid().
            SpeedDetector speedDetector = new SpeedDetector(SpeedDetector.SPEED_MODE_NOT_DRIVING, locationProvider, 90000L);

            //CREATE MONITOR AND USE IT FOR STARTING AND WATCHING THE STOP.
            IActivityDetector startActivityDetector;
            IActivityDetector stopActivityDetector;

            // The start activity source is either the raw transition detector (flag false) or the
            // recognition-based StartActivityDetector.
            if (configuration.isFeatureEnabled(Configuration.FEATURE_START_TRANSITION_ACTIVITY)) {
                startActivityDetector = new ActivityTranstionDetector(new RawActivityProvider(context), false);
            } else {
                startActivityDetector = new StartActivityDetector(context, callbacks, null,
                        new ActivityRecognitionManager(callbacks));
            }

            // This check runs after FEATURE_START_TRANSITION_ACTIVITY, so when enabled it replaces whichever start
            // detector was chosen above.
            if (configuration.isFeatureEnabled(Configuration.FEATURE_START_ACTIVITY_BY_BLUETOOTH)) {
                startActivityDetector = new StartActivityByBluetoothDetector(callbacks, null, new ActivityRecognitionManager(callbacks));
            }


            // The stop side uses the same transition detector class, with the flag set to true, or
            // else StopActivityDetector, which also gets the shared location wrapper.
            if (configuration.isFeatureEnabled(Configuration.FEATURE_STOP_TRANSITION_ACTIVITY)) {
                stopActivityDetector = new ActivityTranstionDetector(new RawActivityProvider(context), true);
            } else {
                stopActivityDetector = new StopActivityDetector(context, callbacks, null,
                        new ActivityRecognitionManager(callbacks), locationServicesWrapper);
            }

            // This manager is passed as the EventDetector, and the speed detector built above is
            // shared with the stop detector.
            mStartDetector = new StartDetectorActivityAndGPS(context, null, this,
                    distancePassedDetector, startActivityDetector, speedDetector);

            mStopDetector = new StopDetectorActivityAndGPS(configuration, context, null, this, stopActivityDetector, speedDetector);
        } else {
            // With the feature off, check and drive states are entered but nothing inside them
            // produces driving or notDriving.
            mStartDetector = new EmptyDetector();
            mStopDetector = new EmptyDetector();
        }
    }

    public MotionMonitor getMotionMonitor() {
        return mMom;
    }

    /**
     * True only in drive; check, which is already recording, still counts as not started.
     */
    public boolean isTripStarted() {
        return state == TripState.drive;
    }

    public void onEntry(TripState newState, Object... args) {

        switch (newState) {
            // Entering rest always reports tripStopped(false). When leaving drive, onExit has
            // already sent tripStopped(true), so both calls arrive in that order.
            case rest:
                Log.d(TAG, "Just entered the rest state");
                if (mInternalTripCallbacks != null) {
                    mInternalTripCallbacks.tripStopped(false);
                }

                if (mMom != null) {
                    mMom.start(mContext, TimeKeeper.getTimeTracker().currentTimeMillis());
                }
                break;
            // The args of the wakeUp that caused this transition, such as the event count from
            // MotionMonitor, reach the start detector here. The activation path passes none.
            case check:
                if (mMom != null) {
                    mMom.stop(mContext, TimeKeeper.getTimeTracker().currentTimeMillis());
                }

                Log.d(TAG, "Just entered the check state");
                if (mStartDetector != null) {
                    mStartDetector.start(mContext, TimeKeeper.getTimeTracker().currentTimeMillis(),
                            new DeviceConnectionCallback(), args);
                }

                if (mInternalTripCallbacks != null) {
                    mInternalTripCallbacks.recordingStarted();
                }
                break;
            // The stop detector gets no args, unlike the start detector in check.
            case drive:
                Log.d(TAG, "Just entered the drive state");
                if (mStopDetector != null) {
                    mStopDetector.start(mContext, System.currentTimeMillis(),
                            new DeviceConnectionCallback());
                }

                if (mInternalTripCallbacks != null) {
                    mInternalTripCallbacks.tripStarted();
                }
                break;
            // Entry stops all three components no matter which state was left, then reports
            // tripStopped(false).
            case inactive:
                Log.d(TAG, "Just entered the inactive state");
                if (mStopDetector != null) {
                    mStopDetector.stop(mContext);
                }

                if (mStartDetector != null) {
                    mStartDetector.stop(mContext);
                }

                if (mMom != null) {
                    mMom.stop(mContext, System.currentTimeMillis());
                }

                if (mInternalTripCallbacks != null) {
                    mInternalTripCallbacks.tripStopped(false);
                }
                break;
        }
    }

    @Override
    public void onEventDetected(Event event, Object... args) {
        receivedEvent(event, args);
    }

    /**
     * Each state stops what its onEntry started, except rest: its motion monitor is stopped by the
     * entry of check or inactive instead.
     */
    public void onExit(TripState oldState) {
        switch (oldState){
            case rest:
                break;
            case check:
                if (mStartDetector != null) {
                    mStartDetector.stop(mContext);
                }
                break;
            // Leaving drive by any route reports tripStopped(true) before the next state's onEntry
            // runs.
            case drive:
                if (mStopDetector != null) {
                    mStopDetector.stop(mContext);
                }
                if (mInternalTripCallbacks != null) {
                    mInternalTripCallbacks.tripStopped(true);
                }
                break;
            case inactive:
                break;
        }
    }

    /**
     * Used to transition from one state to another, given the type of trigger (event)
     */
    public void receivedEvent(Event event, Object... args) {
        // Any event the current state does not accept is dropped without a transition. For
        // example, driving while in rest or inactive changes nothing.
        switch (event) {
            case activation:
                if (state == TripState.inactive) {
                    transitionTo(TripState.check);
                }
                break;
            case deactivation:
                // Accepted from rest, check and drive alike.
                if (state != TripState.inactive) {
                    // transition from drive on deactivation making sure onExit actions are executed (e.g. tripStopped)
                    transitionTo(TripState.inactive);
                }
                break;
            case wakeUp:
                // Only rest reacts to wakeUp. The full args array is forwarded so that
                // onEntry(check) can pass it to the start detector.
                if (state == TripState.rest) {
                    int listOfEvents = 0;
                    if (args != null && args.length > 0) {
                        listOfEvents = (Integer) args[0];
                    }
                    transitionTo(TripState.check, args);
                }
                break;
            case notDriving:
                // From check or drive alike, notDriving sends the machine back to rest, which
                // restarts the motion monitor.
                if (state == TripState.check) {
                    transitionTo(TripState.rest);
                } else if (state == TripState.drive) {
                    transitionTo(TripState.rest);
                }
                break;
            case driving:
                if (state == TripState.check) {
                    transitionTo(TripState.drive);
                }
                break;
        }
    }

    public void setInternalTripLifeCycleCallbacks(InternalTripLifeCycleCallbacks callbacks) {
        mInternalTripCallbacks = callbacks;
    }

    /**
     * Goes to rest without checking the current state. From inactive, onExit does nothing and
     * onEntry starts the motion monitor.
     */
    public void start() {
        transitionTo(TripState.rest);
    }

    public void stop() {
        transitionTo(TripState.inactive);
    }

    /**
     * Synchronized so that the exit, the assignment and the entry of one transition are not
     * interleaved with another. A transition to the same state still runs both its exit and its
     * entry actions.
     */
    public synchronized void transitionTo(TripState newState, Object... args) {
        onExit(state);
        state = newState;
        onEntry(newState, args);
    }
}
