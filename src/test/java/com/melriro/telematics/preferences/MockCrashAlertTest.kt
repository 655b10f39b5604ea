package com.melriro.telematics.preferences

import android.view.View
import android.widget.TextView
import com.melriro.mobile.android.processing.FNOLManager
import com.melriro.telematics.FNOLDialogFragment
import com.melriro.telematics.R
import com.melriro.telematics.mainscreen.MainScreenRun
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Job: the debug tools' mock crash raises the accident dialog in the open app once a tag has connected (its FNOL
 * configuration: threshold 0, as no model runs here); "I'm fine" closes it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class])
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MockCrashAlertTest {

    @Test
    fun mockCrashRaisesTheDialogAndFineClosesIt() {
        SignedInApp().use {
            val run = MainScreenRun()
            run.open()
            FNOLManager.uploadUrl = it.server.baseUrl() + "/" // the FNOL server's address names port 18080
            run.steps("grant", "tap More", "wait 1s", "tap \"Get started\"", "wait 1s",
                "tap \"Get started connect driving sensor\"", "wait 1s", "tap actionBtn", "wait 1s", "tap connectToDriveDot",
                "wait 1s", "tap dd1_container", "wait 1s", "tap select_btn", "wait 2s", "tag on", "wait 2s",
                "tap drive_dot_check_box", "tap connectDeviceButton", "wait 1s", "tap button1", "wait 10s",
                "tap \"Navigate up\"", "launch", "wait 3s", "tap More", "wait 1s", "tap menu_settings", "wait 2s")
            val main = run.host.top as TelematicsActivity
            main.findViewById<View>(R.id.mockCrash).performClick() // the debug tools: hidden in this build
            run.steps("wait 2s", "tap \"Frontal impact, vehicle stops\"")
            // the workflow's wait for the user runs on a timer of its own, in real time here
            val fm = main.supportFragmentManager
            for (i in 1..100) if (fm.findFragmentByTag(FNOLDialogFragment.TAG) == null) run.host.advance(500)
            val dialog = fm.findFragmentByTag(FNOLDialogFragment.TAG) as FNOLDialogFragment
            assertEquals("I'm fine", dialog.requireView().findViewById<TextView>(R.id.go_btn).text.toString())
            run.steps("tap go_btn", "wait 1s")
            assertNull(fm.findFragmentByTag(FNOLDialogFragment.TAG))
        }
    }
}
