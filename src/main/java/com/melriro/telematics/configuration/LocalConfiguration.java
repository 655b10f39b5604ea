/*
 * Answers settings from the app's Android string resources. The portal and gateway keys map to
 * fixed resources, and the portal and mobile gateway keys pick the trial variant when
 * GrantingTicketManager reports a trial account. Every other key is looked up by name at run time,
 * and numeric and boolean values come from parsing these strings in DefaultConfigurationProvider.
 */
package com.melriro.telematics.configuration;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melriro.telematics.R;
import com.melriro.telematics.data.GrantingTicketManager;

public class LocalConfiguration extends DefaultConfigurationProvider {

    private final Context context;

    public LocalConfiguration(Context context) {
        this.context = context;
    }

    private String getServerUrl() {
        // The trial check runs on each call, so the URL follows the current account state instead
        // of being cached.
        final int resourceId = GrantingTicketManager.isTrialAccount(context) ?
                R.string.drivesync_trial_gateway_server_url : R.string.drivesync_gateway_server_url;
        return context.getString(resourceId);
    }

    private String getBluetoothGatewayUrl() { return context.getString(R.string.imsBluetooth_gateway_url); }

    private String getPortalUrl() {
        final int resourceId = GrantingTicketManager.isTrialAccount(context) ?
                R.string.config_trial_portal_url : R.string.config_portal_url;
        return context.getString(resourceId);
    }

    private int getResourceId(ConfigKey resourceKey) {
        String key = resourceKey.getResourceKey();
        // getIdentifier returns 0 when no string resource has that name; CHAT_URL, for instance,
        // looks for a string named chatUrl.
        return context.getResources().getIdentifier(key, "string", context.getPackageName());
    }

    @NonNull
    private String getConfigString(@NonNull ConfigKey resourceKey){
        int id = getResourceId(resourceKey);
        // With an id of 0, getString throws Resources.NotFoundException, so provides is the check
        // to use before reading keys that may have no resource.
        return context.getString(id);
    }

    private boolean isMobileGatewayKey(ConfigKey key) {
        return key.equals(ConfigKey.MOBILE_GATEWAY_URL) || key.equals(ConfigKey.TRIAL_MOBILE_GATEWAY_URL);
    }

    private boolean isOdbGatewayKey(ConfigKey key) {
        return key.equals(ConfigKey.ODB_GATEWAY_URL);
    }

    private boolean isPortalKey(ConfigKey key) {
        return key.equals(ConfigKey.PORTAL_URL) || key.equals(ConfigKey.TRIAL_PORTAL_URL);
    }

    @Override
    @NonNull
    public String getString(ConfigKey resourceKey) {
        // Trial and non-trial keys return the same value: on a non-trial account, both PORTAL_URL
        // and TRIAL_PORTAL_URL give config_portal_url.
        if (isPortalKey(resourceKey)) {
            return getPortalUrl();
        } else if (isMobileGatewayKey(resourceKey)) {
            return getServerUrl();
        } else if (isOdbGatewayKey(resourceKey)) {
            return getBluetoothGatewayUrl();
        } else {
            return getConfigString(resourceKey);
        }
    }

    @Override
    public boolean provides(ConfigKey resourceKey) {
        // The special keys count as provided without a resource lookup.
        return isPortalKey(resourceKey)
                || isMobileGatewayKey(resourceKey)
                || isOdbGatewayKey(resourceKey)
                || getResourceId(resourceKey) != 0;
    }
}
