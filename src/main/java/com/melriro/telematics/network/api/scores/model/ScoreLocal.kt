/*
 * Holds one driving score with its per-component breakdown in the app's own model.
 */
package com.melriro.telematics.network.api.scores.model

data class ScoreLocal(
    val score: Double,
    val averageScore: Double?,
    val date: Long,
    val trackingType: String,
    val secondsOfDriving: Int,
    val componentScores: ComponentScoresLocal,
    val scoreType: Int,
)
