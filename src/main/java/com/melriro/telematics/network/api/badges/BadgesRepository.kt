/*
 * Declares suspend calls that fetch a vehicle's yearly, monthly or daily badges between two dates,
 * returning a Result that holds either a list of BadgeLocal items or a failure.
 */
package com.melriro.telematics.network.api.badges

import com.melriro.telematics.network.api.badges.model.BadgeLocal
import java.util.Date

interface BadgesRepository {

    suspend fun getBadgesYearly(vehicleId: String, startDate: Date, endDate: Date ): Result<List<BadgeLocal>>
    suspend fun getBadgesMonthly(vehicleId: String, startDate: Date, endDate: Date ): Result<List<BadgeLocal>>
    suspend fun getBadgesDaily(vehicleId: String, startDate: Date, endDate: Date ): Result<List<BadgeLocal>>

}
