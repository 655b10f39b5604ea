/*
 * Collects, per ConfigKey, the old and new string values found when ConfigurationSnapshot compares
 * itself with the current configuration.
 */
package com.melriro.telematics.configuration;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.SetUtils;
import org.apache.commons.lang3.ObjectUtils;

public class ConfigurationDifference {

    private final Map<ConfigKey, Pair<String, String>> differences = new HashMap<>();

    void addDifference(ConfigKey configKey, String oldValue, String newValue) {
        // A second call for the same key replaces the earlier pair.
        differences.put(configKey, new Pair<>(oldValue, newValue));
    }

    public Pair<String, String> getDifference(ConfigKey configKey) {
        return differences.get(configKey);
    }

    public Set<ConfigKey> getDifferingKeys() {
        return SetUtils.unmodifiableSet(differences.keySet());
    }

    public boolean isKeyDifferent(ConfigKey configKey) {
        if (!differences.containsKey(configKey)) {
            return false;
        }
        Pair<String, String> pair = differences.get(configKey);
        // ObjectUtils.notEqual treats two nulls as equal, so a stored pair with equal values
        // reports false.
        return ObjectUtils.notEqual(pair.first, pair.second);
    }
}
