package com.melriro.telematics.dashboard.learnmore.data

/**
 * Texts and rating items for the latest-trips learn-more screen, one variant of LearnMoreContent.
 */
data class LatestTripsLearnMoreContent(
    val contextTitle: String,
    val commonDescription: String,
    val criteriaDescription: String,
    val criteriaAdditionalDescription: String,
    val ratingItems: List<LearnMoreItem>
) : LearnMoreContent()
