/*
 * Models the rewards screen's three states: loading, a loaded list of challenge items, or a
 * failure with its error kind.
 */
package com.melriro.telematics.labs.challenges.rewards

import com.melriro.telematics.labs.ErrorType
import com.melriro.telematics.labs.challenges.ChallengesContract

sealed interface RewardsUiState {
    data object Loading : RewardsUiState
    data class Success(val items: List<ChallengesContract.ChallengeItem>) : RewardsUiState
    data class Error(val errorType: ErrorType) : RewardsUiState
}
