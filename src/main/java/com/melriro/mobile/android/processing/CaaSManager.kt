/*
 * Turns a crash read from a wedge device into a stored record and schedules its upload.
 * handleCrashData, called directly or through uploadCrashData with zeroed timing values, launches
 * a coroutine that gathers packets, locations, driver info, orientation and app details into a
 * CrashUploadData. It then serializes that to JSON with Moshi, inserts it through CrashDb and
 * enqueues a one-time TelemetryUploadWorker keyed by the returned id. initialize separately
 * registers the periodic UploadCheckerWorker. The object also holds the upload URL and the
 * driver-info provider, both lateinit, so they must be set before any code reads them.
 */
package com.melriro.mobile.android.processing

import android.app.Application
import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.norsatia.mobile.log.logD
import com.norsatia.mobile.log.logE
import com.norsatia.mobile.utility.ImsAppUtils
import com.norsatia.mobile.utility.ImsPreferences
import com.melriro.mobile.android.imsbledevices.wedge.DataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.GpsSyncMarker
import com.melriro.mobile.android.imsbledevices.wedge.IDataEnrichment
import com.melriro.mobile.android.imsbledevices.wedge.data.WedgeData
import com.melriro.mobile.android.imsbledevices.wedge.upload.TelemetryUploadWorker
import com.melriro.mobile.android.imsbledevices.wedge.upload.UploadCheckerWorker
import com.melriro.mobile.android.imsbledevices.wedge.upload.db.Crash
import com.melriro.mobile.android.imsbledevices.wedge.upload.db.CrashDb
import com.melriro.mobile.android.imsbledevices.wedge.upload.formatToDateUtc
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Accelerometer
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.CrashUploadData
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Device
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Location
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.LooseBox
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Mobile
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Orientation
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Time
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object CaaSManager: ICrashDataHandler {

    /**
     * Logs uncaught failures of coroutines launched in scope; without it they would go to the
     * thread's default handler.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        logE(CaaSManager, "CaaSManager exception: ${exception.message}")
    }

    /**
     * Read inside the handleCrashData coroutine; reading it before assignment throws
     * UninitializedPropertyAccessException there, which exceptionHandler then logs.
     */
    lateinit var vehicleDriverInfoProvider: VehicleDriverInfoInterface

    /**
     * Must be set through setUploadUrl before getUploadUrl is called, or the read throws.
     */
    private lateinit var uploadUrl: String

    /**
     * Opened on the first storeCrashData call and reused afterwards.
     */
    private var crashDb: CrashDb? = null

    private fun createCoroutineScope(): CoroutineScope {
        // SupervisorJob keeps one failed crash job from cancelling the others or the scope;
        // Default keeps packet encoding and JSON work off the main thread.
        return CoroutineScope(Dispatchers.Default + SupervisorJob() + exceptionHandler)
    }

    internal suspend fun storeCrashData(applicationContext: Context, crashData: CrashUploadData): Int {

        if (crashDb == null) {
            crashDb = CrashDb.getCrashDB(applicationContext)
        }

        // impactId is the hash of the aFnolID string, so equal IDs give equal values; the whole
        // upload model is kept as one JSON string in data.
        val crash = Crash(
                impactId = crashData.aFnolID.hashCode(),
                journeyId = crashData.tripNumber,
                deviceIdentifier = crashData.device.identifier,
                timeStamp = System.currentTimeMillis(),
                data = serializeCrashData(crashData))

        // The safe calls make the result null if the database or DAO is missing; this returned
        // value, not crash.impactId, becomes the key for the upload work.
        val impactId = crashDb?.crashDao()?.insertCrash(crash)

        logD(this, "CrashUploadData with crash id ${crashData.aFnolID} was stored to DB and assigned impact id $impactId")

        // Falls back to 0 when no value came back.
        return impactId?.toInt() ?: 0
    }

    private suspend fun serializeCrashData(crashData: CrashUploadData): String {

        // Resumes at once on the calling thread, so this only wraps the synchronous Moshi call; a
        // new Moshi instance is built on every call.
        return suspendCoroutine { continuation ->
            val moshiBuilder: Moshi = Moshi.Builder().build()
            val adapter: JsonAdapter<CrashUploadData> = moshiBuilder.adapter(CrashUploadData::class.java)

            // serializeNulls writes null properties as explicit JSON nulls instead of omitting
            // them, so a missing deviceReportedTripStartTime appears as null.
            continuation.resume(adapter.serializeNulls().toJson(crashData))
        }
    }

    fun getUploadUrl(context: Context): String {
        return uploadUrl
    }

    /**
     * Created on first use, so the job and handler exist only once crash handling starts.
     */
    private val scope: CoroutineScope by lazy { createCoroutineScope() }

    override fun handleCrashData(
            context: Context,
            device: Device,
            crash: WedgeData.Crash,
            dataEnrichment: IDataEnrichment,
            wedgeImpactDownloadStart: Long,
            wedgeImpactDownloadEnd: Long,
            numberOfPacketsRead: Int,
            numberOfUniquePacketsRead: Int,
            gpsSyncMarker: GpsSyncMarker?) {

        // Returns at once; all work below runs asynchronously, so callers get no result and see
        // failures only in the log.
        scope.launch {

            //build upload data model

            val impactPackets = mutableListOf<String>()

            // Each raw packet becomes a hex string, keeping packet order.
            crash.packets.forEach { wedgePacket ->
                impactPackets.add(wedgePacket.hexEncode())
            }

            val position = Location.buildPositionListFromGpsData(crash.locations)

            val location = Location(position)

            // Mutates the caller's Device before it is embedded in the upload model.
            device.addHumanDriverInfo(CaaSManager.vehicleDriverInfoProvider)

            FNOLUIHelper.addDebugNotification("adding CaaS Registration Infos $device")

            val looseBox = LooseBox(enabled = FNOLManager.looseBox())

            // Orientation values come from shared DataEnrichment state as it stands when this
            // coroutine runs, not from the dataEnrichment argument.
            val orientation = Orientation(
                    time = Time(
                            start = DataEnrichment.orientationStartTime,
                            end = DataEnrichment.orientationEndTime
                    ),
                    orientationMatri = DataEnrichment.currentOrientationMatrix,
                    orientationType = DataEnrichment.currentOrientationType,
                    orientationScore = DataEnrichment.currentOrientationScore
            )

            val accelerometer = Accelerometer(wedgePackets = impactPackets)

            val tripStartTime = formatToDateUtc(crash.tripStartTime)

            // Stays null when the device reported no trip start.
            val deviceReportedTripStartTime = crash.deviceReportedTripStartTime?.let { formatToDateUtc(it) }

            val androidAppName = ImsAppUtils.getAppName(context.applicationContext)

            val versionName = ImsAppUtils.getVersionNameAndCode(context.applicationContext)

            val mobile = Mobile( app = androidAppName, appVersion = versionName)

            val downloadStartTime = formatToDateUtc(wedgeImpactDownloadStart)

            val downloadEndTime = formatToDateUtc(wedgeImpactDownloadEnd)

            // Both markers are null together when no GpsSyncMarker was given, as happens in
            // uploadCrashData.
            val phoneGpsSyncMarker = if (gpsSyncMarker != null) formatToDateUtc(gpsSyncMarker.phone) else null

            val satelliteGpsSyncMarker = if (gpsSyncMarker != null) formatToDateUtc(gpsSyncMarker.satellite) else null

            // After this model is built, DataEnrichment.gpsSyncMarker is cleared so a later crash
            // cannot reuse this marker; the store must finish before the worker is enqueued
            // because the worker receives the id it returned.
            val target: CrashUploadData = CrashUploadData(accelerometer,
                    device,
                    tripStartTime,
                    deviceReportedTripStartTime,
                    location,
                    crash.journeyId,
                    crash.aFnolId,
                    orientation,
                    mobile,
                    looseBox,
                    wedgeImpactDownloadStart = downloadStartTime,
                    wedgeImpactDownloadEnd = downloadEndTime,
                    numberOfPacketsRead = numberOfPacketsRead,
                    numberOfUniquePacketsRead = numberOfUniquePacketsRead,
                    gpsSyncMarkerPhone = phoneGpsSyncMarker,
                    gpsSyncMarkerSatellite = satelliteGpsSyncMarker,
                    phoneWasInTrip = crash.phoneWasInTrip.value,
                    applicationState = crash.applicationState.value,
                    locationState = crash.locationState.value)

            //reset gps sync marker
            DataEnrichment.gpsSyncMarker = null

            //store upload data in db

            val impactId = storeCrashData(context, target)

            //trigger upload one time worker

            logE(this,"Starting worker for journeyNumber: ${target.tripNumber}")

            val workRequest = TelemetryUploadWorker.createOneTimeUploadRequest(impactId)

            // REPLACE with a name derived from impactId means a repeat request for the same id
            // supersedes any pending one instead of running twice.
            WorkManager.getInstance(context).enqueueUniqueWork(TelemetryUploadWorker.generateUniqueWorkNameForImpact(impactId),
                    ExistingWorkPolicy.REPLACE,
                    workRequest)
        }

    }

    fun initialize(application: Application) {

        //enqueue periodic uploads

        val periodicWorkRequest = UploadCheckerWorker.createPeriodicUploadCheckRequest()

        // A fixed unique name with REPLACE keeps a single periodic check even if initialize runs
        // more than once, each call replacing the earlier schedule.
        WorkManager.getInstance(application).enqueueUniquePeriodicWork("UploadCheckerWorker",
                ExistingPeriodicWorkPolicy.REPLACE,
                periodicWorkRequest)
    }

    fun setUploadUrl(context: Context, url: String) {

        // Held only in memory, so it must be set again after the process restarts.
        CaaSManager.uploadUrl = url
    }

    fun uploadCrashData(context: Context, crash: WedgeData.Crash) {

        // customerId is read from preferences under afnolCustomerId, falling back to the given
        // default when the key is absent.
        val device = Device(crash.deviceId, crash.firmwareVersion, customerId = ImsPreferences.getString(
                context, "afnolCustomerId", ""))

        // The zeros for download start, end and packet counts flow into the model as
        // formatToDateUtc(0) and 0, and the null marker leaves both GPS sync fields null.
        CaaSManager.handleCrashData(
            context,
            device,
            crash,
            DataEnrichment,
            0,
            0,
            0,
            0,
            null
        )
    }

}
