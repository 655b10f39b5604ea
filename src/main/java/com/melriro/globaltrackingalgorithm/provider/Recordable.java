/*
 * Defines the numeric record type codes and the accessors each record exposes: type, timestamp and
 * a string payload.
 */
package com.melriro.globaltrackingalgorithm.provider;

public interface Recordable {
    int VSS = 13;
    int GPS = 131;
    int DROPPED_GPS = -131;
    int MAG = 150;
    int HEADING = 152;
    /**
     * GYRO, GYRO_HIGH_RATE and RATE_OF_ROTATION share 166, and ACC and ACC_HIGH_RATE share 128, so
     * records under those names carry the same type code.
     */
    int GYRO = 166;
    int GYRO_HIGH_RATE = 166;
    int RATE_OF_ROTATION = 166;
    int TRIP_START = 240;
    int TRIP_END = 241;
    int BATTERY_STATUS = 190;
    int ACC = 128;
    int ACC_HIGH_RATE = 128;
    int ACC_USER = 129;
    int TRANSPORT_MODE = 810;
    int PHONE_INFO = 800;
    int PHONE_CALL_ANGLE = 842;
    int CALL_STATE = 841;
    int SCREEN_STATE = 845;
    int SCREENLOCK_STATE = 846;
    int AUDIO_SESSION_CURRENT_ROUTE = 843;
    int DEBUG_TRIP_STATE = 10850;
    int VEHICLE_INFO = 820;
    int GRAVITY = 848;
    int INSTABILITY = 844;
    int ACTIVITY = 10849;
    int USER_INFO = 830;
    int ORIENTATION = 847;
    int EXTERNAL=999;




    int getRecordType();

    long getTimestamp();

    String getPayload();
}
