/*
 * Synchronises settings between the server and local storage. Downloaded settings are parsed with
 * fallback defaults and written both to ImsPreferences and to the per-user SharedPreferences file,
 * while capabilities go to the default SharedPreferences. An upload sends one value and copies it
 * locally once the server accepts it. updateRemoteSettingManager runs the usual sequence:
 * capabilities first, then settings, then registerUserToMixpanel, with each step running whether
 * or not the previous one succeeded.
 */
package com.melriro.telematics.preferences.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;

import com.norsatia.mobile.log.Log;
import com.norsatia.mobile.utility.ImsPreferences;
import com.melriro.analytics.core.AnalyticsFunctionalManager;
import com.melriro.analytics.core.AnalyticsFunctionalManagerFactory;
import com.melriro.analytics.core.AnalyticsPrivacyStatus;
import com.melriro.analytics.core.AnalyticsType;
import com.melriro.telematics.R;
import com.melriro.telematics.base.provider.AbstractRequest;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.preferences.model.Settings;
import com.melriro.telematics.preferences.provider.CapabilitiesProvider;
import com.melriro.telematics.preferences.provider.RemoteSettingsProvider;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Map;

public class RemoteSettingsManager {

    private static final String TAG = "RemoteSettingsManager";

    /**
     * Read from the capabilities map and stored under the same name in the default
     * SharedPreferences, as is MIXPANEL_ANALYTICS_TOKEN.
     */
    public static final String APP_NAME_ON_ANALYTICS = "MIXPANEL_CUSTOMER_IDENTIFIER";

    public static final String MIXPANEL_ANALYTICS_TOKEN = "MIXPANEL_TOKEN";
    /**
     * The capabilities map is only checked for the presence of ENABLE_ANALYTICS_GLOBAL. Both of
     * these names also serve as log tags in updateRemoteSettingManager.
     */
    public static final String ENABLE_ANALYTICS_GLOBAL = "ENABLE_ANALYTICS_GLOBAL";
    public static final String ENABLE_ANALYTICS_USER = "ENABLE_ANALYTICS_USER";

    /**
     * Default-preferences key holding the time in milliseconds at which a capabilities response
     * last contained ENABLE_ANALYTICS_GLOBAL.
     */
    public static final String ENABLE_ANALYTICS_GLOBAL_DATE = "ENABLE_ANALYTICS_GLOBAL_DATE";

    private Context mContext;
    private RemoteSettingsProvider mRemoteSettingsProvider;
    private AnalyticsFunctionalManager analyticsFunctionalManager;

    /**
     * Each instance builds its own settings provider and analytics manager, and all of its
     * downloads and uploads share them.
     */
    public RemoteSettingsManager(Context mContext) {
        this.mContext = mContext;
        this.mRemoteSettingsProvider = new RemoteSettingsProvider(mContext);
        this.analyticsFunctionalManager = AnalyticsFunctionalManagerFactory.Companion
                .functionalManagerFactory(AnalyticsType.ADOBE_ANALYTICS);
    }

    public void downloadAllSettings(OnSettingsLoadFinished listener) {
        downloadAllSettings(null, listener);
    }

    /**
     * Loads the server settings asynchronously. When pm is given, the matching checkboxes on
     * screen are refreshed with the downloaded values; listener may be null.
     */
    public void downloadAllSettings(final PreferenceManager pm, final OnSettingsLoadFinished listener) {

        mRemoteSettingsProvider.loadSettings(new AbstractRequest.OnLoadFinishListener<Settings>() {
            @Override
            public void onSuccess(Settings result) {

                // Defaults used when the server omits a setting: both notifications off, analytics
                // status 0, and the learning-period card enabled.
                boolean tripPref = false;
                boolean inactivityPref = false;
                int incidentsPref = 0;
                boolean hasSeenDrivingLearningPeriodCard = true;

                if (result.getEnableTripEndNotification() != null) {
                    tripPref = Boolean.parseBoolean(result.getEnableTripEndNotification().value);
                }

                if (result.getEnableInactivityNotification() != null) {
                    inactivityPref = Boolean.parseBoolean(result.getEnableInactivityNotification().value);
                }

                if (result.getEnableUserAnalytics() != null) {
                    // The analytics setting arrives as a string, is mapped to a privacy status and
                    // stored as its int form. fromInt turns it back into a status further down.
                    incidentsPref = AnalyticsPrivacyStatus.Companion.fromString(result.getEnableUserAnalytics().value).toInt();
                }

                if (result.getEnableDriverLearningPeriodCard() != null) {
                    hasSeenDrivingLearningPeriodCard = Boolean.parseBoolean(result.getEnableDriverLearningPeriodCard().value);
                }

                Log.d(getTag(), "Store remote settings global and for userId: " + Session.getUserId(getContext()));
                Log.d(getTag(), getContext().getString(R.string.key_settings_trip_end_notification) + ":" + tripPref);
                Log.d(getTag(), getContext().getString(R.string.key_settings_inactivity_notification) + ":" + inactivityPref);
                Log.d(getTag(), getContext().getString(R.string.key_app_usage_pref) + ":" + incidentsPref);
                Log.d(getTag(), getContext().getString(R.string.key_driver_learning_card_enable_pref) + ":" + hasSeenDrivingLearningPeriodCard);

                // The three shared values also go to the per-user file below. The learning-period
                // flag goes only to that file, where LocalSettingsManager reads it.
                ImsPreferences.putBoolean(getContext(), R.string.key_settings_trip_end_notification, tripPref);
                ImsPreferences.putBoolean(getContext(), R.string.key_settings_inactivity_notification, inactivityPref);
                ImsPreferences.putInt(getContext(), R.string.key_app_usage_pref, incidentsPref);

                SharedPreferences.Editor editor = getContext().getSharedPreferences(Session.getUserId(getContext()), Context.MODE_PRIVATE).edit();
                editor.putBoolean(getContext().getString(R.string.key_settings_trip_end_notification), tripPref);
                editor.putBoolean(getContext().getString(R.string.key_settings_inactivity_notification), inactivityPref);
                editor.putInt(getContext().getString(R.string.key_app_usage_pref), incidentsPref);
                editor.putBoolean(getContext().getString(R.string.key_driver_learning_card_enable_pref), hasSeenDrivingLearningPeriodCard);
                editor.apply();

                if (pm != null) {
                    // The cast expects checkbox preferences. A missing key gives null, which
                    // passes the cast and is skipped by the checks below.
                    final TwoStatePreference notificationsTripCheckBox = (CheckBoxPreference) pm.findPreference(getContext().getString(R.string.key_settings_trip_end_notification));
                    final TwoStatePreference notificationsInactivityCheckBox = (CheckBoxPreference) pm.findPreference(getContext().getString(R.string.key_settings_inactivity_notification));

                    if (notificationsTripCheckBox != null) {
                        notificationsTripCheckBox.setChecked(tripPref);
                    }
                    if (notificationsInactivityCheckBox != null) {
                        notificationsInactivityCheckBox.setChecked(inactivityPref);
                    }
                }

                // The settings are already stored at this point. A null user id only skips the
                // privacy update and reports failure with status 0, which is not an HTTP status.
                String userId = Session.getUserId(getContext());
                if (userId != null) {
                    analyticsFunctionalManager.setPrivacyStatus(getContext(),
                            userId,
                            AnalyticsPrivacyStatus.Companion.fromInt(incidentsPref));
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    Log.e(getTag(), "Unable to setPrivacyStatus userId is null");
                    if (listener != null) {
                        listener.onError(0);
                    }
                }
            }

            @Override
            public void onError(int combinedStatus, String code, String message) {
                // On a failed download nothing is written locally, and the provider's status is
                // passed on.
                Log.e(getTag(), "Unable to download remote settings from server.");
                if (listener != null) {
                    listener.onError(combinedStatus);
                }
            }
        });
    }

    public static void registerUserToMixpanel(Context context, boolean isRecordingPhoneChanged) {

    }

    public static void updateRemoteSettingManager(Context context, boolean isRecordingPhoneChanged) {

        RemoteSettingsManager downloadSettingsManager = new RemoteSettingsManager(context);

        // Receives the outcome of the settings download. Both outcomes end in
        // registerUserToMixpanel, so it is called once per update whatever the server returned.
        final OnSettingsLoadFinished onCapabilityLoadFinished = new OnSettingsLoadFinished() {
            @Override
            public void onSuccess() {
                registerUserToMixpanel(context, isRecordingPhoneChanged);
            }

            @Override
            public void onError(int combinedStatus) {
                Log.i(ENABLE_ANALYTICS_USER, "onError: Not found");
                registerUserToMixpanel(context, isRecordingPhoneChanged);
            }
        };

        // Receives the outcome of the capabilities download and starts the settings download
        // either way, so a capabilities failure never blocks the settings.
        final OnSettingsLoadFinished onSettingsLoadFinished = new OnSettingsLoadFinished() {
            @Override
            public void onSuccess() {
                downloadSettingsManager.downloadAllSettings(onCapabilityLoadFinished);
            }

            @Override
            public void onError(int combinedStatus) {
                Log.i(ENABLE_ANALYTICS_GLOBAL, "onError: Not found");
                downloadSettingsManager.downloadAllSettings(onCapabilityLoadFinished);
            }
        };

        RemoteSettingsManager settingsManager = new RemoteSettingsManager(context);
        settingsManager.downloadCapabilities(onSettingsLoadFinished);
    }

    /**
     * Loads the capabilities map asynchronously and stores selected entries in the default
     * SharedPreferences, not in the per-user file.
     */
    public void downloadCapabilities(final OnSettingsLoadFinished listener) {

        CapabilitiesProvider capabilitiesProvider = new CapabilitiesProvider(mContext);
        capabilitiesProvider.loadCapabilities(new AbstractRequest.OnLoadFinishListener<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> result) {

                String mixpanelCustomer = result.get(APP_NAME_ON_ANALYTICS);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();

                // Keys missing from the response are left as they were rather than removed, so an
                // earlier value survives a response that lacks it.
                if (mixpanelCustomer != null) {
                    editor.putString(APP_NAME_ON_ANALYTICS, mixpanelCustomer);
                }

                String mixpanelCustomerToken = result.get(MIXPANEL_ANALYTICS_TOKEN);
                if (mixpanelCustomerToken != null) {
                    editor.putString(MIXPANEL_ANALYTICS_TOKEN, mixpanelCustomerToken);
                }

                String analyticsEnableFlag = result.get(ENABLE_ANALYTICS_GLOBAL);
                // Only the flag's presence matters: any value, even "false", records the current
                // time, and the flag's own value is not stored.
                if (analyticsEnableFlag != null) {
                    editor.putLong(ENABLE_ANALYTICS_GLOBAL_DATE,
                            new Date(System.currentTimeMillis()).getTime());
                }

                editor.apply();

                if(listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(int combinedStatus, String code, String message) {
                if(listener != null) {
                    listener.onError(combinedStatus);
                }
            }
        });
    }

    /**
     * Sends one preference to the server under its server-side key, with the value converted by
     * String.valueOf, so true becomes "true" and 3 becomes "3". key is a string resource id.
     */
    public void uploadSetting(int key, Object value, final OnSettingsLoadFinished listener) {
        String serverKey = Settings.getServerKeyForPreferenceKey(key);
        final String booleanValue = String.valueOf(value);

        mRemoteSettingsProvider.setSettingValue(serverKey, booleanValue, new AbstractRequest.OnLoadFinishListener<Void>() {
            @Override
            public void onSuccess(Void result) {

                // The analytics-usage setting is not copied to the per-user file here. Every other
                // key is saved locally only after the server accepts it, so a failed upload leaves
                // the local value unchanged.
                if (key != R.string.key_app_usage_pref) {
                    LocalSettingsManager.saveLocalPreference(getContext(), key, value);
                }

                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(int combinedStatus, String code, String message) {

                // 204 No Content is treated as a successful upload
                if (combinedStatus == HttpURLConnection.HTTP_NO_CONTENT) {

                    // Same local copy as in onSuccess, so a 204 and a normal success leave the
                    // same local state.
                    if (key != R.string.key_app_usage_pref) {
                        LocalSettingsManager.saveLocalPreference(getContext(), key, value);
                    }

                    if (listener != null) {
                        listener.onSuccess();
                    }

                } else {

                    // The key is logged as its numeric resource id, not as the preference name.
                    Log.e(getTag(), "Unable to upload " + key + " setting to server.");
                    if (listener != null) {
                        listener.onError(combinedStatus);
                    }
                }
            }
        });
    }

    /**
     * Completion callback for downloads and uploads. onError gets the provider's combined status,
     * or 0 when settings were stored but no user id was available.
     */
    public interface OnSettingsLoadFinished {

        void onSuccess();

        void onError(int combinedStatus);
    }

    private static String getTag() {
        return TAG;
    }

    /**
     * Lets the anonymous listeners reach the context given to the constructor.
     */
    private Context getContext() {
        return mContext;
    }
}
