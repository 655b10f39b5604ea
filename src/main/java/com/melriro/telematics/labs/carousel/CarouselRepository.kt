/*
 * Contract for a stream of carousel item lists and for sending a yes-or-no vote by id.
 */
package com.melriro.telematics.labs.carousel

import kotlinx.coroutines.flow.Flow

interface CarouselRepository {

    /**
     * Reactive stream of carousel items.
     */
    val carouselItems: Flow<List<CarouselItem>>

    suspend fun postVoteResult(voteId: String, answerYes: Boolean): Result<Boolean>
}
