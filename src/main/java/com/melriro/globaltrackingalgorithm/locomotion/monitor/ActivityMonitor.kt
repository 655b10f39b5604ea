/*
 * Turns Google Play activity-transition broadcasts into motion signals. start lazily creates one
 * BroadcastReceiver and hands it to the RawActivityProvider, which owns the subscription. Each
 * intent that arrives goes to handleTransition, which logs every event and reports motion only for
 * a recent entry into IN_VEHICLE. stop returns the same receiver to the provider and drops it, so
 * a later start builds a new one.
 */
package com.melriro.globaltrackingalgorithm.locomotion.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.melriro.globaltrackingalgorithm.locomotion.Monitor
import com.melriro.globaltrackingalgorithm.provider.RawActivityProvider
import com.melriro.globaltrackingalgorithm.utils.Log

/**
 * Monitor that listens for high confidence activity transitions and calls
 * [MonitorCallbacks.onMotionDetected] callback when it stumbles over one
 */
class ActivityMonitor(val provider: RawActivityProvider) : Monitor {

    companion object {
        private const val Tag = "ActivityMonitor"

        /**
         * Only transitions that happened within this many milliseconds (five minutes) before
         * handling can trigger motion.
         */
        private const val transitionOffsetMillis = 300_000L
    }

    var callbacks: MonitorCallbacks? = null
    var receiver: BroadcastReceiver? = null

    /**
     * Maps DetectedActivity codes to log labels. ON_FOOT and WALKING share the label WALKING, and
     * any code not listed gives UNKNOWN.
     */
    private fun Int.activityTypeName(): String {
        return when (this) {
            DetectedActivity.ON_FOOT, DetectedActivity.WALKING -> "WALKING"
            DetectedActivity.RUNNING -> "RUNNING"
            DetectedActivity.STILL -> "STILL"
            DetectedActivity.IN_VEHICLE -> "IN_VEHICLE"
            DetectedActivity.ON_BICYCLE -> "ON_BICYCLE"
            DetectedActivity.TILTING -> "TILTING"
            else -> "UNKNOWN"
        }
    }

    /**
     * The receiver is an event time in nanoseconds. Both clocks are cut to whole seconds before
     * subtracting: now at 1_000_000 ms gives 1000 s, an event at 700_000_000_000 ns gives 700 s,
     * and the result is 300.
     */
    private fun Long.elapsedSecondsSince(): Long = (SystemClock.elapsedRealtime() / 1000) - (this / 1_000_000_000)

    private fun Int.transitionTypeName(): String {
        return when (this) {
            ActivityTransition.ACTIVITY_TRANSITION_ENTER -> "Start"
            ActivityTransition.ACTIVITY_TRANSITION_EXIT -> "Stop"
            else -> "UNKNOWN"
        }
    }

    fun handleTransition(intent: Intent) {
        val result = ActivityTransitionResult.extractResult(intent)

        Log.d(
            Tag,
            "handleTransition ${
                if (result != null && result.transitionEvents != null) {
                    result.transitionEvents?.map { event: ActivityTransitionEvent ->
                        "${event.transitionType.transitionTypeName()} ${
                            event.activityType.activityTypeName()
                        }, ${event.elapsedRealTimeNanos.elapsedSecondsSince()} sec"
                    }
                } else null
            }"
        )

        result?.transitionEvents?.forEach { event: ActivityTransitionEvent ->
            val elapsedTimeMillis =
                SystemClock.elapsedRealtime() - event.elapsedRealTimeNanos / 1_000_000
            Log.i(
                Tag,
                "transitionType:${event.transitionType.transitionTypeName()}, activityType:${
                    event.activityType.activityTypeName()
                }, timediff: $elapsedTimeMillis ms"
            )

            if (elapsedTimeMillis < transitionOffsetMillis) {
                // Exit transitions get no callback. Only entries are considered here.
                if (event.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER) { // GMS transitions
                    when (event.activityType) {
                        // Entries into cycling or running are logged and ignored. Only IN_VEHICLE
                        // reports motion, with the value 3.
                        DetectedActivity.ON_BICYCLE, DetectedActivity.RUNNING -> {
                            Log.i(Tag, "onMotionDetected CONFIDENCE_MID?, ignore")
                        }
                        DetectedActivity.IN_VEHICLE -> {
                            Log.i(Tag, "onMotionDetected CONFIDENCE_HIGH")
                            callbacks?.onMotionDetected(this, 3)
                        }
                        else -> {
                            Log.d(
                                Tag,
                                "activityType:${event.activityType.activityTypeName()}, ignore"
                            )
                        }
                    }
                }
            } else {
                Log.d(Tag, "timediff > 300 sec, ignore")
            }
        }
    }

    override fun setListener(callbacks: MonitorCallbacks?) {
        this.callbacks = callbacks
    }

    override fun getListener(): MonitorCallbacks? = callbacks

    override fun getIntentFilterActions(): Array<String> {
        // Empty because the receiver is never registered by action here; the provider takes the
        // receiver object directly.
        return arrayOf()
    }

    override fun getMonitorType(): String {
        return ""
    }

    override fun start(context: Context?) {
        Log.i(Tag, "start")
        // The lock keeps concurrent start calls from creating two receivers. provider.start still
        // runs on every call, outside the lock.
        synchronized(this) {
            if (receiver == null) {
                receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        handleTransition(intent)
                    }
                }
            }
        }
        receiver?.let { provider.start(it) }
    }

    override fun stop(context: Context?) {
        Log.i(Tag, "stop")
        synchronized(this) {
            // With no receiver this does nothing, so calling stop before start, or twice, has no
            // effect.
            receiver?.let {
                provider.stop(it)
                receiver = null
            }
        }
    }
}
