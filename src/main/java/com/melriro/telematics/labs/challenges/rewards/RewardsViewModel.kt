/*
 * Loads the signed-in user's challenges and exposes them to the rewards screen as a state flow.
 * Each loadChallenges call sets Loading first, then Error if no user id is stored, otherwise
 * Success with the repository's list.
 */
package com.melriro.telematics.labs.challenges.rewards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melriro.telematics.labs.ErrorType
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.challenges.ChallengesFirestoreRepository
import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.session.SessionProvider
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class RewardsViewModel(
    private val sessionProvider: SessionProvider,
    private val challengesFirestoreRepository: ChallengesFirestoreRepository,
    private val stringsProvider: StringsProvider
) : ViewModel() {

    /**
     * A Channel read through receiveAsFlow hands each event to one collector only and does not
     * replay it, unlike the state flow below.
     */
    private val _navigationEvent = Channel<RewardsNavigationEvent>()
    internal val navigationEvent: Flow<RewardsNavigationEvent> = _navigationEvent.receiveAsFlow()

    /**
     * Starts as Loading, so collectors have a value before loadChallenges is first called.
     */
    private val _uiState = MutableStateFlow<RewardsUiState>(RewardsUiState.Loading)
    val uiState: StateFlow<RewardsUiState> = _uiState.asStateFlow()

    fun loadChallenges() {
        viewModelScope.launch {
            // Resetting first means a repeated call shows Loading again rather than the previous
            // result or error.
            _uiState.value = RewardsUiState.Loading

            val user = sessionProvider.getUserIdFromPref()
            if (user == null) {
                Log.e("RewardsViewModel", "user is null")
                _uiState.value = RewardsUiState.Error(ErrorType.ErrorGeneric)
                return@launch
            }

            val challenges = challengesFirestoreRepository.getChallenges(user)
            _uiState.value = RewardsUiState.Success(challenges)
        }
    }

    companion object
}
