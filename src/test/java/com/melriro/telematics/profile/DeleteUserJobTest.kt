package com.melriro.telematics.profile

import com.melriro.telematics.authentication.LoginHelper
import com.melriro.telematics.authentication.onboarding.OnBoardActivity
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.mainscreen.MainScreenRun
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.start.DeviceHost
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import java.net.HttpURLConnection
import java.net.URL

/** Job: a trial user (the only kind the profile offers it to) deletes the account from the profile; the app starts again logged out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs: Robolectric marks the windows (dialogs) visible only so
class DeleteUserJobTest {

    @Test
    fun aTrialUserDeletesTheAccountFromTheProfile() = SignedInApp().use { app ->
        // a trial account, as the portal's self-enrolment makes one, without first and last name
        val con = URL("${app.server.baseUrl()}/ipaid/api/v2/users").openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        con.outputStream.use { it.write("email=trial%40example.com&password=Trial2024%21&type=trial&accept=true".toByteArray()) }
        assertTrue(con.responseCode < 300)
        val run = MainScreenRun(DeviceHost(System.out))
        val host = run.host
        host.boot()
        HostApplication.awaitStartLogout(app.app)
        run.steps("wait 3s", "tap loginButton", "wait 1s", "type email_address_et trial@example.com",
            "type password_et Trial2024!", "tap sign_in_btn", "wait 5s")
        assertTrue(GrantingTicketManager.isTrialAccount(app.app))
        // the app asks for the names first
        run.steps("type first_name_et Tina", "type second_name_et Trial", "tap complete_customer_data")
        await("main screen") { host.task.any { it is TelematicsActivity } }
        while (host.top !is TelematicsActivity) run.steps("back", "wait 500ms")
        host.find("analyticsAllowButton", false)?.let { host.tap(it); host.advance(1000) }
        host.find("crashlyticsAllowButton", false)?.let { host.tap(it); host.advance(1000) }
        run.steps("tap \"Profile\"", "wait 1s", "tap editBtn", "wait 1s", "tap \"Delete account\"", "wait 1s", "print")
        // the dialog's positive button: "Delete account"
        run.steps("tap button1", "wait 5s", "print")

        assertTrue(host.top is OnBoardActivity)
        assertFalse(LoginHelper.hasExistingUser(app.app))
        // the portal deactivated the account: its log-in is refused
        assertEquals(LoginHelper.INACTIVE_ACCOUNT, LoginHelper.getTGTUrl("trial@example.com", "Trial2024!", app.app).TGTURL)
    }
}
