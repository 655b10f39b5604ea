/*
 * Static entry points for account state used around login and recording: granting ticket data,
 * user name, trial mode and server selection. Calls are forwarded to the nested Account class,
 * which routes them to one shared TelematicsAccount instance, so all callers in the process read
 * and write the same stored state. Most public methods accept a null context and then do nothing
 * or return an empty, null or false default instead of calling through.
 */
package com.melriro.telematics.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.log.Log;
import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.telematics.apis.account.TelematicsAccount;
import com.melriro.telematics.authentication.LoginHelper;
import com.melriro.utility.ImsText;
import com.melriro.utility.android.ImsPreferences;

public class GrantingTicketManager {

    private static final String TAG = GrantingTicketManager.class.getSimpleName();

    public static void switchToTrialServers(@Nullable Context context) {
        // Passes 0 as the trial expiry time.
        switchToTrialServers(context, 0);
    }

    public static void switchToTrialServers(@Nullable Context context, long trialToShareExpTime) {
        if (context != null) {
            Account.setTrialMode(context, true, trialToShareExpTime);
        }
    }

    @Deprecated
    public static void clearAccount(Context context) {
        if (context != null) {
            Account.saveTgt(context, null);
        }
    }

    @Deprecated
    public static String getSavedIMEI(@Nullable Context context) {
        // Stays the empty string when the context is null.
        String imei = "";
        if (context != null) {
            // The value stored under "param IMEI" wins; the device id is used only when that
            // preference is null or empty.
            imei = ImsPreferences.getString(context, "param IMEI", "");
            if (ImsText.isNullOrEmpty(imei)) { // fall back to the device id
                imei = ImsSmartphoneManager.getDeviceId(context);
            }
        }
        return imei;
    }

    @NonNull
    public static TGTData getTGTData(@Nullable Context context) {
        if (context != null) {
            return Account.getTgt(context);
        }
        // A null context yields a TGTData built from two empty strings rather than null, so
        // callers such as getTGTid can chain on the result.
        return new TGTData("", "");
    }

    @NonNull
    public static String getTGTid(@Nullable Context context) {
        return getTGTData(context).getTGTID();
    }

    public static String getUserName(Context context) {
        if (context != null) {
            return Account.getUsername(context);
        }
        return null;
    }

    /**
     * Ready when the stored ticket URL is non-empty, or otherwise when LoginHelper reports an
     * existing user; && binds tighter than ||, so the user check runs only if the URL test fails.
     * Any exception from either lookup is logged and reported as not ready.
     */
    public static boolean isReadyToRecord(Context context) {
        try {
            String tgtUrl = getTGTData(context).TGTURL;
            return tgtUrl != null && !tgtUrl.isEmpty()
                    || LoginHelper.hasExistingUser(context);
        } catch (Exception ex) {
            Log.e(TAG, "Unable to run isReadyToRecord error:" + ex);
        }
        return false;
    }

    /**
     * Errors while reading trial state are logged and treated as not trial, so account lookup
     * failures do not escape this method.
     */
    public static boolean isTrialAccount(@Nullable Context context) {
        try {
            if (context != null && Account.isTrial(context)) {
                return true;
            }
        } catch (Exception ex) {
            Log.e(TAG, "Unable to run isTrialAccount error:" + ex);
        }
        return false;
    }

    /**
     * Unlike isTrialAccount, exceptions from the account lookup are not caught here.
     */
    public static boolean isTrialAndExpired(@Nullable Context context) {
        return context != null && Account.isTrialExpired(context);
    }

    public static void saveTGTData(@Nullable Context context, @Nullable TGTData tgtData) {
        if (context != null) {
            Account.saveTgt(context, tgtData);
        }
    }

    public static void saveUserName(@Nullable Context context, @Nullable String userName) {
        if (context != null) {
            Account.saveUsername(context, userName);
        }
    }

    /**
     * Leaves trial mode with an expiry time of 0.
     */
    public static void switchToPrimaryServers(@Nullable Context context) {
        if (context != null) {
            Account.setTrialMode(context, false, 0L);
        }
    }


    /**
     * Thin static wrapper; each method passes its arguments unchanged to the shared
     * telematicsAccount.
     */
    public static class Account {
        /**
         * Created once when the class loads and shared by every caller in the process.
         */
        private static TelematicsAccount telematicsAccount = new TelematicsAccount();

        @NonNull
        public static String getGatewayUrl(@NonNull Context context) {
            return telematicsAccount.getGatewayUrl(context);
        }

        @NonNull
        public static String getPortalUrl(@NonNull Context context) {
            return telematicsAccount.getPortalUrl(context);
        }

        @NonNull
        public static TGTData getTgt(@NonNull Context context) {
            return telematicsAccount.getTgt(context);
        }

        @Nullable
        public static String getUsername(@NonNull Context context) {
            return telematicsAccount.getUsername(context);
        }

        public static boolean isTrial(@NonNull Context context) {
            return telematicsAccount.isTrial(context);
        }

        public static boolean isTrialExpired(@NonNull Context context) {
            return telematicsAccount.isTrialExpired(context);
        }

        public static void resetServers(@NonNull Context context) {
            telematicsAccount.resetServers(context);
        }

        public static void saveTgt(@NonNull Context context, @Nullable TGTData tgt) {
            telematicsAccount.saveTgt(context, tgt);
        }

        public static void saveUsername(@NonNull Context context, @Nullable String username) {
            telematicsAccount.saveUsername(context, username);
        }

        public static void setServers(@NonNull Context context, @NonNull String gatewayUrl, @NonNull String portalUrl,
                                      @NonNull String stService, @NonNull String tgtService) {
            telematicsAccount.setServers(context,
                    gatewayUrl, portalUrl,
                    stService, tgtService);
        }

        public static void setTrialMode(@NonNull Context context, boolean inTrialMode, long trialExpTime) {
            telematicsAccount.setTrialMode(context, inTrialMode, trialExpTime);
        }
    }

}//end of class
