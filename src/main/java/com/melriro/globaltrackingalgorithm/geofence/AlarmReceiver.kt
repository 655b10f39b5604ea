/*
 * Restarts geofence monitoring when the retry alarm set by GeofenceManager fires: for the start
 * action it reads the radius extra and builds a fresh GeofenceManager with no listener, which
 * re-reads the last location and adds the geofences again.
 */
package com.melriro.globaltrackingalgorithm.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.LocationServices
import com.melriro.globaltrackingalgorithm.LocationServicesWrapper
import com.melriro.globaltrackingalgorithm.utils.Log

class AlarmReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "AlarmReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.i(TAG, "Alarm received with action ${intent.action}")
        if (GeofenceManager.ACTION_START_GEOFENCE_MONITORING == intent.action) {
            // Falls back to 50 m when the extra is absent, which matches the manager's own default
            // radius.
            val initialRadius  = intent.getFloatExtra(GeofenceManager.EXTRA_INITIAL_RADIUS, 50f)
            Log.d(TAG, "Restarting geofences")
            GeofenceManager(context, listener = null, actionable = GeofenceActionable(LocationServices.getGeofencingClient(context), context), locationServices = LocationServicesWrapper(context), minimumRadius = initialRadius).start()
        }
    }

}
