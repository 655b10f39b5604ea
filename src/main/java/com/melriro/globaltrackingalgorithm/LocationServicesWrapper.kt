/*
 * Wraps the fused location provider so that callers get Location values through a single
 * LocationListener. requestLocationUpdates stores the caller's listener in externalListener and
 * registers the internal updateListener on the main looper. Each result's lastLocation is then
 * forwarded until removeLocationUpdates unregisters it. There is only one updateListener and one
 * stored listener, so a second request replaces the earlier listener. getLastLocation is a
 * one-shot read that does nothing without a location permission.
 */
package com.melriro.globaltrackingalgorithm

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class LocationServicesWrapper(
	val context: Context
) {

	/**
	 * Read by updateListener at delivery time, so replacing it redirects updates that are already
	 * running.
	 */
	var externalListener: LocationListener? = null
	val locationProvider: FusedLocationProviderClient =
		LocationServices.getFusedLocationProviderClient(context)

	private val updateListener: LocationCallback = object : LocationCallback() {
		override fun onLocationResult(locationResult: LocationResult) {
			// Results without a last location are dropped instead of forwarded.
			locationResult.lastLocation?.let {
				externalListener?.onLocationChanged(it)
			}
			super.onLocationResult(locationResult)
		}
	}

	private fun notifyListener(location: LocationListener, data: Location?) {
		data?.apply {
			location.onLocationChanged(this)
		}
	}

	@RequiresPermission(
		anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION]
	)
	fun requestLocationUpdates(
		mLocationRequest: LocationRequest?,
		listener: LocationListener
	) {
		// The listener is stored even when the request is null, but then no updates are
		// registered.
		this.externalListener = listener
		mLocationRequest?.apply {
			locationProvider.requestLocationUpdates(
				this,
				updateListener,
				this@LocationServicesWrapper.context.applicationContext.mainLooper
			)
		}
	}

	fun getLastLocation(listener: LocationListener) {
		// Returns without any callback when neither the fine nor the coarse location permission is
		// granted.
		if (ContextCompat.checkSelfPermission(
				context,
				Manifest.permission.ACCESS_FINE_LOCATION
			) != PackageManager.PERMISSION_GRANTED &&
			ContextCompat.checkSelfPermission(
				context,
				Manifest.permission.ACCESS_COARSE_LOCATION
			) != PackageManager.PERMISSION_GRANTED
		) {
			return
		}
		// Only the success path is handled, and a null last location never reaches the listener.
		locationProvider.lastLocation.addOnSuccessListener { location -> notifyListener(listener, location) }
	}

	fun removeLocationUpdates() {
		locationProvider.removeLocationUpdates(updateListener)
	}
}
