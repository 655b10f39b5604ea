package com.melriro.telematics.network.api.logbook.model

/**
 * Data Model of a Page of the Logbook with paginated metadata.
 *
 */
data class LogbookPage(
    val offset: Int,
    val limit: Int,
    val total: Int,
    val items: List<TripItem>)
