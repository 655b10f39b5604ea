/*
 * Groups fixed string keys in one place so callers share a single spelling for each. Only the
 * string values reach whatever store or bundle receives them, so a field can be renamed freely.
 * Changing a value means lookups with it no longer reach entries written under the old string.
 */
package com.melriro.telematics.utils;

public class Constants {

    public static final String KEY_SHOW_BACK_WITH_NEXT = "KEY_SHOW_BACK_WITH_NEXT";
    public static final String PREF_KEY_SHOW_DASHBOARD_LEADERBOARD = "needToShowLeaderboardCard";
    public static final String PREF_KEY_SHOW_REWARDS = "showRewards";
    public static final String PREF_KEY_GCM_TOKEN = "c.i.t.GCM_TOKEN";
    /**
     * This value differs from PREF_KEY_GCM_TOKEN only by its suffix, so the two are separate keys;
     * keep them distinct.
     */
    public static final String PREF_KEY_GCM_TOKEN_INVALIDATED = "c.i.t.GCM_TOKEN_INV";
    public static final String PREF_KEY_IS_NEW_LOGIN = "isNewLogin";
    public static final String PREF_KEY_FIRST_LOGIN_TIME = "firstLoginTime";
    public static final String PREF_KEY_FIRST_VERSION_REMINDER = "firstVersionReminder";
    /**
     * The field name and its string differ here, so search for the value, not the name, when
     * tracing stored data.
     */
    public static final String PREF_KEY_IS_USER_LEADERBOARD_MEMBER = "isOptIn";
    public static final String PREF_KEY_SHOW_BACK_BTN = "PREF_KEY_SHOW_BACK_BTN";
    public static final String REMIND_ME_LATER_CLICKED = "RemindMeLaterClicked";
    public static final String NEVER_SHOW_DRIVE_DOT_AGAIN = "neverShowDriveDotAgain";
    public static final String ACCIDENT_ASSISTANT_NOTIFICATION_ID = "accidentAssistantNotificationId";
    public static final String ACCIDENT_NOTIFIER_NOTIF_SHOWN = "accidentNotifierNotifShown";
    public static final String ACCIDENT_NOTIFIER_NOTIFICATION_CLICKED = "accidentNotifierNotificationClicked";
    public static final String IS_ACCIDENT_ASSISTANT_ENABLED = "isAccidentAssistantEnabled";
    public static final String SHOULD_SHOW_MOBILE_DATA_POP_UP = "shouldShowMobileDataPopup";
    public static final String IS_INVITE_PENDING = "IsInvitePending";
    public static final String FIRESTORE_MAP = "FirestoreMap";
    public static final String USER_REDIRECTED_TO_PERMISSIONS = "userRedirectedToPermissions";
}
