package com.melriro.telematics.pushnotification

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.melriro.devices.ImsSmartphoneManager
import com.melriro.telematics.data.TripDetails
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.trips.details.ui.TripDetailsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun

/**
 * Job: push notifications. A new Firebase token is registered on the server for this phone; a trip-scored
 * push shows the text of its key with its argument and opens that trip, an invitation push opens the main
 * screen, and a guest-removed push reaches the screens that listen for it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushNotificationsJobTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        run = AppRun()
        assertEquals(0, run.logIn())
    }

    @After
    fun tearDown() = run.stop()

    /** FCM calls its service on a worker thread. */
    private fun onWorker(call: () -> Unit) = Thread(call).apply { start(); join() }

    private fun push(vararg data: Pair<String, String>) =
        RemoteMessage.Builder("app@fcm.googleapis.com").setData(mapOf(*data)).build()

    @Test
    fun tokenRegisteredPushesShownAndOpened() {
        val service = Robolectric.buildService(PushNotificationsListenerService::class.java).create().get()
        onWorker { service.onNewToken("fcm-token-1") }
        val phone = ImsSmartphoneManager.getDeviceId(run.app)
        val devices = JsonParser.parseString(run.portalGet("/ipaid/api/v2/users/${AppRun.USER_ID}/devices")).asJsonArray
        assertTrue(devices.any { it.asJsonObject["identifier"].asString == phone && it.asJsonObject["pushNotificationToken"].asString == "fcm-token-1" })

        val events = ArrayList<PushNotificationsObservable.NotificationEvent>()
        val listener = CoroutineScope(Dispatchers.Unconfined).launch {
            PushNotificationsObservable.instance.notificationFlow.collect { events += it }
        }
        onWorker { service.onMessageReceived(push("body_loc_key" to "TRIP_SCORED", "body_loc_args" to "[\"87\"]", "tripId" to "T-42", "vehicleId" to AppRun.VEHICLE_ID)) }
        onWorker { service.onMessageReceived(push("body_loc_key" to "NEW_INVITATION")) }
        onWorker { service.onMessageReceived(push("body_loc_key" to "guest_removed")) }
        assertTrue(run.until { events == listOf(PushNotificationsObservable.NotificationEvent.GuestRemoved) })
        listener.cancel()

        val shown = shadowOf(run.app.getSystemService(NotificationManager::class.java)).allNotifications
        fun text(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        val trip = shown.single { text(it) == "Your trip was scored: 87 points." }
        val opensTrip = shadowOf(trip.contentIntent).savedIntent
        assertEquals(TripDetailsActivity::class.java.name, opensTrip.component!!.className)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val trips = opensTrip.getSerializableExtra(TripDetailsActivity.TRIP_DETAILS_LIST_ID) as ArrayList<TripDetails>
        assertEquals("T-42", trips.single().tripId)
        val invitation = shown.single { text(it) == "New invitation" }
        assertEquals(TelematicsActivity::class.java.name, shadowOf(invitation.contentIntent).savedIntent.component!!.className)
    }
}
