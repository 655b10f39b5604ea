/*
 * Sealed failure type whose two message-only subclasses let callers match network versus unknown
 * errors exhaustively.
 */
package com.melriro.telematics.labs.survey.repo

sealed class SurveyRepositoryError(override val message: String) : Exception(message) {
    data class NetworkError(override val message: String) : SurveyRepositoryError(message)
    data class UnknownError(override val message: String) : SurveyRepositoryError(message)
}
