package com.melriro.telematics.uploadservice

import android.content.Context
import com.google.gson.JsonParser
import com.melriro.devices.ImsSmartphoneManager
import com.melriro.globaltrackingalgorithm.datarecord.StringRecord
import com.melriro.globaltrackingalgorithm.persistance.Trip
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.tripdetection.TripFileManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun

/**
 * Job: a finished trip is written to its file and kept as a pending trip; the upload job checks that
 * this phone is the primary one, sends the file and the earlier debug log to the gateway, and the trip
 * comes back as a scored trip of the logbook.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TripUploadJobTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        run = AppRun()
        assertEquals(0, run.logIn())
    }

    @After
    fun tearDown() = run.stop()

    private val logbook: LogbookRepository get() = get(LogbookRepository::class.java)

    @Test
    fun aFinishedTripIsPendingThenUploadedAndInTheLogbook() {
        val app = run.app
        val trip = drivenTrip(app, System.currentTimeMillis() - 3_600_000)
        val uploads = UploaderManager.getUploadDirectory(app)
        // an earlier debug log file of the app's logger, and the current one
        val logs = File(app.filesDir, "logs").apply { mkdirs() }
        val oldLog = File(logs, "Log.2026-01-01_08:00:00.log").apply { writeText("earlier") }
        File(logs, "Log.2099-01-01_08:00:00.log").writeText("current")

        TripFileManager(app).writeTripAndUpload(app, trip)

        assertTrue(run.until { runBlocking { logbook.getPendingTrips() }.any { it.trip.tripId == trip.tripId } })
        assertTrue(run.until(90_000) { runBlocking { logbook.getPendingTrips() }.isEmpty() && uploads.listFiles().isNullOrEmpty() })
        assertFalse(oldLog.exists())
        // the logbook since yesterday (the seed's trips are older)
        val page = runBlocking { logbook.getAllTripsRemote(AppRun.USER_ID, 0, 10, startTime = System.currentTimeMillis() - 86_400_000) }.getOrThrow()
        assertEquals(AppRun.VEHICLE_ID, page.items.single().trip.vehicleId)
        // the upload job's primary-device check made this phone the one that collects data
        val phone = JsonParser.parseString(run.portalGet("/ipaid/api/v2/users/${AppRun.USER_ID}/devices")).asJsonArray
            .map { it.asJsonObject }.single { it["identifier"].asString == ImsSmartphoneManager.getDeviceId(app) }
        assertTrue(phone["activeForDataCollection"].asBoolean)
    }

    /** A trip as the recorder hands it over: the rows of the gold mock trip. */
    private fun drivenTrip(app: Context, start: Long): Trip {
        val gold = GoldTrip(app, start)
        val trip = object : Trip() {}
        gold.rows.forEach { (type, t, payload) -> trip.addRecord(if (payload == null) StringRecord(type, t) else StringRecord(type, payload, t)) }
        trip.setTripId(gold.fileName)
        trip.setUserId(AppRun.USER_ID)
        trip.setVehicleId(AppRun.VEHICLE_ID)
        return trip
    }
}
