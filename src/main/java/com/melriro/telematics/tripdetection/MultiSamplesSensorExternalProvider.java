/*
 * Collects readings from one Android sensor and, once per second, reduces them to a fixed-size
 * text record for the external provider listener. onSensorChanged timestamps each event and
 * appends it to mValues. A Timer created by start() calls updateListener every 1000 ms.
 * updateListener swaps mValues for an empty list under the lock, picks mFrequency samples from the
 * swapped-out batch and sends one line: the payload ID, optionally the frequency, then x,y,z
 * triples. stop() cancels the timer so that a later start() can build a new one.
 */
package com.melriro.telematics.tripdetection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import androidx.annotation.VisibleForTesting;

import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.provider.SensorValue;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MultiSamplesSensorExternalProvider extends SensorExternalProvider {

    /**
     * Guards mValues and the timer fields, which the sensor callback thread and the timer thread
     * both touch.
     */
    private final Object lock = new Object();
    /**
     * When set, the frequency field is left out of each record.
     */
    protected boolean mHideFrequencyInRecord = false;
    @VisibleForTesting
    protected Timer mTimer;
    @VisibleForTesting
    protected TimerTask mTask;
    @VisibleForTesting
    protected ArrayList<SensorValue> mValues = new ArrayList<>(mFrequency);
    protected String mPayloadID;

    public MultiSamplesSensorExternalProvider(Context context, SensorManager sensorManager, int sensorId,
                                              int frequency, String payloadID) {
        super(context, sensorManager, sensorId, frequency);
        // start() replaces this task with a new one before scheduling, since a cancelled TimerTask
        // cannot be scheduled again.
        mTask = new ListenerUpdateTask();
        mPayloadID = payloadID;
    }

    public MultiSamplesSensorExternalProvider(Context context, SensorManager sensorManager, int sensorId,
                                              int frequency, boolean hideFrequencyInRecord , String payloadID) {
        super(context, sensorManager, sensorId, frequency);
        this.mHideFrequencyInRecord = hideFrequencyInRecord;
        mPayloadID = payloadID;
    }

    protected void addData(float[] values) {
        // The timestamp comes from TimeKeeper, not from the SensorEvent, and is read before taking
        // the lock to keep the locked section short.
        long value = TimeKeeper.getTimeTracker().currentTimeMillis();
        synchronized (lock) {
            mValues.add(new SensorValue(value, values));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        addData(event.values);
    }

    @Override
    public void start() {
        super.start();
        synchronized (lock) {
            // Calling start() again without stop() keeps the existing timer, so only one task
            // reports each second.
            if (mTimer == null) {
                mTask = new ListenerUpdateTask();
                mTimer = new Timer();
                mTimer.scheduleAtFixedRate(mTask, 1000, 1000);
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        synchronized (lock) {
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                // Nulling both fields lets the next start() pass the null check and create a fresh
                // Timer and task.
                mTimer.purge();
                mTimer = null;
            }
        }
    }

    protected void updateListener() {
        if (mValues != null && mValues.size() > 0) {
            ArrayList<SensorValue> sensorValues;
            synchronized (lock) {
                // Copying and replacing under the lock means readings that arrive during
                // formatting go into the next second's batch.
                sensorValues = new ArrayList<>(mValues);
                mValues = new ArrayList<>(mFrequency);
            }

            StringBuilder sb = new StringBuilder();
            sb.append(mPayloadID).append(",");
            if (!mHideFrequencyInRecord){
                sb.append(mFrequency).append(",");
            }

            // Take mFrequency evenly spaced samples from the collected values
            float delta = ((float) sensorValues.size()) / mFrequency;
            // For example, 50 readings at mFrequency 10 give delta 5.0 and indices 0,5,...,45. 4
            // readings at 10 give delta 0.4 and indices 0,0,0,1,1,2,2,2,3,3, so a short batch
            // repeats samples to fill every slot.
            SensorValue[] values = new SensorValue[mFrequency];
            for (int i = 0; i < mFrequency; i++) {
                values[i] = sensorValues.get((int) (delta * i));
                // Locale.US keeps the decimal separator a period, so commas only separate fields.
                // Only the first three values of each reading are written.
                sb.append(String.format(Locale.US, "%.3f", values[i].values[0])).append(",")
                        .append(String.format(Locale.US, "%.3f", values[i].values[1])).append(",")
                        .append(String.format(Locale.US, "%.3f", values[i].values[2]));
                // Leaves no trailing comma after the last triple.
                if (i < mFrequency - 1) sb.append(",");
            }

            if (getExternalProviderListener() != null) {
                getExternalProviderListener().onDataUpdated(sb.toString());
            }
        }
    }

    private class ListenerUpdateTask extends TimerTask {
        @Override
        public void run() {
            updateListener();
        }
    }
}
