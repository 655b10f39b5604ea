/*
 * Marker and filter kinds. ALL makes showEventLocations show every marker and line.
 */
package com.melriro.telematics.map;

public enum TripEventType
{
    ALL, ACCELERATION, BRAKING, SPEED, CORNERING, PSL, DDR, TRIP_START, TRIP_END, TRIP_START_CIRCLE, TRIP_END_CIRCLE,
    ALERT_SPEED, ALERT_ACCELERATION, ALERT_CORNERING, ALERT_BRAKING
}
