package com.norsatia.mobile.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norsatia.mobile.log.Log;
import com.norsatia.mobile.permissions.ImsPermission;
import com.norsatia.mobile.permissions.ImsPermissionManager;
import com.norsatia.mobile.permissions.ImsPermissionProvider;
import com.norsatia.mobile.permissions.ImsPermissions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.List;

////////////////////////////////////////////////////////////////////////////////

public class LocationServicePermissionProvider implements ImsPermissionProvider
   {
   @Override
   public @Nullable
   List<ImsPermission> getSupportedPermissions()
      {
      // Covers only the device location-service switch, not runtime location permissions.
      return Collections.singletonList(ImsPermission.LOCATION_SERVICE);
      }

   @Override
   public boolean isGranted( @NonNull Context context, @Nullable ImsPermission permission )
      {
      // Counts as granted only when the GPS provider is enabled, so network-only location is
      // reported as not granted.
      LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

      // access to location provider check
      return (permission == ImsPermission.LOCATION_SERVICE)
         && (locationManager != null)
         && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      }

   @Override
   public boolean isSupported( @NonNull ImsPermission permission )
      {
      ImsPermissions permissions = new ImsPermissions(getSupportedPermissions());

      return permissions.hasPermission(permission);
      }

   @Override
   public void onActivityResult( @NonNull Context context
      , int requestCode
      , int resultCode
      , @Nullable Intent data
      , @NonNull ImsPermissionManager.PermissionListener listener )
      {
      // notify listeners when location service return activity {result}
      if( requestCode == resolutionRequestCode )
         {
         // check if permissions were granted while waiting for the pop-up to resolve
         ImsPermission permission = ImsPermission.LOCATION_SERVICE;
         // The outcome is read back from the device, and resultCode and data are not consulted.
         if( isGranted(context, permission) )
            listener.onPermissionGranted(permission);
         else listener.onPermissionDenied(permission);
         }
      }

   /**
    * This provider requests no runtime permissions, so there is nothing to handle here.
    */
   @Override
   public void onRequestPermissionsResult( @NonNull Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull ImsPermissionManager.PermissionListener listener )
      {
      }

   @Override
   public void onRequestPermissionsResult( @NonNull Fragment fragment, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, @NonNull ImsPermissionManager.PermissionListener listener )
      {
      }

   @Override
   public void requestPermission( @NonNull Activity activity, @NonNull ImsPermission permission, @Nullable String reason, @Nullable ImsPermissionManager.PermissionListener listener )
      {
      // The reason and listener are not used. The outcome arrives later through onActivityResult.
      showLocationServiceRequest(activity);
      }

   @Override
   public void requestPermission( @NonNull Fragment fragment, @NonNull ImsPermission permission, @Nullable String reason, @Nullable ImsPermissionManager.PermissionListener listener )
      {
      // A detached fragment has no activity, so nothing is shown and no callback follows.
      if( fragment.getActivity() != null )
         showLocationServiceRequest(fragment.getActivity());
      }

   /**
    * Check if device location service is enabled & if not request it be enabled.
    *
    * @param activity display context to use while checking location service status
    */
   public static void showLocationServiceRequest( @NonNull Activity activity )
      {
      // configure location service lookup request for normal activity usage
      LocationRequest locationRequest = LocationRequest.create()
         .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY) // PRIORITY_NO_POWER, PRIORITY_LOW_POWER, PRIORITY_BALANCED_POWER_ACCURACY, PRIORITY_HIGH_ACCURACY
         .setExpirationDuration(24 * 60 * 60 * 1000) // 24 hours
         .setFastestInterval(100) // update user location 1/10th of a second
         .setInterval(1 * 1000) // update user location every second
         .setMaxWaitTime(1 * 1000); // maximum wait time for batched location updates

      // request configured location access
      LocationSettingsRequest.Builder locationSettingsRequestBuilder = new LocationSettingsRequest.Builder()
         .addLocationRequest(locationRequest);

      // The device settings are checked against the high-accuracy request built above.
      final SettingsClient settingsClient = LocationServices.getSettingsClient(activity);
      final Task<LocationSettingsResponse> locationSettingsResponseTask = settingsClient.checkLocationSettings(
         locationSettingsRequestBuilder.build());

      // check location service response for user enabling device services
      locationSettingsResponseTask.addOnCompleteListener( task ->
         {
         // When the settings already satisfy the request, nothing more happens. Otherwise
         // getResult throws ApiException. Status codes other than RESOLUTION_REQUIRED, such as
         // SETTINGS_CHANGE_UNAVAILABLE, end here silently.
         try
            {
            // get location service status, throws exception/error if device not configured
            LocationSettingsResponse locationSettingsResponse = task.getResult(ApiException.class);
            }
         catch( ApiException exception )
            {
            // device requires user settings changes before location is available
            if( exception.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED )
               {
               // user reconfigure looping over status check
               try
                  {
                  // request location services be enabled by the user
                  ResolvableApiException resolvable = (ResolvableApiException) exception;
                  // The dialog's result goes to the activity's onActivityResult with this code,
                  // which must be forwarded to this provider. The code is masked to 16 bits
                  // because FragmentActivity rejects request codes that use higher bits.
                  resolvable.startResolutionForResult(activity, resolutionRequestCode);
                  }
               catch( Exception resolutionException )
                  {
                  // A failure to launch the dialog is only logged, and no listener is told.
                  Log.Error(resolutionException, logTag, "Check location settings status");
                  }
               }
            }
         });
      }

////////////////////////////////////////////////////////////////////////////////
// private data
////////////////////////////////////////////////////////////////////////////////

   /**
    * Define log tag name for areas of code requiring logging.
    */
   private static final String logTag = "LocationServicePermissionProvider";

   /**
    * Define resolution code used by activity request queue when receiving response for location
    * permissions.
    */
   private static final int resolutionRequestCode = ImsLocationManager.class.hashCode() & 0xFFFF;
   }
////////////////////////////////////////////////////////////////////////////////
