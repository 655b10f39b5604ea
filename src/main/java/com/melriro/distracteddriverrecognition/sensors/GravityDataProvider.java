/*
 * Feeds gravity sensor readings from Android's SensorManager to every registered
 * SensorProviderListener. It counts listeners so that the hardware listener is registered when the
 * first one starts and unregistered when the last one stops.
 */
package com.melriro.distracteddriverrecognition.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.ArrayList;

public class GravityDataProvider extends AbstractSensorProvider implements SensorEventListener {

    private final SensorManager sensorManager;
    private final Sensor gravitySensor;
    private final ArrayList<SensorProviderListener> listeners = new ArrayList<>();

    public GravityDataProvider(Context context) {
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no gravity sensor, which is why the
        // minimum delay is logged only after a null check.
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        for (Sensor s : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
            Log.d("DDR", "Sensor " + s.getName() + " consumes " + s.getPower());
        }
        if (gravitySensor != null) {
            Log.i("DDR", "Gravity sensor min delay " + gravitySensor.getMinDelay());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listeners != null) {
            // Passes the same event.values array to every listener, in registration order.
            for (int i=0; i < listeners.size(); ++i) {
                if (listeners.get(i) != null) {
                    listeners.get(i).onSensorChanged(event.values);
                }
            }
        }
    }

    @Override
    public boolean startUpdates(SensorProviderListener listener) {

        listeners.add(listener);
        // Only the first listener registers with SensorManager; 1000000 is the sampling period in
        // microseconds, so one reading per second is requested.
        if (listeners.size() == 1 && sensorManager != null) {
            sensorManager.registerListener(this, gravitySensor, 1000000);
        }
        return true;

    }

    @Override
    public boolean stopUpdates(SensorProviderListener listener) {
        // ArrayList allows duplicates, so a listener started twice must also be stopped twice
        // before the count reaches zero.
        listeners.remove(listener);
        if (listeners.size() == 0) {
            if (sensorManager != null && listener != null) {
                sensorManager.unregisterListener(this);
            }
        }
        return true;
    }
}
