/*
 * Buffers raw sensor events and, on a timer, resamples the buffer to a fixed count of x, y, z
 * triples sent as one string record. onSensorChanged appends to mValues under lock. A Timer thread
 * calls updateListeners every second, which swaps in a fresh buffer under the same lock and
 * formats the snapshot outside it. start and stop create and cancel the timer alongside
 * SensorProvider's sensor registration.
 */
package com.melriro.globaltrackingalgorithm.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import androidx.annotation.VisibleForTesting;

import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper;
import com.melriro.globaltrackingalgorithm.datarecord.StringRecord;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

//Collects sensor samples and once per second reports mFrequency of them in a single record
public class MultiSamplesSensorProvider extends SensorProvider {
    /**
     * Guards mValues and the timer fields across the sensor callback thread, the timer thread and
     * whichever thread calls start and stop.
     */
    private final Object lock = new Object();
    /**
     * When true, the leading frequency field is left out of each record.
     */
    protected boolean mHideFrequencyInRecord = false;
    @VisibleForTesting
    protected Timer mTimer;
    @VisibleForTesting
    protected TimerTask mTask;
    @VisibleForTesting
    protected ArrayList<SensorValue> mValues = new ArrayList<>(mFrequency);

    public MultiSamplesSensorProvider(Context context, SensorManager sensorManager, int sensorId, int recordId, int frequency) {
        super(context, sensorManager, sensorId, recordId, frequency);
        mTask = new UpdateTask();
    }

    public MultiSamplesSensorProvider(Context context, SensorManager sensorManager, int sensorId, int recordId, int frequency, boolean hideFrequencyInRecord) {
        super(context, sensorManager, sensorId, recordId, frequency);
        mHideFrequencyInRecord = hideFrequencyInRecord;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        // Samples are timestamped with the TimeKeeper clock on arrival, not with the event's own
        // time.
        long timestamp = TimeKeeper.getTimeTracker().currentTimeMillis();
        synchronized (lock) {
            SensorValue sensorValue = new SensorValue(timestamp, values);
            mValues.add(sensorValue);
        }
    }

    @Override
    public void start() {
        super.start();
        synchronized (lock) {
            // A running timer is kept, so repeated start calls do not schedule a second task; the
            // first report comes one second after start.
            if (mTimer == null) {
                mTask = new UpdateTask();
                mTimer = new Timer();
                mTimer.scheduleAtFixedRate(mTask, 1 * 1000, 1 * 1000);
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        synchronized (lock) {
            // Both task and timer are cancelled and set to null so the next start builds fresh
            // ones, since a cancelled Timer cannot be rescheduled.
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
        }
    }

    protected void updateListeners() {
        // A second with no samples emits nothing, so the listener sees a gap instead of an empty
        // record.
        if (mValues == null || mValues.size() <= 0) return;
        ArrayList<SensorValue> list;
        synchronized (lock) {
            list = new ArrayList<>(mValues);
            mValues = new ArrayList<>(mFrequency);
        }

        StringBuilder stringBuilder = new StringBuilder();

        if (!mHideFrequencyInRecord) {
            stringBuilder.append(mFrequency);
            stringBuilder.append(",");
        }

        // Picks mFrequency samples spread over the buffer at index i*step, truncated. With 120
        // samples and mFrequency 50, step is 2.4 and the indices are 0, 2, 4, 7 and so on. With 30
        // samples, step is 0.6, so samples repeat (0, 0, 1, 1, 2) and the last index is 29, which
        // stays in range.
        float step = (float) list.size() / (float) mFrequency;
        SensorValue[] sensorValues = new SensorValue[mFrequency];
        for (int i = 0; i < mFrequency; i++) {
            SensorValue value = list.get((int) (i * step));
            sensorValues[i] = value;
            // Each value is formatted with three decimals in Locale.US so the decimal mark is
            // always a dot, e.g. "50,0.012,9.806,0.101,..." with commas between triples and none
            // at the end.
            stringBuilder.append(String.format(Locale.US, "%.3f", value.values[0])).append(",");
            stringBuilder.append(String.format(Locale.US, "%.3f", sensorValues[i].values[1])).append(",");
            stringBuilder.append(String.format(Locale.US, "%.3f", sensorValues[i].values[2]));
            if (i < mFrequency - 1) {
                stringBuilder.append(",");
            }
        }

        long timestamp = TimeKeeper.getTimeTracker().currentTimeMillis();
        Recordable record = new StringRecord(getRecordId(), stringBuilder.toString(), timestamp);
        if (mListener != null) {
            mListener.dataUpdated(record);
        }
    }

    /**
     * Runs on the Timer's own background thread.
     */
    private class UpdateTask extends TimerTask {

        @Override
        public void run() {
            updateListeners();
        }
    }
}
