package com.melriro.telematics.messaging

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.gson.JsonParser
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.melriro.telematics.R
import com.melriro.telematics.logbook.job.LogbookLoadJob
import com.melriro.telematics.messaging.repository.MessageType
import com.melriro.telematics.messaging.repository.MessagesRepository
import com.melriro.telematics.messaging.ui.MessagingCenterFragment
import com.melriro.telematics.network.api.vehicles.model.VehicleSnapshot
import com.melriro.telematics.network.api.vehicles.model.VehiclesDao
import com.melriro.telematics.network.api.vehicles.model.VehiclesSnapshotEntity
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.start.DeviceHost
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import com.melriro.telematics.start.Steps
import com.norsatia.mobile.utility.ImsPreferences
import java.io.File
import java.io.OutputStream
import java.io.PrintStream
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Job: the messaging centre. After the log-in the dashboard's background load stores the app's own
 * messages (welcome, vehicle added and removed since the last list, last month's medal, an answered
 * invitation) and the remote one published in Firestore; the support icon opens the centre, leaving it
 * marks all read, a message is deleted, then all.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class MessagingCentreJobTest {
    private val host = DeviceHost(PrintStream(OutputStream.nullOutputStream()))

    /** The seed, with a gold-scored trip last month and an invitation of the driver that Kim accepted. */
    private fun state(): String {
        val seed = JsonParser.parseString(File("stubs/server/data/seed.json").readText()).asJsonObject
        val t = LocalDate.now(ZoneOffset.UTC).minusMonths(1).withDayOfMonth(2).atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli()
        seed.add("trips", JsonParser.parseString("""[{"tripId":"7001","tripUUID":"u-7001","userId":"1001","vehicleId":"3001",
            "start":$t,"end":${t + 1_800_000},"processedAt":${t + 1_900_000},"km":21.5,"seconds":1800,
            "transportMode":"DRIVER","scores":{"overall":95.0}}]"""))
        seed.add("invitations", JsonParser.parseString("""[{"invitationId":"8001","invitationType":"vehicle",
            "fromUserId":"1001","toUserId":"1002","vehicleId":"3001","status":"ACCEPTED","created":$t,"updated":$t}]"""))
        return seed.toString()
    }

    @Test
    fun appAndRemoteMessagesListedReadAndDeleted() = SignedInApp(state()).use { s ->
        s.logIn()
        val koin = GlobalContext.get()
        // the phone: the app installed at the start of last month, the vehicle list it saw then (another car)
        val installed = LocalDate.now(ZoneOffset.UTC).minusMonths(1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()
        ImsPreferences.putLong(s.app, "APP_INSTALLATION_DATE", installed)
        runBlocking {
            koin.get<VehiclesDao>().insert(VehiclesSnapshotEntity("1001", listOf(VehicleSnapshot("3009", "Polo", installed, null, true))))
        }
        // Firestore: a message for all platforms
        FirebaseFirestore.getInstance().collection(s.app.getString(R.string.collection_key)).document("notifications")
            .set(mapOf("messages" to listOf("""{"date":"2025-06-01T08:00:00Z","platform":"All","title":"Service","text":"New opening hours"}""")), SetOptions.merge())

        host.boot()
        // the main screen's first start: the permissions prompt, the crash-report consent, the get-started sheet, where shown
        for (step in listOf("wait 5s", "tap button1", "back", "wait 3s", "tap crashlyticsAllowButton", "wait 5s", "back")) {
            try { Steps.run(host, step) } catch (e: Steps.StepFailed) { }
        }
        val repository = koin.get<MessagesRepository>()
        fun messages() = runBlocking { repository.getMessages() }.filter { !it.deleted }
        assertTrue(waitFor { messages().size == 6 })
        val texts = messages().map { "${it.title}: ${it.body}" }
        assertEquals(1, messages().count { it.type == MessageType.WELCOME })
        assertTrue(texts.contains("Service: New opening hours"))
        assertTrue(texts.contains("Vehicle added: ${vehicleName()} was added to your vehicles."))
        assertTrue(texts.contains("Vehicle removed: Polo was removed from your vehicles."))
        assertTrue(texts.contains("Invite accepted: Kim Halter accepted your invitation for ${vehicleName()}."))
        assertEquals(1, messages().count { it.type == MessageType.EARNED_MONTHLY_MEDAL && it.badgeLevel?.level == 1 })

        Steps.run(host, "tap action_support")
        host.advance(500)
        assertTrue(shownFragments().contains(MessagingCenterFragment::class.java.simpleName))
        Steps.run(host, "back")
        host.advance(500)
        assertTrue(messages().all { it.viewed })

        Steps.run(host, "tap action_support")
        Steps.run(host, "tap delete")
        assertTrue(waitFor { messages().size == 5 })
        Steps.run(host, "tap deleteAll")
        Steps.run(host, "tap \"OK\"")
        assertTrue(waitFor { messages().isEmpty() })
        // deleted stays deleted: the next background load brings none back
        val again = LogbookLoadJob.start(s.app, "1001", 500)
        assertTrue(waitFor { WorkManager.getInstance(s.app).getWorkInfoById(again).get()?.state == WorkInfo.State.SUCCEEDED })
        assertTrue(messages().isEmpty())
    }

    private fun vehicleName() = GlobalContext.get().get<com.melriro.telematics.network.api.vehicles.VehiclesRepository>()
        .getCached().single { it.vehicleId == "3001" }.displayName

    private fun shownFragments(): List<String> {
        val activity = host.top as androidx.fragment.app.FragmentActivity
        val out = ArrayList<String>()
        fun walk(fm: androidx.fragment.app.FragmentManager) {
            fm.fragments.filter { it.isVisible }.forEach { out += it.javaClass.simpleName; walk(it.childFragmentManager) }
        }
        walk(activity.supportFragmentManager)
        return out
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(100) {
            if (condition()) return true
            host.advance(200)
        }
        return condition()
    }
}
