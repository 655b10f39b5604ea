/*
 * Base for providers that start and stop delivering sensor readings to SensorProviderListener
 * callbacks.
 */
package com.melriro.distracteddriverrecognition.sensors;

public abstract class AbstractSensorProvider {

    public abstract boolean startUpdates(SensorProviderListener listener);

    public abstract boolean stopUpdates(SensorProviderListener listener);
}
