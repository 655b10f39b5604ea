/*
 * Starts trip detection and device detection off the caller's thread. Each call launches a
 * coroutine on a private single-thread executor, so successive calls run one at a time in the
 * order they were made.
 */
package com.melriro.telematics.tripdetection

import android.content.Context
import com.norsatia.mobile.log.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

object TripDetectionStarter {
    private const val TAG = "TripDetectionStarter"

    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(TAG, "caught exception: ${throwable.message}")
    }
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later calls, and the
     * handler logs whatever a launch throws.
     */
    private val scope = CoroutineScope(dispatcher + SupervisorJob() + exceptionHandler)

    @JvmStatic
    fun startTripDetectionAndEnableDeviceDetectionSuspend(context: Context) {
        // Returns at once; enableDeviceDetection runs only after startTripDetectionifAllowed
        // returns and is skipped if that first call throws.
        scope.launch {
            TripManager.getInstance(context).startTripDetectionifAllowed(context)
            TripManager.getInstance(context).enableDeviceDetection(context)
        }
    }
}
