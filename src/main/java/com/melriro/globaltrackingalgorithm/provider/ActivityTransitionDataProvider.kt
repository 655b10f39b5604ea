/*
 * Turns activity-transition broadcasts into comma-separated string records for a provider
 * listener. start hands the receiver below to the base class, which registers it and requests
 * transition updates, and each delivered event then becomes one record. stop passes the same
 * receiver instance back, so exactly the registered one is unregistered.
 */
package com.melriro.globaltrackingalgorithm.provider

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import com.google.android.gms.location.ActivityTransitionResult
import com.melriro.globaltrackingalgorithm.corewrapper.TimeKeeper
import com.melriro.globaltrackingalgorithm.datarecord.StringRecord
import com.melriro.globaltrackingalgorithm.utils.ActivityUtils

class ActivityTransitionDataProvider constructor(context: Context): RawActivityProvider(context), Provider {

    var listener: ProviderListener? = null

    override fun isStarted(): Boolean = true

    var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents that carry no transition result are ignored.
            val result = ActivityTransitionResult.extractResult(intent) ?: return

            for (event in result.transitionEvents) {
                val ccGtaWatcher = "10851"

                // Nanos to millis
                val eventTimeNano = SystemClock.elapsedRealtimeNanos() - event.elapsedRealTimeNanos
                // The value is the event's age relative to now, not a clock time, and integer
                // division truncates, so an age of 2,500,999 ns becomes 2 ms.
                val eventTime = eventTimeNano / 1000 / 1000
                val strbuilder = StringBuilder()
                strbuilder.append(ccGtaWatcher)
                strbuilder.append(",")
                strbuilder.append(ActivityUtils.activityTypeFriendlyName(event.activityType))
                strbuilder.append(",")
                strbuilder.append(event.transitionType)
                strbuilder.append(",")
                strbuilder.append(eventTime)
                // With no listener set, events are dropped, and the record's timestamp is the
                // delivery time from TimeKeeper, not the event time.
                listener?.dataUpdated(StringRecord(999, strbuilder.toString(), TimeKeeper.getTimeTracker().currentTimeMillis()))
            }
        }
    }

    override fun setProviderListener(listener: ProviderListener?) {
        this.listener = listener
    }

    override fun start() {
        start(receiver)
    }

    override fun stop() {
        stop(receiver)
    }
}
