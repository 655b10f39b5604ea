/*
 * Lazily created singleton that derives profile name rules from the app's self-activation UI
 * setting: the display name is mandatory when it is on, first and last names when it is off.
 */
package com.melriro.telematics.profile;

import android.content.Context;

import com.melriro.telematics.AppConfig;

public class ProfileConfig {

    private static ProfileConfig instance;

    private ProfileConfig() {

    }

    public static ProfileConfig getInstance() {
        if (instance == null) {
            instance = new ProfileConfig();
        }
        return instance;
    }

    /**
     * Replaces the shared instance, for example with a subclass, which getInstance then returns.
     */
    protected static void setInstance(ProfileConfig instance) {
        ProfileConfig.instance = instance;
    }


    public boolean isDisplayNameMandatory(Context context) {
        return AppConfig.getInstance(context).isSelfActivationUIEnabled();
    }

    public boolean isFirstAndLastNameMandatory(Context context) {
        return !AppConfig.getInstance(context).isSelfActivationUIEnabled();
    }

    public boolean useDisplayName(Context context) {
        return isDisplayNameMandatory(context);
    }
}
