/*
 * Sealed error hierarchy for challenge repository failures, so an exhaustive when must handle both
 * NetworkError and UnknownError.
 */
package com.melriro.telematics.labs.challenges

sealed class ChallengesRepositoryError(override val message: String) : Exception(message) {
    data class NetworkError(override val message: String) : ChallengesRepositoryError(message)

    data class UnknownError(override val message: String) : ChallengesRepositoryError(message)
}
