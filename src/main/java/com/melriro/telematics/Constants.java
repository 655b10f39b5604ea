package com.melriro.telematics;

/**
 * The system stores notification channels by id. Renaming an id creates a separate channel, and
 * user settings for the old one do not carry over.
 */
public class Constants {

    // Notification channel IDs.
    public static final String CHANNEL_ID_DEFAULT = "c.i.t.channelID";
    public static final String CHANNEL_ID_SILENT = "c.i.t.silent_notification_channel";
    public static final String CHANNEL_ID_TRIPS = "c.i.t.trip_notifications_channel";

    // Version of the format of trip data.
    public static final int TRIP_DATA_VERSION = 3;

    // Account error code for a login from a device that is not the primary one
    public static final int ERROR_NOT_PRIMARY_DEVICE_CODE = 407;
}
