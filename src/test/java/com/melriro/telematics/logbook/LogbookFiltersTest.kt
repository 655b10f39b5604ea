package com.melriro.telematics.logbook

import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.network.api.logbook.LogbookRepositoryError
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.uploadservice.GoldTrip
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** The logbook's filters (driver, dates, vehicle) on the stored trips and on the server's, as the filter sheet sets them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LogbookFiltersTest {
    private val signedIn = SignedInApp(SignedInApp.state("family.json"))

    @After
    fun tearDown() = signedIn.close()

    @Test
    fun driverDatesAndVehicleFilters() {
        val app = signedIn.logIn().app
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        val trips = listOf(now - 3 * day, now - 2 * day, now - 3_600_000).map { GoldTrip(app, it).upload(app, signedIn.server.baseUrl()) }
        val logbook = get<LogbookRepository>(LogbookRepository::class.java)
        runBlocking { logbook.changeTripDriver(trips[0], "1001", "1003") }.getOrThrow()

        fun stored(drivers: List<String>? = null, vehicles: List<String>? = null, from: Long? = null) =
            runBlocking { logbook.getAllTripsLocal("1001", 0, 10, false, false, vehicles, drivers, from, null) }

        assertEquals(trips.reversed(), stored(vehicles = listOf("3001")).getOrThrow().items.map { it.trip.tripId })
        assertEquals(listOf(trips[0]), stored(drivers = listOf("1003")).getOrThrow().items.map { it.trip.tripId })
        assertEquals(listOf(trips[2]), stored(from = now - day).getOrThrow().items.map { it.trip.tripId })
        assertTrue(stored(vehicles = listOf("3002")).exceptionOrNull() is LogbookRepositoryError.TripsNotFound)
        val serverSide = runBlocking { logbook.getAllTripsRemote("1001", 0, 10, startTime = now - 2 * day) }
        assertEquals(listOf(trips[2], trips[1]), serverSide.getOrThrow().items.map { it.trip.tripId })
        // the server's page replaces only the stored trips of its own window
        assertEquals(trips.reversed(), stored().getOrThrow().items.map { it.trip.tripId })
    }
}
