package com.melriro.telematics.labs.challenges

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.firebase.Timestamp
import com.melriro.telematics.labs.ErrorType
import kotlinx.parcelize.Parcelize

/**
 * Groups the challenge screen's types, which are referenced as ChallengesContract members, as the
 * repository's imports show.
 */
interface ChallengesContract {


    @Parcelize
    @Keep
    enum class ChallengeType(val type: String) : Parcelable {

        /**
         * Usage Profi Challenge
         */
        USAGE_PROFI("usage_profi_challenge"),

        /**
         * Distraction Hero Challenge
         */
        DISTRACTION_HERO("distraction_hero_challenge"),

        /**
         * Braking Expert Challenge
         */
        BRAKING_EXPERT("braking_expert_challenge"),


        /**
         * Unknown challenge type
         */
        UNKNOWN("unknown")

    }

    /**
     * All three timestamps are nullable, so code reading an item must handle any of them being
     * absent.
     */
    data class ChallengeItem(
        val type: ChallengeType,
        val state: ChallengeState,
        val progress: Int,
        val activatedDate: Timestamp?,
        val completedDate: Timestamp?,
        val feedbackSubmitDate: Timestamp?,
        val title: String,
        val description: String,
        val imgBgResId: Int
    )

    /**
     * State of the User Interface
     */
    sealed interface ChallengesUiState {

        /**
         * UI View's Loading State
         */
        data object Loading : ChallengesUiState

        /**
         * UI Success State
         * @property items Items of challenges
         */
        data class Success(
            val items: List<ChallengeItem>
        ) : ChallengesUiState

        /**
         * UI Error State
         * @property errorType Type of error
         */
        data class Error(
            val errorType: ErrorType
        ) : ChallengesUiState

    }

    data class ChallengeTabItem(
        val challengeState: ChallengeState,
        val title: String
    )

    /**
     * Same annotations and reasons as ChallengeType; state holds the lowercase key for each entry.
     */
    @Parcelize
    @Keep
    enum class ChallengeState(val state: String) : Parcelable {
        AVAILABLE("available"),
        ACTIVE("active"),
        COMPLETED("completed")

    }


    /**
     * UI events to trigger navigation action.
     */
    sealed class ChallengesNavigationEvent {

        object ChallengeActivated : ChallengesNavigationEvent()

        /**
         * The view is closed
         */
        object CloseScreen : ChallengesNavigationEvent()


    }


    /**
     * UI events to trigger navigation action.
     */
    sealed class FeedbackNavigationEvent {

        /**
         * Trigger the state of Feedback Event Completion
         */
        object FeedbackSent : FeedbackNavigationEvent()

    }

}
