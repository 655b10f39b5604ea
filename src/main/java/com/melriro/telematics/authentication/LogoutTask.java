/*
 * Logs the user out as a background task and returns LoginHelper.logout's result. When
 * startNewActivity is true it then restarts the app's launch activity in a cleared task and ends
 * the process. The teardown runs in this order: disconnect BLE devices and remove the session
 * profile, delete the server ticket by job or blocking call, deregister the push token, stop trip
 * detection, and clear cached data. It then wipes default preferences while keeping a snapshot of
 * selected values, ends snooze, and cancels the push registration job. The fluent setters must be
 * called before execute to take effect.
 */
package com.melriro.telematics.authentication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.norsatia.mobile.devices.ImsDeviceManager;
import com.norsatia.mobile.devices.ImsDevices;
import com.norsatia.mobile.log.Log;
import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.mobile.android.imsbledevices.ImsBleManager;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.CoroutineAsync;
import com.melriro.telematics.R;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.data.GrantingTicketManager;
import com.melriro.telematics.data.carriage.horseless.VehicleRequest;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.mainscreen.TelematicsActivity;
import com.melriro.telematics.network.RequestManager;
import com.melriro.telematics.pushnotification.PushNotificationRegistrationJob;
import com.melriro.telematics.pushnotification.PushNotificationRequest;
import com.melriro.telematics.snooze.SnoozeAlarmManager;
import com.melriro.telematics.snooze.SnoozeData;
import com.melriro.telematics.tripdetection.TripManager;
import com.melriro.telematics.utils.LogFileManager;
import com.melriro.telematics.utils.NetworkException;
import com.melriro.utility.android.ImsPreferences;

import java.io.IOException;

public class LogoutTask extends CoroutineAsync<String, Void, Integer> {
    /**
     * One of the values PreferenceSnapshot carries across the preference wipe.
     */
    public static final String LAST_USER_ID_KEY = "c.i.t.a.last_user_id";
    public boolean startNewActivity = true;
    protected Context mContext;
    private boolean deleteLogFiles = false;
    private boolean waitForLogout = false;

    public LogoutTask(Context context) {
        // Holds the application context rather than the caller's.
        mContext = context.getApplicationContext();
    }

    public LogoutTask(Context context, boolean deleteTripLogFiles) {
        mContext = context.getApplicationContext();
        deleteLogFiles = deleteTripLogFiles;
    }

    @Override
    public Integer doInBackground(String... args) {
        // waitForLogout defaults to false, so the server logout is scheduled as a job; when true
        // it runs as a blocking call on the background thread.
        performLogout(mContext, waitForLogout, deleteLogFiles);
        return LoginHelper.logout(mContext);
    }

    @Deprecated
    private static void resetLocalData(@NonNull Context context, boolean deleteTripLogFiles) {
        PreferenceSnapshot pref = new PreferenceSnapshot();
        PreferenceSnapshot.capture(pref, context);

        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();

        PreferenceSnapshot.restore(pref, context);

        if (deleteTripLogFiles) {
            try {
                LogFileManager fileHelper = new LogFileManager(context);
                fileHelper.deleteTripAndLogFiles(context);
            } catch (Exception ex) {
                Log.e("logout", "Error removing trip and log files: ", ex);
            }

            // We set this flag to show the account status message when user logs in again.
            if (AppConfig.getInstance(context).isGuestDriversEnabled()) {
                ImsPreferences.putBoolean(context, "showAccountInactiveMessage", true);
            }
        }
    }

    /**
     * Logs the user out of the app: ends the server session and clears the locally cached data.
     *
     * @param context  any android context
     * @param forceNow - boolean to tell if job has to execute now, or logout will be done async
     *                 It should be false in normal case
     */
    private static void performLogout(@NonNull Context context, boolean forceNow, boolean deleteLogFilesAfterLogOut) {
        //region ACCESSORY DEVICES
        //This will disconnect all openned BLE connections
        ImsBleManager.INSTANCE.disconnectAndDissociateFromAllDevices();
        // The profile is removed before any server call is made.
        Session s = Session.getInstance();
        s.removeProfile(context);
        //endregion

        //region SERVER LOGOUT

        SharedPreferences defaultPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultPref != null) {
            // Read here, before resetLocalData wipes the default preferences further down this
            // method.
            String tgt = GrantingTicketManager.getTGTid(context);
            AppConfig appConfig = AppConfig.getInstance(context);
            String logoutUrl = appConfig.getPortalUrl() + "/cas/rest/v1/rbtickets/tgt?delete";
            // Scheduled by default; in the blocking path an IOException is logged and local
            // teardown still continues.
            if (!forceNow) {
                LogoutJob.Companion.scheduleJob(context, tgt, logoutUrl);
            } else {
                try {
                    new LogoutJob.NetworkAction(context).blockingExecute(tgt, logoutUrl);
                } catch (IOException e) {
                    Log.e("logout", "failed to logout from the server", e);
                }
            }

            boolean isPushNotificationEnabled;
            // The token is sent for update only when one is stored and push is enabled; a missing
            // config resource or a network error is logged and logout goes on.
            String token = defaultPref.getString("c.i.t.GCM_TOKEN", null);

            try {
                isPushNotificationEnabled = appConfig.isPushNotificationEnabled();
                if (token != null && isPushNotificationEnabled) {
                    new PushNotificationRequest().updatePushNotificationToken(context, token, ImsSmartphoneManager.getDeviceId(context), false);
                }
            } catch (Resources.NotFoundException e) {
                Log.e("logout", "push_notification_enabled value not found");
            } catch (NetworkException e) {
                Log.e("logout", "Unable to update push token " + e);
            }
        }
        //endregion

        //region CLEAR FRAMEWORK CACHED DATA
        // Stop trip detection
        TripManager.getInstance(context).stopTripDetection(context);

        // Clears the saved user name.
        GrantingTicketManager.saveUserName(context.getApplicationContext(), null);

        GrantingTicketManager.switchToPrimaryServers(context);

        Automobiles.clearFile(context);

        LoginWithTicketTask.clearConnectionCache(context);

        TelematicsActivity.setAcceptedEULA(context, false);

        VehicleRequest.cleanCache();

        // Clear Server cached data
        RequestManager
                .getInstance(context)
                .getRequestQueue()
                .getCache()
                .clear();

        // Runs after the caches above are cleared, with the trip-file deletion choice passed
        // through.
        resetLocalData(context, deleteLogFilesAfterLogOut);
        //endregion

        //region SNOOZE
        SnoozeData snoozeData = SnoozeData.getInstance(context);
        SnoozeAlarmManager snoozeAlarmManager = new SnoozeAlarmManager(context);
        snoozeAlarmManager.endSnooze(snoozeData, false);
        //endregion

        //Stop Push Notification job
        PushNotificationRegistrationJob.cancel(context.getApplicationContext());
    }

    /**
     * Holds the values that must survive the preference clear: it is filled before the clear and
     * written back after it.
     */
    private static class PreferenceSnapshot {
        private boolean[] dashboardPrefs;
        boolean wifiUploadEnabled;
        private String appId;
        private String lastUserId;
        private long firstLoginTime;
        private ImsDevices devices;
        private long rateAppValue;

        static void capture(PreferenceSnapshot memory, Context context) {
            memory.readPreferences(context);
        }

        static void restore(PreferenceSnapshot memory, Context aContext) {
            memory.writePreferences(aContext);
        }

        private void readPreferences(@NonNull Context context) {
            // preserve the values that must survive a logout
            rateAppValue = ImsPreferences.getLong(context, AppConfig.getInstance(context).getRateAppKey(), -2);
            firstLoginTime = ImsPreferences.getLong(context, "firstLoginTime", 0);

            // The number of dashboard flags comes from the length of the resource array; each
            // unset flag reads as true.
            dashboardPrefs = new boolean[context.getResources().getStringArray(R.array.dashboard_menu_pref_keys).length];
            for (int i = 0; i < dashboardPrefs.length; i++) {
                dashboardPrefs[i] = ImsPreferences.getBoolean(context,AppConfig.getInstance(context).getDashboardPrefsKey(i),true);
            }

            devices = ImsDeviceManager.getInstance().loadDevices(context);
            appId = ImsPreferences.getString(context, "app.5.id.key");
            lastUserId = ImsPreferences.getString(context, LAST_USER_ID_KEY);
            wifiUploadEnabled = ImsPreferences.getBoolean(context, context.getString(R.string.key_settings_wifi_upload));
        }

        private void writePreferences(@NonNull Context context) {
            ImsPreferences.putLong(context, AppConfig.getInstance(context).getRateAppKey(), rateAppValue);
            AppConfig appConfig = AppConfig.getInstance(context);
            // Restore Flag for first time login only if it's other than 0
            if (firstLoginTime != 0) {
                ImsPreferences.putLong(context, "firstLoginTime", firstLoginTime);
            }

            for (int i = 0; i < dashboardPrefs.length; i++) {
                // save only not-default
                if (!dashboardPrefs[i]) {
                    ImsPreferences.putBoolean(context, appConfig.getDashboardPrefsKey(i), dashboardPrefs[i]);
                }
            }

            // Saves the device list captured before the clear.
            ImsDeviceManager.getInstance().saveDevices(context, devices);

            ImsPreferences.putString(context, "app.5.id.key", appId);
            ImsPreferences.putString(context, LAST_USER_ID_KEY, lastUserId);
            ImsPreferences.putBoolean(context, context.getString(R.string.key_settings_wifi_upload), wifiUploadEnabled);
        }
    }

    /**
     * Fluent setter; returns this so it can be chained before execute.
     */
    public LogoutTask startNewActivity(boolean startNewActivity) {
        this.startNewActivity = startNewActivity;
        return this;
    }

    /**
     * Fluent setter that chooses between a blocking server logout and a scheduled one.
     */
    public LogoutTask waitForLogoutToFinish(boolean wait) {
        this.waitForLogout = wait;
        return this;
    }

    @Override
    public void onPostExecute(Integer scResult) {
        if (startNewActivity) {
            // Starts the package's launch activity in a cleared task, then System.exit ends the
            // current process.
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
            System.exit(0);
        }
    }
}
