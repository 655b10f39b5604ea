package com.melriro.telematics.messaging

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melriro.telematics.R
import com.melriro.telematics.messaging.repository.MessagesRepository
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.profile.await
import com.melriro.telematics.start.HostApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The remote messages of the messaging centre (Firestore): only those for Android or all platforms whose
 * date has passed are kept; one read stays read while unchanged and is unread again once edited.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RemoteMessagesRulesTest {

    private fun message(date: String, platform: String, title: String, text: String) =
        """{"date":"$date","platform":"$platform","title":"$title","text":"$text"}"""

    /** Publishes the messages in Firestore, has the app fetch its texts (a new update date each time) and load them. */
    private fun publish(s: SignedInApp, updateDate: String, vararg messages: String) {
        FirebaseFirestore.getInstance().collection(s.app.getString(R.string.collection_key)).document("notifications")
            .set(mapOf("messages" to messages.toList()), SetOptions.merge())
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf(FireStoreProvider.KEY_FIRESTORE_UPDATE_DATE to updateDate))
        await("remote config") { defaults.isComplete }
        var fetched = false
        GlobalContext.get().get<FireStoreProvider>().fetchFromFirestore(s.app.getString(R.string.collection_key)) { fetched = true }
        await("Firestore texts") { fetched }
        runBlocking { GlobalContext.get().get<MessagesRepository>().updateNotificationsFromFirebase() }
    }

    @Test
    fun platformAndDateFilterReadStateKeptUntilEdited() = SignedInApp().use { s ->
        val repository = GlobalContext.get().get<MessagesRepository>()
        publish(s, "1",
            message("2025-03-01T08:00:00Z", "Android", "A", "text a"),
            message("2025-03-02T08:00:00Z", "all", "B", "text b"),
            message("2025-03-03T08:00:00Z", "iOS", "C", "text c"),
            message("2999-01-01T08:00:00Z", "All", "D", "text d"))
        assertEquals(listOf("A", "B"), runBlocking { repository.getMessages() }.map { it.title }.sorted())
        runBlocking { repository.markAllAsViewed() }

        publish(s, "2",
            message("2025-03-01T08:00:00Z", "Android", "A", "text a, corrected"),
            message("2025-03-02T08:00:00Z", "all", "B", "text b"))
        val messages = runBlocking { repository.getMessages() }
        assertEquals(listOf("A: text a, corrected" to false, "B: text b" to true),
            messages.map { "${it.title}: ${it.body}" to it.viewed }.sortedBy { it.first })
    }
}
