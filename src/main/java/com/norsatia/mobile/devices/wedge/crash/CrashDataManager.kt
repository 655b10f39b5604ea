/*
 * Gathers crash packets from a Wedge device into one crash record per journey, adds tracked
 * locations to it and uploads it. enableCrashDetection turns on location requests, launches a
 * collection coroutine and subscribes to BLE notifications. Each notification either starts a new
 * collection loop or wakes the waiting one. The loop drains the device FIFO through readTimFifo
 * into handleTimInstance, which uploads the current record when the journey number changes.
 * disableCrashDetection stops and joins the loop before uploading what is left. crashData,
 * locationTracker and collectionStarted are shared between the notification callback and the
 * coroutines, guarded by two mutexes and a lock/condition pair.
 */
package com.norsatia.mobile.devices.wedge.crash

import android.content.Context
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import com.norsatia.mobile.devices.bluetooth.ble.driver.BleDataListener
import com.norsatia.mobile.devices.wedge.WedgeDeviceDriver
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.log.logE
import com.norsatia.mobile.log.logV
import com.melriro.mobile.android.imsbledevices.wedge.data.CrashLocationRequest
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgeData
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacket
import com.melriro.mobile.android.processing.CaaSManager
import com.melriro.mobile.android.processing.FNOLUIHelper
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CrashDataManager {

    /**
     * Holds the record of the journey being collected. It is null between journeys, and only one
     * record exists at a time.
     */
    private var crashData: WedgeData.Crash? = null
    private var locationTracker: CrashLocationRequest.Tracker? = null
    /**
     * Read and written only under toggleMutex, so repeated enable or disable calls do nothing.
     */
    private var crashDetectionActive = false
    /**
     * Read on the BLE callback thread and written from coroutines, so it needs cross-thread
     * visibility. It is true from the first packet read until the loop ends.
     */
    @Volatile
    private var collectionStarted = false
    /**
     * After this 10 000 ms wait with no signal, the FIFO is read once more and collection ends if
     * it is still empty.
     */
    private val signalTimeoutMillis = 10000L
    private val lock = ReentrantLock()
    /**
     * Signalled by the notification callback and by disable, and awaited by the collection loop.
     * signal() wakes only one waiter.
     */
    private val packetAvailable: Condition = lock.newCondition()
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        logE("caught exception: " + exception.message)
        collectionStarted = false
    }
    /**
     * SupervisorJob keeps one failed collection from cancelling the scope; failures are logged
     * and the collection flag is cleared so a later notification can start a new loop.
     */
    private fun createScope() = CoroutineScope(exceptionHandler + SupervisorJob())
    /**
     * The scope is built on first use and reused after that, so cancelChildren in disable reaches
     * every launched loop.
     */
    private val lazyScope = lazy { createScope() }
    private val scope get() = lazyScope.value

    /**
     * Serialises enable and disable so their flag check and side effects do not interleave.
     */
    private val toggleMutex = Mutex()
    /**
     * Makes the check-and-set of collectionStarted atomic across coroutines launched by
     * overlapping notifications.
     */
    private val collectionMutex = Mutex()

    suspend fun disableCrashDetection(context: Context, wedge: WedgeDeviceDriver) {
        toggleMutex.withLock {
            if (crashDetectionActive) {
                crashDetectionActive = false

                // Passing false turns off the location requests made in enable.
                WedgeLocationList.requestLocations(context, false)
                wedge.disableNotifications("54571465-7C00-11E9-8F9E-2A86E4085A59")
                // A running collection loop is cancelled, woken and awaited, so it no longer touches
                // the crash data below and no second loop runs beside it after a re-enable.
                scope.coroutineContext.cancelChildren()
                lock.withLock { packetAvailable.signal() }
                // Waits for cancelled loops to finish so that only this method touches crashData
                // afterwards.
                scope.coroutineContext.job.children.forEach { it.join() }
                collectionStarted = false
                // Uploads the partial record of the journey that was interrupted, if there is one.
                finishAndUpload(context)
            }
        }
    }

    suspend fun enableCrashDetection(context: Context, wedge: WedgeDeviceDriver) {
        toggleMutex.withLock {
            if (!crashDetectionActive) {
                crashDetectionActive = true
                WedgeLocationList.requestLocations(context, true)
                // Drains packets already queued in the FIFO before any notification arrives. If
                // the FIFO is empty, the coroutine just ends.
                startCollection(context, wedge)

                wedge.enableNotifications("54571465-7C00-11E9-8F9E-2A86E4085A59", object : BleDataListener {
                    override fun onUpdate(device: ImsBluetoothDevice, dataType: String, data: ByteArray?) {

                        // Two callbacks can both see false here and each launch a coroutine.
                        // collectionMutex lets only one of them continue.
                        if (!collectionStarted) {
                            startCollection(context, wedge)
                        } else {
                            // wake up the collection loop waiting for further packets
                            lock.withLock {
                                packetAvailable.signal()
                            }
                            logV("Already started crash data collection")
                        }
                    }
                })
            }
        }
    }

    private fun startCollection(context: Context, wedge: WedgeDeviceDriver) {
        scope.launch {
            val crashInstance = collectionMutex.withLock {
                if (collectionStarted) {
                    // A loop is already running, so this coroutine ends without reading the FIFO.
                    return@launch
                }

                // If the FIFO is empty, the coroutine returns without setting the flag, so a later
                // notification can try again.
                val firstInstance = wedge.readTimFifo() ?: return@launch
                collectionStarted = true
                firstInstance
            }
            logV("Start crash data collection")
            // Keeps an existing tracker, so locations from the current journey are not lost.
            locationTracker = locationTracker ?: WedgeLocationList.trackCrashLocations(context)
            handleTimInstance(context, wedge, crashInstance)

            var nextCrashInstance = wedge.readTimFifo()
            // Becomes false after cancelChildren in disable. The signal sent there wakes the await
            // so this check runs.
            while (isActive) {
                if (nextCrashInstance == null) {
                    // wait for new signal or timeout at the end of the crash data collection
                    lock.withLock {
                        // Returns on a signal or on timeout, and the FIFO is re-read in both
                        // cases.
                        packetAvailable.await(signalTimeoutMillis, TimeUnit.MILLISECONDS)
                    }
                    // try loading new instance if signal was sent
                    nextCrashInstance = wedge.readTimFifo()
                    if (nextCrashInstance == null) {
                        // we have reached the end upload the collected data
                        finishAndUpload(context)
                        // The flag is cleared only after the upload, so a notification in between
                        // only signals and does not start a second loop.
                        collectionStarted = false
                        return@launch
                    }
                }

                handleTimInstance(context, wedge, nextCrashInstance)

                nextCrashInstance = wedge.readTimFifo()
            }
        }
    }

    private suspend fun handleTimInstance(
        context: Context,
        wedge: WedgeDeviceDriver,
        crashInstance: WedgePacket.TimInstance
    ) {
        // For example, if the record holds journey 7 and this packet is from journey 8, the
        // journey 7 record is uploaded and a new one is built below.
        if (crashData != null && crashData?.journeyId != crashInstance.journeyNumber) {
            // Found next journey finish and upload collected data
            finishAndUpload(context)
        }
        if (crashData == null) {
            locationTracker = locationTracker ?: WedgeLocationList.trackCrashLocations(context)
            crashData =
                WedgeData.Crash(
                    journeyId = crashInstance.journeyNumber,
                    deviceId = wedge.wedgeDevice.wedgeId ?: "",
                    firmwareVersion = wedge.wedgeDevice.firmware ?: ""
                )
            val journeyData = wedge.getJourneyData(crashInstance.journeyNumber)
            if (journeyData != null) {
                crashData?.tripStartTime = journeyData.utcMillis
                // For example, a trip start of 1 000 000 ms and 12 seconds since start give a
                // crash start of 1 012 000 ms.
                crashData?.crashStartTime =
                        journeyData.utcMillis + crashInstance.secondsSinceStart * 1000L
            } else {
                FNOLUIHelper.addDebugNotification(
                    "Journey ${crashInstance.journeyNumber} not found : CrashDataManager",
                    "Wedge"
                )
            }
        }
        // The packet is added even when the journey data was not found, leaving the record's times
        // unset.
        crashData?.packets?.add(crashInstance)
    }

    /**
     * Does nothing when no record exists. Otherwise it adds the tracker's locations, drops the
     * tracker so the next journey starts a new one, uploads the record and clears it.
     */
    private fun finishAndUpload(context: Context) {
        val currentThread = Thread.currentThread()
        Log.d(
            "CrashDataManager",
            "Attempt to upload crash data thread $currentThread " +
                    "crashData afnol id: ${crashData?.aFnolId}"
        )
        if (crashData != null) {
            locationTracker?.finishTrackingLocation(context)?.let { crashLocations ->
                crashData!!.locations.addAll(crashLocations)
                Unit
            }
            locationTracker = null
            CaaSManager.uploadCrashData(context, crashData!!)
            crashData = null
        }
    }
}
