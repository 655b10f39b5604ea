/*
 * Receives a single location report, where null means no location was available.
 */
package com.melriro.location;

import android.location.Location;

import androidx.annotation.Nullable;

public interface ImsLocationListener {
	public void onLocationUpdate(@Nullable Location location);
}
