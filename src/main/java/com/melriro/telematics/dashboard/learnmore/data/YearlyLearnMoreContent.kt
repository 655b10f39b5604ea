/*
 * Holds a learn-more sheet's title plus, for each of day, month and year, an algorithm
 * description, an attention message and a list of items.
 */
package com.melriro.telematics.dashboard.learnmore.data

data class YearlyLearnMoreContent(
    val contextTitle: String,
    val dayAlgorithmDescription: String,
    val monthAlgorithmDescription: String,
    val yearAlgorithmDescription: String,
    val dayAttentionMessage: String,
    val yearAttentionMessage: String,
    val monthAttentionMessage: String,
    val dailyItems: List<LearnMoreItem>,
    val monthlyItems: List<LearnMoreItem>,
    val yearlyItems: List<LearnMoreItem>
) : LearnMoreContent()
