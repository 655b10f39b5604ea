package com.melriro.globaltrackingalgorithm.locomotion

import androidx.annotation.VisibleForTesting

/**
 * È un driving detector molto base che si occupa solo di notificare i
 * cambiamenti allo stato.
 */
abstract class SimpleDrivingDetector : DrivingDetector {
    /**
     * Listeners are never removed and duplicates are kept, so a listener added twice is notified
     * twice.
     */
    protected val drivingListeners = mutableListOf<DrivingListener>()
    protected var currentState = STATE_NOT_DRIVING

    companion object {
        const val STATE_NOT_DRIVING = 0
        const val STATE_DRIVING = 1
    }

    override fun addDrivingListener(listener: DrivingListener) {
        drivingListeners.add(listener)
    }

    override fun isDriving(): Boolean = currentState == STATE_DRIVING

    @VisibleForTesting
    fun onState(state: Int) {
        // Listeners fire only on a real change. The state is stored before notifying, so
        // isDriving() already returns the new value inside the callback.
        if (state != currentState) {
            currentState = state
            drivingListeners.forEach { l -> l.onDrivingStateChanged() }
        }
    }
}
