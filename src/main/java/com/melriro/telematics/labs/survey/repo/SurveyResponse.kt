/*
 * Holds one survey's answers keyed by string; userId may be null and submittedAt defaults to
 * construction time.
 */
package com.melriro.telematics.labs.survey.repo

import com.google.firebase.Timestamp

data class SurveyResponse(
    val surveyId: String = "",
    val userId: String? = null,
    val answers: Map<String, Any> = emptyMap(),
    val submittedAt: Timestamp = Timestamp.now()
)
