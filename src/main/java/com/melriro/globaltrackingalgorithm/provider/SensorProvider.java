/*
 * Base for providers fed by one Android sensor. It resolves the default sensor of a given type,
 * keeps the record ID to stamp on output, and on start registers itself with a sampling period
 * derived from the frequency. Subclasses build the records in onSensorChanged.
 */
package com.melriro.globaltrackingalgorithm.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.melriro.globaltrackingalgorithm.utils.Log;

public abstract class SensorProvider extends BaseProvider implements Provider, SensorEventListener {
    /**
     * These two fields are static, so every SensorProvider instance shares them, and each
     * construction with a nonzero frequency overwrites them for all instances.
     */
    protected static int mFrequency = 1;
    protected static int mDelayBetweenRecordsMicroSeconds = 1000000;
    private int recordId;
    protected SensorManager mSensorManager;
    protected Sensor mSensor;

    public SensorProvider(Context context, SensorManager sensorManager, int sensorId, int recordId) {
        super();
        initSensor(context, sensorManager, sensorId, recordId);
    }

    public SensorProvider(Context context, SensorManager sensorManager, int sensorId, int recordId, int frequency) {
        super();
        if (frequency != 0) mFrequency = frequency;
        // The period in microseconds is one second divided by the frequency; e.g. 50 gives 20000.
        // A frequency of 0 keeps the current mFrequency, initially 1, which gives 1000000.
        mDelayBetweenRecordsMicroSeconds = 1000000 / mFrequency;
        initSensor(context, sensorManager, sensorId, recordId);
    }

    private void initSensor(Context context, SensorManager sensorManager, int sensorId, int recordId) {
        this.recordId = recordId;
        mSensorManager = sensorManager;
        // A null manager, or a device without this sensor type, leaves mSensor null.
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(sensorId);
        }
        if (mSensor != null) {
            Log.d("SensorProvider", "Sensor " + sensorId + " min delay " + mSensor.getMinDelay());
        }
    }

    public int getFrequency() {
        return mFrequency;
    }

    public int getRecordId() {
        return recordId;
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public void start() {
        Log.d("SensorProvider", "start manager:" + (mSensorManager != null));
        if (mSensorManager != null) {
            try {
                // Unregistering first stops a repeated start from stacking a second registration;
                // any error from it is ignored.
                mSensorManager.unregisterListener(this);
            } catch (Exception e) {

            }
            try {
                // A registration failure is only logged, and the provider then receives no events.
                mSensorManager.registerListener(this, mSensor, mDelayBetweenRecordsMicroSeconds);
            } catch (Exception ex) {
                Log.e("SensorProvider", "Unable to register Listener " + ex);
            }
        }
    }

    @Override
    public void stop() {
        Log.d("SensorProvider", "stop manager:" + (mSensorManager != null) + " listener:" + (mListener != null));
        // Stop unregisters the sensor whether or not a listener is set.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

}
