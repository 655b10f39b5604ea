/*
 * Fixed text labels for trip outcomes and faults, kept in one class so every caller uses identical
 * strings; the last two are lower-case, unlike the rest.
 */
package com.melriro.mobile.trips;

public class TripEvent {
    public static final String MANUAL = "Manually";
    public static final String DETECTED = "Detected";
    public static final String DISCONNECTED = "Disconnected";
    public static final String NO_DEVICE = "No device";
    public static final String NO_PERMISSIONS = "No permissions";
    public static final String LOW_BATTERY = "Low Battery";
    public static final String TRIP_CANCELLED = "cancelled";
    public static final String TRIP_IGNORED = "ignored";
}
