/*
 * Turns activity-transition broadcasts delivered through the provider into driving and not-driving
 * events for a listener, and remembers the latest transition so that isDriving can answer. start
 * creates one BroadcastReceiver under a lock and hands it to the provider. stop hands that same
 * receiver back and clears it, so stop does nothing unless start ran first. Each received intent
 * goes through handleTransition, which writes every event into lastTransition. isDriving and
 * confidence both read that shared field, and reset clears it so isDriving falls back to
 * initialIsDrivingValue.
 */
package com.melriro.globaltrackingalgorithm.locomotion

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.location.DetectedActivity
import com.melriro.globaltrackingalgorithm.provider.RawActivityProvider
import com.melriro.globaltrackingalgorithm.utils.ActivityUtils
import com.melriro.globaltrackingalgorithm.utils.ImsPreferences
import com.melriro.globaltrackingalgorithm.utils.Log
import org.tinylog.Logger

class ActivityTranstionDetector(val provider: RawActivityProvider,
                                var initialIsDrivingValue: Boolean = false) : IActivityDetector {
    var lastTransition: ActivityTransitionEvent? = null
    var listener: DetectorListener? = null

    override fun detectorType(): String = "ActivityTransitionDetector"

    var receiver: BroadcastReceiver? = null

    /**
     * True only when the latest event is an IN_VEHICLE enter. An IN_VEHICLE exit or any other
     * activity gives false, and before any event (or after reset) the constructor value is used.
     */
    override fun isDriving(): Boolean =
        if (lastTransition != null) {
            lastTransition?.activityType == DetectedActivity.IN_VEHICLE &&
                    lastTransition?.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER
        } else initialIsDrivingValue

    val intentFilterActions: Array<String>
        get() = arrayOf()

    /**
     * Reports 100 once any transition has been seen, whatever its type, and 0 otherwise.
     */
    val confidence: Int
        get() = if (lastTransition != null) 100 else 0

    override fun reset() {
        Log.d(detectorType(), "reset")
        lastTransition = null
    }

    override fun setDetectorListener(detectorListener: DetectorListener?) {
        listener = detectorListener
    }

    protected fun handleTransition(context: Context, intent: Intent) {
        val result: ActivityTransitionResult? = ActivityTransitionResult.extractResult(intent)
        Log.d(detectorType(), "handleTransition $result")
        if (result != null) {
            for (event in result.transitionEvents) {
                // Age of the event in milliseconds, from nanoseconds divided by 1000 twice; a
                // difference of 2,500,000,000 ns gives 2500 ms. The value is only logged.
                val timeDiffMillis = (SystemClock.elapsedRealtimeNanos() - event.elapsedRealTimeNanos) / 1000 / 1000
                Log.i(detectorType(), "Activity transitioned to ${ActivityUtils.activityTypeFriendlyName(event.activityType)}" +
                        " Transition type ${event.transitionType} timediff ${timeDiffMillis}")
                // Events are handled in order, so the last event in the result is the one kept.
                lastTransition = event
                if (event.activityType == DetectedActivity.IN_VEHICLE
                        && event.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER) {
                    listener?.onEventDetected(detectorType(), DriveManager.Event.driving, 100)
                } else {
                    // Exit transitions other than vehicle ones raise no event, and an IN_VEHICLE
                    // exit also lands here and raises nothing. Entering any non-vehicle activity
                    // stores false under IN_VEHICLE and reports notDriving with confidence 50.
                    if (event.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER) {
                        ImsPreferences.putBoolean(context, "IN_VEHICLE", false)
                        listener?.onEventDetected(detectorType(), DriveManager.Event.notDriving, 50)
                    }
                }
            }
        }
    }

    override fun start(context: Context, timestamp: Long, vararg params: Any?) {
        Log.d(detectorType(), "start")
        // The lock keeps concurrent start calls from creating two receivers; a repeated start
        // passes the existing receiver to provider.start again.
        synchronized(this) {
            if (receiver == null) {
                receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        Logger.debug("ActivityTransitionReceiverDetector receiver intent ${intent.action}", "")
                        handleTransition(context, intent)
                    }
                }
            }
        }
        receiver?.let { provider.start(it) }
    }


    override fun stop(context: Context?) {
        Log.d(detectorType(), "stop")
        synchronized(this) {
            // The null check under the same lock makes a second stop, or a stop without start, do
            // nothing.
            if (receiver != null) {
                provider.stop(receiver!!)
                receiver = null
            }
        }
    }
}
