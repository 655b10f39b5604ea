/*
 * Reads every stored known config from the cache database and passes each one to
 * DataEnrichment.applyConfig under its deviceID.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import android.content.Context
import com.melriro.mobile.android.processing.FNOLConfigPOJO
import com.melriro.mobile.android.processing.cache.CacheDb

suspend fun applyKnownConfigs(context: Context) {
    CacheDb.getCacheDB(context).cacheDao().getKnownConfigs().forEach { pojo: FNOLConfigPOJO ->
        DataEnrichment.applyConfig(pojo.deviceID, pojo)
    }
}
