/*
 * Immutable snapshot of the feedback form that the view model exposes.
 */
package com.melriro.telematics.labs.challenges.feedback

data class FeedbackUiState(
    val rating: Int = 0,
    val feedbackText: String = "",
    val availableTags: List<String> = emptyList(),
    val selectedTags: List<String> = emptyList(),
)
