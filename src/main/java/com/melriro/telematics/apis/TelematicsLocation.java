package com.melriro.telematics.apis;

import android.content.Context;

import androidx.annotation.NonNull;

import com.norsatia.mobile.log.Log;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.melriro.telematics.mainscreen.TelematicsActivity;

/**
 * Checks the device location settings.
 */
public class TelematicsLocation
{
/*------------------------------------- C L A S S  M E M B E R S ------------------------------------*/

    private static final String logTag = TelematicsLocation.class.getSimpleName();

/*---------------------------------------- PUBLIC INTERFACE ------------------------------------------*/

    private static LocationRequest createLocationRequest()
    {
        // Only describes the needs for the settings check below. No location updates are requested
        // here.
        LocationRequest request = LocationRequest.create();
        request.setInterval(1_000L);                 // every second
        request.setFastestInterval(100L);            // but no faster than 100 ms

        // High accuracy priority
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        return request;
    }

    /**
     * Checks the location settings; if they are not satisfied and the activity asks for it,
     * the location settings screen is opened once.
     * @param context the current {@link TelematicsActivity}
     */
    public static void isGoogleLocationServicesEnabled(@NonNull Context context)
    {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(createLocationRequest());

        SettingsClient client = LocationServices.getSettingsClient(context);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
        // The context must be a TelematicsActivity; any other Context throws ClassCastException
        // here. The settings check has already been issued by this point.
        final TelematicsActivity telematicsActivity = (TelematicsActivity)context;

        // Listeners registered with an activity are removed when it stops, so a stopped activity
        // gets no callback.
        task.addOnSuccessListener(telematicsActivity, (LocationSettingsResponse response) ->
        {
            // All location settings are satisfied.
            Log.d(logTag, "isLocationHighAccuracyEnabled: Successful location services");
        });

        task.addOnFailureListener(telematicsActivity, new OnFailureListener()
        {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Only resolvable failures may open the settings. Any other failure is ignored.
                if (e instanceof ResolvableApiException)
                {
                    // Location settings are not satisfied; open the location settings once if requested
                    if (telematicsActivity.openLocationServiesWithoutPrompt)
                    {
                        // The flag is cleared before the screen opens, so settings open once until
                        // the flag is set again.
                        telematicsActivity.openLocationServiesWithoutPrompt = false;
                        ExternalApp.runLocationSettings(telematicsActivity);
                    }
                }
            }
        });
    }
}
