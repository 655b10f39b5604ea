/*
 * Pairs one sensor reading's timestamp with its value array, which is stored as given without a
 * copy.
 */
package com.melriro.globaltrackingalgorithm.provider;

public class SensorValue {

    public final long timestamp;
    public final float[] values;

    public SensorValue(long timestamp, float[] values) {
        this.timestamp = timestamp;
        this.values = values;
    }
}
