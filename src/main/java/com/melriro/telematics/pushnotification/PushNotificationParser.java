/*
 * Turns a Firebase push message into what is needed to display it: a localized title and body with
 * their format arguments, an icon resource and optional trip and vehicle ids. ParsedMessage pulls
 * each value from the message's data map first and its notification payload second, and delegates
 * text to LocalizedText. LocalizedText maps a localization key to a string resource through the
 * fixed table in parseString, falls back to a string resource with that name, then reads arguments
 * from a JSON array or a string array. Unresolved text keys give resource id 0 and null text,
 * while an unresolved icon gives the default telematics icon.
 */
package com.melriro.telematics.pushnotification;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;

import com.google.firebase.messaging.RemoteMessage;
import com.melriro.telematics.R;
import com.melriro.utility.ImsText;
import com.melriro.utility.log.Log;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parser for push notifications received
 */
public class PushNotificationParser {
    private final static String LOG_TAG = "PushNotificationParser";

    static String getTag() {
        return LOG_TAG;
    }

    /**
     * Package-level entry points that let the nested classes reach the private resolvers below.
     */
    static int resolveIconResource(Context context, String iconString) {
        return resolveIcon(context, iconString);
    }

    static int resolveResource(Context context, String localizationKey, String resType) {
        return lookupResourceId(context, localizationKey, resType);
    }

    /**
     * Resolves a drawable by name. A null name, a lookup that returns 0, or a failed lookup all
     * fall back to R.drawable.notification_telematics, so the result is never 0. The default
     * icon's own name is matched directly without a resource lookup.
     */
    @DrawableRes
    private static int resolveIcon(@NonNull Context context, @Nullable String iconString) {
        int resourceId;
        if (iconString != null) {
            // Default telematics notification icon
            if (iconString.equals("notification_telematics")) {
                return R.drawable.notification_telematics;
            }
            // Resolve icon from drawable resource name
            resourceId = lookupResourceId(context, iconString, "drawable");
            if (resourceId != 0) {
                return resourceId;
            }
        }

        Log.Debug(LOG_TAG, "Push notification icon not provided. Using default");
        return R.drawable.notification_telematics;
    }

    /**
     * getIdentifier finds a resource by name and type in the app's own package and returns 0 when
     * none matches. A null key or any exception from the lookup also gives 0, so callers only need
     * to test for 0.
     */
    private static int lookupResourceId(@NonNull Context context, @Nullable String key, @NonNull String resType) {
        Log.Debug(LOG_TAG, "Unexpected " + resType + " key " + key);
        if (key != null) {
            try {
                return context.getResources().getIdentifier(key, resType, context.getPackageName());
            } catch (Exception e) {
                Log.Debug(LOG_TAG, "Cannot get " + resType + " resource for " + key);
                return 0;
            }
        }
        return 0;
    }

    /**
     * This method maps the string key from push notifications to the app's constants from string.xml
     * @param key - push notification string key
     * @return int resource id for the string key, or 0 if unknown
     */
    @StringRes
    public static int parseString(@Nullable String key) {
        if (key != null) {
            // deleteWhitespace removes every whitespace character, not just the ends, so "
            // TRIP_SCORED " and "TRIP_ SCORED" both match "TRIP_SCORED". Matching stays
            // case-sensitive, so "trip_scored" returns 0, while "guest_removed" matches only in
            // lower case.
            String trimmedString = StringUtils.deleteWhitespace(key);
            switch(trimmedString) {
                case "NEW_INVITATION":
                    return R.string.NEW_INVITATION;
                case "AGGREGATED_SCORES_POINTS_EARNED":
                    return R.string.AGGREGATED_SCORES_POINTS_EARNED;
                case "PROJECTED_DISCOUNT_USER":
                    return R.string.PROJECTED_DISCOUNT_USER;
                case "PROJECTED_DISCOUNT_VEHICLE":
                    return R.string.PROJECTED_DISCOUNT_VEHICLE;
                case "ENROLLED_TO_AFNOL":
                    return R.string.ENROLLED_TO_AFNOL;
                case "POINTS_EARNED_FROM_TRIP":
                    return R.string.POINTS_EARNED_FROM_TRIP;
                case "AGGREGATED_SCORES_POINTS_EARNED_TITLE":
                    return R.string.AGGREGATED_SCORES_POINTS_EARNED_TITLE;
                case "PROJECTED_DISCOUNT_TITLE":
                    return R.string.PROJECTED_DISCOUNT_TITLE;
                case "ACCEPTED_INVITATION":
                    return R.string.ACCEPTED_INVITATION;
                case "DECLINED_INVITATION":
                    return R.string.DECLINED_INVITATION;
                case "END_OF_TRIP_MILES":
                    return R.string.END_OF_TRIP_MILES;
                case "END_OF_TRIP_KM":
                    return R.string.END_OF_TRIP_KM;
                case "LEADERBOARD_RANKING_VEHICLE":
                    return R.string.LEADERBOARD_RANKING_VEHICLE;
                case "LEADERBOARD_RANKING_USER":
                    return R.string.LEADERBOARD_RANKING_USER;
                case "LEADERBOARD_RANKING_TITLE":
                    return R.string.LEADERBOARD_RANKING_TITLE ;
                case "ODOMETER_SNAPSHOT_REQUIRED":
                    return R.string.ODOMETER_SNAPSHOT_REQUIRED;
                case "POINTS_EARNED_FROM_TRIP_TITLE":
                    return R.string.POINTS_EARNED_FROM_TRIP_TITLE;
                case "MONTHLY_BADGE_CHANGED":
                    return R.string.MONTHLY_BADGE_CHANGED;
                case "TRIP_SCORED":
                    return R.string.TRIP_SCORED;
                case "TRIP_SCORED_DRIVER":
                    return R.string.TRIP_SCORED_DRIVER;
                case "TRIP_SCORED_PASSENGER":
                    return R.string.TRIP_SCORED_PASSENGER;
                case "END_OF_TRIP_KM_DRIVER":
                    return R.string.END_OF_TRIP_KM_DRIVER;
                case "LATE_REPORTING_DEVICE_MOBILE_VEHICLE_ID":
                    return R.string.LATE_REPORTING_DEVICE_MOBILE_VEHICLE_ID;
                case "LATE_REPORTING_DEVICE_OBD":
                    return R.string.LATE_REPORTING_DEVICE_OBD;
                case "LATE_REPORTING_DEVICE_BLUETOOTH_OBD":
                    return R.string.LATE_REPORTING_DEVICE_BLUETOOTH_OBD;
                case "ACCEPTED_INVITATION_FROM":
                    return R.string.ACCEPTED_INVITATION_FROM;
                case "DECLINED_INVITATION_FROM":
                    return R.string.DECLINED_INVITATION_FROM;
                case "END_OF_TRIP_TITLE":
                    return R.string.END_OF_TRIP_TITLE;
                case "LATE_REPORTING_DEVICE_MOBILE_VEHICLE_ID_TITLE":
                    return R.string.LATE_REPORTING_DEVICE_MOBILE_VEHICLE_ID_TITLE;
                case "LATE_REPORTING_DEVICE_OBD_TITLE":
                    return R.string.LATE_REPORTING_DEVICE_OBD_TITLE;
                case "LATE_REPORTING_DEVICE_BLUETOOTH_OBD_TITLE":
                    return R.string.LATE_REPORTING_DEVICE_BLUETOOTH_OBD_TITLE;
                case "NEW_INVITATION_FROM":
                    return R.string.NEW_INVITATION_FROM;
                case "TRIP_SCORED_TITLE":
                    return R.string.TRIP_SCORED_TITLE;
                case "guest_removed":
                    return R.string.guest_removed;
                case "ACCEPTED_PLB_INVITATION":
                    return R.string.ACCEPTED_PLB_INVITATION;
                case "DECLINED_PLB_INVITATION":
                    return R.string.DECLINED_PLB_INVITATION;
                case "NEW_PLB_INVITATION":
                    return R.string.NEW_PLB_INVITATION;
                case "END_OF_TRIP_PASSENGER":
                    return R.string.END_OF_TRIP_PASSENGER;
                case "END_OF_TRIP_MILES_DRIVER":
                    return R.string.END_OF_TRIP_MILES_DRIVER;
                case "ENROLLED_TO_AFNOL_TITLE":
                    return R.string.ENROLLED_TO_AFNOL_TITLE;
                case "ENROLLED_TO_AFNOL_REMINDER":
                    return R.string.ENROLLED_TO_AFNOL_REMINDER;
                case "ENROLLED_TO_AFNOL_REMINDER_TITLE":
                    return R.string.ENROLLED_TO_AFNOL_REMINDER_TITLE;
                case "ALERTS_TITLE":
                    return R.string.ALERTS_TITLE;
                case "ALERTS_SPEEDING_THRESHOLD":
                    return R.string.ALERTS_SPEEDING_THRESHOLD;
                case "ALERTS_GEOFENCE":
                    return R.string.ALERTS_GEOFENCE;
                case "ALERTS_LATE_NIGHT_DRIVING":
                    return R.string.ALERTS_LATE_NIGHT_DRIVING;
                case "ALERTS_ACCELERATION_EVENTS":
                    return R.string.ALERTS_ACCELERATION_EVENTS;
                case "ALERTS_BRAKING_EVENTS":
                    return R.string.ALERTS_BRAKING_EVENTS;
                case "TRIP_END_IN_DETECTION":
                    return R.string.TRIP_END_IN_DETECTION;
                case "ALERTS_MULTIPLE":
                    return R.string.ALERTS_MULTIPLE;
                case "VEHICLE_ADDED":
                    return R.string.VEHICLE_ADDED;
                case "VEHICLE_REMOVED":
                    return R.string.VEHICLE_REMOVED;
                case "NEW_DRIVER_ADDED":
                    return R.string.NEW_DRIVER_ADDED;
                case "NEW_DRIVER_ADDED_TITLE":
                    return R.string.NEW_DRIVER_ADDED_TITLE;
                case "VEHICLE_REMOVED_TITLE":
                    return R.string.VEHICLE_REMOVED_TITLE;
                case "VEHICLE_ADDED_TITLE":
                    return R.string.VEHICLE_ADDED_TITLE;
                case "TRIP_END_IN_TRAINING_NO_SCORE":
                    return R.string.TRIP_END_IN_TRAINING_NO_SCORE;
                case "TRIP_END_IN_DETECTION_NO_SCORE":
                    return R.string.TRIP_END_IN_DETECTION_NO_SCORE;
                case "TRIP_END_IN_TRAINING":
                    return R.string.TRIP_END_IN_TRAINING;
            }
        }
        // Null keys and keys outside the table end here; resolveText then tries the key as a
        // resource name.
        return 0;
    }

    /**
     * Class used to parse and store localized text data of a push notification
     */
    @VisibleForTesting
    static class LocalizedText {
        /**
         * Raw resource text, not formatted with args; null when the key matched no string
         * resource.
         */
        @Nullable String text;
        /**
         * Format arguments; null when neither payload supplied any, or when data args were present
         * but could not be parsed.
         */
        @Nullable String[] args;
        /**
         * 0 when neither the table nor the name lookup resolved the key.
         */
        @StringRes int stringResId;

        LocalizedText load(@NonNull Context context,
                           // Data payload (will override notification payload if present)
                           @Nullable String locKeyData,
                           @Nullable String locArgsData,
                           // Notification payload (fallback)
                           @Nullable String locKeyNotification,
                           @Nullable String[] locArgsNotification) {
            // Parse title/body format
            String locKey = ImsText.valueOrDefault(locKeyData, locKeyNotification);
            // locKey may still be null here; resolveText then finds no resource and leaves text
            // null.
            resolveText(context, locKey);

            // Parse title/body args
            parseArgs(locArgsData, locArgsNotification);

            // Returned so callers can create and load an instance in one expression.
            return this;
        }

        @VisibleForTesting
        void parseArgs(@Nullable String locArgsData, @Nullable String[] locArgsNotification) {
            // locArgsData must be a JSON array of strings, e.g. ["85","Honda"] gives
            // {"85","Honda"}. Each element is converted to a string.
            if (locArgsData != null) {
                // Data args take precedence whenever present, even if they fail to parse: a
                // JSONException is logged and the notification args are not used, so args stays as
                // it was (null for a fresh instance).
                try {
                    JSONArray args = new JSONArray(locArgsData);
                    // Sized from the parsed array, so "[]" gives an empty String array rather than
                    // null.
                    this.args = new String[args.length()];
                    for (int i = 0; i < args.length(); i++) {
                        this.args[i] = args.getString(i);
                    }
                } catch (JSONException e) {
                    Log.Error(e, getTag(), "Parse push notification arguments");
                }
            } else {
                // Notification args are stored as given, possibly null.
                this.args = locArgsNotification;
            }
        }

        @VisibleForTesting
        void resolveText(@NonNull Context context, @Nullable String locKey) {
            // First try: the fixed key table in parseString.
            this.stringResId = parseString(locKey);

            // Couldn't parse resource string key from push notification. Try to resolve it by the key.
            if (this.stringResId == 0) {
                // Second try: a string resource whose name equals the key, so a key that is
                // defined as a string resource but missing from the table still resolves; a null
                // key gives 0.
                this.stringResId = resolveResource(context, locKey, "string");
            }

            if (this.stringResId != 0) {
                // getString without arguments returns the stored text unformatted; args are kept
                // apart for whoever formats it.
                this.text = context.getString(stringResId);
            }
        }
    }

    /**
     * Holder class for a parsed push notification.
     */
    static class ParsedMessage {
        /**
         * Both are set by the constructor. titleText.text always has a value after construction,
         * while bodyText.text can still be null.
         */
        @NonNull LocalizedText bodyText;
        @NonNull LocalizedText titleText;
        /**
         * The default telematics icon when the message has no data map.
         */
        @DrawableRes int iconResId;
        /**
         * Both ids are read from the data map keys tripId and vehicleId; null when the key or the
         * map is absent.
         */
        @Nullable String tripId;
        @Nullable String vehicleId;

        public ParsedMessage(@NonNull Context context, RemoteMessage remoteMessage) {
            // Title and body are resolved independently, each from its own pair of keys.
            titleText = buildTitle(context, remoteMessage);
            bodyText = buildBody(context, remoteMessage);
            tripId = (remoteMessage.getData() != null) ? remoteMessage.getData().get("tripId") : null;
            vehicleId = (remoteMessage.getData() != null) ? remoteMessage.getData().get("vehicleId") : null;
            // With a data map, the icon name comes from its icon key, and resolveIconResource
            // itself falls back to the default when that key is missing or unknown.
            iconResId = (remoteMessage.getData() != null) ? resolveIconResource(context, remoteMessage.getData().get("icon")) : R.drawable.notification_telematics;
        }

        private LocalizedText buildBody(@NonNull Context context, RemoteMessage remoteMessage) {
            // Uses body_loc_key and body_loc_args from the data map, with the notification
            // payload's body localization fields as the fallback. Each source is null-checked, so
            // a message carrying only one of them still parses.
            return new LocalizedText().load(context,
                    (remoteMessage.getData() != null) ? remoteMessage.getData().get("body_loc_key") : null,
                    (remoteMessage.getData() != null) ? remoteMessage.getData().get("body_loc_args") : null,
                    (remoteMessage.getNotification() != null) ? remoteMessage.getNotification().getBodyLocalizationKey() : null,
                    (remoteMessage.getNotification() != null) ? remoteMessage.getNotification().getBodyLocalizationArgs() : null
            );
        }

        private LocalizedText buildTitle(@NonNull Context context, RemoteMessage remoteMessage) {
            LocalizedText title = new LocalizedText().load(context,
                    (remoteMessage.getData() != null) ? remoteMessage.getData().get("title_loc_key") : null,
                    (remoteMessage.getData() != null) ? remoteMessage.getData().get("title_loc_args") : null,
                    (remoteMessage.getNotification() != null) ? remoteMessage.getNotification().getTitleLocalizationKey() : null,
                    (remoteMessage.getNotification() != null) ? remoteMessage.getNotification().getTitleLocalizationArgs() : null
            );
            // Only the title gets a fallback: when no key resolved, for example in a message
            // carrying only a body, the app name is shown.
            if (title.text == null) {
                title.text = context.getString(R.string.app_name);
            }
            return title;
        }
    }
}
