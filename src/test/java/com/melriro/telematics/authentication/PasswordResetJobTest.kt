package com.melriro.telematics.authentication

import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.start.DeviceHost
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import com.melriro.telematics.start.Steps
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

/** Job: forgot password (a code sent to the e-mail address), then reset with the code and a new password, the rules shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class PasswordResetJobTest {
    private val host = DeviceHost(System.out)

    private fun tap(id: String) = Steps.run(host, "tap $id").also { host.advance(1000) }
    private fun type(id: String, text: String) = Steps.run(host, "type $id $text")

    @Test
    fun sendsACodeAndSetsANewPasswordWithIt() = SignedInApp().use { run ->
        host.boot()
        host.advance(3000)
        tap("loginButton")
        type("email_address_et", "driver@example.com")
        tap("forgotpassword")
        host.printScreen()
        tap("send_code_btn")
        host.advance(2000)
        host.printScreen()
        val code = run.server.store().lastCodeFor("driver@example.com")
        assertNotNull(code)
        // the password rules of the portal are listed
        val rules = (host.find("password_criteria_list", false) as DeviceHost.Target.OfView).view as RecyclerView
        assertTrue(rules.adapter!!.itemCount > 0)

        type("code_et", code!!)
        type("create_password_et", "Renewed2025!")
        type("confirm_password_et", "Renewed2025!")
        tap("complete_activate_btn")
        host.advance(5000)
        host.printScreen()
        assertTrue(host.task.any { it is TelematicsActivity })
        assertEquals(LoginHelper.BAD_CREDENTIALS, LoginHelper.getTGTUrl("driver@example.com", "Drive2024!", run.app).TGTURL)
        assertTrue(LoginHelper.getTGTUrl("driver@example.com", "Renewed2025!", run.app).TGTURL.startsWith("http"))
    }
}
