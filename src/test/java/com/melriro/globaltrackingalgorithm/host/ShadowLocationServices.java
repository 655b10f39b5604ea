package com.melriro.globaltrackingalgorithm.host;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.SettingsClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Hands the app the fused location client and the settings client of {@link PlayServicesHost}. */
@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return PlayServicesHost.fusedLocationClient();
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Activity activity) {
        return PlayServicesHost.settingsClient(activity);
    }

    @Implementation
    protected static SettingsClient getSettingsClient(Context context) {
        return PlayServicesHost.settingsClient(context);
    }
}
