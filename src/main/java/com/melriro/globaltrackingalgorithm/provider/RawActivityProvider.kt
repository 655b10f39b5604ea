/*
 * Registers a broadcast receiver and asks Play services activity recognition to deliver activity
 * transitions to it through a PendingIntent. The intent and the receiver's filter share
 * INTENT_ACTION. The intent names this app's package and the receiver is registered as not
 * exported, so only this app's broadcasts reach it. The recognition client and the PendingIntent
 * are created on first use and kept, so stop removes updates for the same PendingIntent that start
 * used.
 */
package com.melriro.globaltrackingalgorithm.provider

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

import androidx.core.content.ContextCompat

import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionRequest
import com.melriro.globaltrackingalgorithm.utils.Log

open class RawActivityProvider constructor(mContext: Context) {
    private var pendingIntent: PendingIntent? = null
    private var activityRecognitionClient: ActivityRecognitionClient? = null
    private val context = mContext
    private fun buildActivityTransitionRequest(): ActivityTransitionRequest {
        // One ENTER transition is added per DetectedType value, six in all, and exit transitions
        // are not requested.
        val types = DetectedType.values()
        val transactions = ArrayList<ActivityTransition>(types.size)
        for (type in types) {
            transactions.add(
                ActivityTransition.Builder()
                    .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER).setActivityType(type.type)
                    .build()
            )
        }
        return ActivityTransitionRequest(transactions)
    }

    @SuppressLint("MissingPermission")
    private fun startTransitionUpdates(receiver: BroadcastReceiver, context: Context) {
        // A failed registration is only logged, and the transition request below is still sent.
        try {
            ContextCompat.registerReceiver(
                context,
                receiver,
                getIntentFilter(),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        } catch (e: Exception) {
            Log.e("RawActivityProvider", "Failed registerReceiver", e)
        }
        val request = buildActivityTransitionRequest()

        if (activityRecognitionClient == null) {
            activityRecognitionClient = ActivityRecognition.getClient(context)
        }

        // Success and failure of the asynchronous request are only logged, and the caller is not
        // told.
        val task = activityRecognitionClient?.requestActivityTransitionUpdates(
            request,
            getActivityRecognitionPendingIntent(context)
        )
        task?.addOnSuccessListener {
            onRequestSuccess(it)
        }
        task?.addOnFailureListener {
            onRequestFailure(it)
        }
    }

    private fun onRequestSuccess(it: Void?) {
        Log.i("RawActivityProvider", "requestActivityTransitionUpdates success")
    }

    private fun onRequestFailure(it: Exception) {
        Log.e("RawActivityProvider", "Failed requestActivityTransitionUpdates", it)
    }

    @SuppressLint("MissingPermission")
    private fun stopTransitionUpdates(receiver: BroadcastReceiver?, context: Context) {
        // A null receiver skips unregistering but still removes transition updates.
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver)
            } catch (e: Exception) {
                Log.e("RawActivityProvider", "Failed unregisterReceiver", e)
            }
        }
        // If no PendingIntent was ever built, nothing was requested and removal is skipped. The
        // PendingIntent is not cleared afterwards, so a later start reuses it.
        pendingIntent?.run {
            val task = activityRecognitionClient?.removeActivityTransitionUpdates(this)
            task?.addOnSuccessListener {
                onRemoveSuccess(it)
            }?.addOnFailureListener {
                onRemoveFailure(it)
            }
        }
    }

    private fun onRemoveFailure(it: Exception) {
        Log.e("RawActivityProvider", "Failed removeActivityTransitionUpdates", it)
    }

    private fun onRemoveSuccess(it: Void?) {
        Log.i("RawActivityProvider", "removeActivityTransitionUpdates success")
    }

    protected fun getActivityRecognitionPendingIntent(context: Context?): PendingIntent {
        // Built once per instance, and later calls return the same object, which removal relies
        // on.
        if (pendingIntent != null) {
            return pendingIntent as PendingIntent
        }
        val intent = Intent(INTENT_ACTION)
        intent.setPackage(context?.packageName)

        pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )

        return pendingIntent as PendingIntent
    }

    protected fun getIntentFilter(): IntentFilter {
        return IntentFilter(INTENT_ACTION)
    }

    fun start(receiver: BroadcastReceiver) {
        startTransitionUpdates(receiver, context)
    }

    fun stop(receiver: BroadcastReceiver?) {
        stopTransitionUpdates(receiver, context)
    }

    companion object {
        const val INTENT_ACTION = "c.i.gta.RawActivityProvider"
        const val EXTRA_ACTIVITY_TYPE = "activity_type"
        const val EXTRA_ACTIVITY_CONF = "activity_confidence"
    }
}
