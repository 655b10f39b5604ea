/*
 * Configuration provider backed by a `Properties` table whose defaults come from a parent table,
 * which is the system properties unless a test passes another. The `Context` constructor reads
 * `config.properties` from app-private storage and stores each key under its `ConfigKey` resource
 * key. A missing file or a read error is only logged, and construction still succeeds. `apply` and
 * `remove` register and unregister this provider with `AppConfig`.
 */
package com.melriro.telematics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.melriro.telematics.configuration.ConfigKey;
import com.melriro.telematics.configuration.DefaultConfigurationProvider;
import com.melriro.utility.log.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class InjectedProperties extends DefaultConfigurationProvider {
    public static final String INJECTED_CONFIG_FILENAME = "config.properties";

    @NonNull
    private Properties properties;

    public InjectedProperties() {
        // Reads no file. Only values set later through `setInjectedProperty` are held, on top of
        // the system properties.
        properties = new Properties(System.getProperties());
    }

    public InjectedProperties(Context context) {
        this(context, System.getProperties());
    }

    @VisibleForTesting
    InjectedProperties(Context context, @Nullable Properties parent) {
        // A null parent means lookups have no defaults to fall back on.
        properties = new Properties(parent);
        try {
            loadInjectedProperties(context);
        } catch (FileNotFoundException fnf) {
            Log.d(InjectedProperties.class.getSimpleName(), "no injected properties");
        } catch (IOException ioe) {
            Log.e(InjectedProperties.class.getSimpleName(), "failed to read injected properties", ioe);
        }
    }

    private void loadInjectedProperties(Context context) throws IOException {
        Properties props = new Properties();
        // The stream is closed before any key is copied, even when `load` throws.
        try (FileInputStream inputStream = context.openFileInput(INJECTED_CONFIG_FILENAME)) {
            props.load(inputStream);
        }
        for (String key : props.stringPropertyNames()) {
            // Each file key goes through `ConfigKey` and back to its resource key before it is
            // stored.
            ConfigKey configKey = ConfigKey.fromResourceKey(key);
            setInjectedProperty(configKey, props.getProperty(key));
        }
        Log.i(InjectedProperties.class.getSimpleName(), "loaded properties from " + INJECTED_CONFIG_FILENAME);
    }

    public void apply(AppConfig config) {
        config.addInjectedProperties(this);
        Log.i(InjectedProperties.class.getSimpleName(), "applied injected properties");
    }

    @NonNull
    @Override
    public String getString(ConfigKey key) {
        // `getProperty` falls back to the parent defaults. A key not injected but present as a
        // system property returns the system value, and a key found in neither returns null.
        return properties.getProperty(key.getResourceKey());
    }

    @Override
    public boolean provides(ConfigKey key) {
        // `containsKey` checks only this table and not the defaults. So a key present only as a
        // system property yields false here, while `getString` would still return its value.
        return properties.containsKey(key.getResourceKey());
    }

    public void remove(AppConfig config) {
        config.removeInjectedProperties(this);
        Log.i(InjectedProperties.class.getSimpleName(), "removed injected properties");
    }

    public void setInjectedProperty(ConfigKey key, String value) {
        // Overwrites any earlier value for the key. `Properties` rejects a null value with
        // `NullPointerException`.
        properties.setProperty(key.getResourceKey(), value);
    }
}
