/*
 * Holds one driver's id, date range and aggregation choice, then forwards them unchanged to the
 * view model's driving summary load.
 */
package com.melriro.telematics.profile.screen

import com.melriro.telematics.data.users.request.DrivingSummaryRequest

import java.util.Date

internal class FetchDrivingSummaryWorker(
    private val model: DriverProfileViewModel,
    private val driverId: String,
    private val startDate: Date,
    private val endDate: Date,
    private val aggregateBy: DrivingSummaryRequest.AggregateBy,
) {

    suspend fun execute() {
        // driverId is passed as currentUserId and aggregateBy as groupBy, and the dates are not
        // checked here.
        model.loadDrivingSummary(
            currentUserId = driverId,
            startDate = startDate,
            endDate = endDate,
            groupBy = aggregateBy
        )
    }

}
