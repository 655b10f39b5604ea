package com.norsatia.mobile.location;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norsatia.mobile.permissions.ImsPermission;

import java.util.List;

/**
 * <p>
 * Location provider used to handle locating device.
 * </p>
 */
public interface ImsLocationProvider
{
////////////////////////////////////////////////////////////////////////////////
// abstract methods
////////////////////////////////////////////////////////////////////////////////

/**
 * Used to get device location updates.
 *
 * @param context Current activity context.
 * @param mode requested location accuracy.
 * @param locationListener Location updates received.
 */
public void requestLocation( @NonNull Context context, @NonNull ImsLocationMode mode, @NonNull ImsLocationListener locationListener );

/**
 * May return null. ImsLocationManager merges this result across its providers.
 */
@Nullable
List<ImsPermission> getRequiredPermissions();

/**
 * Lint's missing-permission check is suppressed, so callers must already hold
 * getRequiredPermissions before starting. ImsLocationManager passes milliseconds and meters.
 */
@SuppressLint("MissingPermission")
void startLocationUpdates(@NonNull Context context, long timeTicks, long distanceTicks, @NonNull ImsLocationListener listener);

/**
 * Receives the same listener instance that was given to startLocationUpdates.
 */
void stopLocationUpdates(@NonNull ImsLocationListener listener);
}
////////////////////////////////////////////////////////////////////////////////
