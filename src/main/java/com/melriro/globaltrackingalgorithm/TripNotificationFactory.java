/*
 * Supplies the foreground notifications GTAManager sets when recording starts and when a trip is
 * confirmed.
 */
package com.melriro.globaltrackingalgorithm;

import android.app.Notification;

public interface TripNotificationFactory {
    Notification getTripStartedNotification();

    Notification getTripRecordingStartedNotification();
}
