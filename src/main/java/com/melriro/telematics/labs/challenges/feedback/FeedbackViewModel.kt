/*
 * Holds the state of a feedback form and sends the finished feedback. On creation it fills the
 * available tags from the strings provider. Rating, text and tag edits then replace the state
 * through atomic updates on one StateFlow that the UI observes. Submission reads the stored user
 * id, sends the feedback through the repository and, only on success, emits a one-off navigation
 * event through a channel.
 */
package com.melriro.telematics.labs.challenges.feedback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melriro.telematics.labs.R
import com.melriro.telematics.labs.StringsProvider
import com.melriro.telematics.labs.challenges.ChallengesContract
import com.melriro.telematics.labs.challenges.ChallengesFirestoreRepository
import com.melriro.telematics.logs.Log
import com.melriro.telematics.network.session.SessionProvider
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FeedbackViewModel(
    private val stringsProvider: StringsProvider,
    private val sessionProvider: SessionProvider,
    private val challengesFirestoreRepository: ChallengesFirestoreRepository,
) : ViewModel() {

    private val mutableUiState = MutableStateFlow(
        FeedbackUiState(),
    )

    val uiState: StateFlow<FeedbackUiState> = mutableUiState.asStateFlow()

    private val navigationChannel = Channel<ChallengesContract.FeedbackNavigationEvent>()
    /**
     * receiveAsFlow hands each event to a single collector, and the default rendezvous channel
     * makes send wait until someone collects it.
     */
    private val navigationEvents = navigationChannel.receiveAsFlow()

    init {
        loadFeedbackTags()
    }

    private fun loadFeedbackTags() {
        val tags = stringsProvider.getFirebaseStringsList(R.string.challenges_feedback_form_tags)
        mutableUiState.update { it.copy(availableTags = tags.map { it.toString() }) }
    }

    fun getNavigationEvent(): Flow<ChallengesContract.FeedbackNavigationEvent> = navigationEvents

    fun onSubmitFeedback(
        challengeType: ChallengesContract.ChallengeType,
        rating: Int,
        text: String,
        tags: List<String>,
    ) {
        viewModelScope.launch {
            val userId = sessionProvider.getUserIdFromPref()
            // Without a stored user id, nothing is sent and no navigation event is emitted.
            if (userId == null) {
                Log.e(TAG, "User is null")
                return@launch
            }

            val result = challengesFirestoreRepository.sendFeedback(
                userId,
                challengeType,
                rating,
                text,
                tags,
            )

            if (result.isSuccess) {
                Log.d(TAG, "Feedback sent")
                navigationChannel.send(ChallengesContract.FeedbackNavigationEvent.FeedbackSent)
            }

            // A failed send is only logged, and no event goes out, so the form stays on screen.
            result.exceptionOrNull()?.let {
                Log.e(TAG, "Unable to send feedback $it")
            }
        }
    }

    fun updateRating(rating: Int) {
        mutableUiState.update { it.copy(rating = rating) }
    }

    fun updateFeedbackText(text: String) {
        // Texts longer than 500 characters are ignored
        if (text.length <= 500) {
            mutableUiState.update { it.copy(feedbackText = text) }
        }
    }

    fun toggleTag(tag: String) {
        mutableUiState.update { currentState ->
            val currentTags = currentState.selectedTags
            // Toggling flips membership: with [a], toggling a gives [] and toggling b gives [a,
            // b]. Running inside update keeps concurrent toggles from overwriting each other.
            val newTags = if (currentTags.contains(tag)) {
                currentTags - tag
            } else {
                currentTags + tag
            }
            currentState.copy(selectedTags = newTags)
        }
    }

    companion object {
        private const val TAG = "FeedbackViewModel"
    }
}
