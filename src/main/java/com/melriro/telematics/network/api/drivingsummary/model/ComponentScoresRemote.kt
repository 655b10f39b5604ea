/*
 * Gson reads the per-category driving scores from a JSON object whose keys contain dots. Each key
 * maps to one ScoreDetailRemote, so every category carries the same score, average and tracking
 * type.
 */
package com.melriro.telematics.network.api.drivingsummary.model

import com.google.gson.annotations.SerializedName

data class ComponentScoresRemote(
    @SerializedName("distracted.driving")
    val distractedDriving: ScoreDetailRemote,
    @SerializedName("harsh.acceleration")
    val harshAcceleration: ScoreDetailRemote,
    @SerializedName("harsh.braking")
    val harshBraking: ScoreDetailRemote,
    @SerializedName("harsh.cornering")
    val harshCornering: ScoreDetailRemote,
    @SerializedName("mileage")
    val mileage: ScoreDetailRemote,
    @SerializedName("over.speeding")
    val overSpeeding: ScoreDetailRemote,
    @SerializedName("payd")
    val payd: ScoreDetailRemote,
    @SerializedName("speeding")
    val speeding: ScoreDetailRemote
)
