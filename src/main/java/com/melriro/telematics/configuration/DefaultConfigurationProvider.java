/*
 * Derives the boolean, double and long getters from the subclass's getString.
 */
package com.melriro.telematics.configuration;

public abstract class DefaultConfigurationProvider implements ConfigurationProvider {

    @Override
    public boolean getBoolean(ConfigKey resourceKey) {
        // Only "true", ignoring case, gives true; "1", "yes" or "" give false.
        return Boolean.valueOf(getString(resourceKey));
    }

    @Override
    public double getDouble(ConfigKey resourceKey) {
        try {
            return Double.valueOf(getString(resourceKey));
        } catch (NumberFormatException e) {
            // An unparseable string such as "" or "abc" yields 0 instead of an exception, and
            // getLong below does the same.
            return 0;
        }
    }

    @Override
    public long getLong(ConfigKey resourceKey) {
        try {
            return Long.valueOf(getString(resourceKey));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
