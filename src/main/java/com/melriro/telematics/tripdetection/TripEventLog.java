/*
 * Keeps a simple log of low-battery trip events in preferences. logTripEvent appends the current
 * time in milliseconds plus a comma to one of two strings, one for ignored events and one for
 * cancelled ones. It does so only when ImsText.match matches the message against "Low Battery",
 * and any other event is ignored. hasBatteryEvents reports whether either string is non-empty, and
 * clearBatteryEvents empties both.
 */
package com.melriro.telematics.tripdetection;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.utility.ImsText;
import com.melriro.utility.android.ImsPreferences;

public class TripEventLog {

    public static void logTripEvent(@NonNull Context context, @NonNull String event, @Nullable String message) {

        switch (event) {
            case "ignored":
                // After two such events the stored value reads "t1,t2,", with a comma after each
                // entry.
                if (ImsText.match("Low Battery", message))
                    ImsPreferences.putString(context, "key:battery_ignore",
                                ImsPreferences.getString(context, "key:battery_ignore", "") +
                                Long.toString(System.currentTimeMillis()) + ",");
                break;

            case "cancelled":
                if (ImsText.match("Low Battery", message))
                    ImsPreferences.putString(context, "key:battery_cancel",
                                ImsPreferences.getString(context, "key:battery_cancel", "") +
                                Long.toString(System.currentTimeMillis()) + ",");
                break;

            default:
                break;
        }
    }

    // Clear battery events log
    public static void clearBatteryEvents(@NonNull Context context) {
        ImsPreferences.putString(context, "key:battery_ignore", "");
        ImsPreferences.putString(context, "key:battery_cancel", "");
    }

    // Whether any battery events are logged
    public static boolean hasBatteryEvents(@NonNull Context context) {
        // Joining both logs means one non-empty log is enough to return true.
        String events = ImsPreferences.getString(context, "key:battery_ignore", "") + ImsPreferences.getString(context, "key:battery_cancel", "") ;
        return !ImsText.isNullOrEmpty(events);
    }
}
