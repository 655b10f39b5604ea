package com.melriro.telematics.labs.challenges

import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeItem
import com.melriro.telematics.labs.challenges.ChallengesContract.ChallengeType

/**
 * Every call suspends and must run in a coroutine. Methods returning kotlin.Result report failure
 * as a value. getChallenges, reloadChallenges and updateUsageProfi have no such wrapper, so their
 * callers must catch any exception.
 */
interface ChallengesFirestoreRepository {

    /**
     * Gets Challenges from remote db
     */
    suspend fun getChallenges(userId: String): List<ChallengeItem>

    /**
     * Reloads Challenges from remote db
     */
    suspend fun reloadChallenges(userId: String)

    /**
     * Sends Usage Profi result
     * @param userId Firebase user id
     */
    suspend fun updateUsageProfi(userId: String)


    /**
     * Joins to given challenge
     * @param userId Firebase user id
     */
    suspend fun joinToChallenge(userId: String, challengeType: ChallengeType): kotlin.Result<Unit>


    /**
     * Updates Braking Expert progress count
     * @param userId Firebase user id
     * @param tripsWithoutBraking Passed trips without braking
     * @return Braking Expert progress count
     */
    suspend fun updateBrakingExpert(
        userId: String,
        tripsWithoutBraking: Int
    ): kotlin.Result<Int>


    /**
     * Sends Feedback Challenge result
     * @param userId Firebase user id
     */
    suspend fun sendFeedback(
        userId: String,
        challengeType: ChallengeType,
        rating: Int,
        text: String,
        tags: List<String>
    ): kotlin.Result<Unit>

}
