package com.melriro.telematics.utils;

/**
 * Identifiers for notifications shown by the app.
 */
public class ImsNotificationsId {
    /**
     * Posting another notification with this ID replaces the shown one, so it must differ from the
     * app's other notification IDs.
     */
    public final static int RECORDING_PHONE_NOTIFICATION_ID = 111;
}
