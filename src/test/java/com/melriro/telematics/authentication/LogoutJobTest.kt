package com.melriro.telematics.authentication

import com.melriro.telematics.R
import com.melriro.telematics.authentication.onboarding.OnBoardActivity
import com.melriro.telematics.authentication.onboarding.firstpage.OnBoardingWelcomeFragment
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.start.DeviceHost
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import java.net.HttpURLConnection
import java.net.URL

/** Job: log out from the More menu: the ticket is deleted on the server, the app starts again at the welcome page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class LogoutJobTest {
    private val host = DeviceHost(System.out)

    @Test
    fun logsOutFromTheMoreMenu() = SignedInApp().use { run ->
        run.logIn()
        val tgt = GrantingTicketManager.getTGTid(run.app)!!
        host.boot()
        host.advance(3000)
        // the permissions page comes first after a start: left with back
        while (host.top !is TelematicsActivity) host.back().also { host.advance(500) }
        host.find("analyticsAllowButton", false)?.let { host.tap(it); host.advance(1000) }
        host.find("crashlyticsAllowButton", false)?.let { host.tap(it); host.advance(1000) }
        host.tap(host.find(run.app.getString(R.string.more), true)!!)
        host.advance(1000)
        host.tap(host.find("menu_logout_btn", false)!!)
        host.advance(5000)

        val welcome = host.top as OnBoardActivity
        assertTrue(welcome.supportFragmentManager.fragments.single { it.isVisible } is OnBoardingWelcomeFragment)
        assertTrue(GrantingTicketManager.getTGTid(run.app).isNullOrEmpty())
        // the server no longer knows the ticket: no service ticket is issued for it
        val con = URL("${run.server.baseUrl()}/cas/rest/v1/rbtickets/$tgt").openConnection() as HttpURLConnection
        con.requestMethod = "POST"
        con.doOutput = true
        con.outputStream.use { it.write("service=${run.server.baseUrl()}/ipaid/".toByteArray()) }
        assertEquals(404, con.responseCode)
    }
}
