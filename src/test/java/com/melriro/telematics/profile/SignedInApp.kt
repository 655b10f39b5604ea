package com.melriro.telematics.profile

import android.app.Application
import android.os.Looper
import com.melriro.telematics.authentication.Credentials
import com.melriro.telematics.authentication.LoginWithTicketTask
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.utils.NetworkException
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.io.Closeable
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration

/**
 * Test helper: the stand-in servers for one test, then the app itself, started against them
 * (run with `@Config(application = HostApplication::class)` and `@LazyApplication(ON)`, so the app
 * starts here, after the servers). [state], the stand-in's state as JSON, replaces its seed.
 */
internal class SignedInApp(state: String? = null) : Closeable {
    val server: StubServer = StubServer.start(0, state?.let(::stateFolder))
    val app: Application

    init {
        HostApplication.backendUrl = server.baseUrl()
        app = RuntimeEnvironment.getApplication()
        // the settings point the app at a new portal: it logs out at its start, in the background
        HostApplication.awaitStartLogout(app)
    }

    /** Signs in through the app's ticket log-in, as the log-in screen does. */
    fun logIn(user: String = "driver@example.com", password: String = "Drive2024!"): SignedInApp {
        var result: NetworkException.ErrorCode? = null
        LoginWithTicketTask(app) { _, code -> result = code }
            .setCredentials(Credentials(user, password))
            .execute()
        await("log-in of $user") { result != null }
        assertEquals(NetworkException.ErrorCode.NA, result)
        return this
    }

    override fun close() {
        server.stop()
        HostApplication.backendUrl = null
    }

    private fun stateFolder(json: String): Path {
        val folder = Files.createTempDirectory("stub-state")
        Files.writeString(folder.resolve("state.json"), json)
        return folder
    }

    companion object {
        /** A state file of this package's test resources. */
        fun state(name: String): String = SignedInApp::class.java.getResource(name)!!.readText()
    }
}

/** Runs the main looper (its clock 50 ms on a step) while background threads work, until [done] holds (at most [seconds]). */
internal fun await(what: String, seconds: Int = 20, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
