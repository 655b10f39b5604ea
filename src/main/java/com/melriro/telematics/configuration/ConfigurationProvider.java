/*
 * Lets callers read a setting as a typed value by ConfigKey and ask whether the source has that
 * key at all.
 */
package com.melriro.telematics.configuration;

import androidx.annotation.NonNull;

public interface ConfigurationProvider {

    boolean getBoolean(ConfigKey resourceKey);

    double getDouble(ConfigKey resourceKey);
    
    long getLong(ConfigKey resourceKey);

    @NonNull
    String getString(ConfigKey resourceKey);
    
    boolean provides(ConfigKey resourceKey);
}
