/*
 * Callback that receives each raw sensor reading as an array of floats.
 */
package com.melriro.distracteddriverrecognition.sensors;

public interface SensorProviderListener {

    void onSensorChanged(float[] values);
}
