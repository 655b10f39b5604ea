/*
 * Sets up the app process. onCreate runs tinylog configuration, the Koin container, Firebase and
 * the remote-config chain, then device loading, analytics, networking, notification channels,
 * session renewal, the HTTP cache, trip detection and broadcast receivers. Koin starts before any
 * of the lazily injected fields is read. Remote config moves through ensureInitialized, an
 * optional reset, setFirebaseRemoteConfigEnabled, the fetched listener and the activation
 * listener, which may start the firmware download worker. Session state decides whether wedge
 * cleanup, wedge fetch and app-details sending run at once or only after a successful
 * reauthenticateUser.
 */
package com.melriro.telematics;

import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.norsatia.mobile.devices.ImsDeviceManager;
import com.norsatia.mobile.devices.ImsDeviceTools;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.melriro.analytics.core.AnalyticsFunctionalManager;
import com.melriro.analytics.core.IAnalytics;
import com.melriro.drivesync.network.DriveSyncRequestManager;
import com.melriro.mobile.android.imsbledevices.ImsBleManager;
import com.melriro.mobile.android.processing.FNOLManager;
import com.melriro.telematics.about.domain.GeneralInfoRepository;
import com.melriro.telematics.analytics.AnalyticsPreferencesManager;
import com.melriro.telematics.authentication.LoginResultListener;
import com.melriro.telematics.authentication.LoginWithTicketTask;
import com.melriro.telematics.authentication.LogoutTask;
import com.melriro.telematics.bluetooth.PreventBluetoothDialogReceiver;
import com.melriro.telematics.configuration.ConfigKey;
import com.melriro.telematics.configuration.ConfigurationDifference;
import com.melriro.telematics.configuration.RemoteConfigRepository;
import com.melriro.telematics.crashlytics.CrashlyticsManager;
import com.melriro.telematics.data.Automobiles;
import com.melriro.telematics.data.GrantingTicketManager;
import com.melriro.telematics.data.users.Session;
import com.melriro.telematics.debug.TelematicsLogManager;
import com.melriro.telematics.koin.TelematicsAppModuleProviderKt;
import com.melriro.telematics.labs.challenges.ChallengesFirestoreRepository;
import com.melriro.telematics.mainscreen.TelematicsActivity;
import com.melriro.telematics.network.NetworkingHelper;
import com.melriro.telematics.network.RequestManager;
import com.melriro.telematics.network.TelematicsRequestsManager;
import com.melriro.telematics.network.api.appdetails.AppDetailsRepository;
import com.melriro.telematics.network.api.wedge.WedgesRepository;
import com.melriro.telematics.network.usecase.FetchGeneralDataUseCase;
import com.melriro.telematics.preferences.manager.RemoteSettingsManager;
import com.melriro.telematics.sidenav.TelematicsScreenManager;
import com.melriro.telematics.tripdetection.TripDetectionStarter;
import com.melriro.telematics.tripdetection.TripManager;
import com.melriro.telematics.utils.BatteryStatusReceiver;
import com.melriro.telematics.utils.DownloadWedgeFirmwareWorker;
import com.melriro.telematics.utils.NetworkException;
import com.melriro.telematics.utils.NotificationHelper;
import com.melriro.utility.android.ImsPreferences;
import com.melriro.utility.log.Log;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.android.java.KoinAndroidApplication;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.java.KoinJavaComponent;
import org.tinylog.Logger;
import org.tinylog.configuration.Configuration;

/**
 * {@link Application} class for Telematics app.
 */
public class TelematicsApplication extends Application {

    /**
     * Written once near the end of onCreate from NetworkingHelper.hasConnectivity; this class
     * never writes it again.
     */
    public static boolean sHasConnectivity;
    /**
     * Notification id for the login warning: reauthenticateUser posts under it on LOGIN_AUTH_FAIL
     * and cancels it after a successful reauthentication.
     */
    public static final int HAVE_TO_LOGIN = 1993938;

    /**
     * Koin resolves each of these on the first getValue(), so none may be read before initKoin has
     * run in onCreate.
     */
    private final Lazy<AnalyticsPreferencesManager> analyticsPreferencesManager = KoinJavaComponent.inject(AnalyticsPreferencesManager.class);
    private final Lazy<CrashlyticsManager> crashlyticsManager = KoinJavaComponent.inject(CrashlyticsManager.class);
    private final Lazy<AnalyticsFunctionalManager> analyticsFunctionalManager = KoinJavaComponent.inject(AnalyticsFunctionalManager.class);
    private final Lazy<IAnalytics> analytics = KoinJavaComponent.inject(IAnalytics.class);
    private final Lazy<FetchGeneralDataUseCase> fetchGeneralDataUseCase = KoinJavaComponent.inject(FetchGeneralDataUseCase.class);
    private final Lazy<WedgesRepository> wedgesRepository = KoinJavaComponent.inject(WedgesRepository.class);
    private final Lazy<AppDetailsRepository> appDetailsRepository = KoinJavaComponent.inject(AppDetailsRepository.class);
    private final Lazy<GeneralInfoRepository> generalInfoRepository = KoinJavaComponent.inject(GeneralInfoRepository.class);
    private final Lazy<RemoteConfigRepository> remoteConfigRepository = KoinJavaComponent.inject(RemoteConfigRepository.class);
    private final Lazy<WedgesFwUpdateListener> wedgesFwUpdateListener = KoinJavaComponent.inject(WedgesFwUpdateListener.class);
    private final Lazy<ChallengesFirestoreRepository> challengesFirestoreRepository = KoinJavaComponent.inject(ChallengesFirestoreRepository.class);

    /**
     * Last stage of the remote-config chain, passed to applyInjectedAndRemoteConfig by
     * remoteConfigFetchedListener. On success it logs the flags and fetch time, and it enqueues
     * DownloadWedgeFirmwareWorker only when wedge firmware data is present. A failure is only
     * logged.
     */
    private AppConfig.RemoteConfigActivationListener remoteConfigActivationListener = new AppConfig.RemoteConfigActivationListener() {
        @Override
        public void onSuccess() {
            long fetchTimeMillis = FirebaseRemoteConfig.getInstance().getInfo().getFetchTimeMillis();
            Log.d("FirebaseRemoteConfig", "isWedgesApiEnabled:" + AppConfig.getInstance(getApplicationContext()).isWedgesApiEnabled().booleanValue() + " isChatEnabled:" + AppConfig.getInstance(getApplicationContext()).isChatEnabled().booleanValue() + " fetchTimeMillis:" + fetchTimeMillis);
            if (AppConfig.getInstance(getApplicationContext()).getWedgeFirmwareData() != null) {
                DownloadWedgeFirmwareWorker.start(getApplicationContext());
            }
        }

        @Override
        public void onFailure(Exception e) {
            Log.e("FirebaseRemoteConfig", "Unable to activate remoteConfig " + e);
        }
    };

    /**
     * Called once setFirebaseRemoteConfigEnabled reports a fetch. It applies the config again with
     * a fresh PortalUrlChangeListener and hands over remoteConfigActivationListener. A fetch
     * failure is only logged, and nothing here retries.
     */
    private AppConfig.OnRemoteConfigFetchedListener remoteConfigFetchedListener = new AppConfig.OnRemoteConfigFetchedListener() {
        @Override
        public void onSuccess() {
            Log.d("FirebaseRemoteConfig", "Remote config fetched, activating");
            AppConfig.getInstance(TelematicsApplication.this).applyInjectedAndRemoteConfig(new PortalUrlChangeListener(), remoteConfigActivationListener);
        }

        @Override
        public void onFailure(Exception e) {
            Log.e("FirebaseRemoteConfig", "Unable to fetch remote config " + e);
        }
    };

    private boolean isLoginAuthFailure(NetworkException.ErrorCode errorCode) {
        return errorCode == NetworkException.ErrorCode.LOGIN_AUTH_FAIL;
    }

    /**
     * Reached through onAppWakeUp on each BLE connect. It starts detection if TripManager allows
     * it, then wakes the manager.
     */
    private void startTripDetection() {
        TripManager.getInstance(this).startTripDetectionifAllowed(this);
        TripManager.getInstance(this).wakeUp(this);
    }

    /**
     * Logs the user out when the portal URL key that applies to them changed. Trial accounts
     * compare TRIAL_PORTAL_URL and all others compare PORTAL_URL, so a change to the other key
     * does nothing.
     */
    private class PortalUrlChangeListener implements AppConfig.ConfigurationDifferenceListener {
        @Override
        public void onDifference(@NonNull ConfigurationDifference difference) {
            if (difference.isKeyDifferent(GrantingTicketManager.isTrialAccount(TelematicsApplication.this) ? ConfigKey.TRIAL_PORTAL_URL : ConfigKey.PORTAL_URL)) {
                new LogoutTask(TelematicsApplication.this).startNewActivity(false).execute();
            }
        }
    }

    /**
     * Decision order: a pending forced server replace wins and ends the method; otherwise any
     * wedge in the local DB ends it. Only an empty local table triggers a server download.
     * getFromDbBlocking reads the DB on the calling thread.
     */
    private void fetchWedgesApiData() {
        Log.d("TelematicsApplication", "fetchWedgesApiData");
        if (wedgesRepository.getValue().needForceReplaceServer()) {
            Log.d("TelematicsApplication", "Need force replace on server, return");
            ImsDeviceTools.forceReplaceWedgesOnServer(getApplicationContext(), wedgesRepository.getValue());
            return;
        }
        if (!wedgesRepository.getValue().getFromDbBlocking().isEmpty()) {
            Log.d("TelematicsApplication", "Wedges in local DB found, return");
            return;
        }
        // The download result is handled asynchronously. exceptionally logs and swallows errors,
        // so they never reach onCreate or reauthenticateUser.
        wedgesRepository.getValue().getWedgesFuture(false, true)
                .thenAccept(wedges -> handleDownloadedWedges(wedges))
                .exceptionally(ex -> {
                    Log.e("TelematicsApplication", "Unable to get wedges from server, error: " + ex);
                    return null;
                });
    }

    /**
     * Analytics is registered only when both the local and the remote feature flags are on; the
     * user's stored preference then chooses enable or disable. With either flag off, nothing is
     * registered or toggled.
     */
    private void initAnalytics() {
        Log.d("TelematicsApplication", "initAnalytics: isRemoteFeatureAnalyticsEnabled:" + AppConfig.getInstance(this).isRemoteFeatureAnalyticsEnabled());
        if (AppConfig.getInstance(this).isFeatureAnalyticsEnabled() && AppConfig.getInstance(this).isRemoteFeatureAnalyticsEnabled()) {
            analyticsFunctionalManager.getValue().registerAnalytics(this, getResources().getString(R.string.adobe_key));
            if (analyticsPreferencesManager.getValue().isAnalyticsEnabled()) {
                analytics.getValue().enableAnalytics();
            } else {
                analytics.getValue().disableAnalytics();
            }
        }
    }

    /**
     * An empty server list goes to migrateBtDevicesToServer. A non-empty list goes to
     * mergeServerAndLocalWedges together with the downloaded wedges.
     */
    private void handleDownloadedWedges(@NonNull List wedges) {
        Log.d("TelematicsApplication", "Wedges downloaded " + wedges);
        if (wedges.isEmpty()) {
            ImsDeviceTools.migrateBtDevicesToServer(getApplicationContext(), wedgesRepository.getValue());
        } else {
            ImsDeviceTools.mergeServerAndLocalWedges(getApplicationContext(), wedges, wedgesRepository.getValue());
        }
    }

    /**
     * Assigned at the start of onCreate and cleared in onTerminate, so it is null before onCreate
     * runs.
     */
    public static TelematicsApplication INSTANCE;

    @Override
    public void onCreate() {
        // Start time for the duration log at the end of onCreate.
        long start = System.currentTimeMillis();
        INSTANCE = this;
        super.onCreate();
        // Must run before the first Logger call, because tinylog freezes its configuration once
        // logging has started and replace would then fail.
        initLogConfig();
        Log.d("TelematicsApplication", "onCreate");

        // Koin must be up before initFirebaseRemoteConfig, whose callbacks read
        // wedgesFwUpdateListener and remoteConfigRepository, and before initLogsAndCrashlytics and
        // initAnalytics read their injected managers.
        initKoin();
        initFirebase();
        // firstTry=true is carried unchanged through the async chain to
        // setFirebaseRemoteConfigEnabled. The rest of onCreate does not wait for it.
        initFirebaseRemoteConfig(true);

        // Devices load from preferences on a separate thread that is never joined, so the later
        // steps can run before loading has finished.
        Thread loadingDevicesThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ImsDeviceManager.getInstance().loadDevicesFromPref(TelematicsApplication.this);
            }
        });
        loadingDevicesThread.start();
        Session.setIsPrimaryDevice(this, true);

        initLogsAndCrashlytics();

        initAnalytics();

        // First application of config, with no activation listener. remoteConfigFetchedListener
        // repeats this call with remoteConfigActivationListener after each successful fetch.
        AppConfig.getInstance(this).applyInjectedAndRemoteConfig(new PortalUrlChangeListener(), null);

        FNOLManager.INSTANCE.setContext(this);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        NetworkingHelper.initCookieHandler();

        // DriveSyncRequestManager is initialized here and shut down in onTerminate.
        DriveSyncRequestManager.initialize(this, new RequestManager.DrivesyncRestApiStack(this));

        AppConfig.getInstance(this).setScreenManager(new TelematicsScreenManager());
        Automobiles.readVehiclesFromFile(this);
        // Below Android 13, channels are always created. From 13 on, they are created only when
        // the notification manager exists and notifications are enabled, which then depends on the
        // runtime notification permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            NotificationHelper.createNotificationChannels(this);
        } else {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null && notificationManager.areNotificationsEnabled()) {
                NotificationHelper.createNotificationChannels(this);
            }
        }

        onStartupPlaceholder();

        // When a new session is needed, cleanup, wedge fetch, app-details sending and the
        // capabilities download wait for reauthenticateUser's success callback. Otherwise they run
        // right here, in the same order.
        if (TelematicsRequestsManager.INSTANCE.shouldRequestNewSession()) {
            reauthenticateUser();
        } else {
            Log.d("TelematicsApplication", "Do not update session");

            RemoteSettingsManager remoteSettingsManager = new RemoteSettingsManager(this);
            // The capabilities download result is only logged; onCreate does not depend on it.
            remoteSettingsManager.downloadCapabilities(new RemoteSettingsManager.OnSettingsLoadFinished() {
                @Override
                public void onSuccess() {
                    Log.d("TelematicsApplication", "Remote settings downloaded");
                }

                @Override
                public void onError(int errorCode) {
                    Log.e("TelematicsApplication", "Unable to download remote settings errorCode:" + errorCode);
                }
            });

            cleanOutdatedWedges();
            if (AppConfig.getInstance(getApplicationContext()).isWedgesApiEnabled()) {
                fetchWedgesApiData();
            }
            if (AppConfig.getInstance(getApplicationContext()).shouldSendAppDetailsToB2B()) {
                sendAppDetails();
            }
        }

        // Log the app KeyHash for each signature
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.melriro.telematics",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {

        }

        // HTTP CACHING
        File httpCacheDir = new File(getCacheDir(), "https");
        // 3 * 1024 * 1024 = 3,145,728 bytes, the cap for the cache kept in the https folder under
        // getCacheDir().
        long httpCacheSize = 3 * 1024 * 1024; // 3 MiB
        try {
            // An IOException leaves HTTP responses uncached, but startup goes on.
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            Log.e("TelematicsApplication", "couldn't set up HTTP cache", e);
        }

        sHasConnectivity = NetworkingHelper.hasConnectivity(getApplicationContext());

        // Trip detection starts unconditionally at each startup. Later BLE connects restart it
        // through onAppWakeUp.
        TripDetectionStarter.startTripDetectionAndEnableDeviceDetectionSuspend(this);

        // The stored accident-assistant flag switches crash detection on or off at every startup.
        if (ImsPreferences.getBoolean(getApplicationContext(), "isAccidentAssistantEnabled")) {
            ImsBleManager.INSTANCE.enableCrashDetection();
        } else {
            ImsBleManager.INSTANCE.disableCrashDetection();
        }
        registerBatteryReceiver();
        registerBluetoothPairingReceiver();

        Logger.info("Application started");
        Logger.info("GTA version 1.9.8.8.7");

        // Passes the challenges repository, AppConfig and the remote-config instance to an
        // observer of process-wide lifecycle events.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(
                new ProcessLifecycleObserver(
                        challengesFirestoreRepository.getValue(),
                        AppConfig.getInstance(getApplicationContext()),
                        FirebaseRemoteConfig.getInstance()
                )
        );
        // Every connect reported by ImsBleManager calls onAppWakeUp.
        ImsBleManager.INSTANCE.setGlobalConnectListener(this::onAppWakeUp);

        Log.d("TelematicsApplication", "onCreate completed in " + (System.currentTimeMillis() - start) + " ms");

    }

    /**
     * Returns Unit so that it fits the Kotlin listener type expected by setGlobalConnectListener.
     */
    private Unit onAppWakeUp(){
        Logger.info("Application wake up event ");
        startTripDetection();
        return null;
    }

    /**
     * Starts the global Koin context with telematicsModule. Every lazy inject field in this class
     * resolves from it.
     */
    protected void initKoin() {
        DefaultContextExtKt.startKoin(KoinAndroidApplication.create(this).modules(TelematicsAppModuleProviderKt.telematicsModule));
    }

    private void onStartupPlaceholder() {
        // Do nothing.
    }

    /**
     * FirebaseApp has to be initialized before FirebaseRemoteConfig.getInstance is called in
     * initFirebaseRemoteConfig.
     */
    protected void initFirebase() {
        FirebaseApp.initializeApp(this);
    }

    /**
     * Begins the remote-config chain. If initialization fails, the error is only logged and the
     * chain stops.
     */
    public void initFirebaseRemoteConfig(final boolean firstTry) {
        FirebaseRemoteConfig.getInstance()
                .ensureInitialized()
                .addOnSuccessListener(firebaseRemoteConfigInfo -> onRemoteConfigInitialized(firstTry, firebaseRemoteConfigInfo))
                .addOnFailureListener(e -> Log.e("FirebaseRemoteConfig", "Unable to initialize " + e));
    }

    /**
     * Any key beginning with isChatEnabled is taken as a sign that config values exist. With none,
     * the config is reset first, and enableRemoteConfig runs when the reset completes, whether it
     * succeeded or failed.
     */
    private void onRemoteConfigInitialized(boolean firstTry, FirebaseRemoteConfigInfo firebaseRemoteConfigInfo) {
        Log.d("FirebaseRemoteConfig", "Initialized");
        Set<String> allKeys = FirebaseRemoteConfig.getInstance().getKeysByPrefix("isChatEnabled");
        if (allKeys.isEmpty()) {
            Log.e("FirebaseRemoteConfig", "Remote config empty, isChatEnabled not found, reset config");
            FirebaseRemoteConfig.getInstance().reset().addOnCompleteListener(task -> onRemoteConfigReset(firstTry, task));
        } else {
            Log.d("FirebaseRemoteConfig", "Remote config not empty, isChatEnabled found, fetch new config");
            enableRemoteConfig(firstTry);
        }
    }

    private void onRemoteConfigReset(boolean firstTry, @NonNull Task<Void> task) {
        enableRemoteConfig(firstTry);
    }

    /**
     * The firmware update listener starts before config is enabled. remoteConfigFetchedListener is
     * handed over so that a completed fetch continues the chain.
     */
    private void enableRemoteConfig(boolean firstTry) {
        wedgesFwUpdateListener.getValue().startListening();
        AppConfig.getInstance(TelematicsApplication.this).setFirebaseRemoteConfigEnabled(firstTry, remoteConfigFetchedListener, remoteConfigRepository.getValue());
    }

    /**
     * writer1 rolls files under files/logs with a date-time name. It starts a new file at each
     * startup and daily at 03:00, keeps 10 backups and gzips old files. writer2 adds console
     * output only for internal or UAT builds.
     */
    protected void initLogConfig() {
        AppConfig appConfig = AppConfig.getInstance(getApplicationContext());
        Map<String, String> config = new HashMap<>();
        config.put("writer1", "rolling file");

        String path = getFilesDir().getAbsolutePath() + "/logs";
        config.put("writer1.file", path + "/log.{date:yyyy-MM-dd_HH:mm:ss}.txt");

        config.put("writer1.backups", "10");
        config.put("writer1.format", "{date:yyyy-MM-dd HH:mm:ss.SSS} {level} {thread}: {message}");
        config.put("writer1.policies", "startup, daily: 03:00");
        config.put("writer1.locale", "en_CA");
        config.put("writer1.convert", "gzip");

        if (appConfig.isInternalBuild() || appConfig.isUatBuild()) {
            config.put("writer2", "console");
            config.put("writer2.format", "{date:yyyy-MM-dd HH:mm:ss.SSS} {level} {thread}: {message}");
        }

        // replace discards the whole active tinylog configuration, so any key not put in this map
        // is gone.
        Configuration.replace(config);
    }

    /**
     * Whether Crashlytics is active, read from the injected manager, decides how
     * TelematicsLogManager starts. Koin must already be running.
     */
    public void initLogsAndCrashlytics() {
        TelematicsLogManager.startLogging(this, crashlyticsManager.getValue().isCrashlyticsActive());
    }

    /**
     * Reads five values from GeneralInfoRepository and sends them. Success does nothing, and both
     * synchronous exceptions and failed futures are only logged.
     */
    private void sendAppDetails() {
        try {
            final GeneralInfoRepository info = generalInfoRepository.getValue();
            final String userId = info.getUserId();
            final String deviceId = info.getDeviceId();
            final String appVersion = info.getAppVersion();
            final String deviceModel = info.getDeviceModel();
            final String androidVersion = info.getAndroidVersion();

            appDetailsRepository.getValue().sendAppDetailsFuture(userId, deviceId, appVersion, deviceModel, androidVersion)
                    .thenAccept(unit -> {
                    })
                    .exceptionally(ex -> {
                        Log.e("TelematicsApplication", "Unable to send app information, error: " + ex);
                        return null;
                    });
        } catch (Exception ex) {
            Log.e("TelematicsApplication", "Unable to send app information, error: " + ex);
        }
    }

    /**
     * Collects every vehicle id and passes the list to cleanOutdatedWedges. A null array skips the
     * cleanup, but an empty array still calls it with an empty list. The vehicles come from
     * readVehiclesFromFile, which runs earlier in onCreate.
     */
    private void cleanOutdatedWedges() {
        Automobiles.Vehicle[] vehicles = Automobiles.getInstance().getVehicles();
        if (vehicles != null) {
            ArrayList<String> vinList = new ArrayList<>();
            for (Automobiles.Vehicle vehicle : vehicles) {
                vinList.add(vehicle.getVehicleId());
            }
            ImsDeviceTools.cleanOutdatedWedges(this, vinList, wedgesRepository.getValue());
        }
    }

    /**
     * The task is built with its result handler, but it runs only if TelematicsRequestsManager has
     * not already made the auth call. Otherwise this handler never fires from here.
     */
    private void reauthenticateUser() {
        Log.v("TelematicsApplication", "Calling reauthenticateUser");


        LoginWithTicketTask loginWithTicketTask = new LoginWithTicketTask(this, new LoginResultListener() {
            @Override
            public void onLoginComplete(LoginWithTicketTask task, NetworkException.ErrorCode errorCode) {
                // ErrorCode.NA is treated as success.
                if (errorCode == NetworkException.ErrorCode.NA) {
                    Log.d("TelematicsApplication", "Reauthentication request succeeded");

                    cleanOutdatedWedges();

                    if (AppConfig.getInstance(getApplicationContext()).isWedgesApiEnabled()) {
                        fetchWedgesApiData();
                    }
                    if (AppConfig.getInstance(getApplicationContext()).shouldSendAppDetailsToB2B()) {
                        sendAppDetails();
                    }

                    // A successful login removes any earlier warning posted under HAVE_TO_LOGIN.
                    NotificationHelper.cancelNotification(getApplicationContext(), HAVE_TO_LOGIN);

                    RemoteSettingsManager remoteSettingsManager = new RemoteSettingsManager(TelematicsApplication.this);
                    remoteSettingsManager.downloadCapabilities(null);
                } else {
                    Log.e("TelematicsApplication", "Reauthentication request is failed, error:" + errorCode);
                    // Only LOGIN_AUTH_FAIL posts the warning, which opens TelematicsActivity, and
                    // stores the current epoch milliseconds under HAVE_TO_LOGIN_DATE. Every other
                    // error code is only logged.
                    if (isLoginAuthFailure(errorCode)) {
                        Log.e("TelematicsApplication", "Show login warning");
                        NotificationHelper.createNotification(getApplicationContext(),
                                new Intent(getApplicationContext(), TelematicsActivity.class),
                                getApplicationContext().getString(R.string.file_upload_later_title),
                                getApplicationContext().getString(R.string.should_login_body),
                                HAVE_TO_LOGIN,
                                "c.i.t.channelID");
                        ImsPreferences.putLong(getApplicationContext(), "HAVE_TO_LOGIN_DATE", new Date().getTime());
                    } else {
                        Log.e("TelematicsApplication", "Don't show login warning");
                    }
                }
            }
        });

        if (!TelematicsRequestsManager.INSTANCE.isAuthCallMade()) {
            loginWithTicketTask.execute();
        }
    }

    /**
     * Android calls onTerminate only in emulated process environments, so this cleanup does not
     * run on production devices.
     */
    @Override
    public void onTerminate() {
        Logger.info("Application onTerminate ");

        DriveSyncRequestManager.shutdown(); // stop the request manager

        INSTANCE = null;
        super.onTerminate();
    }

    private void registerBatteryReceiver() {
        IntentFilter batteryReceiver = new IntentFilter();
        // ACTION_BATTERY_CHANGED is a sticky broadcast. The receiver is registered on the
        // application context for the life of the process.
        batteryReceiver.addAction(Intent.ACTION_BATTERY_CHANGED);

        this.registerReceiver(new BatteryStatusReceiver(),
                batteryReceiver);
    }

    private void registerBluetoothPairingReceiver() {
        IntentFilter btReceiver = new IntentFilter();
        btReceiver.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        // 999 sits just below SYSTEM_HIGH_PRIORITY (1000), so this receiver is ordered ahead of
        // receivers of the pairing request that have normal priority.
        btReceiver.setPriority(999);

        this.registerReceiver(new PreventBluetoothDialogReceiver(),
                btReceiver);
    }
}
