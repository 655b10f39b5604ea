/*
 * Reads the default gyroscope and forwards each event to the listener as a RATE_OF_ROTATION string
 * record. The constructor looks up the sensor and logs each sensor's power draw. start registers
 * for events at a one-second sampling period, and stop unregisters.
 */
package com.melriro.globaltrackingalgorithm.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.melriro.globaltrackingalgorithm.datarecord.StringRecord;

import org.tinylog.Logger;

public class GyroscopeProvider extends BaseProvider implements Provider, SensorEventListener {

    private final Sensor gyroSensor;
    private final SensorManager sensorManager;

    public GyroscopeProvider(Context context) {
        super();
        // The context must supply a sensor service, because the lookups below call the manager
        // directly.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
            Log.d("GyroscopeProvider", "Sensor " + sensor.getName() + " consumes " + sensor.getPower());
        }
        if (gyroSensor != null) {
            Logger.info("Accelerometer min delay " + gyroSensor.getMinDelay());
        }
    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events are dropped while no listener is set. The payload is a leading 1 and the x, y, z
        // rates, e.g. "1,0.01,-0.02,0.0", stamped with wall-clock time.
        if (mListener != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(1);
            builder.append(",").append(event.values[0]).append(",").append(event.values[1]).append(",").append(event.values[2]);
            long timestamp = System.currentTimeMillis();
            Recordable record = new StringRecord(Recordable.RATE_OF_ROTATION, builder.toString(), timestamp);
            if (mListener != null) {
                mListener.dataUpdated(record);
            }
        }
    }

    @Override
    public void start() {
        if (sensorManager != null) {
            // The delay argument is in microseconds, so 1000000 asks for about one event per
            // second; the system may deliver events faster than requested.
            sensorManager.registerListener(this, gyroSensor, 1000000);
        }
    }

    @Override
    public void stop() {
        // Unregisters the sensor whether or not a listener is set.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }
}
