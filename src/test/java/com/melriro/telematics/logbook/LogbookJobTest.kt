package com.melriro.telematics.logbook

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.R
import com.melriro.telematics.logbook.view.LogbookFragment
import com.melriro.telematics.logbook.view.adapter.LogbookAdapter
import com.melriro.telematics.logbook.view.adapter.LogbookListItem
import com.melriro.telematics.mainscreen.MainScreenRun
import com.melriro.telematics.network.api.ddr.DdrConsentManager
import com.melriro.telematics.network.api.logbook.LogbookRepository
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.trips.details.ui.TripDetailsActivity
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
import stubtag.AppRun

/**
 * Job: a user without trips sees the empty logbook; then the logbook lists the uploaded trips a page
 * at a time with the card of the trip still being scored, and a trip tapped opens its details.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LogbookJobTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        // the seed without its trips: a user who has driven nothing yet
        run = AppRun(MainScreenRun.stateWithTrips())
        assertEquals(0, run.logIn())
        get<DdrConsentManager>(DdrConsentManager::class.java).setDdrStatus(false)
    }

    @After
    fun tearDown() = run.stop()

    private fun openLogbook(): Pair<AppCompatActivity, LogbookFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val logbook = LogbookFragment().apply { arguments = Bundle() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, logbook).commitNow()
        return activity to logbook
    }

    private fun LogbookFragment.list(): RecyclerView = requireView().findViewById(R.id.log_list_view)
    private fun LogbookFragment.items(): List<LogbookListItem> = (list().adapter as LogbookAdapter).currentList

    @Test
    fun emptyThenTripsInPagesWithThePendingTripAndATripOpened() {
        val (_, empty) = openLogbook()
        assertTrue(run.until { empty.requireView().findViewById<View>(R.id.noTripsContainer).visibility == View.VISIBLE })
        empty.parentFragmentManager.beginTransaction().remove(empty).commitNow()

        val now = System.currentTimeMillis()
        repeat(11) { GoldTrip(run.app, now - (it + 1) * 3_600_000L).upload(run.app, run.server.baseUrl()) }
        runBlocking {
            get<LogbookRepository>(LogbookRepository::class.java)
                .savePendingTrip("phone_${now}_3.csv", 1.2f, AppRun.VEHICLE_ID, AppRun.USER_ID, now - 3_590_000, now, 0)
        }
        val (activity, logbook) = openLogbook()

        // pages of ten: the eleventh trip comes with the second page
        assertTrue(run.until { logbook.items().count { it is LogbookListItem.Trip } >= 10 })
        logbook.list().scrollToPosition(logbook.items().size - 1)
        assertTrue(run.until { logbook.items().count { it is LogbookListItem.Trip } == 11 })
        assertEquals(1, logbook.items().count { it is LogbookListItem.PendingTrip })

        // the pending trip lasted 59 min 50 s: rounded to 60 minutes, it reads as one hour
        val pending = logbook.items().indexOfFirst { it is LogbookListItem.PendingTrip }
        logbook.list().scrollToPosition(pending)
        run.until(500) { false }
        assertEquals("1 hr 0 mins", logbook.list().findViewHolderForAdapterPosition(pending)!!.itemView.findViewById<TextView>(R.id.time).text.toString())

        val first = logbook.items().indexOfFirst { it is LogbookListItem.Trip }
        logbook.list().scrollToPosition(first)
        run.until(500) { false }
        logbook.list().findViewHolderForAdapterPosition(first)!!.itemView.performClick()
        run.until(500) { false }
        assertEquals(TripDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
