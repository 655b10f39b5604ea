package com.melriro.mobile.android.imsbledevices.wedge

import android.content.Context
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import com.norsatia.mobile.devices.bluetooth.ble.driver.BleDataListener
import com.norsatia.mobile.log.logD
import com.norsatia.mobile.log.logE
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgeData
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacket
import com.melriro.mobile.android.imsbledevices.wedge.data.mock.WedgeMockData
import com.melriro.mobile.android.imsbledevices.wedge.upload.LogUploadEventType
import com.melriro.mobile.android.imsbledevices.wedge.upload.LogUploadManager
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Device
import com.melriro.mobile.android.processing.FNOLManager
import com.melriro.mobile.android.processing.FNOLUIHelper
import com.melriro.mobile.android.processing.cache.AccelData
import com.melriro.mobile.android.processing.cache.CurrentState
import com.melriro.mobile.android.processing.cache.JourneyData
import com.melriro.mobile.android.processing.model5Output
import java.time.Instant
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

object DataEnrichment {

    // Restores the latest stored orientation and loose-box state from the cache database.
    suspend fun CoroutineScope.loadCurrentState(logText: Ref.ObjectRef<String>) {
        // Each emitted row overwrites the in-memory orientation, and a null emission keeps the
        // previous values.
        cacheDB?.cacheDao()?.getLatestCurrentStateFlow()?.collect {
            if (it != null) {
                currentOrientationType = it.omType
                currentOrientationScore = it.omScore
                // Rows are rebuilt with the row index first (om10 to om12 is row 1), matching how
                // saveCurrentState writes the fields.
                currentOrientationMatrix = arrayOf(
                    arrayOf(it.om00, it.om01, it.om02).toFloatArray(),
                    arrayOf(it.om10, it.om11, it.om12).toFloatArray(),
                    arrayOf(it.om20, it.om21, it.om22).toFloatArray())

                FNOLUIHelper.addDebugNotification("DB LOAD Orientation: m:${
                    currentOrientationMatrix.joinToString(transform = { it.joinToString() })} \n Score:{$currentOrientationScore} "+
                        "Type:{$currentOrientationType}", "Orientation")
                // Only a true flag changes the workflow state; a false flag leaves
                // FNOLManager.state as it was.
                if (it.looseBox) {
                    logText.element += "\n Loose Box is TRUE"
                    FNOLManager.state = FNOLManager.WorkflowState.IDLE_LooseBoxDetected
                    FNOLUIHelper.addDebugNotification("LOAD DB: Loose Box is true" , "LooseBox")
                } else {
                    FNOLUIHelper.addDebugNotification("LOAD DB: Loose Box is False", "LooseBox")
                }
                logText.element += "\n om-type:${currentOrientationType} score:${currentOrientationScore} m:${
                    currentOrientationMatrix.joinToString(transform = { it.joinToString() })} "
            } else {
                logE(this@loadCurrentState, "dbState is null")
            }
        }
    }

    /**
     * When cacheDB is null nothing is stored and the call yields null.
     */
    private suspend fun insertAccel(data: AccelData) = cacheDB?.cacheDao()?.insertAccel(data)

    private suspend fun handleCrash(context: Context, crash: WedgeData.Crash, mock: WedgeMockData, list: List<WedgePacket.TimInstance>) {
        val start = mock.wedgeImpactDownloadStart
        val end = mock.wedgeImpactDownloadEnd
        // Both counts come from the packet list size, so an empty list passes 0 for each.
        val successCount = list.size
        val remainingTimTime = list.size
        val gpsSyncMarker = GpsSyncMarker(mock.gpsSyncMarkerSatellite, mock.gpsSyncMarkerPhone)
        handleCrashData(context, crash, start, end, successCount, remainingTimTime, gpsSyncMarker, true)
    }

    private suspend fun saveCurrentState(output: model5Output) {
        // Index 0 is taken as the window start and index 1 as the end; fewer than two entries
        // throws here.
        orientationStartTime = output.minMaxTStamp[0]
        orientationEndTime = output.minMaxTStamp[1]
        // Pruning runs before the insert, so the row written next is never one of the rows
        // removed.
        cacheDB?.cacheDao()?.deleteCurrentStateKeepNewest(5)
        // The loose-box flag is read from FNOLManager.state at save time, and the journey counter
        // falls back to 0 when there is no current journey.
        cacheDB?.cacheDao()?.insertCurrentState(
            CurrentState(
                omJCounter = currentWedgeJourney?.journeyCounter ?: 0,
                omTimeStamp = System.currentTimeMillis(),
                omScore = output.newOrientationScore,
                omType = output.newOrientationType,
                looseBox = FNOLManager.state == FNOLManager.WorkflowState.IDLE_LooseBoxDetected,
                om00 = output.newOrientationMatrix[0][0],
                om01 = output.newOrientationMatrix[0][1],
                om02 = output.newOrientationMatrix[0][2],
                om10 = output.newOrientationMatrix[1][0],
                om11 = output.newOrientationMatrix[1][1],
                om12 = output.newOrientationMatrix[1][2],
                om20 = output.newOrientationMatrix[2][0],
                om21 = output.newOrientationMatrix[2][1],
                om22 = output.newOrientationMatrix[2][2],
            )
        )
    }

    private suspend fun journeyStart(acc: JourneyGPSAcc) {
        val journeyData = JourneyData(acc.journeyCounter, acc.journeyStartTime)
        cacheDB?.cacheDao()?.insertJourney(journeyData)
        FNOLUIHelper.addDebugNotification("Journey $journeyData Start recorded in DB", "Wedge")
    }

    private fun tooOldLog(crash: WedgeData.Crash, cutoff: Long, context: Context, device: Device) {
        // Timestamps are epoch milliseconds and are shown in GMT.
        val s = "Journey-startTime is ${
            Date.from(
                Instant.ofEpochMilli(crash.tripStartTime)
            ).toGMTString()
        } \n" +
                "crash-startTime is ${
                    Date.from(
                        Instant.ofEpochMilli(crash.crashStartTime)
                    ).toGMTString()
                } \n" +
                "cutoff is ${
                    Date.from(
                        Instant.ofEpochMilli(cutoff)
                    ).toGMTString()
                }"
        FNOLUIHelper.showDebugToast(s)
        FNOLUIHelper.addDebugNotification(s, "Wedge")
        // The message is added to the upload log first, then cached against this device and crash
        // id.
        val manager = LogUploadManager(context)
        manager.addLog(LogUploadEventType.TooOld, s)
        manager.logToCache(device, crash.aFnolId)
    }

    private class OneHzListener : BleDataListener {

        override fun onUpdate(device: ImsBluetoothDevice, dataType: String, data: ByteArray?) {
            // Only the data type is logged; the payload is ignored.
            logD(this, "FNOL 1Hz $dataType")
        }
    }
}
