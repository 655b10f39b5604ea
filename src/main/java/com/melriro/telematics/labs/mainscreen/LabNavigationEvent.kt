/*
 * One-shot navigation requests that LabFragment collects from the view model's navigationEvent
 * flow and routes in handleNavigationEvent; only feedback and voting carry data.
 */
package com.melriro.telematics.labs.mainscreen

import com.melriro.telematics.labs.challenges.ChallengesContract

sealed class LabNavigationEvent {
    data class NavigateToFeedback(val challengeType : ChallengesContract.ChallengeType) : LabNavigationEvent()
    data class NavigateToVoite(val id : String) : LabNavigationEvent()
    object LabsUnenrolled : LabNavigationEvent()
    object NavigateToSurveys : LabNavigationEvent()
    object NavigateToChalenges : LabNavigationEvent()
    object NavigateToAbout : LabNavigationEvent()
}
