package com.melriro.telematics.authentication

import com.melriro.telematics.R
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.start.DeviceHost
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import com.melriro.telematics.start.Steps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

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
