/*
 * Annotation-free copy of ComponentScoreDetail that its toLocal produces; averageScore may be
 * null.
 */
package com.melriro.telematics.network.api.scores.model

data class ComponentScoreDetailLocal(
    val score: Double,
    val averageScore: Double?,
    val trackingType: String
)
