/*
 * Names each configuration setting and binds it to the exact string under which providers look it
 * up. FirebaseConfiguration passes that string to Remote Config, and LocalConfiguration uses it as
 * a string resource name unless the key is one of its portal or gateway keys. fromResourceKey maps
 * a string back to its constant, and toString yields the key string rather than the constant name.
 */
package com.melriro.telematics.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public enum ConfigKey {

    /**
     * PORTAL_URL through TRIAL_MOBILE_GATEWAY_URL are answered by LocalConfiguration from fixed
     * resources chosen by the trial-account flag, not by resource name.
     */
    PORTAL_URL("PortalUrl"),
    MOBILE_GATEWAY_URL("GatewayUrl"),
    ODB_GATEWAY_URL("OdbGatewayUrl"),
    TRIAL_PORTAL_URL("TrialPortalURL"),
    TRIAL_MOBILE_GATEWAY_URL("TrialGatewayURL"),
    FEEDBACK_EMAIL_TO("feedback_email_to"),
    FEEDBACK_PHONE_NUM("feedback_phone_num"),
    TD_USE_ACTIVITY_MONITOR("use_activity_monitor"),
    SHOW_TD_DEBUG_INFO("show_TD_debug_info"),
    IS_MOCK_CRASH_ENABLED("isMockCrashEnabled"),
    IS_APP_RATING_ENABLED("isAppRatingEnabled"),
    IS_ANALYTICS_ENABLED("isAnalyticsEnabled"),
    MAGNETOMETER_FREQUENCY("magnetometer_frequency"),
    GYROSCOPE_FREQUENCY("gyroscope_frequency"),
    ACCELEROMETER_FREQUENCY("accelerometer_frequency"),
    MIN_SUPPORTED_VERSION_ANDROID("minimumSupportedVersionAndroid"),
    APP_VERSION_ANDROID("appVersionAndroid"),
    SUPPORT_FAQ_URL("supportFAQUrl"),
    PROFILE_EXTERNAL_APP_LINK("profileExternalAppURLAndroid"),
    DAMAGE_REPORT_URL("damageReportUrl"),
    IS_MESSAGING_CENTER_ENABLED("isMessagingCenterEnabled"),
    IS_CHAT_ENABLED("isChatEnabled"),
    CHAT_URL("chatUrl"),
    CHAT_AVAILABILITY_CHECK_URL("chatAvailabilityCheckUrl"),
    REWARDS_URL("rewards_url"),
    AVATAR_VERSION("avatar_version"),
    DISCARDED_TRIP_VALUES("discardedTripValues"),
    REMINDER_INTERVAL_IN_MONTH("analyticsReminderIntervalInMonths"),
    CRASHLYTICS_REMINDER_INTERVAL_IN_MONTH("crashlyticsReminderIntervalInMonths"),
    LOW_BATTERY_INTERVAL_IN_DAYS("lowBatteryIntervalInDays"),
    DONGLE_INFO_INTERVAL_IN_DAYS("dongleInfoIntervalInDays"),
    REMINDER_INTERVAL_AFNOL("afnolReminderIntervalInMonth"),
    REMINDER_INTERVAL_OS_CHECK("recheckOSVersionIntervalInMonths"),
    WEDGE_LOW_BATTERY_LEVEL("wedgeLowBatteryLevel"),

    T9100_LOW_BATTERY_LEVEL("T9100LowBatteryLevel"),
    T9200_LOW_BATTERY_LEVEL("T9200LowBatteryLevel"),
    T9210_LOW_BATTERY_LEVEL("T9210LowBatteryLevel"),

    T9100_LOW_BATTERY_LEVEL_DFU("T9100LowBatteryLevelDFU"),
    T9200_LOW_BATTERY_LEVEL_DFU("T9200LowBatteryLevelDFU"),
    T9210_LOW_BATTERY_LEVEL_DFU("T9210LowBatteryLevelDFU"),

    WEDGE_FIRMWARE_VERSION("_wedgeFirmwareVersion"),
    WEDGE_FIRMWARE_FILENAME("_wedgeFirmwareFilename"),
    WEDGE_FIRMWARE_URL("_wedgeFirmwareUrl"),
    /**
     * This key is a prefix of the next one, which is why FirebaseConfiguration.provides insists on
     * an exact match.
     */
    WEDGE_FIRMWARE_DATA("firmware"),
    WEDGE_FIRMWARE_DATA_DEV("firmware_dev"),

    ENABLE_WEDGES_API("isWedgesApiEnabled"),
    CHAT_AVAILABILITY_HOURS("chatAvailabilityHours"),
    SEND_APP_DETAILS_TO_B2B("shouldSendAppDetailsToB2B"),
    SPEED_EVENT_DETAILS_ON_MAP("showSpeedEventDetailsOnMap");

    /**
     * Matched case-sensitively; if two constants shared a string, fromResourceKey would return the
     * first one declared.
     */
    private final String resourceKey;

    ConfigKey(@NonNull String key){
        this.resourceKey = key;
    }

    @VisibleForTesting
    public static ConfigKey fromResourceKey(String resourceKey) {
        for(ConfigKey configKey : ConfigKey.values()) {
            if (configKey.resourceKey.equals(resourceKey)) {
                return configKey;
            }
        }
        // An unknown or null string reaches this throw, since equals with null is false; callers
        // get an exception rather than null.
        throw new IllegalArgumentException(String.format("resource key %s is not used by any instance", resourceKey));
    }

    public String getResourceKey() {
        return resourceKey;
    }

    @Override
    public String toString() {
        // String concatenation and formatting therefore show the key: MOBILE_GATEWAY_URL prints as
        // GatewayUrl, while valueOf still expects the constant name.
        return getResourceKey();
    }
}
