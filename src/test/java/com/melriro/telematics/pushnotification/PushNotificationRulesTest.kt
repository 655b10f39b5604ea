package com.melriro.telematics.pushnotification

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.melriro.telematics.R
import com.melriro.telematics.start.HostApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun

/** What the push service makes of a message: the text of its key, its arguments, and what it drops. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushNotificationRulesTest {
    private val run = AppRun()

    @After
    fun tearDown() = run.stop()

    private fun receive(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(PushNotificationsListenerService::class.java).create().get()
        Thread { service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setData(mapOf(*data)).build()) }
            .apply { start(); join() }
    }

    private fun shown(): List<String> = shadowOf(run.app.getSystemService(NotificationManager::class.java)).allNotifications
        .filter { it.channelId == "c.i.t.trip_notifications_channel" }.map { "${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}" }

    @Test
    fun noUserArgumentsFromPointsMissingArgumentsUnknownKeysAndBadTrips() {
        // before the log-in nothing is shown
        receive("body_loc_key" to "NEW_INVITATION")
        assertEquals(emptyList<String>(), shown())
        assertEquals(0, run.logIn())
        val app = run.app.getString(R.string.app_name)
        // without body_loc_args the points are the argument
        receive("body_loc_key" to "TRIP_SCORED", "points" to "12", "tripId" to "T-1")
        // a number in body_loc_args is taken as its text
        receive("body_loc_key" to "TRIP_SCORED", "body_loc_args" to "[87]", "tripId" to "T-4")
        // a title key whose text takes the title_loc_args
        receive("body_loc_key" to "TRIP_SCORED_TITLE", "title_loc_key" to "TRIP_SCORED", "title_loc_args" to "[5]", "tripId" to "T-5")
        // a key whose text needs an argument that is not there, and a key the app has no text for: nothing
        receive("body_loc_key" to "TRIP_SCORED", "tripId" to "T-2")
        receive("body_loc_key" to "NO_SUCH_KEY")
        // any key holding the bad-trip key gets the fixed bad-trip text
        receive("body_loc_key" to "BAD_TRIP_DETECTED", "tripId" to "T-3")
        assertEquals(listOf("$app: ${run.app.getString(R.string.BAD_TRIP_TITLE)}", "$app: Your trip was scored: 12 points.", "$app: Your trip was scored: 87 points.", "Your trip was scored: 5 points.: Trip scored"), shown().sorted())
    }
}
