package com.melriro.telematics.mainscreen

import com.melriro.telematics.R
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class], qualifiers = "w360dp-h760dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BottomMenuJobTest {

    @Test
    fun bottomMenuMovesBetweenTheTabs() {
        SignedInApp().use {
            val run = MainScreenRun()
            val main = run.open()
            assertEquals(R.id.allianzDashboardFragment, main.nav().currentDestination?.id)
            val tabs = listOf("Logbook" to R.id.logbookFragment, "Profile" to R.id.driverProfileFragment,
                "More" to R.id.menuFragment, "Dashboard" to R.id.allianzDashboardFragment)
            for ((tab, destination) in tabs) {
                run.steps("tap \"$tab\"")
                assertEquals(tab, destination, main.nav().currentDestination?.id)
            }
            // Labs is on in the remote defaults: its tab is there
            assertNotNull(run.host.find(main.getString(R.string.lab), true))
        }
    }
}
