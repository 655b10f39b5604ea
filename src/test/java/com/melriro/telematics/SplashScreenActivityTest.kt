package com.melriro.telematics

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.melriro.telematics.authentication.LoginHelper
import com.melriro.telematics.authentication.onboarding.OnBoardActivity
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.start.DeviceHost
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer
import java.io.OutputStream
import java.io.PrintStream

/** The app's start as a device does it: the splash routes by the stored session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
class SplashScreenActivityTest {
    private lateinit var server: StubServer
    private val host = DeviceHost(PrintStream(OutputStream.nullOutputStream()))

    @Before
    fun startServer() {
        server = StubServer.start(0, null)
        HostApplication.backendUrl = server.baseUrl()
    }

    @After
    fun stopServer() {
        server.stop()
        HostApplication.backendUrl = null
    }

    @Test
    fun splashLeadsToTheWelcomeScreenWithoutUserAndToTheMainScreenWithAStoredSession() {
        host.boot()
        host.advance(2000)
        val welcome = host.top as OnBoardActivity
        assertEquals(listOf("OnBoardingWelcomeFragment"), shownFragments(welcome))

        // what a log-in leaves behind: the user name and the ticket-granting ticket of the server
        val app = RuntimeEnvironment.getApplication()
        GrantingTicketManager.saveTGTData(app, LoginHelper.getTGTUrl("driver@example.com", "Drive2024!", app))
        GrantingTicketManager.saveUserName(app, "driver@example.com")
        // the launcher activity again, in a new task
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        host.launchActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK), null, -1)
        host.settle()
        assertTrue(host.top is SplashScreenActivity)
        host.advance(2000)
        assertTrue(host.task.first() is TelematicsActivity)
    }

    private fun shownFragments(activity: FragmentActivity) =
        activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass.simpleName }
}
