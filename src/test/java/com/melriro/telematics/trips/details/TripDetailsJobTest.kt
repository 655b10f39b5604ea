package com.melriro.telematics.trips.details

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.R
import com.melriro.telematics.map.TelematicsMapFragmentTripDetails
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.preferences.LocalPreferencesRepository
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.profile.await
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.trips.details.ui.TripDetailsActivity
import com.melriro.telematics.trips.details.ui.TripDetailsExpandedActivity
import com.melriro.telematics.trips.details.ui.TripDetailsFragment
import com.melriro.telematics.trips.details.userselector.DriverSelectorFragment
import com.melriro.telematics.uploadservice.GoldTrip
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Job: an uploaded trip opens in its details with the map, the expanded map opens from it, and the
 * owner hands the trip to the vehicle's guest driver in the driver selector, as the logbook then shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class TripDetailsJobTest {
    private lateinit var signedIn: SignedInApp

    @Before
    fun setUp() {
        signedIn = SignedInApp(SignedInApp.state("family.json")).logIn()
        // the user has opened a trip before: the details open for real, not as the first-time tour
        get<LocalPreferencesRepository>(LocalPreferencesRepository::class.java).putBoolean(
            LocalPreferencesRepository.Keys.IS_TRIP_OPENED, LocalPreferencesRepository.RecordType.USER("1001"), true)
    }

    @After
    fun tearDown() = signedIn.close()

    @Test
    fun tripDetailsExpandedMapAndTheGuestAsDriver() {
        val app = signedIn.app
        val tripId = GoldTrip(app, System.currentTimeMillis() - 3_600_000).upload(app, signedIn.server.baseUrl())
        val activity = Robolectric.buildActivity(TripDetailsActivity::class.java,
            TripDetailsActivity.newInstance(app, "1001", "3001", tripId)).setup().get()
        val details = activity.supportFragmentManager.findFragmentById(R.id.container) as TripDetailsFragment

        val page = details.requireView()
        await("trip details") { !page.findViewById<View>(R.id.progressBar).isVisible }
        assertTrue(page.findViewById<View>(R.id.trip_page_layout).isVisible && !page.findViewById<View>(R.id.errorContainer).isVisible)
        assertTrue(details.childFragmentManager.findFragmentById(R.id.trip_details_frame_map) is TelematicsMapFragmentTripDetails)
        page.findViewById<View>(R.id.fullScreenButton).performClick()
        await("expanded map") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(TripDetailsExpandedActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        await("edit menu") { shadowOf(activity).optionsMenu?.findItem(R.id.edit_option)?.isVisible == true }
        shadowOf(activity).clickMenuItem(R.id.edit_option)
        lateinit var selector: DriverSelectorFragment
        await("driver selector") {
            (activity.supportFragmentManager.findFragmentByTag("DriverSelectorFragment") as? DriverSelectorFragment)
                ?.takeIf { it.view?.findViewById<RecyclerView>(R.id.vehiclesList)?.findViewHolderForAdapterPosition(0) != null }
                ?.also { selector = it } != null
        }
        val drivers = selector.requireView().findViewById<RecyclerView>(R.id.vehiclesList)
        drivers.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.itemContainer).performClick()
        await("driver chosen") { selector.view?.findViewById<View>(R.id.changeDriverButton)?.isEnabled == true }
        selector.requireView().findViewById<View>(R.id.changeDriverButton).performClick()

        await("trip handed over") { activity.isFinishing }
        val logbook = runBlocking { get<LogbookRepository>(LogbookRepository::class.java).getAllTripsRemote("1001", 0, 10) }.getOrThrow()
        assertEquals("1003", logbook.items.single { it.trip.tripId == tripId }.trip.userId)
    }
}
