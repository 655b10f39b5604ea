/*
 * Holds one score component parsed by Gson from the annotated JSON keys.
 */
package com.melriro.telematics.network.api.scores.model

import com.google.gson.annotations.SerializedName

data class ComponentScoreDetail(
    @SerializedName("score")val score: Double,
    @SerializedName("averageScore")val averageScore: Double?,
    @SerializedName("trackingType")val trackingType: String
    ) {
    /**
     * Copies the three values unchanged, so a null averageScore stays null.
     */
    fun toLocal(): ComponentScoreDetailLocal {
        return ComponentScoreDetailLocal(score = score, averageScore = averageScore, trackingType = trackingType)
    }
}
