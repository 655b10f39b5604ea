package com.melriro.telematics.trips

import android.app.job.JobScheduler
import android.content.Intent
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.uploadservice.GoldTrip
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun

/**
 * Job: the passenger action of a trip-scored notification reaches the tagging receiver, whose job
 * service marks the trip on the server as a private passenger trip.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TripTaggingTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        run = AppRun()
        assertEquals(0, run.logIn())
    }

    @After
    fun tearDown() = run.stop()

    @Test
    fun passengerActionTagsTheTrip() {
        val app = run.app
        val tripId = GoldTrip(app, System.currentTimeMillis() - 3_600_000).upload(run.app, run.server.baseUrl())
        // the action's intent, as the trip-scored notification builds it
        val action = Intent(app, TripTaggingActionReceiver::class.java)
            .setAction(TripTaggingJobIntentService.ACTION_TAG_PASSENGER)
            .putExtra(TripTaggingJobIntentService.PARAM_TRIP_ID, tripId)

        app.sendBroadcast(action)
        run.until(500) { false }

        val job = app.getSystemService(JobScheduler::class.java).allPendingJobs.single()
        assertEquals(TripTaggingJobIntentService::class.java.name, job.service.className)
        // the system runs the job's work: the broadcast intent, aimed at the service
        Robolectric.buildService(TripTaggingJobIntentService::class.java).create().get()
            .onHandleWork(action.setClass(app, TripTaggingJobIntentService::class.java))

        val trip = run.portalGet("/ipaid/api/v2/users/${AppRun.USER_ID}/trips/$tripId")
        assertTrue(trip, trip.contains("\"transportMode\":\"CAR_PASSENGER\""))
        assertTrue(trip, trip.contains("\"private\":true"))
    }
}
