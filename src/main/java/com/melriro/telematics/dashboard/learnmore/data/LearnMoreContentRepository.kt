/*
 * Assembles learn-more content objects for the latest-trips and yearly screens. Each getter reads
 * its text fields from the FireStoreProvider by string resource ID and takes its item lists from
 * LearnMoreItemsHolder. Nothing is cached, so every call builds a new object from the provider's
 * current values.
 */
package com.melriro.telematics.dashboard.learnmore.data

import com.melriro.telematics.R
import com.melriro.telematics.preferences.FireStoreProvider

/**
 * As a data class, its equality and toString are derived from the two dependencies.
 */
data class LearnMoreContentRepository(
    val fireStore: FireStoreProvider,
    val learnMoreItemsHolder: LearnMoreItemsHolder
) {

    fun getLatestTripsLearnMoreContent(): LatestTripsLearnMoreContent {
        return LatestTripsLearnMoreContent(
            contextTitle = fireStore.getString(R.string.latest_trip_main_content),
            commonDescription = fireStore.getString(R.string.latest_trip_common_description),
            criteriaDescription = fireStore.getString(R.string.latest_trip_criteria_description),
            criteriaAdditionalDescription = fireStore.getString(R.string.latest_trip_criteria_additional),
            ratingItems = learnMoreItemsHolder.RIDE_RATING_CRITERIAS,
        )
    }

    /**
     * Gathers day, month and year descriptions, attention messages and item lists into one object
     * so a single screen can show all three periods.
     */
    fun getYearlyLearnMoreContent(): YearlyLearnMoreContent {
        return YearlyLearnMoreContent(
            contextTitle = fireStore.getString(R.string.medal_context_title),
            dayAlgorithmDescription = fireStore.getString(R.string.day_algorithm_description),
            monthAlgorithmDescription = fireStore.getString(R.string.month_algorithm_description),
            yearAlgorithmDescription = fireStore.getString(R.string.year_algorithm_description),
            yearAttentionMessage = fireStore.getString(R.string.year_attention_message),
            monthAttentionMessage = fireStore.getString(R.string.month_only_attention_message),
            dayAttentionMessage = fireStore.getString(R.string.day_attention_message),
            dailyItems = learnMoreItemsHolder.DAYLY_ITEMS,
            monthlyItems = learnMoreItemsHolder.MONTHLY_ITEMS,
            yearlyItems = learnMoreItemsHolder.YEARLY_ITEMS,
        )
    }
}
