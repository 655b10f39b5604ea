/*
 * Extends ActivityDetector to report driving when one specific local broadcast arrives, and
 * ignores activity recognition updates. start calls the parent, clears driving, creates the
 * receiver once and registers it with LocalBroadcastManager for a fixed action. That action
 * differs from INTENT_ACTION, which only feeds getIntentFilter. When the broadcast arrives and a
 * listener is set, driving becomes true and a driving event with confidence 50 is sent. stop and
 * reset clear the flag, and stop also unregisters and drops the receiver.
 */
package com.melriro.globaltrackingalgorithm.locomotion

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.DetectedActivity
import com.melriro.globaltrackingalgorithm.GTACallbacks
import com.melriro.globaltrackingalgorithm.locomotion.activityrecognition.ActivityRecognitionManager
import com.melriro.globaltrackingalgorithm.utils.Log
import com.melriro.globaltrackingalgorithm.utils.formatToLocalDateTime

@SuppressLint("LongLogTag")
class StartActivityByBluetoothDetector( callbacks: GTACallbacks,
                                        eventDetector: DetectorListener?, activityRecognitionManager: ActivityRecognitionManager
) : ActivityDetector(callbacks, eventDetector, activityRecognitionManager) {

    override fun detectorType(): String = "StartActivityByBluetoothDetector"
    private var receiver: BroadcastReceiver? = null
    private var driving = false

    override fun isDriving(): Boolean = driving

    /**
     * The parent receives INTENT_ACTION here, not the action the receiver below is registered for.
     */
    override fun getIntentFilter(): IntentFilter = IntentFilter(INTENT_ACTION)

    override fun reset() {
        super.reset()
        Log.d("StartActivityByBTDetector", "reset")
        driving = false
    }

    override fun startTimer(time: Long) {
        super.startTimer(time)
        Log.d("StartActivityByBTDetector", "startTimer ${time.formatToLocalDateTime()}")
    }

    override fun handleActivityRecognition(context: Context, mostProbableActivity: DetectedActivity, activities: List<DetectedActivity>) {
        // Intentionally empty: activity updates are not handled by this detector
    }

    override fun start(context: Context, timestamp: Long, vararg params: Any?) {
        super.start(context, timestamp, *params)
        driving = false
        Log.i("StartActivityByBTDetector", "start")
        // The receiver object is kept across start calls, but registration runs on every start.
        if (receiver == null) receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Log.d("StartActivityByBTDetector", "receiver DriveDot is found")
                // With no listener the broadcast is ignored and driving stays false.
                if (mDetectorListener != null) {
                    driving = true
                    Log.d("StartActivityByBTDetector", "onEventDetected 'driving'")
                    mDetectorListener?.onEventDetected("StartActivityByBTDetector", DriveManager.Event.driving, 50)
                }
            }
        }
        // A registration failure is only logged, and start returns normally with driving still
        // false.
        try {
            receiver?.let { LocalBroadcastManager.getInstance(context)
                .registerReceiver(it, IntentFilter("com.norsatia.mobile.sdk.ACTION_START_BROADCAST")) }
        } catch (e: Exception) {
            Log.e("StartActivityByBTDetector", "Error when registerReceiver $e")
        }
    }

    override fun stop(context: Context) {
        super.stop(context)
        Log.d("StartActivityByBTDetector", "stop")
        driving = false
        // Unregister errors are swallowed. If the unregister throws, receiver is not cleared, and
        // the same object is reused by the next start.
        try {
            if (receiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver!!)
                receiver = null
            }
        } catch (ignore: Exception) {
        }
    }

    companion object {
        const val INTENT_ACTION = "c.i.gta.activityRecognitionUpdatesStartDetector"
    }
}
