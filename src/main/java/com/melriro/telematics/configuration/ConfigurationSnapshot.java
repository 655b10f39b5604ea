/*
 * Records the string value of every ConfigKey from AppConfig at construction; compareWith later
 * rereads each key and returns only those whose string changed.
 */
package com.melriro.telematics.configuration;

import com.melriro.telematics.AppConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ConfigurationSnapshot {

    private final Map<ConfigKey, String> values = new HashMap<>();

    public ConfigurationSnapshot(AppConfig remoteConfig) {
        for (ConfigKey configKey : ConfigKey.values()) {
            values.put(configKey, remoteConfig.getFeatureString(configKey));
        }
    }

    public ConfigurationDifference compareWith(AppConfig remoteConfig) {
        ConfigurationDifference diff = new ConfigurationDifference();
        for (Map.Entry<ConfigKey, String> entry : values.entrySet()) {
            String oldValue = entry.getValue();
            String newValue = remoteConfig.getFeatureString(entry.getKey());
            // The check is null-safe, so a key going from null to "5" or from "5" to "10" is
            // recorded, while an unchanged value adds nothing for that key.
            if (!Objects.equals(oldValue, newValue)) {
                diff.addDifference(entry.getKey(), oldValue, newValue);
            }
        }
        return diff;
    }
}
