/*
 * Mutable holder for one speed reading and its UTC timestamp; getSpeed and setSpeed use the
 * kilometersPerHour field directly, with no conversion or checks.
 */
package com.melriro.telematics.data;

public class SpeedDetails {
    private double kilometersPerHour;
    private long utcTimestamp;

    public double getSpeed() {
        return kilometersPerHour;
    }

    public long getUtcTimestamp() {
        return utcTimestamp;
    }

    public void setSpeed(double kilometersPerHour) {
        this.kilometersPerHour = kilometersPerHour;
    }

    public void setUtcTimestamp(long utcTimestamp) {
        this.utcTimestamp = utcTimestamp;
    }
}
