package com.melriro.telematics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.annotation.BoolRes;
import androidx.annotation.IdRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.norsatia.mobile.devices.ImsDeviceManager;
import com.norsatia.mobile.devices.wedge.WedgeFirmwareData;
import com.norsatia.mobile.log.Log;
import com.norsatia.mobile.permissions.ImsPermission;
import com.norsatia.mobile.permissions.ImsPermissionManager;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melriro.devices.ImsSmartphoneManager;
import com.melriro.location.ImsLocationManager;
import com.melriro.telematics.configuration.ConfigKey;
import com.melriro.telematics.configuration.ConfigurationDifference;
import com.melriro.telematics.configuration.ConfigurationProvider;
import com.melriro.telematics.configuration.ConfigurationSnapshot;
import com.melriro.telematics.configuration.FirebaseConfiguration;
import com.melriro.telematics.configuration.LocalConfiguration;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.data.GrantingTicketManager;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.preferences.LengthUnits;
import com.melriro.telematics.preferences.manager.LocalSettingsManager;
import com.melriro.telematics.profile.UserProfile;
import com.melriro.telematics.profile.UserProfile.DATA_COLLECTION_TYPE_ENUM;
import com.melriro.telematics.profile.UserProfile.ENROLLMENT_TYPE_ENUM;
import com.melriro.telematics.screens.navigation.TelematicsScreen;
import com.melriro.telematics.sidenav.TelematicsScreenManager;
import com.melriro.telematics.utils.CredentialsUtils;
import com.melriro.utility.android.ImsAppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;
import org.apache.commons.collections4.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

/**
 * Boolean values for the application
 */
public class AppConfig {

	/**
	 * Resource-based overload: reads a value built into the app and never consults the providers.
	 */
	public long getFeatureLong(@IntegerRes int featureId){
		return mContext.getResources().getInteger(featureId);
	}

	public boolean isFeatureEnabled(@BoolRes int featureId){
		return mContext.getResources().getBoolean(featureId);
	}

	public long getFeatureLong(@NonNull final ConfigKey key){

		for(ConfigurationProvider provider: mConfigurationProviders){
			if(provider.provides(key)) {
				// A value that fails to parse gives 0; lower-priority providers are not consulted
				// once one has claimed the key.
				try {
					return provider.getLong(key);
				}catch (NumberFormatException e){
					Log.e(logTag, "could not parse long value of "+key+" error:"+e);
					return 0;
				}
			}
		}
		// Reached only when no provider, not even the local one, offers the key.
		throw new IllegalStateException("no providers offered a value for key "+key);
	}

	/**
	 * Same lookup order as getFeatureLong: the first provider claiming the key decides.
	 */
	public boolean isFeatureEnabled(ConfigKey key) {
		for(ConfigurationProvider provider: mConfigurationProviders){
			if(provider.provides(key)){
				return provider.getBoolean(key);
			}
		}

		throw new IllegalStateException("no providers offered a value for key "+key);

	}

	interface ConfigurationDifferenceListener{
		public void onDifference(@NonNull ConfigurationDifference difference);
	}

	interface RemoteConfigActivationListener{
		public void onSuccess();
		public void onFailure(Exception e);
	}


	/**
	 * The application context
	 */
	protected final Context mContext;
	
	/**
	 * Private member variable that tracks our screen list
	 */
	private TelematicsScreenManager screenManager;
	
	/**
	 * Private member variable that tracks the password helper
	 */
	private CredentialsUtils credentialsUtils;

	/**
	 * The order of this list is the lookup priority: every key-based getter returns the value of
	 * the first provider that claims the key. Injected properties are pushed to index 0, the
	 * Firebase provider goes in just before the last slot, and the local configuration added by
	 * the constructor stays last. The resulting order is injected (newest first), then Firebase,
	 * then local.
	 */
	public List<ConfigurationProvider> mConfigurationProviders;

	private final static String logTag = AppConfig.class.getSimpleName();

	/**
	 * Flag to turn on remote config controlled values
	 * TRUE to enable it, FALSE otherwise
	 */
	private boolean firebaseRemoteConfigEnabled = false;

	/**
	 * A private member that holds a singleton instance of AppConfig
	 */
	@VisibleForTesting
	public static AppConfig sInstance;

	/**
	 * Preferences file shared by the cached remote values (discarded trip count, rewards URL,
	 * firmware data and firmware URL) and the avatar version.
	 */
	private String prefsName = "com.norsatia.mobile.devices.wedge.dfu.DeviceSettings";

	/**
	 * Declares whether or not the app supports multiple devices
	 * @return TRUE if it does, FALSE otherwise
	 */
	public boolean canSupportMultipleDevices()
	{
		return mContext.getResources().getBoolean(R.bool.can_support_multiple_devices);
	}

	/**
	 * Gets the current clock option set in the config
	 * @return TRUE if we should only use 24-hour format, FALSE otherwise
	 */
	public boolean chartUseOnly24HourFormatIfEnabled()
	{
		return mContext.getResources().getBoolean(R.bool.enable_only_24_hour_clock);
	}

	/**
	 * Most apps don't need to use this.  This is for apps that use custom RSA 
	 * @return FALSE if not custom RSA, TRUE if it is custom rsa
	 */
	public boolean customRSA()
	{
		return mContext.getResources().getBoolean(R.bool.custom_RSA);
	}

	/**
	 * Gets the current config value for drawing reconstructed trips
	 * @return TRUE if we should draw reconstructed trips differently, FALSE otherwise
	 */
	public boolean distinguishReconstructedTripLine()
	{
		return mContext.getResources().getBoolean(R.bool.distinguish_reconstructed_trip_line);
	}

	/**
	 * Gets the minimum number of trips required for showing the driver passenger tutorial.
	 * @return the minimum number of trips required to start the driver passenger tutorial.
	 */
	public int driverPassengerTrainingTripsRequired() {
		return 40;
	}


	@VisibleForTesting
	AppConfig(Context c){
		this.mContext = c;
		// The list starts with only the local provider, which keeps it non-empty for the size()-1
		// insert in setFirebaseRemoteConfigEnabled.
		mConfigurationProviders = new ArrayList<>();

		//add one provider by default, the local configuration
		mConfigurationProviders.add(0,new LocalConfiguration(c));
	}

	/**
	 * Applies injected properties, optionally activates fetched Firebase values, then reports what
	 * changed since the snapshot. Activation only starts when remote config is enabled and an
	 * activation listener is given, and it completes asynchronously through the returned task.
	 */
	@VisibleForTesting
	void applySnapshot(ConfigurationSnapshot snapshot, @Nullable ConfigurationDifferenceListener listener, @Nullable RemoteConfigActivationListener activationListener){
		InjectedProperties newProps = new InjectedProperties(mContext);
		newProps.apply(this);
		//activate remote config values
		if(firebaseRemoteConfigEnabled && activationListener != null) {
			Log.d("FirebaseRemoteConfig", "Activating config");
			FirebaseRemoteConfig.getInstance().activate().addOnSuccessListener(aVoid -> {
				Log.d("FirebaseRemoteConfig", "Activated");
				if (activationListener != null) {
					activationListener.onSuccess();
				}
			}).addOnFailureListener(exception -> {
				Log.e("FirebaseRemoteConfig","Unable to activate " + exception);
				if(activationListener != null){
					activationListener.onFailure(exception);
				}
			});
		}

		//apply the injected values, and compare the results
		ConfigurationDifference difference = snapshot.compareWith(AppConfig.this);
		if(listener != null){
			// While onDifference runs, a temporary provider holding the first value of each
			// differing pair sits at the front of the list, so lookups made inside the callback
			// see those values. It is removed once the callback returns.
			InjectedProperties change = buildInjectedProperties(difference);
			listener.onDifference(difference);

			removeInjectedProperties(change);
		}
	}

	/**
	 * Builds a provider from the first side of every differing key and registers it at the highest
	 * priority. The caller owns removing it again.
	 */
	private InjectedProperties buildInjectedProperties(ConfigurationDifference difference) {
		InjectedProperties changeInjectedProperties = new InjectedProperties();
		for(ConfigKey key:difference.getDifferingKeys()){
			changeInjectedProperties.setInjectedProperty(key, difference.getDifference(key).first);
		}
		addInjectedProperties(changeInjectedProperties);

		return changeInjectedProperties;
	}

	public static AppConfig getInstance(Context c){
		if(sInstance == null){
			// Stores the application context so the singleton does not hold on to an Activity.
			// Later calls ignore their argument and return the first instance.
			sInstance = new AppConfig(c.getApplicationContext());
		}
		return sInstance;
	}

	public int accelerometerFrequency() {
		// getFeatureString throws when no provider has the key, and a value that is not an integer
		// makes parseInt throw NumberFormatException.
		if (StringUtils.isNotEmpty(getFeatureString(ConfigKey.ACCELEROMETER_FREQUENCY))) {
			return Integer.parseInt(getFeatureString(ConfigKey.ACCELEROMETER_FREQUENCY));
		} else {
			return Integer.parseInt(mContext.getResources().getString(R.string.accelerometer_frequency));
		}

	}

    @VisibleForTesting
	public void addInjectedProperties(InjectedProperties properties){
		mConfigurationProviders.add(0, properties);
	}

	public void applyInjectedAndRemoteConfig(@Nullable ConfigurationDifferenceListener configDiffListener, @Nullable RemoteConfigActivationListener activationListener){
		Log.d(logTag, "applyInjectedAndRemoteConfig");
		ConfigurationSnapshot snapshot = new ConfigurationSnapshot(this);
		applySnapshot(snapshot, configDiffListener, activationListener);
	}

	public boolean enableFAQCardClick() {
		return mContext.getResources().getBoolean(R.bool.enable_faq_card_click);
	}

	public boolean enableSnooze(){
		return false;
	}

	@Nullable
	public TelematicsScreen findScreen(@IdRes int screenId){
		// screenManager stays null until setScreenManager is called, so this and startActivity
		// need it set first.
		return screenManager.getScreenProperties(screenId);
	}

	public int getAFNOLReminderInterval() {
		String reminderInterval = getFeatureString(ConfigKey.REMINDER_INTERVAL_AFNOL);
		// isDigits accepts only a non-empty string of digits, so empty, negative or decimal values
		// fall back to 2. A digit string beyond int range, such as 3000000000, still passes
		// isDigits and makes parseInt throw NumberFormatException.
		if (NumberUtils.isDigits(reminderInterval)) {
			return Integer.parseInt(reminderInterval);
		} else {
			return 2;
		}
	}

	public ActivationMethod getActivationMethod(){
		// Resource values 0, 1 and 2 map to policy number, phone number and email; anything else
		// falls back to policy number.
		switch (mContext.getResources().getInteger(R.integer.activation_method)){
			case 0:
				return ActivationMethod.POLICY_NUMBER;
			case 1:
				return ActivationMethod.PHONE_NUMBER;
			case 2:
				return ActivationMethod.EMAIL;
			default:
				return ActivationMethod.POLICY_NUMBER;
		}
	}

	/**
	 * Gets the application version
	 * @return the version, or an empty string
	 */
	public String getAppVersion() {
		PackageInfo packageInfo = ImsAppUtils.getPackageInfo(mContext);

		if (packageInfo != null) {
			return packageInfo.versionName;
		}
		return "";
	}

	public String getChatAvailabilityCheckURL(){
		String chatAvailabilityCheckURL = getFeatureString(ConfigKey.CHAT_AVAILABILITY_CHECK_URL);
		// An empty remote URL falls back to the resource string.
		return (chatAvailabilityCheckURL.isEmpty()) ? mContext.getString(R.string.chat_availability_check_url) : chatAvailabilityCheckURL;
	}

	public String getChatURL() {
		String url = getFeatureString(ConfigKey.CHAT_URL);
		return (url.isEmpty()) ? mContext.getString(R.string.chat_url) : url;
	}

	/**
	 * Gets the types of scores to display from config
	 * @return the types of scores to display
	 */
	public Set<ComponentScore> getComponentScoreTypes(){
		String[] raw = mContext.getResources().getStringArray(R.array.component_scores);
		// LinkedHashSet keeps the resource order and drops repeated names. A name that is not a
		// ComponentScore constant makes valueOf throw IllegalArgumentException.
		Set<ComponentScore> values = new LinkedHashSet<ComponentScore>(raw.length);
		for(String s:raw){
			values.add(ComponentScore.valueOf(s));
		}
		return values;
	}

	/**
	 * Returns the context associated with the configuration.  Mainly used
	 * for testing.
	 * @return
	 */
	@VisibleForTesting
	public Context getContext(){
		return mContext;
	}

	/**
	 * Returns the number of months before trip data should be a sent again to Crashlytics.
	 * @return number of months before showing a reminder of unsent trips
	 */
	public int getCrashlyticsReminderInterval() {

		String crashlyticsInterval = getFeatureString(ConfigKey.CRASHLYTICS_REMINDER_INTERVAL_IN_MONTH);
		// Same isDigits rule as getAFNOLReminderInterval, with a fallback of 3.
		if (NumberUtils.isDigits(crashlyticsInterval)) {
			return Integer.parseInt(crashlyticsInterval);
		} else {
			return 3;
		}
	}

	/**
	 * Determines whether to show a new version is available prompt or now
	 * @return the minimum supported version
	 */
	public String getCurrentAppVersionInStore(){
		return getFeatureString(ConfigKey.APP_VERSION_ANDROID);
	}

	public Integer getCurrentAvatarVersion(){
		// Defaults to 1 until setCurrentAvatarVersion has stored a value.
		SharedPreferences prefs = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return prefs.getInt(ConfigKey.AVATAR_VERSION.toString(), 1);
	}

	/**
	 * Gets the id of the currently logged in user
	 * @return the current user id
	 */
	public String getCurrentUserId() {
		return Session.getUserId(mContext);
	}
	
	/**
	 * Returns the URL of the damage report for the vehicle
	 * @return URL to the damage report
	 */
	public String getDamageReportURL(){
		String damageReportURL = getFeatureString(ConfigKey.DAMAGE_REPORT_URL);
		return (damageReportURL.isEmpty()) ? mContext.getString(R.string.show_damage_report_url) : damageReportURL;
	}

	public String getDashboardAllPrefsKey(int position){
		String[] prefKeys = mContext.getResources().getStringArray(R.array.dashboard_menu_all_pref_keys);
		// Keys are scoped per user as userId:prefKey, e.g. user "42" and key "trips" give
		// "42:trips". A position outside the resource array throws ArrayIndexOutOfBoundsException.
		return Session.getUserId(mContext) + ':' + prefKeys[position];
	}

	public String getDashboardPrefsKey(int position){
		String[] prefKeys = mContext.getResources().getStringArray(R.array.dashboard_menu_pref_keys);
		// Same per-user key format as getDashboardAllPrefsKey, taken from the other key array.
		return Session.getUserId(mContext) + ':' + prefKeys[position];
	}
		
	/**
	 * Gets the default current discount value
	 * @return the default current discount
	 */
	public int getDefaultCurrentDiscount(){
		return mContext.getResources().getInteger(R.integer.default_current_discount);
	}
	
	/**
	 * Gets the default max discount value
	 * @return the default max discount
	 */
	public int getDefaultMaxDiscount(){
		return mContext.getResources().getInteger(R.integer.default_max_discount);
	}
	
	/**
	 * Gets the default min discount value
	 * @return the default min discount
	 */
	public int getDefaultMinDiscount(){
		return mContext.getResources().getInteger(R.integer.default_min_discount);
	}
	
	/**
	 * Gets the default projected discount value
	 * @return the default projected discount value
	 */
	public int getDefaultProjectedDiscount(){
		return mContext.getResources().getInteger(R.integer.default_projected_discount);
	}
	
	/**
	 * Gets the default time to discount value
	 * @return the default time to discount value
	 */
	public int getDefaultTimeToDiscount(){
		return mContext.getResources().getInteger(R.integer.default_time_to_discount);
	}

	/**
	 * Gets the discarded trip count from config, storing it, or falling back to the stored value (default 5).
	 * @return the discarded trip count, or 0 if it is not a number.
	 */
	public int getDiscardedTripCount() {
		ConfigKey key = ConfigKey.DISCARDED_TRIP_VALUES;
		String discardedTripCount = getFeatureString(key);
		SharedPreferences preferences = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// A non-empty config value is persisted and used. An empty or null one falls back to the
		// last persisted value, or to "5" if none was ever stored.
		if(discardedTripCount != null && !discardedTripCount.isEmpty()) {
			preferences.edit().putString(key.toString(), discardedTripCount).apply();
		} else{
			discardedTripCount = preferences.getString(key.toString(), "5");
		}
		// Example: config "abc" is stored and yields 0, and later empty configs keep yielding 0
		// from the stored "abc".
		if(NumberUtils.isDigits(discardedTripCount)) {
			return Integer.parseInt(discardedTripCount);
		} else {
			return 0;
		}
	}

	public int getDongleInfoIntervalInDays() {
		String disIntervelInDays = getFeatureString(ConfigKey.DONGLE_INFO_INTERVAL_IN_DAYS);
		// Same isDigits rule, with a fallback of 14 days.
		if (NumberUtils.isDigits(disIntervelInDays)) {
			return Integer.parseInt(disIntervelInDays);
		} else {
			return 14;
		}
	}

	public String[] getDriverProfileTabList(){
		return mContext.getResources().getStringArray(R.array.driver_profile_tabs);
	}

	public double getEnrollmentAutomationVersion() {
		// parseDouble throws NumberFormatException if the resource string is not a number.
		return Double.parseDouble(mContext.getResources().getString(R.string.enrollment_automation_version));
	}

	public double getFeatureDouble(@NonNull final ConfigKey key){
		for(ConfigurationProvider provider: mConfigurationProviders){
			if(provider.provides(key)) {
				try {
					return provider.getDouble(key);
				}catch (NumberFormatException e){
					Log.e(logTag, "could not parse double value of "+key+" error:"+e);
					return 0;
				}
			}
		}
		throw new IllegalStateException("no providers offered a value for key "+key);
	}

	/**
	 * Gets the string value of the feature config which order by last added config to the first.
	 * @param key
	 * @return the key string value
	 */
	@NonNull
	public String getFeatureString(final ConfigKey key){
		// Iterates over a copy so providers added or removed meanwhile do not disturb this loop,
		// and skips null entries. A provider that claims the key returns its value even when
		// empty; several callers treat an empty string as not set and fall back.
		for(ConfigurationProvider provider: new ArrayList<ConfigurationProvider>(mConfigurationProviders)){
			if(provider!=null) {
				if(provider.provides(key)){
					return provider.getString(key);
				}
			}
		}
		throw new IllegalStateException("no providers offered a value for key "+key);
	}

	/**
	 * Picks the same dev or production key that getWedgeFirmwareData reads.
	 */
	public ConfigKey getFirmwareConfigKey(){
		return isInternalBuild() ? ConfigKey.WEDGE_FIRMWARE_DATA_DEV : ConfigKey.WEDGE_FIRMWARE_DATA;
	}

	/**
	 * Gets the current heartbeat frequency
	 * @return the frequency in minutes
	 */
	public int getHeartbeatDuration() {
		return mContext.getResources().getInteger(R.integer.heartbeat_duration);
	}

	/**
	 * Returns the link used in Incident assistant to redirect to the learn
	 * @return learn more link
	 */
	public String getLearnMoreLink(){
		return mContext.getResources().getString(R.string.link_to_learn_more_url);
	}

	public String getLearnMoreWebAddress(){
		return mContext.getResources().getString(R.string.learn_more_web_address);
	}

	/**
	 * Returns a list of the features locked entirely
	 * @return list of features locked in the app
	 */
	public List<LockedFeature> getLockedFeatures() {
		List<LockedFeature> featureList = new ArrayList<>();

		// Only trial accounts have locked features. The list is rebuilt from resources on each
		// call, so isFeatureLocked rereads it every time.
		if (GrantingTicketManager.isTrialAccount(mContext)) {
			String[] lockedValues = mContext.getResources().getStringArray(R.array.locked_features);
			for (int i = 0; i < lockedValues.length; i++) {
				LockedFeature feature = LockedFeature.featureFromString(lockedValues[i]);
				featureList.add(feature);
			}
		}
		return featureList;
	}

	public int getLowBatteryIntervalInDays() {
		String lowBatIntervalInDays = getFeatureString(ConfigKey.LOW_BATTERY_INTERVAL_IN_DAYS);
		// Same isDigits rule, with a fallback of 14 days.
		if (NumberUtils.isDigits(lowBatIntervalInDays)) {
			return Integer.parseInt(lowBatIntervalInDays);
		} else {
			return 14;
		}
	}

	public String getManageProfileExternalLink() {
		String manageProfileExternalLinkURL = getFeatureString(ConfigKey.PROFILE_EXTERNAL_APP_LINK);
		return (manageProfileExternalLinkURL.isEmpty()) ? mContext.getString(R.string.manage_profile_link) : manageProfileExternalLinkURL;
	}

	/**
	 * Returns the number of points which is considered the threshold for whether or not a score is good or bad
	 * @return
	 */
	public int getMaximumScoreForDashboardBadCard() {
		return mContext.getResources().getInteger(R.integer.config_maximumScoreForDashboardBadCard);
	}

	/**
	 * The lowest version of Android that the application supports.
	 * @return the minimum supported version
	 */
	public int getMinSupportedVersion() {
		String minSupportedVersion = getFeatureString(ConfigKey.MIN_SUPPORTED_VERSION_ANDROID);
		// Same isDigits rule; non-digit values fall back to API level 23.
		if (NumberUtils.isDigits(minSupportedVersion)) {
			return Integer.parseInt(minSupportedVersion);
		} else {
			return 23;//default to Marshmallow
		}
	}

	/**
	 * Returns the number of points which is considered the threshold for whether or not a score is good or bad
	 * @return
	 */
	public int getMinimumScoreForDashboardGoodCard() {
		return mContext.getResources().getInteger(R.integer.config_minimumScoreForDashboardGoodCard);
	}

	/**
	 * Returns the URL used for Gateway functions such as CheckUser
	 * @return the base URL for all gateway functions
	 */
	public String getMobileGatewayUrl(){
		return Session.getInstance().getAccount().getGatewayUrl(mContext);
	}
	
	/**
	 * Gets the interval for when to alert a user that OS version is not supported
	 * @return the interval, in months
	 */
	public int getOsCheckReminderInterval() {
		String reminderInterval = getFeatureString(ConfigKey.REMINDER_INTERVAL_OS_CHECK);
		// Same isDigits rule, with a fallback of 1.
		if (NumberUtils.isDigits(reminderInterval)) {
			return Integer.parseInt(reminderInterval);
		} else {
			return 1;//default to 1 month
		}
	}


	/**
	 * Returns a password helper used to determine minimal password requirements
	 * @return a password helper used to determine minimal password requirements
	 */
	public @NonNull CredentialsUtils getPasswordHelper(){
		// Created once; the server refresh is requested only when the helper is first built.
		if(credentialsUtils != null){
			return credentialsUtils;
		}
		
		credentialsUtils = new CredentialsUtils(mContext);
		credentialsUtils.requestServerRefresh(mContext);
		
		return credentialsUtils;
	}
	
	/**
	 * Returns the URL used for the portal functions
	 * @return the base URL for all portal functions
	 */
	public String getPortalUrl(){
		return Session.getInstance().getAccount().getPortalUrl(mContext);
	}
	
	/**
	 * Property to use in SharedPreferences
	 * @return The RateApp key for the current user
	 */
	public String getRateAppKey() {
		// Scoped per user, so each account keeps its own rating-prompt state.
		return Session.getUserId(mContext) + ":prompt for customer rating";
	}	

	public int getReminderIntervalInMonths() {
		String reminderInterval = getFeatureString(ConfigKey.REMINDER_INTERVAL_IN_MONTH);
		// Same isDigits rule; non-digit values give 0.
		if (NumberUtils.isDigits(reminderInterval)) {
			return Integer.parseInt(reminderInterval);
		} else {
			return 0;
		}
	}

	public int getRequestPageLimit() {
		return mContext.getResources().getInteger(R.integer.request_page_limit);
	}

	public String getRewardsUrl(){
		ConfigKey key = ConfigKey.REWARDS_URL;
		String rewardsUrl = getFeatureString(key);
		SharedPreferences preferences = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// An empty remote value falls back to the last non-empty URL stored in preferences, or to
		// empty if none was stored. A non-empty value overwrites the stored one on every call.
		if(rewardsUrl.isEmpty()) {
			rewardsUrl = preferences.getString(key.toString(), "");
			Log.d(logTag, "getRewardsUrl: url: " + rewardsUrl);
			return rewardsUrl;
		}else{
			preferences.edit().putString(key.toString(), rewardsUrl).apply();
			Log.d(logTag, "getRewardsUrl: url: " + rewardsUrl);
			return rewardsUrl;
		}
	}

	/**
	 * Gets the screen manager
	 * @return the screen manager
	 */
	public @NonNull TelematicsScreenManager getScreenManager(){
		return screenManager;
	}

	/**
	 * The URL that is used for displaying a stock FAQ page
	 * @return
	 */
	public String getSupportFAQUrl(){
		String faqURL = getFeatureString(ConfigKey.SUPPORT_FAQ_URL);
		return (faqURL.isEmpty()) ? mContext.getString(R.string.beacon_help_url) : faqURL;
	}
	
	/**
	 * Gets the current measurement system as configured
	 * @return the units for display
	 */
	public LengthUnits getUnits(){
		return LengthUnits.METRIC;
	}
	
	/**
	 * Returns the user's enrollment type.
	 * @return
	 */
	public ENROLLMENT_TYPE_ENUM getUserEnrollmentType() {
		UserProfile userProfile = Session.getInstance().getUserProfile(mContext);
		if(userProfile != null){
			return userProfile.getEnrollmentType();
		}else{
			return null;
		}
	}
		
	/**
	 * Gets the type of UI to apply on the provided account.
	 * @return
	 */
	public UserExperience getUserExperience(){
		UserProfile profile = Session.getInstance().getUserProfile(mContext);
		if(profile != null){
			// MOBILE maps to DRIVER_BASED; every other type, and a missing profile, maps to
			// VEHICLE_BASED.
			DATA_COLLECTION_TYPE_ENUM type = profile.getDataCollectionType();
			switch(type){
			case MOBILE:
				return UserExperience.DRIVER_BASED;
			case OBD:
				return UserExperience.VEHICLE_BASED;
			default:
				return UserExperience.VEHICLE_BASED;
			}

		}
		return UserExperience.VEHICLE_BASED;
	}

	public boolean getUserInTraining() {
		boolean inSafetyRatingPeriod = false;
		UserProfile userProfile = Session.getInstance().getUserProfile(mContext);
		if (userProfile != null) {
			inSafetyRatingPeriod = userProfile.isUserInTraining();
		}
		return inSafetyRatingPeriod;
	}

	public String[] getVehicleProfileTabList(){
		return mContext.getResources().getStringArray(R.array.vehicle_profile_tabs);
	}

	public long getWedgeBatteryLowLevel(@Nullable String deviceModel){
		String wedgeBatteryLowLevelStr;
		long defaultValue = 15;
		// Model names match case-insensitively, and null or unknown models use the generic key.
		// The default (30 for T9200, 15 otherwise) is used only when the configured value fails to
		// parse.
		if("T9100".equalsIgnoreCase(deviceModel)){
			wedgeBatteryLowLevelStr = getFeatureString(ConfigKey.T9100_LOW_BATTERY_LEVEL);
		} else if("T9200".equalsIgnoreCase(deviceModel)){
			defaultValue = 30;
			wedgeBatteryLowLevelStr = getFeatureString(ConfigKey.T9200_LOW_BATTERY_LEVEL);
		} else if("T9210".equalsIgnoreCase(deviceModel)){
			wedgeBatteryLowLevelStr = getFeatureString(ConfigKey.T9210_LOW_BATTERY_LEVEL);
		} else{
			wedgeBatteryLowLevelStr = getFeatureString(ConfigKey.WEDGE_LOW_BATTERY_LEVEL);
		}

		try{
			return Long.parseLong(wedgeBatteryLowLevelStr);
		}catch(Exception e){
			return defaultValue;
		}
	}

	public long getWedgeBatteryLowLevelDFU(@Nullable String deviceModel){
		String wedgeBatteryLowLevelStr;
		long defaultValue = 15;
		// Mirrors getWedgeBatteryLowLevel with the DFU keys. Null or unknown models read the same
		// generic WEDGE_LOW_BATTERY_LEVEL key as the non-DFU method.
		if("T9100".equalsIgnoreCase(deviceModel)){
			wedgeBatteryLowLevelStr = getFeatureString(ConfigKey.T9100_LOW_BATTERY_LEVEL_DFU);
		} else if("T9200".equalsIgnoreCase(deviceModel)){
			defaultValue = 30;
			wedgeBatteryLowLevelStr = getFeatureString(ConfigKey.T9200_LOW_BATTERY_LEVEL_DFU);
		} else if("T9210".equalsIgnoreCase(deviceModel)){
			wedgeBatteryLowLevelStr = getFeatureString(ConfigKey.T9210_LOW_BATTERY_LEVEL_DFU);
		} else{
			wedgeBatteryLowLevelStr = getFeatureString(ConfigKey.WEDGE_LOW_BATTERY_LEVEL);
		}

		try{
			return Long.parseLong(wedgeBatteryLowLevelStr);
		}catch(Exception e){
			return defaultValue;
		}
	}

	public List<WedgeFirmwareData> getWedgeFirmwareData() {
		boolean isInternalBuild = isInternalBuild();
		String wedgeDFUJsonString;
		// Dev or production JSON is picked by build type, but both are cached under the
		// WEDGE_FIRMWARE_DATA key. The cache therefore holds whichever value was last non-empty.
		if (isInternalBuild) {
			wedgeDFUJsonString = getFeatureString(ConfigKey.WEDGE_FIRMWARE_DATA_DEV);
		} else {
			wedgeDFUJsonString = getFeatureString(ConfigKey.WEDGE_FIRMWARE_DATA);
		}
		SharedPreferences preferences = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		if(wedgeDFUJsonString.isEmpty()) {
			wedgeDFUJsonString = preferences.getString(ConfigKey.WEDGE_FIRMWARE_DATA.toString(), wedgeDFUJsonString);
		}else{
			preferences.edit().putString(ConfigKey.WEDGE_FIRMWARE_DATA.toString(), wedgeDFUJsonString).apply();
		}

		Log.d(logTag, "getWedgeFirmwareData isInternalBuild:"+isInternalBuild+" json:"+wedgeDFUJsonString);

		// Returns null rather than an empty list when nothing is configured or cached, and when
		// the JSON cannot be parsed into a list.
		if (!wedgeDFUJsonString.isEmpty()) {
			try {
				Type listOfWedgeFirmwareData = new TypeToken<List<WedgeFirmwareData>>() {
				}.getType();
				Gson gson = new Gson();
				return gson.fromJson(wedgeDFUJsonString, listOfWedgeFirmwareData);
			} catch (Exception e) {
				Log.e(logTag, "getWedgeFirmwareData parsing error");
				return null;
			}
		} else {
			return null;
		}
	}

	public String getWedgeFirmwareUpdateUrl(){
		ConfigKey key = ConfigKey.WEDGE_FIRMWARE_URL;
		String wedgeFirmwareUrl = getFeatureString(key);
		SharedPreferences preferences = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Same caching rule as getRewardsUrl: an empty remote value falls back to the last stored
		// non-empty URL.
		if(wedgeFirmwareUrl.isEmpty()) {
			wedgeFirmwareUrl = preferences.getString(key.toString(), wedgeFirmwareUrl);
			Log.d(logTag, "getWedgeFirmwareUpdateUrl: url: " + wedgeFirmwareUrl);
			return wedgeFirmwareUrl;
		}else{
			preferences.edit().putString(key.toString(), wedgeFirmwareUrl).apply();
			Log.d(logTag, "getWedgeFirmwareUpdateUrl: url: " + wedgeFirmwareUrl);
			return wedgeFirmwareUrl;
		}
	}

	public ActivationMethod guestInvitationActivationMethod(){
		// Same mapping as getActivationMethod, read from the guest resource.
		switch (mContext.getResources().getInteger(R.integer.guest_activation_method)){
			case 0:
				return ActivationMethod.POLICY_NUMBER;
			case 1:
				return ActivationMethod.PHONE_NUMBER;
			case 2:
				return ActivationMethod.EMAIL;
			default:
				return ActivationMethod.POLICY_NUMBER;
		}
	}

	public int gyroscopeFrequency() {
		// Same lookup and failure rules as accelerometerFrequency.
		if (StringUtils.isNotEmpty(getFeatureString(ConfigKey.GYROSCOPE_FREQUENCY))) {
			return Integer.parseInt(getFeatureString(ConfigKey.GYROSCOPE_FREQUENCY));
		} else {
			return Integer.parseInt(mContext.getResources().getString(R.string.gyroscope_frequency));
		}
	}
	
	public boolean hasDiscountFragment(){
		return mContext.getResources().getBoolean(R.bool.discount_screen);
	}
	
	/**
	 *  Checks if the entire app has the permissions required to run the telematics services.
	 * @param context The application context
	 * @return Whether the application has the necessary permissions or settings to be able to record
	 * driving behaviors.
	 */
	public boolean hasPermissions(@NonNull Context context){
		// When mobile data collection is off no permission is needed, so this returns true.
		if(isMobileDataCollectionEnabled()){
		    if(ImsPermissionManager.getInstance().isGranted(context, ImsPermission.ACTIVITY)
		    		&& ImsSmartphoneManager.isBackgroundOperationEnabled(context)
		    		&& ImsLocationManager.isLocationSettingEnabled(context)){
		    	//our base permissions are granted (activity permission, background operation, location setting)
		    	//now lets check the device manager to make sure all of the required device manager permissions are granted
				List<ImsPermission> deviceManagerPermissions = ImsDeviceManager.getInstance().getRequiredPermissions();
				// A null list from the device manager means no extra permissions are checked.
				if(deviceManagerPermissions != null){
					for(ImsPermission permission:deviceManagerPermissions){
						if(!ImsPermissionManager.getInstance().isGranted(context, permission)){
							return false;
						}
					}
				}

		    	return true;
		    }
	    	
	    	return false;//return false so the system shows the prompt
		}
		return true;//if there aren't permissions required, return true
	}
	
	/**
	 * Returns whether or not the application should hide the Waruc link in Contact Us
	 * @return TRUE if we should hide it, FALSE otherwise
	 */
	public boolean hideWarucLinkInContactUs() {
		return mContext.getResources().getBoolean(R.bool.hide_waruc_link_contact_us);
	}

	public int highDataRateFrequency() {
		return mContext.getResources().getInteger(R.integer.high_data_rate_frequency);
	}

	/**
	 * Checks whether or not customers will be able to enter their activation id on the UI.
	 * @return
	 */
	public boolean isActivationIdInputByUser(){
		return mContext.getResources().getBoolean(R.bool.userInputActivationId);
	}

	public boolean isAppRatingEnabled() {
		return isFeatureEnabled(ConfigKey.IS_APP_RATING_ENABLED);
	}

	/**
	 * Checks to see if the account supports Beacon Assist
	 * @return TRUE if we can support Beacon Assist, FALSE otherwise
	 */
	public boolean isBeaconAssistEnabled(){
		return mContext.getResources().getBoolean(R.bool.enable_beacon_assist);
	}

	public boolean isBluetoothAssistEnabled() {
		return mContext.getResources().getBoolean(R.bool.enable_bluetooth_assist);
	}

	/**
	 * Checks if the bluetooth OBD monitor is enabled
	 * @return TRUE is bluetooth is enabled, FALSE otherwise
	 */
	public boolean isBluetoothMonitorEnabled(){
		return true;
	}

	public boolean isChartBottom(){
		return mContext.getResources().getBoolean(R.bool.show_chart_bottom);
	}

	/**
	 * Checks to see if a chart is enabled
	 * @return TRUE if chart is enabled, FALSE otherwise
	 */
	public boolean isChartEnabled(){
		return mContext.getResources().getBoolean(R.bool.is_chart_enabled);
	}

	/**
	 * Retrieves if chat is enabled
	 * @return TRUE if chat is enabled, FALSE otherwise
	 */
	public Boolean isChatEnabled() {
		return  isFeatureEnabled(ConfigKey.IS_CHAT_ENABLED);
	}

	/**
	 * Checks if the user's app has Contact Us enabled
	 * @return TRUE if it is enabled, FALSE otherwise
	 */
	public boolean isContactUSEnabled(){
		return mContext.getResources().getBoolean(R.bool.is_contactUs_enabled);
	}
	
	/**
	 * Checks if the user's app has the dashboard feature enabled
	 * @return TRUE if dashboard is enabled, FALSE otherwise
	 */
	public boolean isDashboardEnabled(){
		return mContext.getResources().getBoolean(R.bool.enable_dashboard);
	}

	/**
	 * Checks if the user's app is a developer build
	 * @return TRUE if it is a developer, FALSE otherwise
	 */
	public boolean isDeveloperBuild(){
		// A version code of 0 or 1 counts as a developer build.
		return ImsAppUtils.getVersionCode(mContext) <= 1;
	}
	
	/**
	 * Checks if the user's app uses brand colors in all discounts view
	 * @return TRUE(brand colors), FALSE(wedge colors)
	 */
	public boolean isDiscountsViewBrandColors(){
		return mContext.getResources().getBoolean(R.bool.isDiscountsViewBrandColors);
	}
	
	/**
	 * Checks if the user's app has EULA screen enabled
	 * @return TRUE if eula is enabled, FALSE otherwise
	 */
	public boolean isDisplayEULAEnabled(){
		//mContext can be null when running application instrumentation, so fall back to the default value
		try {
			return mContext.getResources().getBoolean(R.bool.config_enable_eula);
		}catch(Exception e){
			Log.e(logTag, "failed to determine if eula displaying is enabled", e);
			return false;
		}
	}

	/**
	 * Returns true if the user's profile enrollment type is driver-based or false if vehicle-based
	 */
	public boolean isDriverBasedProfile(){
		UserProfile userProfile = Session.getInstance().getUserProfile(mContext);
		if(userProfile != null){
			ENROLLMENT_TYPE_ENUM enrollmentType = userProfile.getEnrollmentType();
			// Any enrollment other than OBD, including a null type, counts as driver-based;
			// without a profile this is false. A MOBILE_WITH_VEHICLE_IDENTIFIER profile also
			// passes isVehicleBasedProfile, so both can be true at once.
			if(enrollmentType != ENROLLMENT_TYPE_ENUM.OBD){
				return true;
			}
		}
		return false;
	}

	public boolean isDriverPassengerStatusCardEnabled() {
		// Checks run in order: a dismissed card hides it, then OBD collection hides it, and only
		// then does the training flag decide.
		if (LocalSettingsManager.getUserDismissedDrivingLearningPeriodCard(mContext)) {
			return false;
		}
		UserProfile profile = Session.getInstance().getUserProfile(mContext);
		if (profile != null && profile.getDataCollectionType() == DATA_COLLECTION_TYPE_ENUM.OBD) {
			return false;
		}
		return getUserInTraining();
	}

	/**
	 * This method allows application writers to hide duration in cornering trips
	 * @return TRUE if we should show duration, FALSE otherwise
	 */
	public boolean isDurationShownForCornering() {
		return mContext.getResources().getBoolean(R.bool.show_duration_for_trip_cornering);
	}

	/**
	 * This method allows application writers to hide duration in event trips
	 * @return TRUE if we should show duration, FALSE otherwise
	 */
	public boolean isDurationShownForEvents() {
		return mContext.getResources().getBoolean(R.bool.show_duration_for_trip_events);
	}
	
	/**
	 * Determines if the behaviors mobile version has the edit profile features enabled
	 * @return TRUE if it is enabled, FALSE otherwise
	 */
	public boolean isEditProfileEnabled(){
		return mContext.getResources().getBoolean(R.bool.enabled_user_profile_edit);
	}
	
	/**
	 * Are Event Scores already enabled ?
	 * @return TRUE if they are, FALSE otherwise
	 */
	public boolean isEventScoreEnabled(){
		return mContext.getResources().getBoolean(R.bool.enable_eventScore);
	}

	
	/**
	 * Checks if the user's app is an external build
	 * @return TRUE if it is external, FALSE otherwise
	 */
	public boolean isExternalBuild(){
		return mContext.getResources().getBoolean(R.bool.external);
	}
	
	/**
	 * FAQ setting enabled?
	 * @return TRUE if they are, FALSE otherwise
	 */
	public boolean isFaqEnabled(){
		return mContext.getResources().getBoolean(R.bool.enable_faq);
	}
	
	/**
	 * Does the app track usage and remotely update features based on that usage data
	 * @return TRUE it does, FALSE otherwise
	 */
	public boolean isFeatureAnalyticsEnabled(){
		return mContext.getResources().getBoolean(R.bool.show_app_usage_in_settings);
	}

	public boolean isFeatureLocked(LockedFeature lockedFeature) {
		List<LockedFeature> lockedFeatureList = getLockedFeatures();
		return lockedFeatureList.contains(lockedFeature);
	}
		
	public boolean isFeedBackOpenedInBrowser() {
		return mContext.getResources().getBoolean(R.bool.openFeedbackInBrowser);
	}
	
	/**
	 * FindMyCar enabled?
	 * @return TRUE if FMC is enabled, FALSE otherwise
	 */
	public boolean isFindMyCarEnabled() {
		return mContext.getResources().getBoolean(R.bool.enable_find_my_car);
	}
	
	/**
	 * Guest drivers enabled?
	 * @return TRUE if it is, FALSE otherwise
	 */
	public boolean isGuestDriversEnabled(){
		return mContext.getResources().getBoolean(R.bool.enable_guest_driver);
	}

	/**
	 * Determines if high frequency sampling is being used
	 * @return TRUE if the app should use the high frequency values, FALSE otherwise
	 */
	public boolean isHighFrequencyAccelerometerEnabled() {
		return mContext.getResources().getBoolean(R.bool.high_data_rate_acc);
	}

	public boolean isHighFrequencyGyroscopeEnabled() {
		return mContext.getResources().getBoolean(R.bool.high_data_rate_gyro);
	}
	
	/**
	 * Lets other code know whether high rate sensor sampling might be utilized
	 * @return TRUE if high rate sensors are required (WTW scoring), FALSE otherwise
	 */
	public boolean isHighRateSensorsRequired(){
		return isWTWScoringType();
	}

	/**
	 * Returns whether or not the user can report incidents
	 * @return TRUE if we should let the user report incidents, FALSE otherwise
	 */
	public boolean isIncidentReportingEnabled() {
		return mContext.getResources().getBoolean(R.bool.enable_incident_reporting);
	}
	
	/**
	 * Checks if the user's app is an internal build
	 * @return TRUE if it is internal, FALSE otherwise
	 */
	public boolean isInternalBuild(){
		return mContext.getResources().getBoolean(R.bool.internal);
	}

	/**
	 * Checks if the user's app has Leaderboard enabled
	 * @return TRUE if Leaderboard is enabled, FALSE otherwise
	 */
	public boolean isLeaderboardEnabled() {
		//leaderboard is disabled for WTW scoring
		return !isWTWScoringType() && mContext.getResources().getBoolean(R.bool.enable_leaderboard);
	}
	
	/**
	 * Checks if the user's app has editing the license plate feature
	 * @return TRUE if it is enabled, FALSE otherwise
	 */
	public boolean isLicensePlaceEditEnable() {
		return mContext.getResources().getBoolean(R.bool.enable_edit_license_plate);
	}
	

	/**
	 * Checks if the user's app is using the Linear Acceleration sensor
	 * @return TRUE if it is, FALSE otherwise
	 */
	public boolean isLinearAccelerationEnabled() {
		return mContext.getResources().getBoolean(R.bool.linear_acceleration);
	}

	/**
	 * Checks if the device's locale is french
	 * @return TRUE if it's french, FALSE otherwise
	 */
	public boolean isLocaleFrench(){
		// getDisplayLanguage names the language in the default locale itself, so a French locale
		// gives "français" and matches this prefix.
		return Locale.getDefault().getDisplayLanguage().startsWith("fr");
	}

	/**
	 * Checks if the user's locale is german
	 * @return TRUE if it's german, FALSE otherwise
	 */
	public boolean isLocaleGerman(){
		return Locale.getDefault().getDisplayLanguage().equalsIgnoreCase(getContext().getString(R.string.german_locale));
	}

	/**
	 * This method allows application writers to show the checkbox when onboarding the user
	 * @return TRUE if checkbox should be enabled, FALSE otherwise
	 */
	public boolean isLocationCheckboxEnabled() {
		return mContext.getResources().getBoolean(R.bool.enable_location_checkbox_onboarding);
	}
	
	/**
	 * does the user's app has logbook filter enabled
	 * @return TRUE if it is enabled, FALSE otherwise
	 */
	public boolean isLogbookAlertFilterEnabled(){
		return mContext.getResources().getBoolean(R.bool.enable_logbook_alert_filter);
	}
		
	/**
	 * does the user's has logbook filtering enabled
	 * @return TRUE if it is enabled, FALSE otherwise
	 */
	public boolean isLogbookFilteringEnabled(){
		return mContext.getResources().getBoolean(R.bool.enable_logbook_filter);
	}
	
	/**
	 * Retrieves if the advanced logbook filter is enabled
	 * @return TRUE if it is, FALSE otherwise
	 */
	public boolean isLogbookPurposeFilterEnabled(){
		return isTripPurposeEnabled() && mContext.getResources().getBoolean(R.bool.enable_logbook_purpose_filter);
	}
	
	/**
	 * Is the logbook trip card header aligned right
	 * @return TRUE if it is, FALSE otherwise
	 */
	public boolean isLogbookTripCardAlignedRight(){
		return mContext.getResources().getBoolean(R.bool.logbook_trip_card_header_aligned_right);
	}
	
	/**
	 * Retrieves if Messaging Center is enabled
	 * @return TRUE if MessagingCenter is enabled, FALSE otherwise
	 */
	public Boolean isMessagingCenterEnabled() {
		return isFeatureEnabled(ConfigKey.IS_MESSAGING_CENTER_ENABLED);
	}
	
	/**
	 * Returns whether or not the application uses mobile sensors to detect data collection
	 * @return TRUE if it does, FALSE otherwise
	 */
	public boolean isMobileDataCollectionEnabled(){
		// A known collection type decides directly, and only MOBILE gives true. For UNKNOWN, OBD
		// enrollment gives false and anything else uses the always-on resource, as does a missing
		// profile.
		UserProfile userProfile = Session.getInstance().getUserProfile(mContext);
		if(userProfile != null){
			DATA_COLLECTION_TYPE_ENUM dataCollectionType = userProfile.getDataCollectionType();
			if(dataCollectionType != DATA_COLLECTION_TYPE_ENUM.UNKNOWN){
				return dataCollectionType == DATA_COLLECTION_TYPE_ENUM.MOBILE;
			}else{
				if(userProfile.getEnrollmentType() == ENROLLMENT_TYPE_ENUM.OBD){
					return false;
				}else{
					return mContext.getResources().getBoolean(R.bool.config_mobile_data_collection_always_on);
				}
			}
		}else{
			return mContext.getResources().getBoolean(R.bool.config_mobile_data_collection_always_on);
		}
	}

	/**
	 * Checks to see if the user has enabled mock crashes
	 * @return true if they have, false otherwise
	 */
	public boolean isMockCrashEnabled(){
		return isFeatureEnabled(ConfigKey.IS_MOCK_CRASH_ENABLED);
	}
	
	/**
	 * Can we show reminder cards if the user does not receive awards
	 * @return TRUE if we can, FALSE otherwise
	 */
	public boolean isMonthlyBadgeReminderEnabled() {
		return mContext.getResources().getBoolean(R.bool.monthly_badge_reminder_enabled);
	}

	public boolean isNewRewardsEnabled(){
		ConfigKey key = ConfigKey.REWARDS_URL;
		// Reads the remote value directly, without the preferences fallback that isRewardsEnabled
		// gets through getRewardsUrl.
		return (getFeatureString(key) != null && !getFeatureString(key).isEmpty());
	}

	/**
	 * Returns whether or not the application uses obd to detect data collection
	 * @return TRUE if it does, FALSE otherwise
	 */
	public boolean isObdDataCollectionEnabled() {
		return Session.getInstance().isOBDUser(mContext);
    }
	
	/**
	 * Are we enable odometer screen
	 * @return TRUE if we do, FALSE otherwise
	 */
	public boolean isOdometerScreenEnabled(){
		return mContext.getResources().getBoolean(R.bool.enable_odometer_screen);
	}
	
	/**
	 * Is the personal leaderboard enabled for the user
	 * @return TRUE if it is, FALSE otherwise
	 */
	public boolean isPersonalLeaderboardEnabled(){
		return mContext.getResources().getBoolean(R.bool.enable_personal_leaderboard) &&
				(mContext.getResources().getBoolean(R.bool.enable_plb_for_obd) || !Session.getInstance().isOBDUser(mContext));
	}

	/**
	 * Public Profile setting enabled?
	 * @return TRUE if it is, False otherwise
	 */
	public boolean isPublicProfileEnabled() {
		return mContext.getResources().getBoolean(R.bool.enable_public_profile);
	}
	
	/**
	 * Is push notification enabled
	 * @return TRUE if it is, FALSE if not
	 */
	public boolean isPushNotificationEnabled(){
		return mContext.getResources().getBoolean(R.bool.push_notification_enabled);
	}

	/**
	 * Is the time format feature enabled
	 * @return TRUE if it is enabled, FALSE otherwise
	 */
	public boolean isRefactorTimeFormatEnable() {
		// "Deutsch" is how German names itself when German is the default locale; the comparison
		// is exact and case-sensitive.
		return mContext.getResources().getBoolean(R.bool.refactor_time_format) && (Locale.getDefault().getDisplayLanguage().compareTo("Deutsch") == 0 || isLocaleFrench());
	}

	/**
	 * Determines if Firebase Analytics should be enabled from remote config
	 * @return TRUE if analytics should be enabled, FALSE otherwise
	 */
	public boolean isRemoteFeatureAnalyticsEnabled(){
		return isFeatureEnabled(ConfigKey.IS_ANALYTICS_ENABLED);
	}

	/**
	 * Determines if the rewards feature should be shown
	 * @return TRUE if it should, FALSE if it should not
	 */
	public boolean isRewardsEnabled(){
		boolean enabled = false;
		// Without a profile the result is only whether a rewards URL exists. With one,
		// MOBILE_FLEXIBLE users also need no account role or primary status, and other users must
		// not be secondary drivers. Each getRewardsUrl call may write the preferences cache.
		if(StringUtils.isEmpty(getRewardsUrl())){
			enabled = false;
		}else{
			enabled = true;
		}
		if (mContext != null) {
			UserProfile userProfile = Session.getInstance().getUserProfile(mContext);
			if (userProfile != null) {
				boolean isUserTypeRight = !StringUtils.isEmpty(getRewardsUrl()) && (
					(userProfile.getEnrollmentType() == ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE
							&& (
							userProfile.getAccountRole() == null || userProfile.isUserPrimary()
					)
					) || (
						userProfile.getEnrollmentType() != ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE
							&& !userProfile.isSecondaryDriver()
					));
				enabled = isUserTypeRight;
			}
		}
		return enabled;
	}

	/**
	 * Returns whether or not the Roadside Assistance feature is enabled through settings
	 * @return TRUE if we should let the user use Roadside Assistance, FALSE otherwise
	 */
	public boolean isRoadsideAssistanceEnabled() {
		return mContext.getResources().getBoolean(R.bool.enable_rsa);
	}

	/**
	 * Checks if the user's app is configured for scoring over the last 7 days
	 * @return TRUE if it is configured that way, FALSE otherwise
	 */
	public boolean isScoringTypeSevenDays(){
		return mContext.getResources().getBoolean(R.bool.scoring_type_seven_days);
	}
	
	/**
	 * Is self-enrollment enabled
	 * @return TRUE if it is, FALSE otherwise
	 */
	public boolean isSelfActivationUIEnabled(){
		return mContext.getResources().getBoolean(R.bool.enable_self_activation);
	}

	public boolean isSetVehicleAsBackgroundEnabled(){
		return mContext.getResources().getBoolean(R.bool.set_vehicle_as_background);
	}

	/**
	 * Is it possible to share any data
	 * @return TRUE if sharing features are enabled, FALSE if they are not
	 */
	public boolean isShareEnabled(){
		//mContext can be null when running application instrumentation, so fall back to the default value
		try {
			return mContext.getResources().getBoolean(R.bool.config_share_enabled);
		}catch(Exception e){
			// Falls back to true, while isDisplayEULAEnabled falls back to false.
			Log.e("AppConfig", "failed to determine if sharing is enabled?", e);
			return true;
		}
	}

	/**
	 * Returns whether or not the default Vehicle Settings background image is enabled
	 * @return TRUE if the default background image is enabled, FALSE otherwise
	 */
	public boolean isShowDefaultVehicleBackground() {
		return mContext.getResources().getBoolean(R.bool.show_default_vehicle_background);
	}

	/**
	 * Displays the family function for all enrollment types when it's set
	 */
	public boolean isShowFamilyFuncForAllEnroll() {
		return mContext.getResources().getBoolean(R.bool.show_family_func_for_all_enroll);
	}

	/**
	 * Returns whether or not the default Vehicle Profile background image is enabled
	 * @return TRUE if the default background image is enabled, FALSE otherwise
	 */
	public boolean isShowVehicleAsVehicleProfileBackground() {
		return mContext.getResources().getBoolean(R.bool.show_vehicle_as_vehicle_profile_background);
	}

	/**
	 * Checks whether or not this platform supports changing the status bar color
	 * @return TRUE if dynamic color change, FALSE otherwise
	 */
	public boolean isStatusBarColorChangeAllowed(){
		return mContext.getResources().getBoolean(R.bool.dynamic_status_bar_color);
	}

	/**
	 * Does the user enrolled as a TBP user.
	 * @return
	 */
	public Boolean isTBUser() {
		// A missing profile gives a null enrollment type and therefore false.
		return getUserEnrollmentType() == ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE;
	}


	/**
	 * Checks if the training period progress bar is enabled in config.
	 * @return TRUE if the config is enabled. FALSE otherwise.
	 */
	public boolean isTrainingProgressBarEnabled(){
		return mContext.getResources().getBoolean(R.bool.is_training_period_progessBar_enabled);
	}

	/**
	 * if trip purpose is enabled
	 * @return TRUE if it is, FALSE otherwise
	 */
	public boolean isTripPurposeEnabled() {
		return mContext.getResources().getBoolean(R.bool.enable_trip_purpose) && !isFeatureLocked(LockedFeature.TRIP_PURPOSE);
	}
		
	/**
	 * Checks if the trip reassign module is enabled
	 */
	public boolean isTripReassignEnabled() {
		UserProfile profile = Session.getInstance().getUserProfile(mContext);
		// A null profile short-circuits before getEnrollmentType is reached.
		return ((profile != null) && isGuestDriversEnabled() && !(GrantingTicketManager.isTrialAccount(mContext))
				&& profile.getEnrollmentType() == ENROLLMENT_TYPE_ENUM.MOBILE_WITH_VEHICLE_IDENTIFIER
				&& mContext.getResources().getBoolean(R.bool.trip_reassign_enabled));
	}

	public boolean isTryAndBuyEnabled() {
		return mContext.getResources().getBoolean(R.bool.trial_discount_version);
	}

    /**
     * Checks if we're in a UAT environment
     * @return TRUE if it is UAT, FALSE otherwise
     */
    public boolean isUatBuild(){
        return mContext.getResources().getBoolean(R.bool.uat);
    }

    /**
     * Checks if debug files needs to be uploaded after trip upload.
     * @return TRUE if they should be uploaded, FALSE otherwise
     */
    public boolean isUploadingDebugFilesEnabled() {
        return mContext.getResources().getBoolean(R.bool.upload_debug_files_enabled);
    }

	/**
	 * If it should retrieve the data from firestore
	 * @return
	 */
	public boolean isUsingFireStore() {
		return mContext.getResources().getBoolean(R.bool.is_using_firestore);
	}

	/**
	 * Returns whether or not a trip must be associated with a vehicle to be uploaded.
	 * Never for trial accounts, always for users enrolled with a vehicle identifier.
	 */
	public boolean isVehicleAssociationRequiredForTripUpload() {

		// Order matters: a trial account returns false before the enrollment type is checked.
		// Enrollment types not listed here use the resource default.
		if(GrantingTicketManager.isTrialAccount(mContext)){
			return false;
		}else if(getInstance(mContext).getUserEnrollmentType() == ENROLLMENT_TYPE_ENUM.MOBILE_WITH_VEHICLE_IDENTIFIER){
			return true;
		}else if (getInstance(mContext).getUserEnrollmentType() == ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE) {
			return false;
		} else{
			return mContext.getResources().getBoolean(R.bool.config_vehicleAssociationRequiredForTripUpload);
		}
	}

	/**
	 * Returns true if the user's profile enrollment type is vehicle-based or false if driver-based
	 */
	public boolean isVehicleBasedProfile(){
		UserProfile userProfile = Session.getInstance().getUserProfile(mContext);
		// Any enrollment other than MOBILE_FLEXIBLE counts as vehicle-based, including OBD and
		// MOBILE_WITH_VEHICLE_IDENTIFIER.
		return userProfile != null && userProfile.getEnrollmentType() != ENROLLMENT_TYPE_ENUM.MOBILE_FLEXIBLE;
	}

	public boolean isWTWDashboard(){
		return mContext.getResources().getBoolean(R.bool.wtw_dashboard);
	}

	public boolean isWTWScoringType(){
		return mContext.getResources().getBoolean(R.bool.wtw_scoring);
	}

	public boolean isWTWTripDetails(){
		return mContext.getResources().getBoolean(R.bool.wtw_tripdetails);
	}

	/**
	 * Methode used to Disable or Enable Wedges API
	 * @return TRUE if it's enabled FALSE otherwise
	 */
	public Boolean isWedgesApiEnabled(){
		return isFeatureEnabled(ConfigKey.ENABLE_WEDGES_API);
	}


	public int magnetometerFrequency() {
		// Same lookup and failure rules as accelerometerFrequency.
		if (StringUtils.isNotEmpty(getFeatureString(ConfigKey.MAGNETOMETER_FREQUENCY))) {
			return Integer.parseInt(getFeatureString(ConfigKey.MAGNETOMETER_FREQUENCY));
		} else {
			return Integer.parseInt(mContext.getResources().getString(R.string.magnetometer_frequency));
		}
	}

	public boolean overrideDashboardUserPreference() {
		return mContext.getResources().getBoolean(R.bool.override_user_pref_dashboard_card);
	}
	
	/**
	 * The number of days after the first usage of the app before we prompt the user about the app rating,
	 * @return The number of days after the first usage to prompt the user about app rating
	 */
	public int rateAppFirstPromptDelayDays() {
		return mContext.getResources().getInteger(R.integer.rate_app_first_prompt_delay_days);
	}

	/**
	 * Number of delay days if user clicks later before rating
	 * @return Days to prompt the user again to rate the app
	 */
	public int rateAppLaterDelayDays() {
		return mContext.getResources().getInteger(R.integer.rate_app_later_delay_days);
	}

	/**
	 * The minimum intelligent driving score the user must have in order to rate the app, currently we use the
	 * most used intelligent driving score of the user on the driving screen.
	 * @return The minimum intelligent driving score the user must have in order to be able to rate the app.
	 */
	public int rateAppMinimumScore() {
		return mContext.getResources().getInteger(R.integer.rate_app_minimum_score);
	}

	@VisibleForTesting
	public void removeAllInjectedProperties(){
		// select builds a separate list first, so removeAll does not change the list being
		// filtered.
		List<ConfigurationProvider> injectedProperties = ListUtils.select(mConfigurationProviders, new Predicate<ConfigurationProvider>() {
			@Override
			public boolean evaluate(ConfigurationProvider c) {
				return c instanceof InjectedProperties;
			}
		});
		mConfigurationProviders.removeAll(injectedProperties);
	}


	@VisibleForTesting
	public void removeInjectedProperties(InjectedProperties removeused){
		// Removes only the first provider equal to the one given.
		mConfigurationProviders.remove(removeused);
	}
	
	public void setCurrentAvatarVersion(int version){
		SharedPreferences prefs = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		prefs.edit().putInt(ConfigKey.AVATAR_VERSION.toString(), version).apply();
	}

	/**
	 * Set to TRUE to use remote config controlled values, FALSE otherwise
	 * @param enabled TRUE to enable it, FALSE otherwise
	 */
	public void setFirebaseRemoteConfigEnabled(boolean enabled, OnRemoteConfigFetchedListener listener, ConfigUpdateListener updateListener) {
		// Returning early when the state is unchanged keeps a second FirebaseConfiguration from
		// being added. Listeners passed on a repeat call are ignored and the ones from the first
		// call stay in place.
		if(enabled == firebaseRemoteConfigEnabled){
			return;
		}

		Predicate<ConfigurationProvider> predicate = new Predicate<ConfigurationProvider>() {
			@Override
			public boolean evaluate(ConfigurationProvider c) {
				return c instanceof FirebaseConfiguration;
			}
		};

		if (enabled) {
			// Inserting at size()-1 places Firebase just ahead of the local configuration, so
			// remote values override local ones while injected properties still override both.
			// Example: [injected, local] becomes [injected, firebase, local].
			mConfigurationProviders.add(mConfigurationProviders.size()-1, new FirebaseConfiguration(listener, updateListener));
		} else {
			// Removes every FirebaseConfiguration from the list in place, leaving injected and
			// local providers untouched.
			CollectionUtils.filterInverse(mConfigurationProviders, predicate);
		}
		firebaseRemoteConfigEnabled = enabled;
	}

	/**
	 * Allows Mobile application to setup the screens that will be valid for this project
	 * @param screenManager	The screen properties
	 */
	public void setScreenManager(@NonNull TelematicsScreenManager screenManager){
		this.screenManager = screenManager;
	}

	/**
	 * Should the discount scores be centered
	 * @return TRUE if they should, FALSE otherwise
	 */
	public boolean shouldCenterDiscountScores() {
		return mContext.getResources().getBoolean(R.bool.should_center_discount_scores);
	}

	/**
	 * The wedge firmware is not compatible with all platforms.
	 * This method allows us to exclude specific platforms from the firmware updates.
	 * @return a boolean representing whether this platform is allowed to launch the Wedge Firmware Update
	 */
	public boolean shouldEnableWedgeFirmwareUpdate() {
		return mContext.getResources().getBoolean(R.bool.should_enable_wedge_firmware_update);
	}

	public boolean shouldFetchFireStore(){
		return isUsingFireStore();
	}

	/**
	 * Determines if the end trip button should be hidden on the driving screen
	 * @return True if the button should be hidden, False otherwise
	 */
	public boolean shouldHideEndTripButton() {
		return mContext.getResources().getBoolean(R.bool.hide_end_trip_button);
	}

	/**
	 * If the owner is on guest trip, hide certain details
	 * @return TRUE if we should hide details, FALSE otherwise
	 */
	public boolean shouldHideGuestTripDetails(){
		return mContext.getResources().getBoolean(R.bool.hide_guest_trip_details);
	}

	public boolean shouldHideNegativeButtonBluetoothAssistDialog() {
		return mContext.getResources().getBoolean(R.bool.hide_negative_button_bluetooth_assist_dialog);
	}

	/**
	 * Should the policy number be hidden in settings/vehicle/details when it is empty
	 * @return TRUE if we should hide it, FALSE otherwise
	 */
	public boolean shouldHidePolicyNumberIfEmpty(){
		return mContext.getResources().getBoolean(R.bool.hide_empty_policy_number);
	}

	/**
	 * Should the role indicator be hidden from the trip detail screen?
	 * @return TRUE if we should hide it, FALSE otherwise
	 */
	public boolean shouldHideRoleOnTripDetails(){
		return mContext.getResources().getBoolean(R.bool.hide_trip_details_role);
	}

	/**
	 * Once the speed chart doesn't have data, the whole chart gets hidden
	 * @return TRUE if we should hide it, FALSE otherwise
	 */
	public boolean shouldHideSpeedChartOnNoData() {
		return mContext.getResources().getBoolean(R.bool.should_hide_speed_chart_no_data);
	}

	/**
	 * Indicates to the application if we should return NULL in case no vehicle is available.
	 * TRUE means that if the vehicle argument is NULL when retrieving the most recent trip, we try anyways
	 * FALSE means we return NULL if the vehicle is NULL
	 */
	public boolean shouldIgnoreVehicleWhenRequestingLastTrip() {
		return mContext.getResources().getBoolean(R.bool.enable_find_my_car_without_vehicle);
	}

	/**
	 * Whether mail sent from the FAQ uses the default subject.
	 */
	public boolean shouldMailingFromFAQUseDefaultSubject(){
		return mContext.getResources().getBoolean(R.bool.use_default_subject_for_mailing_from_faq);
	}

    /**
     * Checks if the app details should be sent to B2B
     * @return TRUE if it is, FALSE otherwise
     */
    public Boolean shouldSendAppDetailsToB2B(){
        return isFeatureEnabled(ConfigKey.SEND_APP_DETAILS_TO_B2B);
    }

	/**
	 * It shows the badges, if the customer has any on the dashboard
	 * @return  TRUE if so, FALSE otherwise
	 */
	public boolean shouldShowBadgesOnDashboard(){

		return mContext.getResources().getBoolean(R.bool.show_badges_on_dashboard);

	}

	public boolean shouldShowBluetoothPromptForPrimaryUser() {
		return mContext.getResources().getBoolean(R.bool.should_show_bluetooth_prompt_for_primary_user);
	}

	public boolean shouldShowBluetoothPromptForSecondaryUserIfThereIsVehiclePaired() {
		return mContext.getResources().getBoolean(R.bool.should_show_bluetooth_prompt_for_secondary_user_if_there_is_vehicle_paired);
	}

	/**
	 * To decide if we should show access my location or not
	 * @return TRUE if we can, FALSE otherwise
	 */
	public boolean shouldShowCheckboxAccessMyLocation() {
		return mContext.getResources().getBoolean(R.bool.show_checkbox_access_my_location);
	}

	/**
	 * To decide if we should show a contact us in the faq screen.
	 * @return TRUE if we can, FALSE otherwise
	 */
	public boolean shouldShowContactUsInFAQ() {
		return mContext.getResources().getBoolean(R.bool.show_contact_us_in_faq);
	}

	public boolean shouldShowCurrentLocation() {
		return mContext.getResources().getBoolean(R.bool.show_current_location);
	}

	/**
	 * Customer might want to show the leaderboard card in the dashboard
	 * @return TRUE if we should show it, FALSE otherwise
	 */
	public boolean shouldShowDashboardLeaderboardCard() {
		return mContext.getResources().getBoolean(R.bool.show_dashboard_leaderboard_card);
	}

	/**
	 * Customer might want to show the release notes card in the dashboard
	 * @return TRUE if we should show it, FALSE otherwise
	 */
	public boolean shouldShowDashboardReleaseNotesCard() {
		return mContext.getResources().getBoolean(R.bool.show_dashboard_release_notes_card);
	}

	/**
	 * Customer might want to show the top 10 card in the dashboard
	 * @return TRUE if we should show it, FALSE otherwise
	 */
	public boolean shouldShowDashboardTop10Card() {
		return mContext.getResources().getBoolean(R.bool.show_dashboard_top10_card);
	}

	/**
	 * Determines whether or not we show the discount icon
	 * @return
	 */
	public boolean shouldShowDiscountIcon(){
		return mContext.getResources().getBoolean(R.bool.show_discount_icon);
	}

	public boolean shouldShowDisplayName() {
		return mContext.getResources().getBoolean(R.bool.show_display_name);

	}

	/**
	 * Determins whether or not the title in the eula is shown
	 * @return TRUE if it is shown, FALSE otherwise
	 */
	public boolean shouldShowEULABrandTitle(){
		return mContext.getResources().getBoolean(R.bool.show_eula_brand_title);
	}
	
	/**
	 * Retrieves the default location of the measurement tool
	 * @return TRUE if it is germany, FALSE otherwise
	 */
	public boolean shouldShowGermanDefaultLocation(){
		return mContext.getResources().getBoolean(R.bool.show_german_default_location);
	}

	/**
	 * Does the user see the leaderboard filter button
	 * @return TRUE if users have it, FALSE otherwise
	 */
	public boolean shouldShowLeaderboardFilterButton() {
		return mContext.getResources().getBoolean(R.bool.leaderboard_filter_btn);
	}

	/**
	 * if this application shows no-score wording on certian screens, like the mobile trip detailes
	 * second screen
	 */
	public boolean shouldShowNoScoreWording() {
		return mContext.getResources().getBoolean(R.bool.showNoScoreWording);
	}

	public boolean shouldShowOptionsMenu(){
        return mContext.getResources().getBoolean(R.bool.show_options_menu);
    }

	/**
	 * Does the user see the parking map
	 * @return TRUE if users have it, FALSE otherwise
	 */
	public boolean shouldShowParkingMap() {
		return mContext.getResources().getBoolean(R.bool.should_show_parking_map);
	}

	/**
	 * Does the user see the password validation marks
	 * @return TRUE if users have it, FALSE otherwise
	 */
	public boolean shouldShowPasswordValidationMarks() {
		return mContext.getResources().getBoolean(R.bool.show_password_validation_marks);
	}

	public boolean shouldShowPrivateTripTag(){
		return mContext.getResources().getBoolean(R.bool.show_private_trip_tag);
	}

	/**
	 * Determines whether or not a Rate This App prompt might be shown
	 * @return TRUE if it can, FALSE otherwise
	 */
	public boolean shouldShowRateAppPrompt() {
		return mContext.getResources().getBoolean(R.bool.show_rate_app_prompt);
	}

	/**
	 * Does the customer like to show the second section for the leaderboard pro
	 * @return TRUE if we should show it, FALSE otherwise
	 */
	public boolean shouldShowSecondSectionLeaderboard() {
		return mContext.getResources().getBoolean(R.bool.show_second_section_leaderboard);
	}

	/**
	 * Does the customer like to show the service locations in the sidenavigation in the app
	 * @return TRUE if we should show it, FALSE otherwise
	 */
	public boolean shouldShowServiceLocationsInSideNav() {
		return mContext.getResources().getBoolean(R.bool.service_locations_side_nav);
	}

	public boolean shouldShowShareButton() {
		return mContext.getResources().getBoolean(R.bool.show_share_button);
	}

	public boolean shouldShowShortAddressInTripDetails(){
		return mContext.getResources().getBoolean(R.bool.is_short_address_in_trip_details);
	}

	public boolean shouldShowSnoozeInServices(){
		return mContext.getResources().getBoolean(R.bool.is_snooze_in_service);
	}

	public boolean shouldShowTripDetails(){
		return mContext.getResources().getBoolean(R.bool.show_trip_details);
	}

	public boolean shouldShowTripRecordingOption(){
		return mContext.getResources().getBoolean(R.bool.show_trip_recording_option);
	}

	/**
	 * Determines whether or not tutorial should be appeared in the side nav
	 * @return TRUE if it can, FALSE otherwise
	 */
	public boolean shouldShowTutorialInSideNav() {
		return mContext.getResources().getBoolean(R.bool.config_tutorial_side_nav);
	}

	/**
	 * Whether the update version card should be shown
	 */
	public boolean shouldShowUpdateVersionCard(){
		return mContext.getResources().getBoolean(R.bool.should_show_update_version_card);
	}

	public boolean shouldShowUserAvatarInTripCards() {
		return mContext.getResources().getBoolean(R.bool.show_user_in_trip_cards);
	}

	public boolean shouldShowVehicleAccountNumber(){
		return mContext.getResources().getBoolean(R.bool.show_vehicle_account_number);
	}

	public boolean shouldShowWarningSpeedLimitLine(){
		return mContext.getResources().getBoolean(R.bool.show_warning_speed_limit_line);
	}

	/**
	 * For clients where the onboard attributes include the manufacturer codes, we
	 * want to show where you can find that code
	 */
	public boolean shouldShowWhereYouCanFindCodes(){
		return mContext.getResources().getBoolean(R.bool.show_where_you_can_find_codes);
	}

	public boolean shouldShowYourLocationsInServices() {
		return mContext.getResources().getBoolean(R.bool.is_your_locations_in_service);
	}

	/**
	 * Should we update firmware
	 * @return
	 */
	public Boolean shouldUpdateFirmware(){
		// The firmware data is fetched first and may refresh its preferences cache even when the
		// enrollment check then fails.
		List<WedgeFirmwareData> wedgeFirmwareModels = getWedgeFirmwareData();

		return getUserEnrollmentType() == ENROLLMENT_TYPE_ENUM.MOBILE_WITH_VEHICLE_IDENTIFIER
				&& wedgeFirmwareModels != null && !wedgeFirmwareModels.isEmpty();
	}



	/**
	 * Determine if we need to explicitly say :"This is to need to have as many
	 * people see achievement to know your ranking "
	 */
	public boolean shouldUseVerboseLeaderboardInvitation(){
		return mContext.getResources().getBoolean(R.bool.use_verbose_leaderboard_invitation);
	}

	public boolean shouldVinBeDisplayed(){
		return mContext.getResources().getBoolean(R.bool.should_vin_be_displayed);
	}

	/**
	 * determine if we have enabled Aggregated First Notice Of Loss Options in settings.
	 * @return TRUE if we have enabled, FALSE otherwise
	 */
	public boolean showAfnolOptionsSettings() {
		return mContext.getResources().getBoolean(R.bool.show_aFnol_options_settings);
	}

	/**
	 * Customer might want to show the eula before telematics privacy screen on the activation screen
	 * @return TRUE if we should show it, FALSE otherwise
	 */
	public boolean showCustomPrivacyOnActivation() {
		return mContext.getResources().getBoolean(R.bool.custom_privacy_on_activation);
	}

	public boolean showCustomTripScreenWithTextToSpeech() {
		return mContext.getResources().getBoolean(R.bool.show_custom_trip_screen_with_text_to_speech);
	}

	/**
	 * Determines if we should show trip detection states on Trip Details and Trip List
	 * @return TRUE if we should show trip detection information, Returns False otherwise.
	 */
	public boolean showDebugTripDetectionInformation(){
		return isFeatureEnabled(ConfigKey.SHOW_TD_DEBUG_INFO);
	}
	
	/**
	 * Can the client show the car icon for discounts
	 * @return TRUE if they can, FALSE otherwise
	 */
	public boolean showDiscountCarIcon(){
		return mContext.getResources().getBoolean(R.bool.show_discount_car_icon);
	}
	
	/**
	 * Can the client show the error icon for discounts when we have a discount issue
	 * @return TRUE if they can, FALSE otherwise
	 */
	public boolean showDiscountErrorIcon(){
		return mContext.getResources().getBoolean(R.bool.discountErrorShowIcon);
	}

	/**
	 * Should the distracted score be shown
	 */
	public boolean showDistractedScore(){
		return !isWTWScoringType();
	}

	public boolean showGuestDriverDescriptionActivationTxt(){
		return mContext.getResources().getBoolean(R.bool.show_guest_driver_activation_description_txt);
	}

	public boolean showGuestInvitePhoneNumber(){
		return mContext.getResources().getBoolean(R.bool.show_guest_invite_phone_number);
	}

	public boolean showGuestInviteVehicles(){
		return mContext.getResources().getBoolean(R.bool.show_guest_invite_vehicles);
	}

	public boolean showLabs(){
		return mContext.getResources().getBoolean(R.bool.show_labs);
	}

	/**
	 * Returns whether or not we should show any web content in the UI
	 * @return TRUE if we can show web content, FALSE otherwise
	 */
	public boolean showMarketingContent(){
		return mContext != null && mContext.getResources().getBoolean(R.bool.show_marketing_content);
	}

	/**
	 * Should the mobile app only show Abrupt or Normal Stops instead of showing an aggregated Event Score
	 * @return TRUE if we should only show those events, FALSE otherwise
	 */
	public boolean showOnlyEventABS(){
		return mContext.getResources().getBoolean(R.bool.event_abs);
	}

	/**
	 * Should only the trip purpose be shown in the title
	 * @return
	 */
	public boolean showOnlyPurposeInTitle() {
		return mContext.getResources().getBoolean(R.bool.only_purpose_in_title);
	}

	/**
	 * Should the policy number be shown
	 * @return
	 */
	public boolean showPolicyNumber() {
		return mContext.getResources().getBoolean(R.bool.show_vehicle_policy_number);
	}

	/**
	 * Retrieves whether or not we should show speed the speed event details on the map
	 * @return TRUE if we should show speed the speed event details on the map, FALSE otherwise
	 */
	public Boolean showSpeedEventDetailsOnMap() {
		return isFeatureEnabled(ConfigKey.SPEED_EVENT_DETAILS_ON_MAP);
	}
	
	public boolean showTrialOnLogin() {
		return mContext != null && mContext.getResources().getBoolean(R.bool.trial_discount_version);
	}

	public boolean showTripNotification() {
		return mContext.getResources().getBoolean(R.bool.show_trip_notification);
	}

	/**
	 * Customer might want to show the tutorial after activation
	 * @return TRUE if we should show it, FALSE otherwise
	 */
	public boolean showTutorialAfterActivation() {
		return mContext.getResources().getBoolean(R.bool.show_tutorial_after_activation);
	}

	public boolean showTwoScreensInvitations(){
		return mContext.getResources().getBoolean(R.bool.show_two_screens_invitations);
	}

	public boolean snoozeHasWarningAlert(){
		return mContext.getResources().getBoolean(R.bool.snooze_has_warning_alert);
	}

	public boolean startActivity(@NonNull Context context, @IdRes int screenId, @Nullable Bundle extras) {

		// Returns false without starting anything when the id has no registered screen.
		TelematicsScreen screen = findScreen(screenId);
		if (screen != null) {
			context.startActivity(screen.getStartIntent(context, extras));
		}

		return screen != null;
	}

	/**
	 * Determines if trips should start from a bluetooth connection
	 * @return TRUE if no they should, FALSE otherwise
	 */
	public boolean startTripByBluetooth(){
		// Requires trip upload to need a vehicle association, so trial and MOBILE_FLEXIBLE users
		// never start trips by Bluetooth.
		return mContext.getResources().getBoolean(R.bool.start_trip_by_bluetooth) && isVehicleAssociationRequiredForTripUpload();
	}

	/**
	 * To check if you want this project to make use of ActivityMonitor
	 * @return TRUE if it is, FALSE otherwise
	 */
	public boolean useActivityMonitor(){
		return true;
	}

	public boolean useHoloDialogs(){
		return mContext.getResources().getBoolean(R.bool.use_holo_dialogs);
	}

	/**
	 * If the trial server is different from the regular one.
	 * @return TRUE if trial server is different, FALSE otherwise
	 */
	public boolean usesDifferentTrialServer(){
		return mContext.getResources().getBoolean(R.bool.trial_server_different_url);
	}

	/**
	 * Where is the policy number located
	 * @return
	 */
	public Automobiles.Vehicle.PolicyNumberHiddenBehind whereIsThePolicyNumber(){

		// valueOf throws IllegalArgumentException unless the resource string is exactly a constant
		// name.
		return Automobiles.Vehicle.PolicyNumberHiddenBehind.valueOf(mContext.getResources().getString(R.string.show_alternate_vehicle_account_number));
	}

	public enum UserExperience {
		VEHICLE_BASED,
		DRIVER_BASED
	}

	//Use Upper case as feature list is static
	public enum LockedFeature {
		DASHBOARD,
		LOGBOOK,
		DISCOUNT,
		LEADERBOARD,
		FIND_MY_CAR,
		VEHICLES,
		GUEST_DRIVER,
		SERVICE_LOCATIONS,
		INCIDENT_ASSISTANT,
		ROADSIDE_ASSISTANCE,
		TRIP_PURPOSE,
		LEADERBOARD_FILTER,
		BLUETOOTH_ASSIST,
		LEADERBOARD_FILTER_VEHICLE_MAKE,
		LEADERBOARD_FILTER_VEHICLE_MODEL,
		PARKING,
		VOICE_ALERTS;

		/**
		 * Matches case-insensitively. Unknown names return null, which getLockedFeatures adds to
		 * its list as is, and a null argument throws NullPointerException.
		 */
		public static LockedFeature featureFromString(String featureString) {

			for (LockedFeature feature : LockedFeature.values()) {
				if (featureString.equalsIgnoreCase(feature.toString())) {
					return feature;
				}
			}
			return null;
		}
	}

	public enum ActivationMethod {POLICY_NUMBER, PHONE_NUMBER, EMAIL }

    public interface OnRemoteConfigFetchedListener{

        public void onFailure(Exception e);
        public void onSuccess();
    }
}
