/*
 * Subscribes to a Google Awareness fence that becomes true when the user starts an in-vehicle
 * activity, and reports that as motion. start builds a broadcast PendingIntent aimed at this app,
 * registers an inner FenceReceiver for that action, and then adds the fence with that
 * PendingIntent. The service fires the intent, and FenceReceiver reads the fence state from it.
 * stop removes the fence by key and unregisters the receiver. The fence can only be added after
 * start has created the PendingIntent.
 */
package com.melriro.globaltrackingalgorithm.locomotion.monitor

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import com.google.android.gms.awareness.Awareness
import com.google.android.gms.awareness.fence.AwarenessFence
import com.google.android.gms.awareness.fence.DetectedActivityFence
import com.google.android.gms.awareness.fence.FenceState
import com.google.android.gms.awareness.fence.FenceUpdateRequest
import com.melriro.globaltrackingalgorithm.locomotion.Monitor
import org.tinylog.Logger

class AwarenessMonitor(val mContext: Context) : Monitor {

    /**
     * Action shared by the PendingIntent and the receiver's IntentFilter. The two must match for
     * fence updates to arrive.
     */
    private val fenceReceiverAction = "com.melriro.globaltrackingalgorithm_FENCE_RECEIVER_ACTION"
    private var pendingIntent: PendingIntent? = null
    /**
     * Key under which the fence is added and removed. FenceReceiver ignores any state whose key
     * differs.
     */
    private val FENCE_KEY = "fence_key"

    private var fenceReceiver: FenceReceiver? = null
    private var callbacks: MonitorCallbacks? = null

    override fun getListener(): MonitorCallbacks? {
        return this.callbacks
    }

    override fun setListener(callbacks: MonitorCallbacks?) {
        this.callbacks = callbacks
    }

    override fun getMonitorType(): String {
        return Monitor.TYPE_AWARENESS
    }

    override fun getIntentFilterActions(): Array<String> {
        return arrayOf(fenceReceiverAction)
    }

    override fun start(context: Context) {
        val intent = Intent(fenceReceiverAction)
        // Setting the package makes the broadcast explicit to this app, so the receiver, which is
        // not exported, can still get it.
        intent.setPackage(context.packageName)
        pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )

        if (fenceReceiver == null) {
            fenceReceiver = FenceReceiver()
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                context.registerReceiver(
                    fenceReceiver,
                    IntentFilter(fenceReceiverAction),
                    Context.RECEIVER_NOT_EXPORTED
                )
            else
                context.registerReceiver(
                    fenceReceiver, IntentFilter(
                        fenceReceiverAction
                    )
                )

        } catch (e: Exception) {
            // A registration failure is only logged, and start goes on to add the fence.
            Logger.error("AwarenessMonitor Error when subscribe $e", "")

        }
        addFence2()
    }

    override fun stop(context: Context) {
        removeFence2()
        if (fenceReceiver != null) {
            try {
                context.unregisterReceiver(fenceReceiver)
            } catch (e: Exception) {
                Logger.error("AwarenessMonitor Error when unsubscribe $e", "")
            }
            fenceReceiver = null
        }
    }

    inner class FenceReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val fenceState = FenceState.extract(intent)
            Logger.info("AwarenessMonitor Awareness receiver " + fenceState.fenceKey, "")
            if (TextUtils.equals(fenceState.fenceKey, FENCE_KEY)) {
                // Only TRUE, when the in-vehicle fence holds, reports motion, with the value 2.
                // FALSE and any other state are only logged.
                val fenceStateStr = when (fenceState.currentState) {
                    FenceState.TRUE -> {
                        callbacks?.onMotionDetected(this@AwarenessMonitor, 2)
                        "true"
                    }

                    FenceState.FALSE -> "false"
                    else -> "unknown value"
                }
                Logger.info("AwarenessMonitor Fence state: $fenceStateStr", "")
            }
        }
    }

    private fun addFence2() {
        val userActivityFence = DetectedActivityFence.starting(DetectedActivityFence.IN_VEHICLE)
        val userActivityFence2 = DetectedActivityFence.starting(DetectedActivityFence.IN_VEHICLE)
        // Both operands are the same starting-IN_VEHICLE fence, so the combined fence acts as that
        // single condition.
        val fence = AwarenessFence.or(userActivityFence, userActivityFence2)

        // Skipped until start has created the PendingIntent.
        if (pendingIntent != null) {
            val task = Awareness.getFenceClient(mContext).updateFences(
                FenceUpdateRequest.Builder()
                    .addFence(FENCE_KEY, fence, pendingIntent!!)
                    .build()
            )
            task?.addOnSuccessListener { logUpdateSuccess(it) }
                ?.addOnFailureListener { logUpdateFailure(it) }
        }
    }

    private fun logUpdateSuccess(aVoid: Void?) {
        Logger.info("AwarenessMonitor updated", "")
    }

    private fun logUpdateFailure(e: Exception) {
        Logger.info("AwarenessMonitor update failure - $e", "")
    }

    private fun removeFence2() {
        // Removing by key needs no PendingIntent, so this runs even if start was never called.
        val task = Awareness.getFenceClient(mContext).updateFences(
            FenceUpdateRequest.Builder()
                .removeFence(FENCE_KEY)
                .build()
        )
        task.addOnSuccessListener { logRemoveSuccess(it) }
            .addOnFailureListener { logRemoveFailure(it) }
    }

    private fun logRemoveSuccess(aVoid: Void?) {
        Logger.info("AwarenessMonitor removed", "")
    }

    private fun logRemoveFailure(e: Exception) {
        Logger.info("AwarenessMonitor remove failure - $e", "")
    }
}
