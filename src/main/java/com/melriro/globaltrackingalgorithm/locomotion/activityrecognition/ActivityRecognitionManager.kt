/*
 * Starts and stops Google Play activity-recognition updates that are delivered to a PendingIntent
 * the caller supplies, at a fixed request interval. Both calls are asynchronous. Success only
 * logs. Failure logs and reports GTAResult(1) through the shared GTACallbacks, so callers see
 * errors only through onFailure.
 */
package com.melriro.globaltrackingalgorithm.locomotion.activityrecognition

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import com.google.android.gms.location.ActivityRecognition
import com.melriro.globaltrackingalgorithm.GTACallbacks
import com.melriro.globaltrackingalgorithm.GTAResult
import com.melriro.globaltrackingalgorithm.utils.Log

class ActivityRecognitionManager(private val mCallbacks: GTACallbacks) {

    companion object {
        /**
         * Requested time in milliseconds between activity updates. 6000 asks for about one update
         * every six seconds, and the value is converted to Long when it is passed to the request.
         */
        const val DEFAULT_INTERVAL = 6000
        private const val Tag = "ActivityRecognitionManager"
    }

    /**
     * start recognition activity processing
     */
    @SuppressLint("MissingPermission")
    fun startActivityRecognition(context: Context, pendingIntent: PendingIntent) {
        ActivityRecognition.getClient(context)
            .requestActivityUpdates(DEFAULT_INTERVAL.toLong(), pendingIntent)
            .addOnSuccessListener {
                Log.d(Tag, "started $pendingIntent")
            }
            .addOnFailureListener { exception: Exception ->
                Log.e(Tag, "start failure $exception")
                mCallbacks.onFailure(GTAResult(1))
            }
    }

    /**
     * stop recognition activity processing
     */
    @SuppressLint("MissingPermission")
    fun stopActivityRecognition(context: Context, pendingIntent: PendingIntent) {
        // Removal has to use the same PendingIntent that was passed to startActivityRecognition,
        // because updates are matched by that intent.
        pendingIntent.let {
            ActivityRecognition.getClient(context)
                .removeActivityUpdates(pendingIntent)
                .addOnSuccessListener {
                    Log.d(Tag, "stopped $pendingIntent")
                }
                .addOnFailureListener { exception: Exception ->
                    Log.e(Tag, "stop failure $exception")
                    mCallbacks.onFailure(GTAResult(1))
                }
        }
    }
}
