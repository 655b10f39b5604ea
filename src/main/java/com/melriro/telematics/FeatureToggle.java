/*
 * Fixed set of feature switches whose state is hard-coded in isEnabled. Four constants report
 * enabled, and the other two fall through to disabled.
 */
package com.melriro.telematics;

public enum FeatureToggle {

    CCRD_4410_DEVICE_ASSOCIATION,
    CCRD_9060_HIDE_BLUETOOTHASSIST_FOR_MOBILEFLEX,
    ID_1543_FIREBASE_REMOTE_CONFIG,
    BATTERY_OPTIMIZATION_WHITE_LIST_CHECK,
    FEEDBACK_OOPS_BROWSER_IS_TOAST,
    ALLIANZ_WEDGE_BEACON;

    public boolean isEnabled() {
        switch (this) {
            case CCRD_4410_DEVICE_ASSOCIATION:
            case BATTERY_OPTIMIZATION_WHITE_LIST_CHECK:
            case CCRD_9060_HIDE_BLUETOOTHASSIST_FOR_MOBILEFLEX:
            case ID_1543_FIREBASE_REMOTE_CONFIG:
                return true;
            // Any constant not listed above, including any added later, reports false.
            default:
                return false;
        }
    }
}
