/*
 * Wraps GeofencingClient to register and remove geofences and passes the outcome to a
 * GeofenceManager listener. Adds and removes both go through one cached broadcast PendingIntent
 * aimed at this app's package, so a removal targets the geofences this class registered. Results
 * arrive later through Task callbacks, which become onSuccess or onFailure. A null listener drops
 * them.
 */
package com.melriro.globaltrackingalgorithm.geofence

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.melriro.globaltrackingalgorithm.GTAResult
import com.melriro.globaltrackingalgorithm.PermissionCheckerWrapper
import com.melriro.globaltrackingalgorithm.utils.Log

class GeofenceActionable(
    private val geofencingApi: GeofencingClient,
    private val context: Context
) {
    companion object {
        private const val TAG = "GeofenceActionable"
        private const val GEOFENCE_ACTION = "c.i.gta.geofence"
    }

    /**
     * Created lazily by getPendingIntent and reused for every later add and remove on this
     * instance.
     */
    private var pendingIntent: PendingIntent? = null

    fun addGeofence(geofenceList: ArrayList<Geofence>?,
                    geofenceListener: GeofenceManager.GeofenceListener?) {
        // Handle adding one or more geofences with the intent
        Log.i(TAG, "GeofenceActionable add list : $geofenceList")
        // Without fine location the call returns without notifying the listener, so the caller
        // gets neither success nor failure.
        if (PermissionCheckerWrapper.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "Geofences not added, permissions not granted")
            return
        }

        // Elvis binds tighter than the comparison, so a null list counts as size 0. Null or empty
        // lists skip the client and report success at once.
        if (geofenceList?.size ?: 0 > 0) {
            val geofencingClientTask = geofencingApi.addGeofences(
                buildGeofencingRequest(geofenceList!!),
                getPendingIntent(context)
            )

            geofencingClientTask?.apply {
                addOnSuccessListener { handleAddSuccess(geofenceListener, it) }
                addOnFailureListener { handleAddFailure(geofenceListener, it) }
            }
        } else {
            geofenceListener?.onSuccess()
        }
    }

    fun removeGeofence(geofenceListener: GeofenceManager.GeofenceListener?) {
        Log.i(TAG, "Removing geofences")
        // Removal is keyed by the PendingIntent, so it removes all geofences registered with an
        // equivalent intent, not only those from this instance's last add.
        val geofencingClientTask = geofencingApi.removeGeofences(getPendingIntent(context))
        geofencingClientTask?.apply {
            addOnSuccessListener { handleRemoveSuccess(geofenceListener, it) }
            addOnFailureListener { handleRemoveFailure(geofenceListener, it) }
        }
    }

    private fun buildGeofencingRequest(geofences: ArrayList<Geofence>): GeofencingRequest {
        return GeofencingRequest.Builder().apply {
            // Trigger an exit event right away if the device is already outside the geofences
            setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_EXIT)
            addGeofences(geofences)
        }.build()
    }

    private fun handleAddSuccess(listener: GeofenceManager.GeofenceListener?, _v: Void?) {
        // Geofences added
        Log.i(TAG, "GeofenceActionable added")
        listener?.onSuccess()
    }

    private fun handleRemoveSuccess(listener: GeofenceManager.GeofenceListener?, _v: Void?) {
        Log.i(TAG, "GeofenceActionable removed")
        listener?.onSuccess()
    }

    private fun handleAddFailure(listener: GeofenceManager.GeofenceListener?, e: Exception) {
        Log.i(TAG, "GeofenceActionable add failure - $e")
        // Add and remove failures report the same GTAResult code, so the exception text reaches
        // only the log.
        listener?.onFailure(GTAResult(10))
    }

    private fun handleRemoveFailure(listener: GeofenceManager.GeofenceListener?, e: Exception) {
        Log.e(TAG, "GeofenceActionable remove failure - $e")
        listener?.onFailure(GTAResult(10))
    }

    private fun getPendingIntent(context: Context): PendingIntent {
        // Returns the cached intent when one exists; otherwise one is built and stored below.
        pendingIntent?.apply {
            return this
        }

        val intent = Intent(GEOFENCE_ACTION).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // With the update to android 8.0+ we will not be able to send implicit intents, so setting the package
            setPackage(context.packageName)
        }

        // An explicit flag is required, otherwise PendingIntent will throw an exception at android.os.Build$VERSION_CODES#S or above
        val immutableFlag: Int =  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        // FLAG_UPDATE_CURRENT keeps one PendingIntent for this action, package and request code 0,
        // and replaces the extras of any existing one rather than creating another.
        val mfb = PendingIntent.FLAG_UPDATE_CURRENT or immutableFlag

        return PendingIntent.getBroadcast(context, 0, intent, mfb).also {
            pendingIntent = it
        }
    }
}
