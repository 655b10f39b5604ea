/*
 * Defines the events a survey details screen can send to its view model, as singleton objects or
 * data classes carrying the chosen option or entered text.
 */
package com.melriro.telematics.labs.survey.details

import com.melriro.telematics.base.udf.UdfViewEvent

sealed interface SurveyDetailsEvent : UdfViewEvent {
    data object LoadData : SurveyDetailsEvent
    data class SelectOption(val option: String) : SurveyDetailsEvent
    data class EnterText(val text: String) : SurveyDetailsEvent
    data object ToggleCantRate : SurveyDetailsEvent
    data object NextClicked : SurveyDetailsEvent
    data object PreviousClicked : SurveyDetailsEvent
}
