/*
 * Application variant that turns the log setup and crash-reporting initialisation into no-ops. It
 * also skips Firebase Remote Config setup and fetching and marks it disabled in `AppConfig`.
 */
package com.melriro.telematics;

import android.annotation.SuppressLint;

import com.melriro.utility.log.Log;

/**
 * Suppresses the lint warning for an `Application` subclass absent from the manifest.
 */
@SuppressLint("Registered")
public class NoRemoteConfigTelematicsApplication extends TelematicsApplication {
    @Override
    public void initLogsAndCrashlytics() {
        // skip
     }

    @Override
    public void initLogConfig() {
        // skip
    }

    @Override
    public void initFirebaseRemoteConfig(boolean ignoreThrottle) {
        // skip
        Log.d(NoRemoteConfigTelematicsApplication.class.getSimpleName(), "Will not configure Firebase or trigger fetch");
        // Disables remote config and passes null for both remaining arguments. The
        // `ignoreThrottle` flag is unused.
        AppConfig.getInstance(this).setFirebaseRemoteConfigEnabled(false, null, null);
    }
}
