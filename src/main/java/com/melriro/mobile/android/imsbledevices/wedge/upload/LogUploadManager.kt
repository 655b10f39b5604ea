/*
 * Collects log entries in memory and, on request, saves a snapshot of them to a local database and
 * schedules a background upload for it. The addLog overloads append Logs records to the shared
 * logs list, each stamped with the current time through formatToDateUtc; one overload stores a
 * Gson JSON pair of input and output. logToCache copies the list into a LogUpdatePojo with device
 * details, then on an IO coroutine inserts it, posts a debug notification and enqueues a
 * WorkManager job built from the id the insert returns. The coroutine scope and database are both
 * created lazily on first use.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.log.logD
import com.norsatia.mobile.utility.ImsPreferences
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.melriro.mobile.android.imsbledevices.wedge.upload.db.LogUpdateDb
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Device
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.LogUpdatePojo
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Logs
import com.melriro.mobile.android.processing.FNOLManager
import com.melriro.mobile.android.processing.FNOLUIHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LogUploadManager(var context: Context) {
    /**
     * Built on first use and then reused, so every logToCache launches into the same IO scope.
     */
    private val scopeLazy = lazy { createScope() }
    private val dbLazy = lazy { createDb() }

    /**
     * May return null; logToCache then skips the insert, the notification and the worker, and logs
     * nothing.
     */
    private fun getDb(): LogUpdateDb? {
        return dbLazy.value
    }

    private fun createDb(): LogUpdateDb? {
        return LogUpdateDb.getLogUpdateDB(context)
    }

    private fun createScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.IO)
    }


    var logs: ArrayList<Logs> = ArrayList()
    /**
     * Used by joinToString in logToCache; for event IDs 3 and 7 the debug text reads "3, 7".
     */
    private fun toEventText(logs: Logs): String {
        return logs.eventID.toString()
    }


    /**
     * Serialized by a default Gson, which leaves out null properties, so inputVal 5 with a null
     * outputVal becomes {"Input":5}.
     */
    data class LogInOut(
        @SerializedName("Input") var Input: Any?,
        @SerializedName("Output") var Output: Any?
    )

    fun addLog(type: LogUploadEventType, message: String? = null) {
        /**
         * A null message falls back to type.name, then the Int overload builds the entry.
         */
        addLog(type.id, "${message ?: type.name}")
    }

    fun addLog(type: Int, message: String) {
        try {
            val uploadFnolLog = Logs(0, formatToDateUtc(System.currentTimeMillis()), type, message)
            logs.add(uploadFnolLog)
        } catch (e: Exception) {
            // Any failure while building or adding the entry is only logged, so callers never see
            // an exception and the entry is dropped.
            logD (this, "could not add log for ${type} ${e}")
        }
    }

    fun addLog(type: LogUploadEventType, inputVal: Any? , outputVal: Any?) {
        try {
            val json = Gson().toJson(LogInOut(inputVal, outputVal))
            val uploadFnolLog = Logs(0 , formatToDateUtc(System.currentTimeMillis()), type.id, json)
            logs.add(uploadFnolLog)
        } catch (e: Exception) {
            logD (this ,"could not add log for ${type} ${e}")
        }
    }



    /**
     * Returns every entry's eventID in list order with duplicates kept: events 2, 2, 5 give [2, 2,
     * 5].
     */
    fun getLogTypes(): List<Int>{
        val eventTypes = mutableListOf<Int>()
        logs.forEach {
            eventTypes.addAll(listOf(it.eventID))
        }
        return eventTypes
    }

    fun logToCache(device:Device,fnolId: String) {
        Log.v(FNOLManager.LOG_TAG,"logToCache")
        synchronized(logs) {

            // With no entries nothing is stored and no worker is enqueued.
            if(logs.size != 0) {

                // Context is read once and used for both the preferences and the worker
                val currentContext = context

                // customerId comes from the stored "afnolCustomerId" preference, empty if unset;
                // the passed device's customerId is not used.
                val localdevice = Device(
                    identifier = device.identifier,
                    firmwareVersion = device.firmwareVersion,
                    deviceType = device.deviceType,
                    policyNumber = device.policyNumber,
                    customerId = ImsPreferences.getString(currentContext, "afnolCustomerId", ""),
                    vehicleId = device.vehicleId,
                    driverId = device.driverId
                )

                // ArrayList(logs) copies the entries now, so ones added later go only into a later
                // call's snapshot, and logs itself is left as it was.
                val Logs =LogUpdatePojo(
                    id = 0,
                    version = "1.0.0",
                    device_identifier = localdevice.identifier,
                    device_firmwareVersion = localdevice.firmwareVersion,
                    aFnolID = fnolId,
                    customerId = localdevice.customerId,
                    logs = ArrayList(logs))

                // The insert and scheduling run later on the IO dispatcher; logToCache returns
                // without waiting, after releasing the lock.
                scopeLazy.value.launch {
                    getDb()?.let { db ->
                        val id: Long = db.logUpdateDao().insertLogUpdate(Logs)
                        val eventTypes = Logs.logs.joinToString(transform = ::toEventText)
                        // For id 12, events 3 and 7 and fnolId F1 this gives "Id:12 Event:3, 7 T:"
                        // followed by the first entry's time and " FnolID:F1".
                        val fnolDebugStr = "Id:${id} Event:${eventTypes} T:${Logs.logs.firstOrNull()?.time} FnolID:${Logs.aFnolID}"
                        FNOLUIHelper.addDebugNotification( "starting worker: $fnolDebugStr", "upload")
                        // this here is the launch block's CoroutineScope, not the manager.
                        logD (this, "Starting worker for fnolId: $fnolId and ID:$id")
                        // The worker gets the id returned by insertLogUpdate, not the 0 passed in
                        // the pojo.
                        val uploadImpactWorkRequest: OneTimeWorkRequest =
                            LogUpdateUploadWorker.createOneTimeUploadRequest(
                                id
                            )

                        val uniqueWorkName =
                            LogUpdateUploadWorker.generateUniqueWorkNameForLog(
                                id
                            )
                        // REPLACE cancels and replaces any unfinished work already queued under
                        // the name generated from this id.
                        WorkManager.getInstance(currentContext).enqueueUniqueWork(
                            uniqueWorkName,
                            ExistingWorkPolicy.REPLACE,
                            uploadImpactWorkRequest
                        )
                    }
                }
            }

        }

    }
}
