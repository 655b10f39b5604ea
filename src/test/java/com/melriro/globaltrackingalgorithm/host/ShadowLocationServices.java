package com.melriro.globaltrackingalgorithm.host;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Hands the app the fused location client of {@link PlayServicesHost}. */
@Implements(LocationServices.class)
public class ShadowLocationServices {

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return PlayServicesHost.fusedLocationClient();
    }
}
