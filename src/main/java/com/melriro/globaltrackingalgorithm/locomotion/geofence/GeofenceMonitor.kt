/*
 * Listens for geofence broadcasts and turns each one into a motion signal for the monitor
 * framework. The constructor builds a GeofenceManager with this object as its listener, so the
 * manager's success and failure results go on to the optional GTACallbacks. start enables the
 * manifest GeofenceBroadcastReceiver, starts the manager and registers a runtime receiver. Every
 * broadcast that receiver gets restarts the manager and reports motion with the value 1. stop
 * undoes the same steps in the same order.
 */
package com.melriro.globaltrackingalgorithm.locomotion.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.LocationServices
import com.melriro.globaltrackingalgorithm.GTACallbacks
import com.melriro.globaltrackingalgorithm.GTAResult
import com.melriro.globaltrackingalgorithm.LocationServicesWrapper
import com.melriro.globaltrackingalgorithm.geofence.GeofenceActionable
import com.melriro.globaltrackingalgorithm.geofence.GeofenceBroadcastReceiver
import com.melriro.globaltrackingalgorithm.geofence.GeofenceManager
import com.melriro.globaltrackingalgorithm.locomotion.BroadcastReceiverMonitor
import com.melriro.globaltrackingalgorithm.locomotion.Monitor
import com.melriro.globaltrackingalgorithm.utils.Log

class GeofenceMonitor(
    context: Context,
    private val callbacks: GTACallbacks?,
    initialGeofenceRadius: Float
) : BroadcastReceiverMonitor(), Monitor, GeofenceManager.GeofenceListener {

    companion object {
        private const val Tag = "GeofenceMonitor"
    }

    /**
     * Built once in init from the geofencing client, a LocationServicesWrapper and the starting
     * radius. start and stop drive it.
     */
    val mGeofenceManager: GeofenceManager

    init {
        val actionable = GeofenceActionable(LocationServices.getGeofencingClient(context), context)
        mGeofenceManager = GeofenceManager(
            context,
            this,
            actionable,
            LocationServicesWrapper(context),
            initialGeofenceRadius
        )
    }

    private fun registerReceiver(context: Context) {
        // The anonymous receiver is built only when none exists. Because unregisterReceiver clears
        // mReceiver, each start call ends up registering a new instance.
        if (mReceiver == null) {
            mReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val geofencingEvent = GeofencingEvent.fromIntent(intent)
                    val triggeringGeofences =
                        geofencingEvent?.triggeringGeofences
                    Log.d(
                        Tag,
                        "onReceive " + intent.action + " triggeringGeofences count:" +
                                triggeringGeofences?.size
                    )
                    mGeofenceManager.start()
                    mMonitorCallbacks?.onMotionDetected(
                        this@GeofenceMonitor,
                        1
                    )
                }
            }
        }
        Log.i(Tag, "Registering geofence monitor")
        try {
            val filter = IntentFilter("c.i.gta.geofence")
            // From Android 13 a runtime receiver must declare whether it is exported. This one is
            // not exported, so other apps cannot send to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            else
                context.registerReceiver(mReceiver, filter)
        } catch (e: Exception) {
            Log.e(Tag, "Error when registerReceiver $e")
        }

    }

    private fun unregisterReceiver(context: Context) {
        if (mReceiver != null) {
            Log.d(Tag, "UnRegistering geofence monitor")
            try {
                context.unregisterReceiver(mReceiver)
            } catch (e: Exception) {
            }
            // Cleared even if unregistering threw, so a later registerReceiver never reuses the
            // old instance.
            mReceiver = null
        }
    }

    override fun getIntentFilterActions(): Array<String> {
        return arrayOf("c.i.gta.geofence")
    }

    override fun getMonitorType(): String {
        return "Geofence"
    }

    override fun onFailure(error: GTAResult?) {
        Log.e(Tag, "Failed to add geofences $error")
        callbacks?.onFailure(error)
    }

    override fun onSuccess() {
        callbacks?.onSuccess()
    }

    override fun start(context: Context) {
        Log.i(Tag, "start")
        enableReceiver(context, GeofenceBroadcastReceiver::class.java)
        mGeofenceManager.start()
        // Unregistering first keeps repeated start calls from leaving more than one registration
        // of the receiver.
        unregisterReceiver(context)
        registerReceiver(context)
    }

    override fun stop(context: Context) {
        Log.i(Tag, "stop")
        disableReceiver(context, GeofenceBroadcastReceiver::class.java)
        mGeofenceManager.stop()
        unregisterReceiver(context)
    }
}
