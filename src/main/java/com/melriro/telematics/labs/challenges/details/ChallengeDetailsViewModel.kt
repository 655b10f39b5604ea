/*
 * Joins the current user to a challenge and reports the outcome to the screen as one-shot
 * navigation events. jointToChallenge reads the user id from the session and calls the repository.
 * It sends CloseScreen when no user is stored and ChallengeActivated on success, through a channel
 * the screen collects as navigationEvent.
 */
package com.melriro.telematics.labs.challenges.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.challenges.ChallengesContract
import com.melriro.telematics.labs.challenges.ChallengesFirestoreRepository
import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.session.SessionProvider
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ChallengeDetailsViewModel(
    private val sessionProvider: SessionProvider,
    private val challengesRepository: ChallengesFirestoreRepository,
    private val stringsProvider: StringsProvider
) : ViewModel() {

    /**
     * The default rendezvous channel makes send suspend until a collector receives, and
     * receiveAsFlow hands each event to a single collector once rather than replaying it.
     */
    private val navigationChannel =
        Channel<ChallengesContract.ChallengesNavigationEvent>()
    val navigationEvent: Flow<ChallengesContract.ChallengesNavigationEvent> =
        navigationChannel.receiveAsFlow()

    /**
     * Returns at once because the work runs in viewModelScope, so a pending join is cancelled when
     * the ViewModel is cleared.
     */
    fun jointToChallenge(challengeType: ChallengesContract.ChallengeType) {

        Log.d(TAG, "jointToChallenge $challengeType")

        viewModelScope.launch {

            val user = sessionProvider.getUserIdFromPref()

            if (user == null) {
                Log.e(TAG, "user is null")
                navigationChannel.send(ChallengesContract.ChallengesNavigationEvent.CloseScreen)
                return@launch
            }

            val result = challengesRepository.joinToChallenge(user, challengeType)
            // On failure the error is logged and no event is sent, so the screen stays open.
            if (result.isSuccess) {
                navigationChannel.send(ChallengesContract.ChallengesNavigationEvent.ChallengeActivated)
            } else {
                Log.e(TAG, "joinToChallenge failed: ${result.exceptionOrNull()?.message}")
            }
        }
    }

    companion object {
        private const val TAG = "UsageProfiViewModel"
    }
}
