/*
 * Turns accelerometer events into ACC string records and passes them to the registered listener,
 * with sensor registration and the sampling delay handled by SensorProvider's start and stop.
 */
package com.melriro.globaltrackingalgorithm.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.melriro.globaltrackingalgorithm.datarecord.StringRecord;

public class AccelerometerProvider extends SensorProvider implements Provider, SensorEventListener {

    public AccelerometerProvider(Context context, SensorManager sensorManager) {
        super(context, sensorManager, Sensor.TYPE_ACCELEROMETER, Recordable.ACC);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events arriving while no listener is set are dropped without building a record.
        if (mListener != null) {
            StringBuilder builder = new StringBuilder();
            // The payload is a leading 1 followed by the x, y and z values, e.g. "1,0.1,9.8,0.2".
            // The timestamp is wall-clock time from System.currentTimeMillis, not the event's own
            // timestamp.
            builder.append(1);
            builder.append(",").append(event.values[0]).append(",").append(event.values[1]).append(",").append(event.values[2]);
            long timestamp = System.currentTimeMillis();
            final Recordable record = new StringRecord(getRecordId(), builder.toString(), timestamp);
            if (mListener != null) {
                mListener.dataUpdated(record);
            }
        }
    }
}
