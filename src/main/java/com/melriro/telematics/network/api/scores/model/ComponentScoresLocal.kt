/*
 * Annotation-free counterpart of ComponentScores, holding the eight ComponentScoreDetailLocal
 * values that ComponentScores.toLocal fills, one per matching field.
 */
package com.melriro.telematics.network.api.scores.model

data class ComponentScoresLocal(
    val distractedDriving: ComponentScoreDetailLocal,
    val harshAcceleration: ComponentScoreDetailLocal,
    val harshBraking: ComponentScoreDetailLocal,
    val harshCornering: ComponentScoreDetailLocal,
    val mileage: ComponentScoreDetailLocal,
    val overSpeeding: ComponentScoreDetailLocal,
    val payd: ComponentScoreDetailLocal,
    val speeding: ComponentScoreDetailLocal
)
