/*
 * Gathers 1 Hz accelerometer summaries from a wedge device and phone GPS fixes into per-journey
 * lists held in memory and mirrored to a cache database, and passes crash data on to CaaSManager
 * and FNOLManager. initialize must run first: it stores the context, opens the database and, on an
 * IO coroutine, loads config, model versions, recent journeys and the last saved orientation
 * state. While a trip runs, GPS fixes flow through processLocation into the current journey, and 1
 * Hz packets flow through on1HzPacketReceived, addAccToCurrentJourney and getOrCreateJourney, with
 * trimGPSAccList keeping the in-memory list bounded. handleCrashData splits a crash into runs of
 * close readings, trims its locations to each run's window, and sends each run to CaaSManager and,
 * if it is recent enough, to FNOLManager. get1hzDataModel runs the model over all cached journeys
 * and updates the shared orientation and loose-box state, which coroutines on the IO and Default
 * scopes read and write concurrently.
 */
package com.melriro.mobile.android.imsbledevices.wedge

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Bundle
import com.norsatia.mobile.devices.wedge.ImsWedgeManager
import com.norsatia.mobile.devices.wedge.WedgeDeviceDriver
import com.norsatia.mobile.location.ImsLocationListener
import com.norsatia.mobile.location.ImsLocationManager
import com.norsatia.mobile.log.logD
import com.norsatia.mobile.log.logE
import com.norsatia.mobile.log.logI
import com.norsatia.mobile.utility.ByteArray
import com.norsatia.mobile.utility.ImsPreferences
import com.google.gson.Gson
import com.melriro.mobile.android.imsbledevices.wedge.data.ApplicationState
import com.melriro.mobile.android.imsbledevices.wedge.data.LocationState
import com.melriro.mobile.android.imsbledevices.wedge.data.PhoneWasInTrip
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgeData
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacket
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgePacketListener
import com.melriro.mobile.android.imsbledevices.wedge.data.mock.WedgeMockData
import com.melriro.mobile.android.imsbledevices.wedge.upload.LogUploadEventType
import com.melriro.mobile.android.imsbledevices.wedge.upload.LogUploadManager
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Device
import com.melriro.mobile.android.processing.CaaSManager
import com.melriro.mobile.android.processing.CrashProcessingManager
import com.melriro.mobile.android.processing.FNOLConfigPOJO
import com.melriro.mobile.android.processing.FNOLManager
import com.melriro.mobile.android.processing.FNOLUIHelper
import com.melriro.mobile.android.processing.ModelManager
import com.melriro.mobile.android.processing.cache.AccelData
import com.melriro.mobile.android.processing.cache.CacheDb
import com.melriro.mobile.android.processing.cache.CurrentState
import com.melriro.mobile.android.processing.cache.JourneyData
import com.melriro.mobile.android.processing.cache.LocationData
import com.melriro.mobile.android.processing.cache.ModelVersion
import com.melriro.mobile.android.processing.model5Output
import com.melriro.mobile.android.processing.workers.CacheModelsWorker
import com.melriro.mobile.android.processing.workers.ConfigUpdateWorker
import com.melriro.mobile.android.processing.workers.ModelUpdateWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.vdurmont.semver4j.Semver
import java.time.Instant
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.norsatia.mobile.devices.bluetooth.ble.ImsBluetoothDevice
import com.norsatia.mobile.devices.bluetooth.ble.driver.BleDataListener
import kotlin.jvm.internal.Ref

// Used by FNOL
@SuppressLint("StaticFieldLeak")
object DataEnrichment : IDataEnrichment, WedgePacketListener {

    /**
     * Journey that incoming 1 Hz and GPS records are attached to. It is null until the first
     * packet carrying journey data arrives, and getOrCreateJourney replaces it whenever a packet
     * brings journey data with a different counter.
     */
    var currentWedgeJourney  : JourneyGPSAcc? = null


    /**
     * Margin added on each side of a crash's packet span when handleCrashData picks locations. For
     * example, with trip start T and packets at 100 s and 103 s, fixes from T+92,000 ms to
     * T+111,000 ms are kept.
     */
    const val EXTRA_SECONDS_OF_LOCATION_DATA = 8
    /**
     * Read counters are passed unchanged to CaaSManager and FNOLManager with every crash handled
     * here.
     */
    var numberOfPacketsRead = 0
    var numberOfUniquePacketsRead = 0
    /**
     * Wall-clock milliseconds of the last accepted 1 Hz reading, updated at most once a second.
     * recordGpsLocation compares it with the clock to tell whether the 1 Hz stream has gone quiet.
     */
    var lastAccelUpdate = 0L
    /**
     * Wall-clock milliseconds of the last GPS fix that ran the 1 Hz stall check in
     * recordGpsLocation, so that check runs at most once a second.
     */
    var lastGPSUpdate = 0L
    /**
     * splitCrashByTime starts a new crash when a packet's secondsSinceStart is more than this many
     * seconds after the previous packet. Readings at 10, 11 and 13 s split between 11 and 13
     * because the gap is 2.
     */
    const val MAX_TRIP_SECONDS_BETWEEN_CONSECUTIVE_ACCEL_READINGS: Int = 1

    /**
     * While true, on1HzPacketReceived does not derive a journey start from the packet and clears
     * the flag instead. It starts true and is reset by clearCalculatedJourneyStartTime.
     */
    var skipFirst1HzPacket = true

    /**
     * Default orientation used until a stored state or model output replaces it.
     * currentOrientationMatrix starts as this same array instance, so editing its rows in place
     * would also change identityMatrix.
     */
    val identityMatrix = arrayOf(
        floatArrayOf(1f, 0f, 0f),
        floatArrayOf(0f, 1f, 0f),
        floatArrayOf(0f, 0f, 1f)
    )
    var currentOrientationMatrix: Array<FloatArray> = identityMatrix
    /**
     * Score and type of the orientation in use, restored from the cache database in initialize and
     * replaced by get1hzDataModel when the model reports a new orientation type above 0.
     */
    var currentOrientationScore = 0.0f
    val accuracyType = 0
    var currentOrientationType: Int = 0
    /**
     * Set by processLocation from the newest fix's speed and read by movedInLast10Sec, which
     * ignores it once the newest fix is too old.
     */
    private var isMoving = false
    /**
     * FNOL configs keyed by device identifier and filled by applyConfig. get1hzDataModel looks up
     * the current device here, and with no entry it skips both the loose-box check and the
     * orientation update.
     */
    var knownConfigs: MutableMap<String, FNOLConfigPOJO> = mutableMapOf()
    /**
     * Stays null until initialize runs with crash detection enabled. Every DAO call uses safe
     * calls, so database reads and writes do nothing before that.
     */
    internal var cacheDB: CacheDb? = null
    /**
     * Logs only the exception message. Because each scope also has a SupervisorJob, a failing
     * coroutine does not cancel its scope or its sibling coroutines.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        logE("caught exception: ${exception.message}")
    }
    /**
     * Receives requests to turn 1 Hz notifications on or off. While it is null those requests are
     * skipped.
     */
    var wedgeBLEManager : IOneSecAccListener? = null
    /**
     * Both scopes are built on first use and are not cancelled anywhere in this object.
     */
    private val defaultScope: Lazy<CoroutineScope> = lazy { createDefaultScope() }
    private val ioScope: Lazy<CoroutineScope> = lazy { createIoScope() }
    /**
     * IO dispatcher for database work and crash handling.
     */
    private fun createIoScope(): CoroutineScope {
        val context = Dispatchers.IO + SupervisorJob() + exceptionHandler
        return CoroutineScope(context)
    }

    /**
     * Default dispatcher, used for accelerometer inserts, journey-start inserts and debug logging.
     */
    private fun createDefaultScope(): CoroutineScope {
        val context = Dispatchers.Default + SupervisorJob() + exceptionHandler
        return CoroutineScope(context)
    }

    /**
     * Set by initialize. Until then startGpsMonitor does not register, loadConfig and
     * checkModelVersions return at once, and the currentDevice setter requests no updates.
     */
    private var applicationContext : Context? = null
    /**
     * Impact download times and the GPS sync marker are forwarded as-is to the crash handlers by
     * createFakeCrash.
     */
    var wedgeImpactDownloadStart: Long = 0L
    var wedgeImpactDownloadEnd: Long = 0L
    var gpsSyncMarker: GpsSyncMarker? = null
    /**
     * YES between onTripStarted and onTripEnded, and only this object can change it.
     * createFakeCrash copies it onto the crash.
     */
    var phoneWasInTrip: PhoneWasInTrip = PhoneWasInTrip.NO
        private set
    /**
     * Copied onto crashes built by createFakeCrash. Nothing in this object changes either value.
     */
    var applicationState: ApplicationState = ApplicationState.UNKNOWN
    var locationState: LocationState = LocationState.UNKNOWN
    /**
     * Sliding window of the newest fixes that carry speed. It is also the lock that serializes
     * processLocation.
     */
    private var recentLocations: MutableList<Location> = mutableListOf()
    private var locationListener : ImsLocationListener? = null

    val locations = mutableListOf<Location>()
    /**
     * Handles fixes that carry speed: it tags each one with the current journey counter, persists
     * it asynchronously and appends it to the journey in memory, then updates the recent window
     * and the movement flag. Because isMoving is overwritten on each pass of the loop, only the
     * newest fix decides it. With a threshold of 1.0 m/s and a newest speed of 0.5 m/s it is false
     * even if older fixes were faster.
     */
    private fun processLocation(location: Location) {
        // Serializes concurrent location callbacks over the window and isMoving. movedInLast10Sec
        // reads both without taking this lock.
        synchronized (recentLocations) {
            if (location.hasSpeed()) {
                // Without a current journey the fix is not stored or persisted and only enters the
                // movement window.
                currentWedgeJourney?.let { journeyGPSAcc->
                    var newGPS =   LocationData(
                        // Journey
                        journeyNumber = journeyGPSAcc.journeyCounter,
                        // Time
                        time = location.time,
                        // Speed
                        speed = location.speed,
                        // direction
                        bearing = location.bearing,
                        // accuracy
                        accuracy = location.accuracy,
                        satellites = location.extras?.getInt("satellites", 0)?:0
                    )
                    // The database insert runs on the IO scope so the location callback is not
                    // blocked. The in-memory append below runs at once, so the two are not ordered
                    // against each other.
                    ioScope.value.launch {
                        insertLocation(newGPS)
                    }
                    // Appends to the journey's GPS list and may re-enable 1 Hz notifications if
                    // accelerometer data has stopped.
                    recordGpsLocation(newGPS)
                }
                run {
                    // Trimming to 10 before the add lets the window hold at most 11 fixes.
                    while (recentLocations.size > 10) {
                        recentLocations.removeAt(0)
                    }
                    recentLocations.add(location)
                }
                // Failures from reading FNOLManager.config or from the loop are only logged. The
                // fix has already been stored by then.
                try {

                        run {
                            var lastLocation : Location = recentLocations[0]
                            for (newLocation in recentLocations) {
                                isMoving = newLocation.speed >
                                        FNOLManager.config.minimumSpeedStandstillMetersPerSecond
                                newLocation.distanceTo(lastLocation)
                                lastLocation = newLocation


                            }
                        }
                    }
                catch (e: Exception) {
                    logE("FNOL Movement Detection $e.toString()")
                }
            } else {
                // Fixes without speed are dropped completely, so they neither reach the journey
                // nor refresh the movement window.
                logD("FNOL ignoring location hasBearing:${location.hasBearing()} hasSpeed:${location.hasSpeed()}")
            }
        }
    }

    /**
     * Adds the fix to the current journey, if any. At most once a second it checks whether the
     * last 1 Hz reading is more than 3 s old and crash processing is off, and if so asks
     * wedgeBLEManager to enable 1 Hz notifications. For example, a last reading 4 s ago triggers
     * the request.
     */
    private fun recordGpsLocation(location: LocationData) {
        currentWedgeJourney?.GPS?.add(location)
        if (lastGPSUpdate < System.currentTimeMillis()-1000 )
        {
            lastGPSUpdate = System.currentTimeMillis()
            if (lastAccelUpdate < System.currentTimeMillis()-3000 && !crashProcessing){
                wedgeBLEManager?.enable1HzNotifications()
            }
        }
    }

    /**
     * True only when the newest fix is no older than maximumSpeedAgeSeconds and the last movement
     * check found motion. An empty window gives time 0, which is always older than the limit, so
     * the result is false. Fix times are compared against the phone's wall clock.
     */
    override fun movedInLast10Sec(): Boolean {
        val maxSpeedAge = FNOLManager.config.maximumSpeedAgeSeconds * 1000L
        val minTime = System.currentTimeMillis() - maxSpeedAge

        val lastLocationTime = recentLocations.lastOrNull()?.time ?: 0L
        return if (lastLocationTime < minTime) {
            false
        } else {
            isMoving
        }
    }




    /**
     * While true, recordGpsLocation does not re-enable 1 Hz notifications. Nothing in this object
     * sets it.
     */
    var crashProcessing: Boolean = false
    /**
     * Estimated wall-clock start of the wedge journey in milliseconds, taken from the latest 1 Hz
     * packet. 0 means no estimate.
     */
    var calculatedJourneyStartTime:Long = 0L
    /**
     * Call this when the journey start must be recomputed. The next 1 Hz packet is then skipped
     * for estimation and the one after it sets the start.
     */
    fun clearCalculatedJourneyStartTime() {
        calculatedJourneyStartTime = 0L
        skipFirst1HzPacket = true
    }

    /**
     * Overwrites the start of any incoming journey data with the previous estimate, converted to
     * seconds (0 if none yet), before storing the reading. It then re-estimates the start as now
     * minus the newest reading's secondsSinceStart. With the clock at 1,000,000,000 ms and 120 s
     * since start, the estimate becomes 999,880,000 ms.
     */
    fun on1HzPacketReceived( journey  : WedgePacket.JourneyData?,  onesec  : WedgePacket.OneSecAcc) {

        journey?.let {
            // Update journey start from calculated start
            it.journeyStart = calculatedJourneyStartTime / 1000
        }
        addAccToCurrentJourney(journey, onesec)
        //recalculate the journey start from the latest 1Hz reading
        calculatedJourneyStartTime = 0L
        // The first 1Hz packet is skipped
        if (!skipFirst1HzPacket) {
            // The newest reading is the one addAccToCurrentJourney just appended to the current
            // journey. If there is no journey, the offset is 0 and the estimate is simply now.
            calculatedJourneyStartTime = System.currentTimeMillis() - ((currentWedgeJourney?.acc?.last()?.secondsSinceStart ?: 0) * 1000L)
        } else {
            skipFirst1HzPacket = false
        }
    }

    /**
     * Packet listener callback registered by add1HzListener. It only logs the packet type and does
     * not parse the raw bytes.
     */
    override fun onUpdate(packetType: String, rawData: kotlin.ByteArray?) {
        logD("FNOL 1Hz $packetType")
    }



    /**
     * Add Accel data received from the wedge to the current Wedge Journey
     * If the journey gps Acc record doesn't exist, create one
     */

    fun addAccToCurrentJourney(journey: WedgePacket.JourneyData?, acc: WedgePacket.OneSecAcc) {
        // Trimming first bounds the list by the data already held, before this reading is added.
        trimGPSAccList()
        // Null only when there is no current journey and the packet carries no journey data. The
        // reading is then dropped.
        val cachedCurrentWedgeJourney = getOrCreateJourney(acc.journeyCounter, journey)
        cachedCurrentWedgeJourney?.also {
            // received 1Hz Accel so save that
            // update timestamp
            var minimum = acc.minimum
            var maximum = acc.maximum
            var average = acc.average

            // The min, max and average arrays are read at indices 0, 1 and 2 as X, Y and Z. A null
            // array gives null fields for that group.
            var accelData = AccelData(
                // Journey
                journeyNumber = it.journeyCounter,
                // Time
                secondsSinceStart = acc.secondsSinceStart,
                //MINMAX
                minX = minimum?.get(0),
                minY = minimum?.get(1),
                minZ = minimum?.get(2),
                //MAXMAX
                maxX = maximum?.get(0),
                maxY = maximum?.get(1),
                maxZ = maximum?.get(2),
                //Average
                avgX = average?.get(0),
                avgY = average?.get(1),
                avgZ = average?.get(2),
            )
            //IMPORTANT: adding to cachedCurrentWedgeJourney, not the global currentWedgeJourney
            //in case the Journey Packet and Accel packet have crossed over
            it.acc.add(accelData)
            // Throttled to one update a second, which is enough for the 3 s stall check in
            // recordGpsLocation.
            if (lastAccelUpdate < System.currentTimeMillis() - 1000 )
                {
                    lastAccelUpdate = System.currentTimeMillis()
                }
            // Persisting runs asynchronously, and a failed insert is only logged by
            // exceptionHandler while the in-memory record stays.
            defaultScope.value.launch {
                insertAccelCoroutine(accelData)
            }
        }
    }

    /**
     * Returns the current journey when the counter matches. Otherwise, if journey data came with
     * the packet, it creates a journey, records its start in the database asynchronously, appends
     * it to journeyGPSAccs and makes it current. Without journey data it returns the existing
     * current journey even if its counter differs. With current journey 7 and a packet for 8
     * without journey data, the reading is stored under journey 7.
     */
    private fun getOrCreateJourney(journeyCounterRcvd:Int, journeyData: WedgePacket.JourneyData?) : JourneyGPSAcc? {
        //Check if the current journey is correct
        val journey = currentWedgeJourney
        if (journey != null && journey.journeyCounter == journeyCounterRcvd) {
            return journey
        }
        journeyData?.let { newJourneyData ->
            //create the journey in the DB and $currentWedgeJourney
            val newJourney =
                JourneyGPSAcc(
                    journeyCounterRcvd,
                    // Journey start in Java is in Millisecs since 1970
                    newJourneyData.journeyStart * 1000,
                    ArrayList(120),
                    ArrayList(120)
                )
            defaultScope.value.launch {
                journeyStartCoroutine(newJourney)
            }
            // Added to the list that trimGPSAccList bounds and that get1hzDataModel feeds to the
            // model.
            journeyGPSAccs.add(newJourney)
            currentWedgeJourney = newJourney
        }
        return currentWedgeJourney
    }

    /**
     * Unregisters the GPS listener and clears it. With no listener it only sets the field to null
     * again.
     */
    fun stopGPSMonitor() {
        locationListener?.let {
            logD("FNOL stopping GPS")
            ImsLocationManager.getInstance().stopLocationUpdates(it)
        }
        locationListener = null
    }



    // Update the config values from the device config
    internal fun applyConfig(deviceID: String, fnolConfigPOJO: FNOLConfigPOJO) {
        logI("applyConfig$fnolConfigPOJO")
        knownConfigs[deviceID] = fnolConfigPOJO
        FNOLManager.config.cutoffSec = fnolConfigPOJO.maximumImpactAgeSeconds
        FNOLManager.config.endUserWebFormUrl = fnolConfigPOJO.endUserWebFormUrl
        FNOLManager.config.crashThreshold = fnolConfigPOJO.crashThreshold
        FNOLManager.config.fineLooseBoxDetectionThreshold =
            fnolConfigPOJO.fineLooseBoxDetectionThreshold
        FNOLManager.config.oneHertzLooseBoxDetectionThreshold =
            fnolConfigPOJO.oneHertzLooseBoxDetectionThreshold
        FNOLManager.config.orientationMatrixHasChangedThreshold =
            fnolConfigPOJO.orientationMatrixHasChangedThreshold
        FNOLManager.config.checkVehicleStopSeconds = fnolConfigPOJO.checkVehicleStopSeconds
        FNOLManager.config.userResponseWaitSeconds = fnolConfigPOJO.userResponseWaitSeconds
        FNOLManager.config.disableFnolProcessing = fnolConfigPOJO.disableFnolProcessing
        // Loose box detection is always forced off
        FNOLManager.config.disableLooseBox = true
        FNOLManager.config.minimumSpeedStandstillMetersPerSecond = fnolConfigPOJO.minimumSpeedStandstillMetersPerSecond
        FNOLManager.config.maximumSpeedAgeSeconds  = fnolConfigPOJO.maximumSpeedAgeSeconds
    }

    /**
     * Stamps a fresh aFnolId and the current app, trip and location state onto the crash, then
     * passes it to CaaSManager unconditionally and to FNOLManager only if the crash started after
     * the cutoff. Unlike handleCrashData it neither splits packets nor filters locations. With
     * cutoffSec 600, a crash that started 11 minutes ago is logged as TooOld instead.
     */
    fun createFakeCrash(context: Context, crash: WedgeData.Crash) {
        val device = Device(
            identifier = crash.deviceId,
            firmwareVersion = crash.firmwareVersion,
            customerId = ImsPreferences.getString(context,"afnolCustomerId")
        )
        crash.aFnolId = UUID.randomUUID().toString()
        crash.applicationState = applicationState
        crash.phoneWasInTrip = phoneWasInTrip
        crash.locationState = locationState
        CaaSManager.handleCrashData(
            context,
            device,
            crash,
            this,
            wedgeImpactDownloadStart,
            wedgeImpactDownloadEnd,
            numberOfPacketsRead,
            numberOfUniquePacketsRead,
            gpsSyncMarker
        )
        // Cutoff is now minus cutoffSec. For example, 600 s gives now minus 600,000 ms.
        val cutOffMills = System.currentTimeMillis() - FNOLManager.config.cutoffSec * 1000L
        logD("FNOL current time    is ${Date.from(Instant.now()).toGMTString()}")
        logD("FNOL cutoff          is ${Date.from(Instant.ofEpochMilli(cutOffMills)).toGMTString()}")
        logD("FNOL crash-startTime is ${Date.from(Instant.ofEpochMilli(crash.crashStartTime)).toGMTString()} ")
        logD("FNOL Journey-startTime is ${Date.from(Instant.ofEpochMilli(crash.tripStartTime)).toGMTString()} ")
        // The comparison is strict, so a crash starting exactly at the cutoff counts as too old.
        if (crash.crashStartTime > cutOffMills) {
            FNOLManager.handleCrashData(
                context,
                device,
                crash,
                this,
                wedgeImpactDownloadStart,
                wedgeImpactDownloadEnd,
                numberOfPacketsRead,
                numberOfUniquePacketsRead,
                gpsSyncMarker
            )
            // Returning here keeps the too-old debug output and log from running for recent
            // crashes.
            return
        }
        // Too-old path: the times are shown as a debug toast and notification, and a TooOld event
        // is written to the log cache under the crash's aFnolId.
        val message = "Journey-startTime is ${Date.from(Instant.ofEpochMilli(crash.tripStartTime)).toGMTString()} " +
                "\ncrash-startTime is ${Date.from(Instant.ofEpochMilli(crash.crashStartTime)).toGMTString()} " +
                "\ncutoff is ${Date.from(Instant.ofEpochMilli(cutOffMills)).toGMTString()}"
        FNOLUIHelper.showDebugToast(message)
        FNOLUIHelper.addDebugNotification(message, "Wedge")
        val logUploadManager = LogUploadManager(context)
        logUploadManager.addLog(LogUploadEventType.TooOld, message)
        logUploadManager.logToCache(device, crash.aFnolId)
    }

    /**
     * Builds a crash from mock data: positions become Location objects with a satellites extra,
     * and distinct packet hex strings are decoded into TimInstance packets. The crash is then
     * handled asynchronously on the IO scope, and this method returns before that handling
     * finishes.
     */
    fun createMockCrash(context: Context, mockData: WedgeMockData) {
        val locations = mockData.location.positions.map {
            Location("gps").also { location ->
                location.bearing = it.courseDegrees.toFloat()
                location.latitude = it.latitude
                location.longitude = it.longitude
                location.speed = it.speedMps.toFloat()
                location.time = it.time
                location.accuracy = it.accuracyValue.toFloat()
                location.extras = Bundle().also { bundle ->
                    bundle.putInt("satellites", it.satelliteCount)
                }
            }
        }
        // distinct removes only identical hex strings before decoding.
        val impacts = mockData.accelerometer.wedgePackets.distinct().map { wedgePacket ->
            WedgePacket.TimInstance(ByteArray.fromHexString(wedgePacket))
        }

        // Journey counter and crash start come from the first packet, or 0 and the trip start when
        // there are no packets. A trip start of 5,000,000 ms and a first packet at 30 s give
        // 5,030,000 ms.
        val journeyCounter = impacts.firstOrNull()?.journeyNumber ?: 0
        val crash = WedgeData.Crash(
            tripStartTime = mockData.deviceTripStartTime,
            crashStartTime = mockData.deviceTripStartTime + (impacts.firstOrNull()?.secondsSinceStart
                ?: 0) * 1_000,
            journeyId = journeyCounter,
            deviceId = mockData.device.identifier.takeIf { it.length > 2 }
                ?.replaceRange(1, 2, "4") ?: "",
            firmwareVersion = "V02.002.002",
            locations = ArrayList(locations),
            packets = ArrayList(impacts)
        )

        // handleCrashCoroutine calls handleCrashData with isLast true, so processing is restarted
        // afterwards.
        ioScope.value.launch {
            handleCrashCoroutine(context, crash, mockData, impacts)
        }
    }



    /**
     * Registers this object with ImsWedgeManager as the packet listener for the 1 Hz
     * characteristic, then enables notifications for it on the wedge. The enable callback only
     * logs the length of the returned value.
     */
    suspend fun add1HzListener(wedge: WedgeDeviceDriver){
        val oneAccUUID = "54571450-7C00-11E9-8F9E-2A86E4085A59"
        logD("FNOL addPacketListener for 1Hz")
        ImsWedgeManager.addPacketListener(oneAccUUID, this)
        wedge.enableNotifications(oneAccUUID, object : WedgeNotificationCallback {
            override fun onWedgeNotificationResult(characteristicUuid: String, value: Any?) {
                val rawValue = value as? kotlin.ByteArray
                logD("FNOL 1Hz onWedgeNotificationResult, value length ${rawValue?.size }" )
            }
        })
    }
    /**
     * Only disables notifications on the wedge and makes no call to ImsWedgeManager.
     */
    suspend fun remove1HzListener(wedge: WedgeDeviceDriver){
        val oneAccUUID = "54571450-7C00-11E9-8F9E-2A86E4085A59"
        logD("FNOL disableNotifications for 1Hz")
        wedge.disableNotifications(oneAccUUID)
    }

    // Removes the oldest journeys once the cached 1Hz or GPS data
    // (counted from the newest journey) exceeds 3 hours
    @Synchronized fun trimGPSAccList() {
        try {
            // Limit per stream: 10800 entries, one per second over 3 hours.
            val journeyCount = 10800
            var currentJourneyToTrim = -1
            var accCount: Int = 0
            var gpsCount: Int = 0
            // Walks from newest to oldest, keeping running totals, and remembers the first index
            // where either total exceeds the limit. That journey and every older one are removed.
            // With accel sizes 2000, 5000, 6000 (oldest to newest), the totals reach 11000 at
            // index 1, so indices 0 and 1 go and only the newest stays. If the newest alone is
            // over the limit, the list is emptied, while currentWedgeJourney still refers to that
            // journey.
            var i = journeyGPSAccs.size - 1
            while (i > -1) {
                accCount += journeyGPSAccs[i].acc.size
                gpsCount += journeyGPSAccs[i].GPS.size
                if (currentJourneyToTrim == -1 && (accCount > journeyCount || gpsCount > journeyCount)) {
                    currentJourneyToTrim = i
                }
                i--
            }

            var j = 0
            // Removes from the front currentJourneyToTrim+1 times. At -1 nothing is removed.
            while (j <= currentJourneyToTrim) {
                logD("FNOL trimmiing journeyGPSAcc List ${journeyGPSAccs.get(0).journeyCounter} ")
                journeyGPSAccs.removeAt(0)

                if (j == currentJourneyToTrim) {
                    break
                }
                j++
            }
        } catch (e: Exception) {
            logD("FNOL trimmiing journeyGPSAcc Error")
        }
    }
    /**
     * Copy-on-write list: iteration works on a snapshot, so the model can read it while readings
     * are appended. Each add or remove copies the backing array.
     */
    private val journeyGPSAccs: CopyOnWriteArrayList<JourneyGPSAcc> = CopyOnWriteArrayList<JourneyGPSAcc>()
    /**
     * Marks the phone as in a trip, sets FNOLManager's recording flag, enables 1 Hz notifications
     * and starts GPS updates.
     */
    fun onTripStarted(){
        logD("FNOL Trip started")
        phoneWasInTrip = PhoneWasInTrip.YES
        FNOLUIHelper.addDebugNotification("Trip started")
        FNOLManager._appIsTripRecording = true
        wedgeBLEManager?.enable1HzNotifications()
        startGpsMonitor()
    }


    /**
     * The listener is created even without a context, but it is registered only once initialize
     * has stored one, with a 1000 ms interval and a 0 m minimum distance.
     */
    private fun startGpsMonitor() {
        locationListener = ImsLocationListener { location: Location? -> onGpsLocation(location) }
        if (applicationContext != null) {
            logD("FNOL starting GPS")
            ImsLocationManager.getInstance()
                .startLocationUpdates(applicationContext!!, 1000L, 0L, locationListener!!)
        }
    }

    /**
     * Null fixes are ignored.
     */
    private fun onGpsLocation(location: Location?) {
        location?.let {
            processLocation(it)
        }
    }

    /**
     * Undoes onTripStarted: GPS is stopped before 1 Hz notifications are disabled and the
     * recording flag is cleared.
     */
    fun onTripEnded(){
        logD("FNOL Trip ended")
        phoneWasInTrip = PhoneWasInTrip.NO
        FNOLUIHelper.addDebugNotification("Trip ended")
        stopGPSMonitor()
        wedgeBLEManager?.disable1HzNotifications()
        FNOLManager._appIsTripRecording = false
    }
    /**
     * This function should be called once the application is starting up
     */
    @JvmStatic
    fun initialize(application: Application) {
        // The context is stored before the enabled check, so GPS monitoring and the device setter
        // still have it when crash detection is off.
        this.applicationContext = application
        FNOLUIHelper.initialize(application)
        // Read once at startup. When it is off, cacheDB is never set and no journeys or state are
        // loaded.
        val shouldEnableCrashDetection = ImsPreferences.getBoolean(application,"isAccidentAssistantEnabled", false)
        logI("initialize: shouldEnableCrashDetection: $shouldEnableCrashDetection")
        if (!shouldEnableCrashDetection) {
            // NOT ENABLED
            return
        }
        CaaSManager.initialize(application)
        /**
         * Load the configs and the known model versions from the Cache DB
         */
        cacheDB = CacheDb.getCacheDB(application)
        // loadConfig starts its own coroutine, while checkModelVersions and the journey load run
        // inline in this IO coroutine.
        ioScope.value.launch {
            loadConfig()
            checkModelVersions()
            //Load the journeys of the last seven days into the list.
            //Journeys beyond 3 hours worth of 1Hz or GPS data, or journeys without data,
            //are deleted from the cache DB
            val sevenDaysAgo:Long  = System.currentTimeMillis() - 7*24*60*60*1000
            val journeys = cacheDB?.cacheDao()?.getJourneyNewerThan(sevenDaysAgo) ?: emptyList()
            var gpsCount: Int = 0
            var accCount: Int = 0
            var cacheLimit = 10800 /* 3 hours */
            val journeysToDelete = ArrayList<JourneyData>(100)

            // Journeys are visited in the DAO's order. Once either running total reaches the
            // limit, every later journey is marked for deletion without being read. Journeys
            // missing accel or location rows are marked for deletion but are still counted and
            // loaded into journeyGPSAccs.
            for(journey in journeys)
            {
                logD ("FNOL DB - load journey ${journey.journeyNumber}")
                if(gpsCount>=cacheLimit||accCount>=cacheLimit)
                {//delete this journey from the db
                    journeysToDelete.add(journey)
                    continue;
                }
                else
                {
                    var accelOfJourney = cacheDB?.cacheDao()?.getAccelOfJourneys(journey.journeyNumber) ?: ArrayList()
                    var locationOfJourney = cacheDB?.cacheDao()?.getLocationOfJourney(journey.journeyNumber) ?: ArrayList()
                    if(accelOfJourney.size==0||locationOfJourney.size==0)
                    {
                        journeysToDelete.add( journey )
                    }
                    gpsCount+=accelOfJourney.size
                    accCount+=locationOfJourney.size
                    journeyGPSAccs.add(JourneyGPSAcc(journey.journeyNumber,journey.startTime, locationOfJourney.toMutableList(),accelOfJourney.toMutableList()))
                }
            }
            // For each marked journey, its accel rows and location rows are deleted before the
            // journey row itself.
            for(journey in journeysToDelete)
            {
                cacheDB?.cacheDao()?.deleteAccelOfJourneys(arrayListOf( journey.journeyNumber) )
                cacheDB?.cacheDao()?.deleteLocationOfJourneys(arrayListOf( journey.journeyNumber ))
                cacheDB?.cacheDao()?.deleteJourney(journey)
                logD ("FNOL DB Deleting journey ${journey.journeyNumber}")
            }
            var debugInfoText = "App Start loaded $gpsCount 1Hz and $accCount GPS entries"
            //
            //Load CurrentState
            cacheDB?.cacheDao()?.deleteCurrentStateKeepNewest(5)
            val currentState : CurrentState? = cacheDB?.cacheDao()?.getLatestCurrentState()
            defaultScope.value.launch {
                logD(debugInfoText)
            }
            // Restores the orientation as rows om00–om02, om10–om12 and om20–om22, and sets
            // FNOLManager to the loose-box state if the stored state says so.
            if(currentState != null) {
                currentOrientationType= currentState.omType
                currentOrientationScore=currentState.omScore
                currentOrientationMatrix = arrayOf(
                    floatArrayOf(currentState.om00, currentState.om01, currentState.om02),
                    floatArrayOf(currentState.om10, currentState.om11, currentState.om12),
                    floatArrayOf(currentState.om20, currentState.om21, currentState.om22)
                )
                FNOLUIHelper.addDebugNotification("DB LOAD Orientation: m:${currentOrientationMatrix.joinToString { 
                    it.joinToString() }} \n Score:{$currentOrientationScore} Type:{$currentOrientationType}","Orientation");
                if(currentState.looseBox) {
                    debugInfoText += "\n Loose Box is TRUE"
                    FNOLManager.state = FNOLManager.WorkflowState.IDLE_LooseBoxDetected
                    FNOLUIHelper.addDebugNotification("LOAD DB: Loose Box is true","LooseBox")
                } else {
                    FNOLUIHelper.addDebugNotification("LOAD DB: Loose Box is False","LooseBox")
                }
                debugInfoText += "\n om-type:$currentOrientationType score:$currentOrientationScore m:${currentOrientationMatrix.joinToString { it.joinToString() }} "
            }
            FNOLUIHelper.addDebugNotification(debugInfoText)
        }
    }

    /**
     * Called at the end of handleCrashData, and only for the last batch.
     */
    private suspend fun startProcessing() {
        FNOLManager.startProcessing()
    }
    @SuppressLint("LongLogTag")
    private fun loadConfig() {
        logI("loadConfig")


        // Without a context there is nothing to load.
        val context = applicationContext ?: return

        // Runs in a separate coroutine, so initialize goes on to checkModelVersions without
        // waiting for configs to be applied.
        ioScope.value.launch {
            applyKnownConfigs(context)
        }
    }
    /**
     * Load known modelVersions information from the Cache DB
     * This isn't the files themselves, just the version info so we know if there is a later version
     * of the model to download.
     * Check for older app built in model versions (low number) and update the cache DB so that we ignore (and remove) cache db held obsolete versions
     */
    private fun checkModelVersions(){
        // Returns if initialize has not stored a context.
        val context = applicationContext ?: return
        // run is the scope function, not launch, so the loop runs inline in the caller, which in
        // initialize is an IO coroutine.
        ioScope.value.run {
            // Model numbers 1 to 5. A number with no cached version keeps its built-in info. If
            // the built-in and cached versions differ in major version, in either direction, the
            // stored file is deleted, the path cleared and the cache row removed. Otherwise, if
            // the built-in version is not higher, the cached version is adopted. For example,
            // built-in 2.1.0 with cached 2.3.0 adopts 2.3.0, while built-in 3.0.0 with cached
            // 2.3.0 deletes.
            for (i in 1L..5L) {
                var cacheDb = CacheDb.getCacheDB(context)
                var cachedModelVersion : ModelVersion? = cacheDb.cacheDao().getModelVersion(i)
                if (cachedModelVersion != null) {
                    var currentModelInfo = ModelManager.getModelInfo(i.toInt());
                    if(currentModelInfo != null) {
                        if (Semver(currentModelInfo.version.toString()).diff(
                                Semver(
                                    cachedModelVersion.version.toString()
                                )
                            ) == Semver.VersionDiff.MAJOR
                        ) {
                            context.deleteFile(currentModelInfo.name);
                            currentModelInfo.path = "";
                            cacheDb.cacheDao().deleteModelVersion(currentModelInfo.nr.toLong());
                            FNOLUIHelper.addDebugNotification("DB DELETE OLD model ${cachedModelVersion.nr} had v. ${cachedModelVersion.version} - builtIn ${currentModelInfo.version}","models")
                        } else {
                            if (Semver(currentModelInfo.version.toString()).isLowerThanOrEqualTo(
                                    cachedModelVersion.version
                                )
                            ) {
                                //Warning: make sure the registered model name is the same as the
                                //file ON DISK
                                currentModelInfo.version = cachedModelVersion.version.toString();
                                currentModelInfo.path = currentModelInfo.name;
                                FNOLUIHelper.addDebugNotification("DB LOAD model ${cachedModelVersion.nr} had v. ${cachedModelVersion.version}","models")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Device currently in use. Setting it attaches driver info from CaaSManager, posts a debug
     * notification and, for a non-null device, requests fresh config and models when a context is
     * available.
     */
    @SuppressLint("LongLogTag")
    var currentDevice : Device? = null
        set(value) {
            logE( "setting device: ${value?.toString()}")

            field = value
            if (value.let { it != null }) {
                value?.addHumanDriverInfo(CaaSManager.vehicleDriverInfoProvider)
                    ?: logE("currentDevice Setter: Device is null")
            } else {
                logE("currentDevice Setter: Device is null")
            }
            FNOLUIHelper.addDebugNotification("Wedge changed: $value")
            if (value != null) applicationContext?.let { requestConfigAndModelUpdates(it) }
        }

    /**
     * The FNOL configuration and the models are fetched for the tag now in use, and the model
     * versions are cached once the models are up to date. Nothing is fetched while the accident
     * assistant is off.
     */
    private fun requestConfigAndModelUpdates(context: Context) {
        // Both jobs are skipped while the accident assistant preference is off.
        if (!ImsPreferences.getBoolean(context, "isAccidentAssistantEnabled", false)) return
        val workManager = WorkManager.getInstance(context)
        // REPLACE cancels any pending config update with the same name and starts this one.
        workManager.enqueueUniqueWork(
            "AFNOLConfigUpdate", ExistingWorkPolicy.REPLACE, ConfigUpdateWorker.createOneTimeUpdateRequest()
        )
        // All model update requests form the first stage of one named chain, and CacheModelsWorker
        // runs only after that stage completes. REPLACE cancels a chain already queued under this
        // name.
        workManager.beginUniqueWork(
            "AFNOLModelUpdate", ExistingWorkPolicy.REPLACE,
            ModelManager.models.map { ModelUpdateWorker.createOneTimeUpdateRequest(it.nr) }
        ).then(CacheModelsWorker.createOneTimeUpdateRequest()).enqueue()
    }

    /**
     * Set from the model output's minMaxTStamp in saveCurrentStateCoroutine.
     */
    var orientationStartTime: Int = 0
    var orientationEndTime: Int = 0

    /**
     * True when the 1 Hz noise score is above its threshold or the cosine between orientation
     * matrices is below its threshold. With a matrix threshold of 0.9, a cosine of 0.85 means
     * loose box even when the noise score is low.
     */
    fun isLooseBox(  model5out : model5Output,config: FNOLConfigPOJO) : Boolean
    {
        return (  model5out.oneHzNoiseScore               > config.oneHertzLooseBoxDetectionThreshold                //Is score(Model5) above threshold(Config)
                || model5out.cosAngleBetweenMatrices      < config.orientationMatrixHasChangedThreshold  )             //Has Matrix has changed so much it can only be Loosebox
    }
    /**
     * Runs the model over every cached journey and returns its input and output as JSON, or null
     * if there is no output or an exception occurs. With a known config for the current device, a
     * loose box sets FNOLManager's state; otherwise a new orientation type above 0 replaces the
     * current orientation. The state is then saved.
     */
    fun get1hzDataModel(  ) : String? {
        try {
            val crashProcessingManager = CrashProcessingManager()
            logD("Running Model5")
            // The live copy-on-write list is passed in, so the model iterates a snapshot while new
            // readings keep arriving.
            var model5Results = crashProcessingManager.runModel5(applicationContext,journeyGPSAccs,null)
            var model5out = model5Results.first
            var model5in = model5Results.second
            model5out?.let { m->
                logD("Model5 = ${m.toString()}")
                logD("Model5 = $m")

                //Update loosebox
                val cDevice = currentDevice
                // With no current device or no stored config for it, neither loose-box nor
                // orientation changes are made, but the state is still saved below.
                if (cDevice!=null){
                    val currentConfig = knownConfigs[cDevice.identifier]
                    currentConfig?.let { config->
                        if( isLooseBox(  m,config ) ) {
                        FNOLManager.state = FNOLManager.WorkflowState.IDLE_LooseBoxDetected;
                            FNOLUIHelper.addDebugNotification("Loose Box detected : Score ${m.oneHzNoiseScore} Threshold:${config.oneHertzLooseBoxDetectionThreshold} MatrixFail:${m.orientationMatrixHasChangedFailure}","Orientation")
                        } else
                        // Orientation Matrix  has changed
                        // If attached orientation has not changed then the Model would have output
                        //newOrientationType = 0
                        if (m.newOrientationType>0) {
                            FNOLUIHelper.addDebugNotification("using new orientation Matrix","Orientation")
                            currentOrientationMatrix = m.newOrientationMatrix
                            currentOrientationScore  = m.newOrientationScore
                            currentOrientationType   = m.newOrientationType
                        }
                    }
                }
                FNOLUIHelper.addDebugNotification("Model 5: Loose Box ${FNOLManager.state == FNOLManager.WorkflowState.IDLE_LooseBoxDetected}","LooseBox")
                //Show New Matrix
                FNOLUIHelper.addDebugNotification("New Orientation: m:${m.newOrientationMatrix.joinToString { it.joinToString() }} \n Score:{${m.newOrientationScore}} 1Hz-Score:{${m.oneHzNoiseScore}}","Orientation")


                //Save the current state
                ioScope.value.launch {
                    // Saved asynchronously. The loose-box flag stored is whatever
                    // FNOLManager.state holds when the save runs.
                    saveCurrentStateCoroutine(m)
                }
                // This return leaves get1hzDataModel itself, so the null return below is reached
                // only when there is no output or an exception was caught.
                return Gson().toJson(LogUploadManager.LogInOut(model5in, m))
            }
        }
        catch (e:Exception){
            logE(e.stackTraceToString())
        }
        return null
    }


    /**
     * Splits the crash into runs of close readings. Each run gets a new aFnolId, keeps only
     * locations near its own packets, goes to CaaSManager, and then goes either to FNOLManager or
     * to the TooOld log depending on the cutoff. Processing restarts only when isLast is true.
     */
    suspend fun handleCrashData(
        context: Context,
        crashData: WedgeData.Crash,
        wedgeImpactDownloadStart: Long,
        wedgeImpactDownloadEnd: Long,
        numberOfPacketsRead: Int,
        numberOfUniquePacketsRead: Int,
        gpsSyncMarker: GpsSyncMarker?,
        isLast: Boolean
    ) {
        // Returning here also skips startProcessing, even when isLast is true.
        if (crashData.packets.isEmpty()) return

        val device = Device(
            identifier = crashData.deviceId,
            firmwareVersion = crashData.firmwareVersion,
            customerId = ImsPreferences.getString(context,"afnolCustomerId")
        )
        // splitCrashByTime sorts crashData.packets in place before splitting.
        splitCrashByTime(crashData).forEach { crash ->
            crash.aFnolId =  UUID.randomUUID().toString()
            val crashStartInstance = crash.packets.firstOrNull()
            val crashEndInstance = crash.packets.lastOrNull()
            if (crashStartInstance != null && crashEndInstance != null) {
                val locations = mutableListOf<Location>()
                // Locations are picked from the original crash, not the run's copy. A trip start
                // of 0 keeps every location. With trip start T and packets at 50–52 s, fixes
                // between T+42,000 and T+60,000 ms are kept.
                crashData.locations.forEach { location ->
                    if (crash.tripStartTime == 0L ||
                        (location.time >= crash.tripStartTime + crashStartInstance.secondsSinceStart * 1000L - EXTRA_SECONDS_OF_LOCATION_DATA * 1000L &&
                                location.time <= crash.tripStartTime + crashEndInstance.secondsSinceStart * 1000L + EXTRA_SECONDS_OF_LOCATION_DATA * 1000L)) {
                        locations.add(location)
                    }
                }
                crash.locations.clear()
                crash.locations.addAll(locations)
            }

            CaaSManager.handleCrashData(
                context,
                device,
                crash,
                this,
                wedgeImpactDownloadStart,
                wedgeImpactDownloadEnd,
                numberOfPacketsRead,
                numberOfUniquePacketsRead,
                gpsSyncMarker
            )

            val cutOffMills = System.currentTimeMillis() - FNOLManager.config.cutoffSec * 1000L
            logD("FNOL current time    is ${Date.from(Instant.now()).toGMTString()}")
            logD("FNOL cutoff          is ${Date.from(Instant.ofEpochMilli(cutOffMills)).toGMTString()}")
            logD("FNOL crash-startTime is ${Date.from(Instant.ofEpochMilli(crash.crashStartTime)).toGMTString()} ")
            logD("FNOL Journey-startTime is ${Date.from(Instant.ofEpochMilli(crash.tripStartTime)).toGMTString()} ")
            if (crash.crashStartTime > cutOffMills) {
                FNOLManager.handleCrashData(
                    context,
                    device,
                    crash,
                    this,
                    wedgeImpactDownloadStart,
                    wedgeImpactDownloadEnd,
                    numberOfPacketsRead,
                    numberOfUniquePacketsRead,
                    gpsSyncMarker);
            } else {
                // Switches to the Main dispatcher for the toast and notifications, and suspends
                // until they are done.
                withContext(Dispatchers.Main){ tooOldLogCoroutine(crash,cutOffMills,context,device) }
            }
        }
        // Only the final batch restarts processing.
        if (!isLast) return
        // Need to call a startprocessing after processig has been done
        startProcessing()
    }
    /**
     * Splits the Crash Data into multiple Crashes when the readings are more than 1 second apart
     */
    private fun splitCrashByTime(dataset: WedgeData.Crash): List<WedgeData.Crash> {
        // Requires at least one packet, because first() throws on an empty list.
        val crashDatasets = mutableListOf<WedgeData.Crash>()
        // apply sorts dataset.packets itself by secondsSinceStart, then readingNumber, so the loop
        // below iterates the sorted order.
        val sortedPackets = dataset.packets.apply {
            sortWith { a: WedgePacket.TimInstance, b: WedgePacket.TimInstance ->
                (if (a.secondsSinceStart == b.secondsSinceStart) {
                    a.readingNumber - b.readingNumber
                } else {
                    a.secondsSinceStart - b.secondsSinceStart
                })
            }
        }

        var currentPacketsList = mutableListOf<WedgePacket.TimInstance>()
        var previousPacket = sortedPackets.first()
        for (packet in dataset.packets) {
            // Packets at 10, 10, 11, 13 and 14 s give [10, 10, 11] and [13, 14]. The first packet
            // never splits because its gap to itself is 0, so no run is empty.
            if (packet.secondsSinceStart - previousPacket.secondsSinceStart > MAX_TRIP_SECONDS_BETWEEN_CONSECUTIVE_ACCEL_READINGS) {
                val crashDataSplit = cloneCrashWithPackets(dataset,
                    currentPacketsList
                )
                crashDatasets.add(crashDataSplit)
                currentPacketsList = mutableListOf()
            }
            currentPacketsList.add(packet)
            previousPacket = packet
        }
        // With no split at all, the original crash is returned unchanged with its own
        // crashStartTime. Split runs are clones with a recomputed start.
        if (currentPacketsList.isNotEmpty()) {
            if (crashDatasets.isEmpty()) {
                crashDatasets.add(dataset)
            } else {
                val crashDataSplit = cloneCrashWithPackets(dataset, currentPacketsList)
                crashDatasets.add(crashDataSplit)
            }
        }
        if (crashDatasets.isEmpty()) {
            crashDatasets.add(dataset)
        }
        return crashDatasets
    }

    /**
     * Copies every field of the crash, then swaps in the given packets and recomputes the crash
     * start from them.
     */
    private fun cloneCrashWithPackets(
        dataset: WedgeData.Crash,
        packetList: List<WedgePacket.TimInstance>
    ): WedgeData.Crash {
        val crashDataSplit = WedgeData.Crash(
            tripStartTime = dataset.tripStartTime,
            deviceReportedTripStartTime = dataset.deviceReportedTripStartTime,
            crashStartTime = dataset.crashStartTime,
            journeyId = dataset.journeyId,
            deviceId = dataset.deviceId,
            firmwareVersion = dataset.firmwareVersion,
            locations = ArrayList(dataset.locations),
            packets = ArrayList(dataset.packets),
            aFnolId = dataset.aFnolId,
            applicationState = dataset.applicationState,
            phoneWasInTrip = dataset.phoneWasInTrip,
            locationState = dataset.locationState
        )
        crashDataSplit.packets.clear()
        crashDataSplit.packets.addAll(packetList)
        crashDataSplit.crashStartTime = crashStartTimeFrom(crashDataSplit.tripStartTime, packetList)
        return crashDataSplit
    }

    /**
     * Crash start is trip start plus the seconds of the first packet with a breach, otherwise of
     * the first packet, otherwise the trip start itself. With trip start 2,000,000 ms, a first
     * packet at 40 s and a breach at 42 s, the result is 2,042,000 ms.
     */
    private fun crashStartTimeFrom(tripStartTime: Long, packetList: List<WedgePacket.TimInstance>): Long {
        return packetList.firstOrNull { it.breachOccured }?.let {
            tripStartTime + it.secondsSinceStart * 1000L
        } ?: packetList.firstOrNull()?.let {
            tripStartTime + it.secondsSinceStart * 1000L
        } ?: tripStartTime
    }



    // Restores the latest stored orientation and loose-box state from the cache database.
    suspend fun CoroutineScope.loadCurrentState(logText: Ref.ObjectRef<String>) {
        // collect suspends the caller and applies each emitted state in turn, so this returns only
        // when the flow completes or the coroutine is cancelled. Each emission appends to the
        // caller's shared logText.
        cacheDB?.cacheDao()?.getLatestCurrentStateFlow()?.collect {
            if (it != null) {
                currentOrientationType = it.omType
                currentOrientationScore = it.omScore
                // Rows are rebuilt with the row index first (om10 to om12 is row 1), matching how
                // saveCurrentStateCoroutine writes the fields.
                currentOrientationMatrix = arrayOf(
                    arrayOf(it.om00, it.om01, it.om02).toFloatArray(),
                    arrayOf(it.om10, it.om11, it.om12).toFloatArray(),
                    arrayOf(it.om20, it.om21, it.om22).toFloatArray())

                FNOLUIHelper.addDebugNotification("DB LOAD Orientation: m:${
                    currentOrientationMatrix.joinToString(transform = { it.joinToString() })} \n Score:{$currentOrientationScore} "+
                        "Type:{$currentOrientationType}", "Orientation")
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
     * Returns null when the database is not open.
     */
    private suspend fun insertAccelCoroutine(data: AccelData) = cacheDB?.cacheDao()?.insertAccel(data)

    /**
     * Both read counts are set to the number of mock packets, and isLast is true, so processing
     * restarts after the crash.
     */
    private suspend fun handleCrashCoroutine(context: Context, crash: WedgeData.Crash, mock: WedgeMockData, list: List<WedgePacket.TimInstance>) {
        val start = mock.wedgeImpactDownloadStart
        val end = mock.wedgeImpactDownloadEnd
        val successCount = list.size
        val remainingTimTime = list.size
        val gpsSyncMarker = GpsSyncMarker(mock.gpsSyncMarkerSatellite, mock.gpsSyncMarkerPhone)
        handleCrashData(context, crash, start, end, successCount, remainingTimTime, gpsSyncMarker, true)
    }

    /**
     * Stores the model's time span, prunes old current-state rows and then inserts the new
     * orientation and loose-box flag. The journey number is 0 when there is no current journey.
     */
    private suspend fun saveCurrentStateCoroutine(output: model5Output) {
        orientationStartTime = output.minMaxTStamp[0]
        orientationEndTime = output.minMaxTStamp[1]
        cacheDB?.cacheDao()?.deleteCurrentStateKeepNewest(5)
        cacheDB?.cacheDao()?.insertCurrentState(
            CurrentState(
                journeyNumber = currentWedgeJourney?.journeyCounter ?: 0,
                timeStamp = System.currentTimeMillis(),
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

    /**
     * Writes the journey's counter and start time in milliseconds to the cache database and posts
     * a debug notification.
     */
    private suspend fun journeyStartCoroutine(acc: JourneyGPSAcc) {
        val journeyData = JourneyData(acc.journeyCounter, acc.journeyStartTime)
        cacheDB?.cacheDao()?.insertJourney(journeyData)
        FNOLUIHelper.addDebugNotification("Journey $journeyData Start recorded in DB", "Wedge")
    }

    /**
     * Runs on the caller's thread, Main when called from handleCrashData. It shows the trip start,
     * crash start and cutoff, and writes a TooOld event to the log cache under the crash's
     * aFnolId.
     */
    private fun tooOldLogCoroutine(crash: WedgeData.Crash, cutoff: Long, context: Context, device: Device) {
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
        val manager = LogUploadManager(context)
        manager.addLog(LogUploadEventType.TooOld, s)
        manager.logToCache(device, crash.aFnolId)
    }

    /**
     * Bluetooth data listener that only logs the data type and does not parse the data.
     */
    private class OneHzListener : BleDataListener {

        override fun onUpdate(device: ImsBluetoothDevice, dataType: String, data: kotlin.ByteArray?) {
            logD(this, "FNOL 1Hz $dataType")
        }
    }
}
