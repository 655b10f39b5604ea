/*
 * Groups the eight per-component scores of one JSON response and turns them into
 * ComponentScoresLocal through toLocal. Gson reads each component under a dotted key such as
 * distracted.driving.
 */
package com.melriro.telematics.network.api.scores.model

import com.google.gson.annotations.SerializedName

data class ComponentScores(
    @SerializedName("distracted.driving")val distractedDriving: ComponentScoreDetail,
    @SerializedName("harsh.acceleration")val harshAcceleration: ComponentScoreDetail,
    @SerializedName("harsh.braking")val harshBraking: ComponentScoreDetail,
    @SerializedName("harsh.cornering")val harshCornering: ComponentScoreDetail,
    @SerializedName("mileage")val mileage: ComponentScoreDetail,
    @SerializedName("over.speeding")val overSpeeding: ComponentScoreDetail,
    @SerializedName("payd")val payd: ComponentScoreDetail,
    @SerializedName("speeding")val speeding: ComponentScoreDetail
) {
    /**
     * Converts each component with its own toLocal and places it in the field of the same name.
     */
    fun toLocal(): ComponentScoresLocal {
        return ComponentScoresLocal(
            distractedDriving = distractedDriving.toLocal(),
            harshAcceleration = harshAcceleration.toLocal(),
            harshBraking = harshBraking.toLocal(),
            harshCornering = harshCornering.toLocal(),
            mileage = mileage.toLocal(),
            overSpeeding = overSpeeding.toLocal(),
            payd = payd.toLocal(),
            speeding = speeding.toLocal()
        )
    }
}
