/*
 * Serves settings from the Firebase Remote Config singleton. The constructor loads in-app defaults
 * from an XML resource, registers the optional real-time update listener, applies settings, then
 * starts a fetch whose outcome goes to the given AppConfig listener. The typed getters pass the
 * key string straight to Remote Config.
 */
package com.melriro.telematics.configuration;

import androidx.annotation.NonNull;

import com.norsatia.mobile.log.Log;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;

public class FirebaseConfiguration implements ConfigurationProvider {

    private static final String TAG = "FirebaseConfiguration";
    private FirebaseRemoteConfig remoteConfig;

    public FirebaseConfiguration(AppConfig.OnRemoteConfigFetchedListener onSuccess, ConfigUpdateListener updateListener) {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // No options are set on the builder, so the library's default settings are applied below.
        FirebaseRemoteConfigSettings.Builder remoteConfigBuilder = new FirebaseRemoteConfigSettings.Builder();
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        if (updateListener != null) {
            Log.d(TAG, "addOnConfigUpdateListener");
            remoteConfig.addOnConfigUpdateListener(updateListener);
        }

        remoteConfig.setConfigSettingsAsync(remoteConfigBuilder.build());
        Log.d(TAG, "firebaseRemoteConfig.fetch()");
        // The constructor returns before the fetch completes; success or failure arrives later
        // through the callbacks, and with a null listener the outcome is only logged.
        remoteConfig.fetch().addOnSuccessListener(unused -> {
            Log.d(TAG, "Fetched");
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        }).addOnFailureListener(exception -> {
            Log.e(TAG, "Unable to fetch " + exception);
            if (onSuccess != null) {
                onSuccess.onFailure(exception);
            }
        });
    }

    @Override
    public boolean getBoolean(ConfigKey resourceKey) {
        // No parsing happens here: Remote Config converts the stored value itself, unlike the
        // string-based conversions in DefaultConfigurationProvider.
        return remoteConfig.getBoolean(resourceKey.getResourceKey());
    }

    @Override
    public double getDouble(ConfigKey resourceKey) {
        return remoteConfig.getDouble(resourceKey.getResourceKey());
    }

    @Override
    public long getLong(ConfigKey resourceKey) {
        return remoteConfig.getLong(resourceKey.getResourceKey());
    }

    @Override
    @NonNull
    public String getString(ConfigKey resourceKey) {
        return remoteConfig.getString(resourceKey.getResourceKey());
    }

    @Override
    public boolean provides(ConfigKey resourceKey) {
        // Only the exact key counts as provided, so "firmware" is not provided when only
        // "firmware_dev" exists.
        return remoteConfig.getKeysByPrefix(resourceKey.getResourceKey()).contains(resourceKey.getResourceKey());
    }
}
