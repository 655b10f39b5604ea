/*
 * Keeps the signed-in user's session state: the user id and the primary/only-device flags in
 * default SharedPreferences, the user profile as JSON in encrypted preferences with an in-memory
 * copy, and an API key held only in memory. Static helpers read and write the preference values
 * directly, while profile and key access go through a lazily created singleton. setUserId also
 * pushes the id to the injected SessionProvider. removeProfile clears the cached profile, the
 * stored id, the encrypted profile and the id held by UserIdRequestDecorator in one call.
 */
package com.melriro.telematics.data.users;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.norsatia.mobile.log.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.melriro.telematics.TelematicsApplication;
import com.melriro.telematics.apis.account.TelematicsAccount;
import com.melriro.telematics.network.requestdecorators.UserIdRequestDecorator;
import com.melriro.telematics.network.session.SessionProvider;
import com.melriro.telematics.preferences.CryptoSharedPreferencesExtKt;
import com.melriro.telematics.profile.UserProfile;
import com.melriro.telematics.tripdetection.TripManager;

import java.lang.reflect.Type;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;
import org.tinylog.Logger;

public class Session {
	private static final String TAG = "Session";
    /**
     * Key and store name under which the profile JSON is saved through the encrypted-preferences
     * helpers; setUserProfile, getUserProfile and removeProfile all use the same pair.
     */
    public static final String KEY_USER_PROFILE = "user profile key";
    public static final String SESSION_USER_DATA = "session data";
    private static Session instance;
    private final TelematicsAccount account = new TelematicsAccount();
    /**
     * Resolved through Koin on the first getValue call, so the provider is only looked up when a
     * user id is saved or cleared.
     */
    private static final Lazy<SessionProvider> sessionProvider = KoinJavaComponent.inject(SessionProvider.class);

	/**
	 * Creates the instance on first call; setInstance can replace it, for example in tests.
	 */
	public static Session getInstance() {
		if (instance == null)
			instance = new Session();
		return instance;
	}

	@VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
	public static void setInstance(Session theSession) {
		instance = theSession;
	}


	/**
	 * Reads the same "userId" key that setUserId writes; a null context yields null instead of an
	 * exception.
	 */
	public static String getUserId(Context context) {
        if(context!=null) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getString("userId", null);
        }
        return null;
    }


    /**
     * Same lookup through the application instance, for callers without a Context; returns null
     * while the application instance is not set.
     */
    public static String getUserId() {
        if(TelematicsApplication.INSTANCE!=null) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(TelematicsApplication.INSTANCE);
            return preferences.getString("userId", null);
        }
        return null;
    }

    /**
     * Defaults to true both when the flag was never stored and when the context is null, so a
     * device counts as primary until told otherwise; getIsOnlyDevice follows the same rule.
     */
    public static boolean getIsPrimaryDevice(Context context) {
        if (context != null) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getBoolean("param is primary device", true);
        }
        return true;
    }

    public static boolean getIsOnlyDevice(Context context) {
        if (context != null) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getBoolean("param is only device", true);
        }
        return true;
    }

    public static void setIsOnlyDevice(Context context, boolean isOnlyDevice) {
        Log.d(TAG, "setting is only device to " + Boolean.toString(isOnlyDevice));
        if(context!=null) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences.Editor editor = preferences.edit();
            // apply commits to the in-memory preferences at once and writes to disk in the
            // background, so an immediate read through the same preferences sees the new value.
            editor.putBoolean("param is only device", isOnlyDevice).apply();
        }
    }

    public static void setIsPrimaryDevice(Context context, boolean isPrimaryDevice) {
        Log.d(TAG, "setting primary to " + Boolean.toString(isPrimaryDevice));
        if(context!=null) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("param is primary device", isPrimaryDevice).apply();
        }
    }

    private String urgentlyApiKey;
    private UserProfile userProfile;

    private Session() {}

    /**
     * A null or empty id clears both the stored key and the provider's id, so an empty string is
     * never persisted. Unlike the getters, there is no null check on context here.
     */
    public static void setUserId(Context context, String userId) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = preferences.edit();
        if (userId == null || userId.length() == 0) {
            sessionProvider.getValue().saveUserId(null);
            editor.remove("userId");
        } else {
            sessionProvider.getValue().saveUserId(userId);
            editor.putString("userId", userId);
        }
        editor.apply();
    }

    /**
     * The flag comes from the caller, not from preferences: true asks TripManager to start
     * detection if allowed, false stops it.
     */
    public static void updateTripRecording(Context context, boolean isPrimary) {
        if (isPrimary) {
            org.tinylog.Logger.debug("Device set to primary, starting trip detection is Allowed");
            TripManager.getInstance(context).startTripDetectionifAllowed(context);
        } else {
            Logger.error("Device set to NOT primary, stopping trip detection");
            TripManager.getInstance(context).stopTripDetection(context);
        }
    }
    @NonNull
    public TelematicsAccount getAccount() {
        return account;
    }

    public String getUrgentlyAPIKey() {
		return urgentlyApiKey;
	}
	
	/**
	 * Instance counterpart of getUserId(Context), reading the same key with the same null-context
	 * result.
	 */
	public String getUserIdFromPref( Context context ) {
		if( context != null ) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            return preferences.getString("userId", null);
		}
		return null;
	}

    /**
     * Loads from encrypted storage only while nothing is cached. A parse failure is logged and
     * leaves the cache null, so the next call tries the load again. Once a profile is cached,
     * later changes to the stored JSON are not seen until removeProfile clears the cache.
     */
    @Nullable
	public UserProfile getUserProfile(Context context) {
		if (userProfile == null) {
			Type collectionType = new TypeToken<UserProfile>(){}.getType();
    		String encryptedProfile = CryptoSharedPreferencesExtKt.getEncryptedString(context, KEY_USER_PROFILE, SESSION_USER_DATA );
            GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create();
            try {
				userProfile = gson.fromJson(encryptedProfile, collectionType);
            } catch (IllegalStateException | JsonSyntaxException | NumberFormatException e) {
                e.printStackTrace();
	        	Log.e(TAG, "Error: Retrieving User Profile ended with an exception " + e);
            }
    	}
        return userProfile;
    }

    public boolean isOBDUser(Context context) {
        final UserProfile profile = getUserProfile(context);
        // False when no profile can be loaded; otherwise compares the profile's data collection
        // type with OBD.
        return profile != null && UserProfile.DATA_COLLECTION_TYPE_ENUM.OBD.equals(profile.getDataCollectionType());
    }

    /**
     * The cache is cleared first so a later getUserProfile cannot return the old profile; with a
     * null context nothing is cleared, not even the in-memory copy.
     */
    public void removeProfile( Context context ) {
    	if( context != null ) {
    		userProfile = null;
	        setUserId(context, null);
			CryptoSharedPreferencesExtKt.removeEncryptedString(context,KEY_USER_PROFILE, SESSION_USER_DATA );
    		UserIdRequestDecorator.INSTANCE.setUserId(null);
    		return;
    	}
    	
    	Log.e(TAG, "Error: Failed to remove profile");
    }
    
    /**
     * Clears only the API key; the profile and user id are left as they are.
     */
    public void reset() {
    	urgentlyApiKey = null;
    }

    public void setUrgentlyAPIKey(String urgentlyAPIKey) {
        this.urgentlyApiKey = urgentlyAPIKey;
    }

    /**
     * Only a non-null profile whose isValid returns true is cached and persisted; with a null
     * context it is cached but not written to storage. Any other profile is rejected, and the
     * current call stack is logged so the caller can be found.
     */
    public void setUserProfile(Context context, @NonNull UserProfile userProfile) {
    	if (userProfile != null && userProfile.isValid()) {
    		this.userProfile = userProfile;
	    	if (context != null) {
				Type collectionType = new TypeToken<UserProfile>(){}.getType();
				String encryptedProfile = new GsonBuilder().create().toJson(this.userProfile,collectionType);
				CryptoSharedPreferencesExtKt.saveEncryptedString(context, encryptedProfile, KEY_USER_PROFILE,  SESSION_USER_DATA );
	    	}
    	} else { /* Log error message */
            StringBuilder stringBuilder = new StringBuilder();
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            for (StackTraceElement stackTraceElement : stackTrace) {
                stringBuilder.append(stackTraceElement).append("\n");
            }
    		Logger.error("Trying to save invalid user profile");
            Logger.error(stringBuilder.toString());
    	}
    }
}
