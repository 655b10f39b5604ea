/*
 * Loads statistics for a LoadStatistics event unless the view model's current state already holds
 * the same start date and aggregation.
 */
package com.melriro.telematics.profile.screen

import com.norsatia.mobile.log.Log

internal class LoadStatisticsWorker(
    private val model: DriverProfileViewModel,
    private val event: DriverProfileView.Event,
) {

    suspend fun execute() {
        // Only startDate and aggregateBy are compared, and an event of any other type makes this
        // cast throw.
        if ((event as DriverProfileView.Event.LoadStatistics).startDate == model.currentState.startDate &&
            event.aggregateBy == model.currentState.aggregateBy
        ) {
            Log.d(TAG, "Already loaded, ignore")
        } else {
            model.loadStatistics(event)
        }
    }

    private companion object {

        private const val TAG = "DriverProfileViewModel"

    }

}
