/*
 * Adapts a sensor provider into a distracted-driver detector. It subscribes itself to the provider
 * and turns each float array reading into an array value, which it passes to the detector's
 * listener.
 */
package com.melriro.distracteddriverrecognition.sensors;

import com.melriro.distracteddriverrecognition.DistractedDriverDetector;
import com.melriro.distracteddriverrecognition.value.DistractedDriverArrayValue;

public class SimpleSensorDetector extends DistractedDriverDetector implements SensorProviderListener {
    private final AbstractSensorProvider sensorProvider;

    public SimpleSensorDetector(AbstractSensorProvider sensorProvider) {
        this.sensorProvider = sensorProvider;
    }

    @Override
    public void onSensorChanged(float[] values) {
        // Readings that arrive while no listener is set are dropped; otherwise the values are
        // copied one by one into a new value object.
        if (mListener != null) {
            DistractedDriverArrayValue<Float> newValue = new DistractedDriverArrayValue<>();
            for (int i=0; i < values.length; ++i) {
                newValue.add(values[i]);
            }
            mListener.onNewValue(newValue);
        }
    }

    @Override
    public boolean startUpdates() {
        return sensorProvider.startUpdates(this);
    }

    @Override
    public boolean stopUpdates() {
        return sensorProvider.stopUpdates(this);
    }
}
