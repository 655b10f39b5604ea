/*
 * Gson fills ScoreRemote from a score response using the listed JSON keys, and toLocal copies
 * every field into a ScoreLocal.
 */
package com.melriro.telematics.network.api.scores.model

import com.google.gson.annotations.SerializedName

data class ScoreRemote(
    @SerializedName("score") val score: Double,
    @SerializedName("averageScore") val averageScore: Double?,
    @SerializedName("date") val date: Long,
    @SerializedName("trackingType") val trackingType: String,
    @SerializedName("secondsOfDriving") val secondsOfDriving: Int,
    @SerializedName("componentScores") val componentScores: ComponentScores,
    @SerializedName("scoreType") val scoreType: Int
) {
    /**
     * Every value passes through unchanged except componentScores, which goes through its own
     * toLocal call.
     */
    fun toLocal() = ScoreLocal(
        score = score,
        averageScore = averageScore,
        date = date,
        trackingType = trackingType,
        secondsOfDriving = secondsOfDriving,
        componentScores = componentScores.toLocal(),
        scoreType = scoreType
    )
}
