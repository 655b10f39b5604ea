package com.melriro.telematics.authentication

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melriro.telematics.R
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.start.DeviceHost
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import com.melriro.telematics.start.Steps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import java.io.File

/** Job: log in with user name and password from the welcome page (the ticket log-in against the stand-in portal). */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class LogInJobTest {
    private val host = DeviceHost(System.out)

    private fun tap(id: String) = Steps.run(host, "tap $id")
    private fun type(id: String, text: String) = Steps.run(host, "type $id $text")

    @Test
    fun logsInFromTheWelcomePageAfterAWrongPasswordIsRefused() = SignedInApp().use { run ->
        host.boot()
        host.advance(3000)
        tap("loginButton")
        host.advance(1000)
        type("email_address_et", "driver@example.com")
        type("password_et", "Wrong2024!")
        tap("sign_in_btn")
        host.advance(3000)
        // refused with the app's message, still on the sign-in page, no ticket kept
        assertNotNull(host.find(run.app.getString(R.string.common_login_error), true))
        assertTrue(GrantingTicketManager.getTGTid(run.app).isNullOrEmpty())

        type("password_et", "Drive2024!")
        tap("sign_in_btn")
        host.advance(5000)
        assertTrue(host.task.first() is TelematicsActivity)
        assertEquals("driver@example.com", GrantingTicketManager.getUserName(run.app))
        assertNotNull(GrantingTicketManager.getTGTid(run.app))
    }
}

/**
 * The same log-in with a number and a text among the profile's custom fields, each kept in the profile. A class of
 * its own: each test class runs in a JVM of its own, and a second log-in in one would find the first one's static state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class LogInWithCustomFieldsJobTest {
    /** The seed, driver@'s profile with a numeric and a text custom field. */
    private fun stateWithNumericCustomField(): String {
        val state = JsonParser.parseString(File("stubs/server/data/seed.json").readText()).asJsonObject
        state.getAsJsonArray("users").map { it.asJsonObject }.first { it["userId"].asString == "1001" }
            .add("customFields", JsonObject().apply { addProperty("employeeNumber", 4711); addProperty("fleet", "North") })
        return state.toString()
    }

    @Test
    fun logsInWhenTheProfileHasANumericCustomField() {
        SignedInApp(stateWithNumericCustomField()).use {
            it.logIn()
            val profile = Session.getInstance().getUserProfile(it.app)!!
            assertEquals(mapOf("employeeNumber" to "4711", "fleet" to "North"), profile.customFields.associate { field -> field.key to field.value })
        }
    }
}

/**
 * The same log-in with a driver type in the profile that this app version does not know: it stays unset, as when
 * the server sends none. A class of its own, as above.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class LogInWithAnUnknownDriverTypeJobTest {
    @Test
    fun logsInWhenTheProfileHasADriverTypeOfALaterVersion() {
        val state = JsonParser.parseString(File("stubs/server/data/seed.json").readText()).asJsonObject
        state.getAsJsonArray("users").map { it.asJsonObject }.first { it["userId"].asString == "1001" }
            .addProperty("driverType", "LEARNER_DRIVER")
        SignedInApp(state.toString()).use {
            it.logIn()
            val profile = Session.getInstance().getUserProfile(it.app)!!
            assertNull(profile.driverType)
            assertNull(profile.sharedInformation.driverType)
        }
    }
}
