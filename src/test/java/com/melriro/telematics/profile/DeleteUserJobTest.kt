package com.melriro.telematics.profile

import com.melriro.telematics.R
import com.melriro.telematics.authentication.LoginHelper
import com.melriro.telematics.authentication.onboarding.OnBoardActivity
import com.melriro.telematics.data.GrantingTicketManager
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
import org.robolectric.annotation.experimental.LazyApplication
import java.net.HttpURLConnection
import java.net.URL

/** Job: a trial user (the only kind the profile offers it to) deletes the account from the profile; the app starts again logged out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class DeleteUserJobTest {
    private val host = DeviceHost(System.out)

    private fun tap(name: String, byText: Boolean = false) {
        host.tap(host.find(name, byText) ?: error("not on screen: $name"))
        host.advance(1000)
    }

    @Test
    fun aTrialUserDeletesTheAccountFromTheProfile() = SignedInApp().use { run ->
        // a trial account, as the portal's self-enrolment makes one
        val con = URL("${run.server.baseUrl()}/ipaid/api/v2/users").openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        con.outputStream.use { it.write("email=trial%40example.com&password=Trial2024%21&type=trial&accept=true&displayName=Tina".toByteArray()) }
        assertTrue(con.responseCode < 300)
        host.boot()
        host.advance(3000)
        tap("loginButton")
        host.type(host.find("email_address_et", false)!!, "trial@example.com")
        host.type(host.find("password_et", false)!!, "Trial2024!")
        tap("sign_in_btn")
        host.advance(5000)
        assertTrue(GrantingTicketManager.isTrialAccount(run.app))
        while (host.top !is TelematicsActivity) host.back().also { host.advance(500) }
        host.find("crashlyticsAllowButton", false)?.let { host.tap(it); host.advance(1000) }
        tap(run.app.getString(R.string.profile), true)
        host.printScreen()
        tap("edit_btn")
        tap("btn_delete")
        host.printScreen()
        tap(run.app.getString(R.string.delete_account), true)
        host.advance(5000)
        host.printScreen()

        assertTrue(host.top is OnBoardActivity)
        assertFalse(LoginHelper.hasExistingUser(run.app))
        assertEquals(LoginHelper.BAD_CREDENTIALS, LoginHelper.getTGTUrl("trial@example.com", "Trial2024!", run.app).TGTURL)
    }
}
