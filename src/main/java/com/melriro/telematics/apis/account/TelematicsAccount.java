package com.melriro.telematics.apis.account;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melriro.telematics.AppConfig;
import com.melriro.telematics.configuration.ConfigKey;
import com.melriro.telematics.data.TGTData;
import com.melriro.telematics.preferences.CryptoSharedPreferences;
import com.melriro.utility.android.ImsPreferences;
import com.melriro.utility.log.Log;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds data to connect to the external world.  There are two forms, either normal usage or developer usage
 * to point to developer servers.  When developer servers are not used, the portal and gateway URLs come
 * from the app configuration.
 * In a developer build the URLs can be set to other servers; they are kept in the preferences<BR>
 * "pref!dev!portal"<BR>
 * "pref!dev!gateway"<BR>
 * "pref!dev!trial!portal"<BR>
 * "pref!dev!trial!gateway"<BR>
 * The developer servers are only used if all four values are set.
 */
public class TelematicsAccount
{
/*------------------------------------- I N N E R  C L A S S E S ------------------------------------*/

    /**
     * Developer server URLs: a portal and a gateway URL for live mode and for trial mode.
     */
    private static class DevServers
    {
        /**
         * When loaded from preferences, any of these may be null. hasAllUrls must pass before any
         * of them is used.
         */
        private final String portalUrl, gatewayUrl, trialPortalUrl, trialGatewayUrl;

        private DevServers(@NonNull String portalUrl, @NonNull String gatewayUrl, @NonNull String trialPortalUrl, @NonNull String trialGatewayUrl)
        {
            this.portalUrl = portalUrl;
            this.gatewayUrl = gatewayUrl;
            this.trialPortalUrl = trialPortalUrl;
            this.trialGatewayUrl = trialGatewayUrl;
        }

        private DevServers(@NonNull Context context)
        {
            this.portalUrl = ImsPreferences.getString(context, "pref!dev!portal");
            this.gatewayUrl = ImsPreferences.getString(context, "pref!dev!gateway");
            this.trialPortalUrl = ImsPreferences.getString(context, "pref!dev!trial!portal");
            this.trialGatewayUrl = ImsPreferences.getString(context, "pref!dev!trial!gateway");
        }

        static String selectGatewayUrl(DevServers servers, boolean isTrialMode) { return servers.gatewayUrlFor(isTrialMode); }

        static String selectPortalUrl(DevServers servers, boolean isTrialMode) { return servers.portalUrlFor(isTrialMode); }

        static boolean isComplete(DevServers servers) { return servers.hasAllUrls(); }
        static void save(DevServers servers, Context context) { servers.saveToPreferences(context); }

        // return gateway URI of this configuration for trial, or prod based on Trial flag
        private @NonNull String gatewayUrlFor(boolean isTrialMode)
        {
            // Callers check isComplete first, so the non-null result holds only after that check.
            if (isTrialMode)
            {
                return trialGatewayUrl;
            }

            return gatewayUrl;
        }

        // return portal URI of this configuration for trial, or prod based on Trial flag
        private @NonNull String portalUrlFor(boolean isTrialMode)
        {
            return (isTrialMode ? trialPortalUrl : portalUrl);
        }

        // Check to make sure no URL is null
        private boolean hasAllUrls()
        {
            // All four must be set. One missing URL disables the developer servers entirely.
            return portalUrl != null && gatewayUrl != null && trialPortalUrl != null && trialGatewayUrl != null;
        }

        private void saveToPreferences(@NonNull Context context)
        {
            ImsPreferences.putString(context, "pref!dev!portal", portalUrl);
            ImsPreferences.putString(context, "pref!dev!gateway", gatewayUrl);
            ImsPreferences.putString(context, "pref!dev!trial!portal", trialPortalUrl);
            ImsPreferences.putString(context, "pref!dev!trial!gateway", trialGatewayUrl);
        }
    }

    /**
     * Encrypted storage for sensitive information such as the user name and the TGT.
     * On creation, values still kept in the plain preferences
     * <pre><code>
     "key:imei for silent account"
     "param ims tgt"
     "param ims tgt id"
     * </code></pre>
     * are moved once to the encrypted preferences and cleared from the plain ones.
     */
    private class SecureStore
    {
        /**
         * Backed by the encrypted preferences named by telematicsCredSP.
         */
        private final SharedPreferences prefs;

        public SecureStore(@NonNull Context context)
        {
            Log.d(logTag, "New EncryptedStore");

            this.prefs = CryptoSharedPreferences.getCryptoSharedPreference(context, telematicsCredSP);

            // Migration is gated only on the username key. If that key is absent, plain TGT values
            // are not moved, even when present.
            if (ImsPreferences.getString(context, keyImeiSilentAccount) != null)
            {
                // One time move of the non-encrypted preferences to the encrypted prefs
                //    Construct
                Log.Debug(logTag, "One time conversion");
                // Values are copied before the plain ones are cleared. apply writes in the
                // background, but the new values are readable from this instance at once.
                prefs.edit()
                     .putString(keyImeiSilentAccount,  ImsPreferences.getString(context, keyImeiSilentAccount))
                     .putString(prefImsTgtTxt,         ImsPreferences.getString(context, prefImsTgtTxt))
                     .putString(prefImsTgtID,          ImsPreferences.getString(context, prefImsTgtID))
                     .apply();

                //    Destroy
                ImsPreferences.putString(context, keyImeiSilentAccount, null);
                // The username key was cleared first. That closes the gate, so the move runs only
                // once.
                ImsPreferences.putString(context, prefImsTgtTxt,        null);
                ImsPreferences.putString(context, prefImsTgtID,         null);
            }
        }

        @Nullable
        public String getString(@NonNull String key, @Nullable String defaultValue)
        {
            try
            {
                // Any exception from the encrypted store is logged and the default is returned
                // instead.
                return prefs.getString(key, defaultValue);
            }
            catch (Exception ex)
            {
                Log.e(logTag, "Unable to read '" + key + "' error: " + ex);
            }

            return defaultValue;
        }

        public void putString(@NonNull String key, @Nullable String value)
        {
            try
            {
                // A failed write is logged only. The value is not stored and the caller is not
                // told.
                prefs.edit().putString(key, value).apply();
            }
            catch (Exception ex)
            {
                Log.e(logTag, "Unable to putString '" + key + "' error: " + ex);
            }
        }
    }

/*----------------------------------------- C L A S S  D A T A ------------------------------------------*/

    private static final String logTag = "TelematicsAccount";
    private static final String telematicsCredSP = "secure_preferences";
    private static final String keyImeiSilentAccount = "key:imei for silent account";
    private static final String prefImsTgtTxt = "param ims tgt";
    private static final String prefImsTgtID = "param ims tgt id";

    /**
     * Guards tgt across getTgt, saveTgt and resetServers.
     */
    private final Object lock = new Object();
    private @Nullable TGTData tgt;
    private @Nullable SecureStore secureStore;

    /**
     * Loaded once and then cached. Preferences are not read again until setServers replaces it.
     */
    private DevServers devServers;

    private @NonNull
    SecureStore getSecureStore(@NonNull Context context)
    {
        if (secureStore == null)
        {
            secureStore = new SecureStore(context);
        }

        return secureStore;
    }

    private boolean useDevServers(@NonNull Context context)
    {
        AppConfig appConfig = AppConfig.getInstance(context);
        // Outside a developer build, the developer URLs are ignored even if preferences hold them.
        if (appConfig.isDeveloperBuild())
        {
            // Not initialized or init but null pref
            if ((devServers == null) && (ImsPreferences.getString(context, "pref!dev!portal") != null))
            {
                // Load from the developer preferences
                devServers = new DevServers(context);
            }

            // Check if dev servers exist and we can use them
            if (devServers != null && DevServers.isComplete(devServers))
            {
                // Only a complete set of four is used. Otherwise the app configuration URLs apply.
                return true;
            }
        }

        return false;
    }

/*--------------------------------------- P U B L I C  A P I ------------------------------------------*/

    /**
     * The gateway URL for live or trial mode.
     * @param context application context
     * @return gateway uri
     */
    @NonNull
    public String getGatewayUrl(@NonNull Context context)
    {
        // The trial flag is read on every call, so switching trial mode switches the URL pair.
        if (useDevServers(context))
        {
            // gateway URL of the developer servers
            String gatewayUrl = DevServers.selectGatewayUrl(devServers, isTrial(context));
            return gatewayUrl;
        }

        // The config key follows the trial flag, in the same way as getPortalUrl.
        return AppConfig.getInstance(context).getFeatureString(isTrial(context) ?
                ConfigKey.TRIAL_MOBILE_GATEWAY_URL : ConfigKey.MOBILE_GATEWAY_URL);
    }

    /**
     * The portal URL to pair with {@link #getGatewayUrl(Context)} based on trial flag.
     * @param context application context
     * @return portal uri
     */
    @NonNull
    public String getPortalUrl(@NonNull Context context)
    {
        if (useDevServers(context))
        {
            // portal URL of the developer servers
            String portalUrl = DevServers.selectPortalUrl(devServers, isTrial(context));
            return portalUrl;
        }

        return AppConfig.getInstance(context).getFeatureString(isTrial(context) ?
                ConfigKey.TRIAL_PORTAL_URL : ConfigKey.PORTAL_URL);
    }

    /**
     * Returns the cached TGTData object, or reads it from the secure preferences if it is missing
     * or has an empty TGT id.
     * @param context applications context
     * @return the TGT data
     */
    @NonNull
    public TGTData getTgt(@NonNull Context context)
    {
        // Synchronize access to prevent TGT from being reset multiple times if multiple threads get null at the same time
        TGTData returnTgt;
        synchronized (lock)
        {
            long startTime = System.currentTimeMillis();

            // A reload happens when tgt is null or its id is an empty string. A null id counts as
            // present and is returned as is.
            if ((tgt == null) || ((tgt.getTGTID() != null) && tgt.getTGTID().isEmpty()))
            {
                Log.Info(logTag, "getTgt: TGT null or empty, retrieving from secure preferences");

                // Missing values read as "". The resulting TGTData has an empty id, so the next
                // call reads the store again.
                String tgtRead = getSecureStore(context).getString(prefImsTgtTxt, "");
                String tgtIdRead = getSecureStore(context).getString(prefImsTgtID, "");
                tgt = new TGTData(tgtRead, tgtIdRead);
                Log.d(logTag, "new TGTData tgtID isNotBlank:" + StringUtils.isNotBlank(tgtIdRead) + " in " + (System.currentTimeMillis()-startTime) + " ms");
            }

            // The reference is taken inside the lock, so the caller gets the value set under it.
            returnTgt = tgt;
        }

        return returnTgt;
    }

    /**
     * Get the active username for the account.
     *  @param context java application context
     *  @return the username, or null if none is stored
     */
    @Nullable
    public String getUsername(@NonNull Context context)
    {
        return getSecureStore(context).getString(keyImeiSilentAccount, null);
    }

    /**
     * Checks the trial mode preference set by {@link #setTrialMode(Context, boolean, long)}.
     *
     * @param context Android application context
     * @return true if the prefs has the trial flag on, otherwise, false
     * @see #setTrialMode(Context, boolean, long)
     */
    public boolean isTrial(@NonNull Context context)
    {
        // Same preference key as written by setTrialMode.
        return ImsPreferences.getBoolean(context, "param trial server");
    }

    /**
     * Checks whether trial mode is on and its expiration time (in milliseconds, compared to the
     * phone's current time) has passed.
     * @param context program context to determine trial mode
     * @return true indicates trial mode has expired, otherwise, false is returned.
     */
    public boolean isTrialExpired(@NonNull Context context)
    {
		if (isTrial(context))
		{
			// The stored value is an absolute time in epoch milliseconds, not a duration. It
			// counts as expired once the current time is later.
			long expire = ImsPreferences.getLong(context, "ExpiringDate");
			Date now = new Date();
			return (now.getTime() > expire);
		}

		return false;
	}

    /**
     * Clears the cached TGT so that it is read again from the secure preferences.
     * @param context application context
     */
    public void resetServers(@NonNull Context context)
    {
        synchronized (lock)
        {
            Log.d(logTag, "resetServers");

            // Only the cached TGT is cleared. devServers and the stored values stay, and the next
            // getTgt reads the store again.
            tgt = null;
        }
    }

    /**
     * Saves the TGTData object in memory and in the secure preferences.
     * @param newTgt the value to save to preferences in URL and ID parts glued on the object, or null
     *               causes empty values to be saved.
     * @see #resetServers(Context)
     */
    public void saveTgt(@NonNull Context context, @Nullable TGTData newTgt)
    {
        synchronized (lock)
        {
            Log.d(logTag, "saveTgt: " + newTgt);
            tgt = newTgt;
            // Null saves "" for both parts. Because tgt is then null, the next getTgt reads that
            // empty pair back.
            getSecureStore(context).putString(prefImsTgtTxt, (newTgt != null ? newTgt.TGTURL : ""));
            getSecureStore(context).putString(prefImsTgtID,  (newTgt != null ? newTgt.getTGTID() : ""));
        }
    }

    /**
     * Save the active username for the account.
     *  @param context java application context
     */
    public void saveUsername(@NonNull Context context, @Nullable String username)
    {
        getSecureStore(context).putString(keyImeiSilentAccount, username);
    }

    /**
     * Set development URI servers; only done in a developer build.
     * @param context application
     * @param portalUri url of portal
     * @param gatewayUri url of gateway
     * @param trialPortalUri url of trial portal
     * @param trialGatewayUri url of trial gateway
     */
    public void setServers(@NonNull Context context,
                                       @NonNull String portalUri,
                                       @NonNull String gatewayUri,
                                       @NonNull String trialPortalUri,
                                       @NonNull String trialGatewayUri)
    {
        AppConfig appConfig = AppConfig.getInstance(context);
        if (appConfig.isDeveloperBuild())
        {
            // Outside a developer build this call does nothing.
            devServers = new DevServers(portalUri, gatewayUri,trialPortalUri,trialGatewayUri);
            DevServers.save(devServers, context);
        }
    }

    /**
     * Sets or resets the trial mode.  The expiration time is not changed when trial mode is set
     * with a timeout of 0.
     * @param isTest false indicates live, otherwise, true means trial mode
     * @param milliSecTimeout the expiration time in milliseconds
     */
    public void setTrialMode(@NonNull Context context, boolean isTest, long milliSecTimeout)
    {
        ImsPreferences.putBoolean(context, "param trial server", isTest);
        // Turning trial on with 0 keeps the previous expiry. Turning trial off always writes the
        // given value, even 0.
        if (isTest && (milliSecTimeout == 0L))
        {
            return;
        }

        // Stored as is; isTrialExpired compares it with the current epoch time.
        ImsPreferences.putLong(context, "ExpiringDate", milliSecTimeout);
    }

}
