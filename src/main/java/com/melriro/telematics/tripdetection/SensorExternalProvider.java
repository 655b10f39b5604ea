/*
 * Base class for sensor-backed external providers. It looks up the default Android sensor of the
 * requested type, registers itself as that sensor's listener on start() and unregisters on stop().
 * The requested frequency in Hz becomes the sampling period passed to SensorManager, and
 * subclasses such as MultiSamplesSensorExternalProvider handle the events.
 */
package com.melriro.telematics.tripdetection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.melriro.globaltrackingalgorithm.provider.external.ExternalBaseProvider;
import com.melriro.globaltrackingalgorithm.provider.external.ExternalProvider;

import org.tinylog.Logger;

public abstract class SensorExternalProvider extends ExternalBaseProvider implements ExternalProvider,
        SensorEventListener {

    protected final static String TAG = "AccelerometerProvider";
    protected SensorManager mSensorManager;
    protected Sensor mSensor;
    protected int mDelayBetweenRecordsMicroSeconds;
    /**
     * Samples per second. It stays 1 when no frequency or 0 is given, which keeps the period
     * division from dividing by zero.
     */
    protected int mFrequency = 1;

    public SensorExternalProvider(Context context,
                                  SensorManager sensorManager,
                                  int sensorType) {
        mDelayBetweenRecordsMicroSeconds = 1000000 / mFrequency;
        initSensor(context, sensorManager, sensorType);
    }

    public SensorExternalProvider(Context context,
                                  SensorManager sensorManager,
                                  int sensorType,
                                  int mFrequency) {
        if (mFrequency != 0) {
            this.mFrequency = mFrequency;
        }
        // The period is in microseconds: 50 Hz gives 1000000 / 50 = 20000. Integer division
        // truncates, so 3 Hz gives 333333.
        mDelayBetweenRecordsMicroSeconds = 1000000 / this.mFrequency;
        initSensor(context, sensorManager, sensorType);
    }

    private void initSensor(Context context,
                            SensorManager sensorManager,
                            int sensorType) {
        this.mSensorManager = sensorManager;
        // mSensor stays null when no manager is given or the device has no default sensor of that
        // type.
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(sensorType);
        }

        if (mSensor != null) {
            Logger.info("Sensor " + sensorType + " min delay " + mSensor.getMinDelay());
        }
    }

    public int getFrequency() {
        return mFrequency;
    }

    @Override
    public boolean isStarted() {
        // Always reports not started, whatever start() or stop() did.
        return false;
    }

    @Override
    public void start() {
        if (mSensorManager != null) {
            // SensorManager treats the period as a hint, so events can arrive faster or slower
            // than requested.
            mSensorManager.registerListener(this, mSensor, mDelayBetweenRecordsMicroSeconds);
        }
    }

    @Override
    public void stop() {
        if (mSensorManager != null) {
            // Unregisters this listener from every sensor it was registered for.
            mSensorManager.unregisterListener(this);
        }
    }
}
