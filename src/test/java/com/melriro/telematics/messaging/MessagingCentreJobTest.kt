package com.melriro.telematics.messaging

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.gson.JsonParser
import com.melriro.telematics.R
import com.melriro.telematics.mainscreen.MainScreenRun
import com.melriro.telematics.mainscreen.nav
import com.melriro.telematics.messaging.repository.MessageType
import com.melriro.telematics.messaging.repository.MessagesRepository
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.telematics.network.api.vehicles.model.VehicleSnapshot
import com.melriro.telematics.network.api.vehicles.model.VehiclesDao
import com.melriro.telematics.network.api.vehicles.model.VehiclesSnapshotEntity
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.profile.await
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import com.norsatia.mobile.utility.ImsPreferences
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Job: the messaging centre. After the log-in the dashboard's background load stores the app's own
 * messages (welcome, vehicle added and removed since the last list, last month's medal, an answered
 * invitation) and the remote one published in Firestore; the support icon opens the centre, leaving it
 * marks all read, a message is deleted, then all.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class], qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MessagingCentreJobTest {

    @Test
    fun appAndRemoteMessagesListedReadAndDeleted() {
        // a gold-scored drive last month; an invitation of the driver that Kim accepted
        val t = LocalDate.now(ZoneOffset.UTC).minusMonths(1).withDayOfMonth(2)
        val state = MainScreenRun.stateWithTrips(t to 95.0) {
            val at = t.atTime(8, 0).toInstant(ZoneOffset.UTC).toEpochMilli()
            it.add("invitations", JsonParser.parseString("""[{"invitationId":"8001","invitationType":"vehicle","fromUserId":"1001",
                "toUserId":"1002","vehicleId":"3001","status":"ACCEPTED","created":$at,"updated":$at}]"""))
        }
        SignedInApp(state).use { s ->
            HostApplication.awaitStartLogout(s.app)
            val koin = GlobalContext.get()
            // the phone: the app installed at the start of last month, the vehicle list it saw then (another car)
            val installed = t.withDayOfMonth(1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
            ImsPreferences.putLong(s.app, "APP_INSTALLATION_DATE", installed)
            runBlocking { koin.get<VehiclesDao>().insert(VehiclesSnapshotEntity("1001", listOf(VehicleSnapshot("3009", "Polo", installed, null, true)))) }
            FirebaseFirestore.getInstance().collection(s.app.getString(R.string.collection_key)).document("notifications")
                .set(mapOf("messages" to listOf("""{"date":"2025-06-01T08:00:00Z","platform":"All","title":"Service","text":"New opening hours"}""")), SetOptions.merge())

            val run = MainScreenRun()
            val main = run.open()
            val repository = koin.get<MessagesRepository>()
            fun messages() = runBlocking { repository.getMessages() }.filter { !it.deleted }
            // the dashboard's background load (LogbookLoadJob) stores them
            await("seven messages") { messages().size >= 7 }
            val vehicles = runBlocking(Dispatchers.IO) { koin.get<VehiclesRepository>().getCached() }
            val golf = vehicles.single { it.vehicleId == "3001" }.displayName
            val fiat = vehicles.single { it.vehicleId == "3002" }.displayName
            val all = messages().map { "${it.type} ${it.title}: ${it.body}" }.toString()
            assertEquals(all, setOf("Service: New opening hours", "$golf added: $golf was added to your vehicles.",
                "$fiat added: $fiat was added to your vehicles.",
                "Polo removed: Polo was removed from your vehicles.", "Invite accepted: Kim Halter accepted your invitation for $golf."),
                messages().filter { it.type == MessageType.OTHER }.map { "${it.title}: ${it.body}" }.toSet())
            assertEquals(all, listOf(MessageType.WELCOME), messages().filter { it.type == MessageType.WELCOME }.map { it.type })
            assertEquals(all, listOf(1), messages().filter { it.type == MessageType.EARNED_MONTHLY_MEDAL }.map { it.badgeLevel?.level })
            assertEquals(7, messages().size)

            run.steps("tap action_support", "wait 1s")
            assertEquals(R.id.messagingCenterFragment, main.nav().currentDestination?.id)
            run.steps("back", "wait 1s")
            assertTrue(messages().all { it.viewed })
            run.steps("tap action_support", "wait 1s", "tap delete", "wait 1s")
            assertEquals(6, messages().size)
            run.steps("tap deleteAll", "tap \"OK\"", "wait 1s")
            assertEquals(0, messages().size)
        }
    }
}
