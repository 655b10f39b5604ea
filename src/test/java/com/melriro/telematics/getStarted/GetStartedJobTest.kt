package com.melriro.telematics.getStarted

import com.melriro.telematics.R
import com.melriro.telematics.mainscreen.MainScreenRun
import com.melriro.telematics.mainscreen.nav
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
class GetStartedJobTest {

    @Test
    fun theGetStartedSheetLeadsToTheGuideAndItsDetailPages() {
        SignedInApp().use {
            val run = MainScreenRun()
            val main = run.open()
            run.steps("tap closeButton", "wait 1s") // the sheet a new owner sees first
            assertEquals(R.id.getStartedFragment, main.nav().currentDestination?.id)
            run.steps("tap title", "wait 2s")
            assertTrue(run.host.top is GetStartedDetailsActivity)
        }
    }
}
