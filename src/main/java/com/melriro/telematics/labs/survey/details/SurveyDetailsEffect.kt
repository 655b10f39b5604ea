/*
 * One-shot survey details screen effects: navigate back, confirm submission, or show an error by
 * ErrorType.
 */
package com.melriro.telematics.labs.survey.details

import com.melriro.telematics.base.udf.UdfViewEffect
import com.melriro.telematics.labs.ErrorType

sealed interface SurveyDetailsEffect : UdfViewEffect {
    data object NavigateBack : SurveyDetailsEffect
    data object SurveySubmitted : SurveyDetailsEffect
    data class ShowError(val errorType: ErrorType) : SurveyDetailsEffect
}
