/*
 * Bundles one impact's device, journey, packet and location data with identifiers and a workflow
 * state that is mutable and starts as IDLE.
 */
package com.melriro.mobile.android.processing

import android.content.Context
import android.location.Location
import com.melriro.mobile.android.imsbledevices.wedge.IDataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacket
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Device

data class Impact(
    val context: Context,
    val device: Device,
    val journeyId: Int,
    val tripStartTime: Long,
    val wedgePacketData: List<WedgePacket.TimInstance>,
    val locationDataList: List<Location>?,
    val dataEnrichment: IDataEnrichment,
    val fnolId: String,
    val wedgeId: String,
    val crashStartTime: Long,
    var state: FNOLManager.WorkflowState = FNOLManager.WorkflowState.IDLE
) {
    /**
     * Prints only the fnolId and state, leaving out the context, packet list and location list.
     */
    override fun toString(): String {
        return "Impact(fnolId=$fnolId, state=$state)"
    }
}
