/*
 * Classifies movement as driving or not driving from GPS speeds. The constructor registers the
 * object with the LocationProvider, and each location that has a speed is added to a queue created
 * with capacity 10. Once 10 samples are present, the average of the last 10 is compared with 3
 * m/s. A change of mode sends driving or notDriving, with the value 50, to every listener, and
 * every evaluation also calls onDetectorUpdated. The time of the last fast window backs isDriving,
 * isDrivingSpeedValid and getConfidence, while start, stop and reset manage the provider and the
 * mode.
 */
package com.melriro.globaltrackingalgorithm.locomotion;

import android.location.Location;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationListener;
import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.provider.LocationProvider;
import com.melriro.globaltrackingalgorithm.utils.LimitedQueue;
import com.melriro.globaltrackingalgorithm.utils.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SpeedDetector implements LocationListener {
    private static final String TAG = "SpeedDetector";

    public static final int SPEED_MODE_NOT_DRIVING = 0;
    public static final int SPEED_MODE_DRIVING = 1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SPEED_MODE_NOT_DRIVING, SPEED_MODE_DRIVING})
    public @interface State {
    }

    /**
     * The queue capacity equals MINIMUM_SAMPLES, so a decision needs as many samples as the queue
     * is created to hold.
     */
    protected static final int SPEED_QUEUE_MAX_SIZE = 10;
    /**
     * 3 m/s is 10.8 km/h; the average must be strictly above it.
     */
    protected static final float MINIMUM_SPEED = 3f; //m/s
    protected static final int MINIMUM_SAMPLES = 10;

    private int state = SPEED_MODE_NOT_DRIVING;
    protected ArrayList<DetectorListener> mEventDetector = new ArrayList<>();
    protected final LocationProvider mLocationProvider;
    protected long mLastUpdatedTime = 0;
    /**
     * 0 means no fast window since construction or the last reset; getConfidence treats it
     * specially.
     */
    protected long mLastDrivingSpeedEventTime = 0;

    /**
     * The constructor always overwrites this default with its maxAgeOfSpeedMillis argument.
     */
    private long drivingTimeoutMillis = TimeUnit.SECONDS.toMillis(10);

    protected final LimitedQueue<Float> mSpeeds;

    /**
     * start() resets the mode to this value, so a mode reached earlier is discarded on each start.
     */
    private int initialState;

    public SpeedDetector(@State int initialState,
                         @NonNull LocationProvider locationProvider,
                         long maxAgeOfSpeedMillis) {
        this.initialState = initialState;
        this.state = initialState;
        mLocationProvider = locationProvider;
        locationProvider.addLocationListener(this);
        mSpeeds = new LimitedQueue<>(SPEED_QUEUE_MAX_SIZE);
        this.drivingTimeoutMillis = maxAgeOfSpeedMillis;
    }

    /**
     * The age is measured from the last fast window. For example, with a limit of 90000, last
     * event 1,000,000 and now 1,095,000, the age is 95,000, so the speed counts as expired.
     */
    private boolean isDrivingSpeedExpired(long speedExpirationMax){
        long age = TimeKeeper.getTimeTracker().currentTimeMillis() - mLastDrivingSpeedEventTime;
        return age > speedExpirationMax;
    }

    public boolean isDrivingSpeedValid(long speedExpirationMax) {
        return !isDrivingSpeedExpired(speedExpirationMax);
    }

    public boolean isDrivingSpeedValid(){
        return !isDrivingSpeedExpired(drivingTimeoutMillis);
    }

    private String getModeName(@State int speedMode){
        if(speedMode == SPEED_MODE_DRIVING){
            return "SPEED_MODE_DRIVING";
        } else if(speedMode == SPEED_MODE_NOT_DRIVING){
            return "SPEED_MODE_NOT_DRIVING";
        }
        return "UNKNOWN";
    }
    public interface SpeedDetectorListener {
        public void onSpeedDetectionChanged(@SpeedDetector.State int state);
    }

    public void addDetectorListener(DetectorListener eventDetector) {
        mEventDetector.add(eventDetector);
    }

    /**
     * Never driving gives 30, a fast window older than 90 s gives 100, and any newer one gives 50.
     * For example, a last event 120,000 ms ago returns 100.
     */
    public int getConfidence() {
        if (mLastDrivingSpeedEventTime <= 0) {
            return 30;
        } else {
            int ageMs = (int) (TimeKeeper.getTimeTracker().currentTimeMillis() - mLastDrivingSpeedEventTime);
            if (ageMs > TimeUnit.SECONDS.toMillis(90)) {
                return 100;
            } else {
                return 50;
            }
        }
    }

    public long getLastDrivingSpeedEventTime() {
        return mLastDrivingSpeedEventTime;
    }

    public @State
    int getState() {
        return state;
    }

    /**
     * The window runs from size-10 to size, so the last 10 samples are used. With 12 samples it
     * covers indices 2 to 11. Listeners hear driving or notDriving only when the mode flips.
     */
    protected void handleSpeed(LimitedQueue<Float> speeds) {
        if (speeds.size() >= MINIMUM_SAMPLES) {
            boolean isMovingFast = isDrivingSpeed(speeds, Math.max(0, speeds.size() - MINIMUM_SAMPLES), speeds.size());
            if (isMovingFast) {
                // Refreshed on every fast window, even when already driving, which keeps isDriving
                // and isDrivingSpeedValid true while speed stays high.
                mLastDrivingSpeedEventTime = TimeKeeper.getTimeTracker().currentTimeMillis();
                if (state == SPEED_MODE_NOT_DRIVING) {
                    //Driving speed is good
                    Log.i(TAG, "set SPEED_MODE_DRIVING");
                    state = SPEED_MODE_DRIVING;
                    if (mEventDetector != null && !mEventDetector.isEmpty()) {
                        for (DetectorListener eventDetector : mEventDetector) {
                            eventDetector.onEventDetected(TAG, DriveManager.Event.driving, 50);
                        }
                    }
                }
            } else {
                if (state == SPEED_MODE_DRIVING) {
                    Log.i(TAG, "set SPEED_MODE_NOT_DRIVING");
                    state = SPEED_MODE_NOT_DRIVING;
                    if (mEventDetector != null && !mEventDetector.isEmpty()) {
                        for (DetectorListener eventDetector : mEventDetector) {
                            eventDetector.onEventDetected(TAG, DriveManager.Event.notDriving, 50);
                        }
                    }
                }
            }

            // Sent after every evaluation with at least 10 samples, whether or not the mode
            // changed.
            if (mEventDetector != null && !mEventDetector.isEmpty()) {
                for (DetectorListener eventDetector : mEventDetector) {
                    eventDetector.onDetectorUpdated(TAG);
                }
            }
        }
    }

    /**
     * Needs both the driving mode and a fast window within the last 10000 ms. For example, with
     * the last window at 50,000, this is true at 59,999 and false at 60,000.
     */
    public boolean isDriving() {
        return state == SPEED_MODE_DRIVING && (mLastDrivingSpeedEventTime + 10000L)
                > TimeKeeper.getTimeTracker().currentTimeMillis();
    }

    /**
     * Returns false for an empty or reversed range (with an error log), for fewer than 10 samples,
     * and when the queue is shorter than toQueue. For example, ten speeds averaging 3.0 return
     * false and ten averaging 3.1 return true.
     */
    protected boolean isDrivingSpeed(LimitedQueue<Float> speeds, int fromQueue, int toQueue) {
        boolean isDriving = false;
        if (toQueue > fromQueue && fromQueue >= 0) {
            if ((toQueue - fromQueue) < MINIMUM_SAMPLES) {
                Log.i(TAG, "Not enough data to calculate speed, ignoring");
                return false;
            }
            if (speeds != null && speeds.size() >= toQueue) {
                float sumSpeeds = 0f;
                for (int i = fromQueue; i < toQueue; i++) {
                    sumSpeeds += speeds.get(i);
                }
                // The range holds at least 10 samples here, so the divisor is never zero.
                float avgSpeed = sumSpeeds / (toQueue - fromQueue);
                if (avgSpeed > MINIMUM_SPEED) {
                    isDriving = true;
                }
            }
        } else {
            Log.e(TAG, "Wrong argument passed to isDrivingSpeed, ignoring");
        }

        return isDriving;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fixes without a speed are skipped entirely and do not count toward the 10 samples.
        if (location != null && location.hasSpeed()) {
            mLastUpdatedTime = location.getTime();
            float speed = location.getSpeed();
            mSpeeds.add(speed);
            handleSpeed(mSpeeds);
            // Multiplying by 3.6 converts m/s to km/h for the log.
            Log.i(TAG, "current speed: " + String.format("%.2f", speed * 3.6) + " km/h");
        }
    }

    /**
     * Sets the mode directly without changing initialState. Zeroing the timestamp puts
     * getConfidence back to 30 and makes each freshness check measure age from 0.
     */
    public void reset(@State int state) {
        Log.i(TAG, "reset to " + getModeName(state));
        this.state = state;
        mLastDrivingSpeedEventTime = 0;
        mLastUpdatedTime = 0;
        mSpeeds.clear();
    }

    public void setInitialState(int state) {
        initialState = state;
    }

    public void setLastDrivingSpeedEventTime(long time) {
        mLastDrivingSpeedEventTime = time;
    }

    /**
     * Restores initialState but keeps the queued speeds and the last fast-window time.
     * mLastUpdatedTime is set from the clock here, while onLocationChanged sets it from the fix
     * time.
     */
    public void start() {
        Log.d(TAG, "start mLocationProvider:" + (mLocationProvider != null) + ", mInitialState:" + initialState);
        state = initialState;
        if (mLocationProvider != null) {
            mLocationProvider.start();
        }
        mLastUpdatedTime = TimeKeeper.getTimeTracker().currentTimeMillis();
    }

    /**
     * Only stops the provider; the mode, queue and timestamps keep their values until reset or
     * start.
     */
    public void stop() {
        Log.d(TAG, "stop");
        if (mLocationProvider != null) {
            mLocationProvider.stop();
        }
    }
}
