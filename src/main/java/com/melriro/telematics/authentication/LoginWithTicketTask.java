/*
 * Runs a login on a coroutine and reports the outcome as the ordinal of a
 * NetworkException.ErrorCode. doInBackground logs in with the supplied credentials when they are
 * present, and otherwise tries to reuse the stored ticket-granting ticket. Both paths go through
 * login, which gets a service ticket from LoginHelper, signs in with it, and then loads the user
 * id, devices, profile, vehicles and subscriptions into Session and preferences. onPostExecute
 * maps the ordinal back to an ErrorCode, records it, notifies the listener, and either starts
 * TelematicsActivity or sends the ACTION_LOGIN_FINISHED local broadcast. Static helpers wipe cache
 * files, the stored account and cookies.
 */
package com.melriro.telematics.authentication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.webkit.CookieManager;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norsatia.mobile.devices.ImsDevice;
import com.norsatia.mobile.devices.ImsDeviceManager;
import com.norsatia.mobile.devices.ImsDevices;
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice;
import com.norsatia.mobile.log.Log;
import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.mobile.android.imsbledevices.ImsBleManager;
import com.melriro.mobile.android.imsbledevices.wedge.WedgeDevice;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.CoroutineAsync;
import com.melriro.telematics.TelematicsApplication;
import com.melriro.telematics.data.GrantingTicketManager;
import com.melriro.telematics.data.TGTData;
import com.melriro.telematics.data.carriage.horseless.VehicleRequest;
import com.melriro.telematics.data.trial.SubscriptionData;
import com.melriro.telematics.data.trial.UserSubscriptionRequest;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.data.users.UserRequest;
import com.melriro.telematics.devices.PrimaryDeviceWork;
import com.melriro.telematics.mainscreen.TelematicsActivity;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.network.TelematicsRequestsManager;
import com.melriro.telematics.network.api.wedge.WedgesRepository;
import com.melriro.telematics.profile.UserProfile;
import com.melriro.telematics.utils.NetworkException;
import com.melriro.telematics.utils.NetworkException.ErrorCode;
import com.melriro.utility.android.ImsPreferences;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.util.Calendar;

import kotlin.Lazy;

import org.apache.commons.lang3.StringUtils;
import org.koin.java.KoinJavaComponent;

/**
 * Set credentials, the listener and the request before calling execute, because doInBackground
 * reads them once to choose its path.
 */
public class LoginWithTicketTask extends CoroutineAsync<Void, Void, Integer> {

	private static final String TAG = "LoginWithTicketTask";
	public static final String ACTION_LOGIN_FINISHED = "ACTION_LOGIN_FINISHED";

	private Credentials credentials;
	private Context context;
	private UserProfile userProfile;
	private UserRequest userRequest;
	private LoginResultListener loginResultListener;
	private String username;
	/**
	 * Set in doInBackground and read in onPostExecute. It is true when no user name is stored,
	 * when the stored name matches the credentials ignoring case, or on the ticket-reuse path.
	 * When true, a successful login only broadcasts; when false, it restarts TelematicsActivity.
	 */
	boolean sameUser;

	/**
	 * Resolved through Koin on first getValue, which happens only when a different user logs in
	 * and the wedge database must be emptied.
	 */
	private final Lazy<WedgesRepository> wedgesRepository =
		KoinJavaComponent.<WedgesRepository>inject(WedgesRepository.class);

	public LoginWithTicketTask() {
		context = TelematicsApplication.INSTANCE.getApplicationContext();
	}

	@Override
	public Integer doInBackground(Void... params) {

		// Without connectivity no login is attempted. authCallDone is called here, and
		// onPostExecute calls it again for this result.
		if (!NetworkingHelper.hasConnectivity(context)) {
			TelematicsRequestsManager.INSTANCE.authCallDone();
			return NetworkException.ErrorCode.NO_INTERNET_CONNECTION.ordinal();
		}

		TelematicsRequestsManager.INSTANCE.authCallStarted();

		// Credential path. Whether the user changed is decided against the stored user name before
		// any network call.
		if (credentials != null && !credentials.isEmpty()) {
			username = credentials.getUsername();

			sameUser = isSameUser();

			// The cache, the stored account and the cookies are wiped only for a non-blank
			// username that differs from the stored one. For example, stored "ann" and typed "bob"
			// clears them; typed "ANN" does not.
			if(username != null && StringUtils.isNotEmpty(username) && StringUtils.isNotBlank(username) && !sameUser) {
				clearConnectionCache(context);
			}

			return login(credentials.getUsername(), credentials.getPassword(), null);
		} else {

			final TGTData tgtData;
			if (context != null) {
				tgtData = GrantingTicketManager.getTGTData(context);
			} else {
				tgtData = null;
			}

			// A ticket-reuse login counts as the same user, so success sends the broadcast instead
			// of relaunching the main screen.
			sameUser = true;

			if (tgtData != null && StringUtils.isNotEmpty(tgtData.TGTURL) && StringUtils.isNotBlank(tgtData.TGTURL)) {
				Log.d(TAG, "App needs authentication, trying to re-use TGT");

				try {
					final int loginResult = login("", "", tgtData);
					Log.d(TAG, "Login result: " + loginResult);
					return loginResult;
				} catch (IllegalStateException e) {
					Log.e(TAG, "Re-using TGT failed: Error: " + e.getMessage());

					// A null result makes onPostExecute log the problem and call authCallDone
					// only, with no listener call and no broadcast.
					return null;
				}
			}else{
				Log.d(TAG, "App needs authentication, TGT is EMPTY -- CANNOT AUTOMATICALLY RE-AUTHENTICATE");
				// With no stored ticket, LOGIN_AUTH_FAIL is returned, and onPostExecute then
				// clears the stored account.
				return NetworkException.ErrorCode.LOGIN_AUTH_FAIL.ordinal();
			}
		}
	}

	@Override public void execute(@Nullable Void... params) {

		// Marks the auth call as started before the coroutine is scheduled; doInBackground marks
		// it again once it passes the connectivity check.
		TelematicsRequestsManager.INSTANCE.authCallStarted();

		super.execute(params);
	}

	@Override
	public void onPostExecute(Integer result) {
		if (result == null) {
			Log.e(TAG, "onPostExecute empty result");
			TelematicsRequestsManager.INSTANCE.authCallDone();
			return;
		}

		// Every result is an ordinal, either produced by doInBackground or returned by
		// LoginHelper.loginWithTicket, so indexing values() turns it back into the enum constant.
		ErrorCode errorCode = NetworkException.ErrorCode.values()[result];

		LoginHelper.setLastLoginResult(errorCode);

		// Ordinal 0 means success, the same value that login checks after
		// LoginHelper.loginWithTicket.
		if (result == 0) { // Login completed successfully
			TelematicsRequestsManager.INSTANCE.setLastSessionRequestTime(Calendar.getInstance());
			Log.d(TAG, "LoginWithTicketTask.onPostExecute() -- Login success");

			SharedPreferences p = PreferenceManager.getDefaultSharedPreferences((context));
			// The first successful login time is written once; 0 is the "not yet set" default, so
			// later logins leave it unchanged.
			long firstLoginTime = p.getLong("firstLoginTime", 0);
			if (firstLoginTime == 0) {
				p.edit().putLong("firstLoginTime", System.currentTimeMillis()).apply();
			}

			if (loginResultListener != null) {
				loginResultListener.onLoginComplete(this, errorCode);
			}

			// if the user has already logged in would not redirect to main activity again
			if (!sameUser) {
				startTelematicsActivity();
			} else {
				sendLoginFinishedBroadcast(ErrorCode.NA);
			}

			final AppConfig appConfig = AppConfig.getInstance(context.getApplicationContext());
			// Primary-device work is started only when mobile data collection is enabled, keyed by
			// the smartphone's device id.
			if (appConfig.isMobileDataCollectionEnabled()) {
				PrimaryDeviceWork.start(context.getApplicationContext(),
					ImsSmartphoneManager.getDeviceId(context.getApplicationContext()));
			}

			// Saved devices are loaded here only to log their addresses before background BLE
			// monitoring is enabled.
			final ImsDevices imsDevices = ImsDeviceManager.getInstance().loadDevices(context);
			for (ImsDevice d : imsDevices) {
				Log.d(TAG, "device saved: " + d.getAddress());
			}

			ImsBleManager.INSTANCE.enableBackgroundMonitor(context);

		} else {
			// An authentication failure drops the stored account through GrantingTicketManager
			// before the failure is broadcast.
			if (result == NetworkException.ErrorCode.LOGIN_AUTH_FAIL.ordinal()) {
				GrantingTicketManager.clearAccount(context.getApplicationContext());
			}
			sendLoginFinishedBroadcast(errorCode);

			if (loginResultListener != null) {
				loginResultListener.onLoginComplete(this, errorCode);
			}
		}

		TelematicsRequestsManager.INSTANCE.authCallDone();
	}

	public LoginWithTicketTask(LoginResultListener loginResultListener) {
		// Uses the application's context, then attaches the listener.
		this(TelematicsApplication.INSTANCE.getApplicationContext());
		setLoginResultListener(loginResultListener);
	}

	public LoginWithTicketTask(Context applicationContext) {
		// Only the application context is kept, so the task does not hold a reference to an
		// Activity.
		this.context = applicationContext.getApplicationContext();
	}

	public LoginWithTicketTask(Context applicationContext, LoginResultListener loginResultListener) {
		this(applicationContext);
		setLoginResultListener(loginResultListener);
	}

	// Deletes a file or directory tree, keeping any config.properties
	private static boolean deleteRecursively(File f) {
		// A null file counts as deleted.
		if (f != null) {
			// A config.properties file is reported as deleted without touching it. Because
			// File.delete fails on a non-empty directory, any directory that holds one stays in
			// place and returns false.
			if (f.getName().equals("config.properties")) {
				return true;
			}
			if (f.isDirectory()) {
				String[] children = f.list();
				// list() returns null when the directory cannot be read; that case is treated as
				// success, and nothing is deleted.
				if (children == null) {
					return true;
				}
				for (String child : children) {
					// Stops at the first child that fails to delete and returns false, leaving the
					// remaining siblings in place.
					if (!deleteRecursively(new File(f, child))) {
						return false;
					}
				}
			}
			Log.d(TAG,
				"**************** File /data/data/APP_PACKAGE/" + f.getName() + " DELETED *******************");
			return f.delete();
		}
		return true;
	}

	private boolean isSameUser() {
		// True when no user name is stored, or when the stored name equals the new one ignoring
		// case; for example, stored "Ann" and typed "ann" gives true.
		String userName = GrantingTicketManager.getUserName(context);

		return StringUtils.isEmpty(userName) || StringUtils.equalsIgnoreCase(username, userName)? true:false;
	}

	public static void clearApplicationDataCache(Context context) {
		Log.d(TAG, "clearApplicationDataCache");
		// The result of the cache deletion is ignored.
		deleteRecursively(context.getCacheDir());
		File dataCache = context.getFilesDir();
		// Only the top level of the files directory is scanned. Entries not ending in ".db" are
		// deleted, and a subdirectory that still has contents survives, because File.delete does
		// not recurse.
		for (File file : dataCache.listFiles()) {
			if (!file.getName().endsWith(".db")) {
				file.delete();
			}
		}
	}

	public static void clearConnectionCache(Context context) {
		Log.d(TAG, "clearConnectionCache");
		clearApplicationDataCache(context);
		// Runs after the file wipe, so the stored account is cleared even if some files remain.
		GrantingTicketManager.clearAccount(context);

		// WebView cookies are removed with null callbacks, so removal finishes asynchronously and
		// its result is not reported.
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.flush();
		cookieManager.removeAllCookies(null);
		cookieManager.removeSessionCookies(null);

		// Replaces the process-wide CookieHandler with a new in-memory manager that accepts all
		// cookies, dropping every cookie held by the previous default.
		java.net.CookieManager manager = new java.net.CookieManager(null, CookiePolicy.ACCEPT_ALL);
		CookieHandler.setDefault(manager);
	}

	public static void clearCookies(Context context) {
		Log.d(TAG, "clearCookies and TGT");
		if (context != null) {
			// Only the stored TGT is nulled here; the rest of the account is kept, unlike
			// clearConnectionCache.
			GrantingTicketManager.Account.saveTgt(context, null);
		}

		android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.flush();
		cookieManager.removeAllCookies(null);
		cookieManager.removeSessionCookies(null);

		java.net.CookieManager manager = new java.net.CookieManager(null, CookiePolicy.ACCEPT_ALL);
		CookieHandler.setDefault(manager);
	}

	public static void clearCookiesOnly() {
		Log.d(TAG, "clearCookiesOnly");

		// Needs no Context, so login can call it on every attempt before requesting a ticket.
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.flush();
		cookieManager.removeAllCookies(null);
		cookieManager.removeSessionCookies(null);

		java.net.CookieManager manager = new java.net.CookieManager(null, CookiePolicy.ACCEPT_ALL);
		CookieHandler.setDefault(manager);
	}

	private Intent sendLoginFinishedBroadcast(final ErrorCode errorCode) {
		// The intent carries only the action and goes through LocalBroadcastManager, so only
		// receivers inside this app process see it.
		final Intent intent = new Intent(ACTION_LOGIN_FINISHED);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		return intent;
	}

	Credentials getCredentials() {
		return this.credentials;
	}

	void startTelematicsActivity() {
		Intent intent = new Intent(context, TelematicsActivity.class);
		// NEW_TASK is required because context is an application context, not an Activity;
		// CLEAR_TASK removes the existing activities so TelematicsActivity becomes the task root.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
	public int login(final String username, final String password, final TGTData tgtData) {
		try {
			Log.d(TAG, "login()");

			// Cookies from any earlier session are dropped first, so they cannot mix into the new
			// ticket exchange.
			clearCookiesOnly();

			// first is the TGT data to persist and second is the service ticket string. On the
			// ticket-reuse path, username and password are empty strings.
			final Pair<TGTData, String> serviceTicketAndTgt = LoginHelper.getServiceTicket(username, password, tgtData, context);

			final String serviceTicket;
			if (serviceTicketAndTgt.second == null) {
				serviceTicket = "";
			} else {
				serviceTicket = serviceTicketAndTgt.second.trim();
			}

			// A blank ticket is reported as no connectivity. Certain literal strings are mapped to
			// specific error codes instead of being used as a ticket.
			if (serviceTicket.isEmpty() || StringUtils.isBlank(serviceTicket)) {
				return NetworkException.ErrorCode.NO_INTERNET_CONNECTION.ordinal();
			}else if(serviceTicket.equals("badLocation")) {
				return NetworkException.ErrorCode.SERVER_MAINTENANCE_IN_PROGRESS.ordinal();
			}else if(serviceTicket.equals("badTicket")) {
			    return NetworkException.ErrorCode.SERVICE_TICKET_EXPIRED.ordinal();
			}else if(serviceTicket.equals("badCredentials")) {
			    return NetworkException.ErrorCode.BAD_CREDENTIALS.ordinal();
			}else if(serviceTicket.equals("inactiveAccount")) {
				return NetworkException.ErrorCode.ACCOUNT_EXPIRED.ordinal();
			}

			int result = LoginHelper.loginWithTicket(serviceTicket, context);

			if (result == 0) {
				// The TGT is saved only after the ticket login succeeds, and before the user data
				// is loaded, so it is kept even if a later step fails.
				GrantingTicketManager.saveTGTData(context, serviceTicketAndTgt.first);

				// A request injected through setRequest is used as it is; otherwise a default one
				// is created once and reused.
				if (userRequest == null) {
					userRequest = new UserRequest();
				}

				//LOAD USER DATA/PROFILE INFORMATION.
				final String userId = userRequest.getMyUserId(context);

				if (userId == null) {
					Log.d(TAG, "userId = null");
					return NetworkException.ErrorCode.OTHER.ordinal();
				}

				// The previous user id is read before being overwritten, so it can be compared
				// with the new one; "" means none was recorded.
				final String lastUserId = ImsPreferences.getString(context, "c.i.t.a.last_user_id", "");
				final ImsDevices imsDevices = ImsDeviceManager.getInstance().loadDevices(context);

				if (userId.equals(lastUserId)) {
					Log.d(TAG, "Loggedin the same user");
					// For the same user, each saved Bluetooth device of type "WedgeDevice" is
					// associated again with the BLE manager.
					for (ImsDevice d : imsDevices) {
						if (d instanceof ImsBluetoothDevice) {
							if ("WedgeDevice".equals(d.getType())) {
								ImsBluetoothDevice bluetoothDevice = (ImsBluetoothDevice) d;

								ImsBleManager.INSTANCE.associateDevice(bluetoothDevice.bluetoothDevice,
									new WedgeDevice.WedgeDeviceType());
							}
						}
					}
				} else {
					Log.d(TAG, "Loggedin different user");
					//logged in different user, clean up device
					imsDevices.clear();
					// For a different user, the wedge database is emptied, blocking this
					// coroutine, and an empty device list is saved over the old one.
					this.wedgesRepository.getValue().cleanDbBlocking();
					ImsDeviceManager.getInstance().saveDevices(context, imsDevices);

					// Accident assistance is switched off and the login is marked as new, so
					// per-user state starts fresh.
					ImsPreferences.putBoolean(context, "isAccidentAssistantEnabled", false);
					ImsPreferences.putBoolean(context, "isNewLogin", true);
				}

				// The id is written only after the comparison above, so the next login compares
				// against this user.
				ImsPreferences.putString(context, "c.i.t.a.last_user_id", userId);

				// The session is reset before the new user id and profile are stored, so nothing
				// from the previous user remains.
				Session.getInstance().reset();
				Session.setUserId(context, userId);

				userProfile = new UserRequest.Builder()
					.setUserId(userId)
					.setLoadAssociatedUsers(true)
					.build(context)
					.getUserProfile(context);

				Session.getInstance().setUserProfile(context, userProfile);

				if (username.length() > 0) {
					//NOT A TGT REGISTRATION LOGIN SO WE SAVE THE USER
					GrantingTicketManager.saveUserName(context, username);
				}

				try {
					// The vehicles result is discarded here. An OTHER error means the user has no
					// vehicles, and any other NetworkException aborts the login through the outer
					// catch.
					VehicleRequest.Builder vrb = new VehicleRequest.Builder();
					vrb.setUserId(userId);

					((VehicleRequest) vrb.build(context)).getVehicles(context);
				} catch (NetworkException e) {
					if (e.getErrorCode() != ErrorCode.OTHER) {
						//for users who don't have any vehicles, it will return OTHER error,
						// and thus don't want to break the flow
						throw e;
					} else {
						Log.e(TAG, "No vehicles, no problem. ", e);
					}
				}

				//In case the user has trial, we should set the correct servers, so we will be able to make trial calls
				try {
					// A trial user is switched to the trial servers until the trial end time. A
					// non-trial user, a null result or an OTHER error leads to the primary
					// servers.
					SubscriptionData subscriptionData = ((UserSubscriptionRequest) new UserSubscriptionRequest.Builder()
						.setUserId(userId)
						.build(context)).getUserSubscriptions(context);

					if (subscriptionData != null) {
						if (subscriptionData.userIsTrial()) {
							GrantingTicketManager.switchToTrialServers(context, subscriptionData.getTrialEndTime());
						}else{
							GrantingTicketManager.switchToPrimaryServers(context);
						}
					} else {
						Log.d(TAG, "No subscriptions, not a trial user");
						GrantingTicketManager.switchToPrimaryServers(context);
					}
				} catch (NetworkException e) {
					if (e.getErrorCode() != ErrorCode.OTHER) {
						// for users who don't have any subscriptions, it will return OTHER error,
						// and thus don't want to break the flow
						throw e;
					} else {
						Log.e(TAG, "No subscriptions, not a trial user", e);
						GrantingTicketManager.switchToPrimaryServers(context);
					}
				}
			}

			return result;
		} catch (ConnectException e) {
			// ConnectException is caught before IOException, as Java requires for a subclass, and
			// is reported as no connectivity.
			Log.e(TAG, "Failed to authenticate ConnectException:" + e);
			return NetworkException.ErrorCode.NO_INTERNET_CONNECTION.ordinal();
		} catch (NetworkException e) {
			Log.e(TAG, "Failed to authenticate NetworkException:" + e);
			final ErrorCode errorCode = e.getErrorCode();

			// An expired ticket or a failed authentication clears the stored account, so a later
			// ticket-reuse attempt finds no TGT.
			if ((errorCode == ErrorCode.SERVICE_TICKET_EXPIRED) ||
				(errorCode == ErrorCode.LOGIN_AUTH_FAIL)) {
				Log.d(TAG, "LogonActivity. SERVICE_TICKET_EXPIRED");
				GrantingTicketManager.clearAccount(context);
				Log.e(TAG, "App could not authenticate, removing TGT");
			}

			// Server-side failures such as 404, 500, 502 and 504 are all reported as
			// SERVER_MAINTENANCE_IN_PROGRESS.
			if (errorCode == ErrorCode.RESOURCE_NOT_FOUND
					|| errorCode == ErrorCode.INTERNAL_SERVER_ERROR
					|| errorCode == ErrorCode.SERVER_MAINTENANCE_IN_PROGRESS
					|| errorCode == ErrorCode.BAD_GATEWAY
					|| errorCode == ErrorCode.GATEWAY_TIMEOUT) {
				Log.e(TAG, "Failed to authenticate handle as SERVER_MAINTENANCE_IN_PROGRESS errorCode:" + errorCode);
				return NetworkException.ErrorCode.SERVER_MAINTENANCE_IN_PROGRESS.ordinal();
			}

			return errorCode.ordinal();
		} catch (IOException e) {
			Log.e(TAG, "Failed to authenticate IOException:" + e);
			return NetworkException.ErrorCode.NO_INTERNET_CONNECTION.ordinal();
		} catch (Exception e) {
			Log.e(TAG, "Failed to authenticate Unexpected error " + e);
			// Any other exception, including runtime ones, becomes OTHER.
			return ErrorCode.OTHER.ordinal();
		}
	}

	public LoginWithTicketTask setCredentials(final Credentials credentials) {
		// Returns this so the call can be chained before execute. Null or empty credentials select
		// the ticket-reuse path.
		this.credentials = credentials;
		return this;
	}

	public LoginWithTicketTask setLoginResultListener(final LoginResultListener loginResultListener) {
		this.loginResultListener = loginResultListener;
		return this;
	}

	public void setRequest(final UserRequest request) {
		this.userRequest = request;
	}
}
