/*
 * Build-wide switches and demo values read as constants; the final ones are inlined into callers
 * at compile time, so changing one needs a rebuild of all users, while ALLOW_MOCK_LOCATION is not
 * final and may change at runtime.
 */
package com.melriro.telematics;

public class Config {
    public static final boolean USE_DEMO_SILENT_ACCOUNT = false;
    public static final String DEMO_IMEI = "359006050895964";
    public static final boolean SHOW_ALL_TOASTS = false;
    public static final boolean PREVENT_ANALYTICS_ON_START_IN_DEBUG = false;

    /**
     * Enables or disables the developer features in the app.
     */
    public static final boolean DEVELOPER_FEATURES_ENABLED = false;
    public static final boolean USE_DUMMY_NETWORK_DATA = false;

    public static final boolean USE_HTTP_RESPONSE_CACHE = true;

    public static boolean ALLOW_MOCK_LOCATION = false;

    public static final boolean LOG_FRAGMENT_CREATIONS = false;
    public static final String LOG_FRAGMENT_TAG = "fragment_creation";

    public static final boolean DEBUG_DIFFERENT_FROM_RELEASE = false;
}
