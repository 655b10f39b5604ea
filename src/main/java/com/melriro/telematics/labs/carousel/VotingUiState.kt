/*
 * Represents the voting screen as loading, empty, error, or loaded items with their starting page
 * index.
 */
package com.melriro.telematics.labs.carousel

sealed interface VotingUiState {
    data object Loading : VotingUiState

    data object Empty : VotingUiState

    data object Error : VotingUiState

    data class Success(
        val items: List<CarouselItem>,
        val initialIndex: Int
    ) : VotingUiState
}
