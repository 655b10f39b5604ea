package com.melriro.telematics.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

/**
 * Empty configuration for the cases when there is not any configuration provided.
 * Used only for the test purpose.
 */
@VisibleForTesting
public class EmptyConfiguration extends DefaultConfigurationProvider {

    @Override
    @NonNull
    public String getString(ConfigKey resourceKey) {
        // An empty string makes getBoolean return false and getDouble and getLong return 0.
        return "";
    }

    @Override
    public boolean provides(ConfigKey resourceKey) {
        return false;
    }
}
