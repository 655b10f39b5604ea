/*
 * Filters out hidden promotional entries and orders the rest by index ascending, either once from
 * the repository's current list or for each list its flow emits.
 */
package com.melriro.telematics.dashboard.promotion.domain

import com.melriro.telematics.dashboard.promotion.data.PromotionalContent
import com.melriro.telematics.dashboard.promotion.data.PromotionalContentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class PromotionContentUseCase(private val contentRepository: PromotionalContentRepository) {

    fun execute(): List<PromotionalContent> =
        contentRepository.promotionData
           .filter { !it.hidden }.sortedBy { it.index }

    /**
     * flowOn runs the repository flow and this map on Dispatchers.Default, while collectors keep
     * their own context.
     */
    fun executeFlow(): Flow<List<PromotionalContent>> =
        contentRepository.getPromotionDataFlow()
            .map { promotionData -> promotionData.filter { !it.hidden }.sortedBy { it.index } }
            .flowOn(Dispatchers.Default)
}
