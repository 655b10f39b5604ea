/*
 * Declares a single callback that receives one crash reading together with its device, enrichment
 * source and download context.
 */
package com.melriro.mobile.android.processing

import android.content.Context
import com.melriro.mobile.android.imsbledevices.wedge.GpsSyncMarker
import com.melriro.mobile.android.imsbledevices.wedge.IDataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgeData
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Device

interface ICrashDataHandler {
    /**
     * Receives download start and end times, total and unique packet counts, and a nullable GPS
     * sync marker.
     */
    fun handleCrashData(
        context: Context,
        device: Device,
        crash: WedgeData.Crash,
        dataEnrichment: IDataEnrichment,
        wedgeImpactDownloadStart: Long,
        wedgeImpactDownloadEnd: Long,
        numberOfPacketsRead: Int,
        numberOfUniquePacketsRead: Int,
        gpsSyncMarker: GpsSyncMarker?
    )
}
