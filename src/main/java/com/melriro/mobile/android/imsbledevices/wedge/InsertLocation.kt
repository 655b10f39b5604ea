/*
 * Writes one LocationData through DataEnrichment's cache DAO, and does nothing while cacheDB is
 * null.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import com.melriro.mobile.android.processing.cache.LocationData

suspend fun insertLocation(data: LocationData) {
    DataEnrichment.cacheDB?.cacheDao()?.insertLocation(data)
}
