package com.melriro.telematics.ddr

import android.widget.Button
import android.widget.CompoundButton
import com.melriro.telematics.R
import com.melriro.telematics.ddr.example.DdrExampleFragment
import com.melriro.telematics.ddr.settings.DdrSettingsFragment
import com.melriro.telematics.start.HostApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun

/**
 * Job: the distracted-driving consent screen leads to the settings screen, where switching the
 * feature on keeps the consent on the server, and the example screen opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DdrConsentTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        run = AppRun()
        assertEquals(0, run.logIn())
    }

    @After
    fun tearDown() = run.stop()

    private fun consentOnServer(): String =
        run.portalGet("/ipaid/api/v2/users/${AppRun.USER_ID}/userConsentInfo?consentFlagName=distractedDriving")

    @Test
    fun consentSettingsAndExample() {
        val activity = Robolectric.buildActivity(DdrAcceptanceActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        assertTrue(run.until { fragments.findFragmentById(R.id.container) is DdrAcceptanceFragment })

        activity.findViewById<Button>(R.id.allowButton).performClick()

        assertTrue(run.until { (fragments.findFragmentById(R.id.container) as? DdrSettingsFragment)?.view != null })
        val settings = fragments.findFragmentById(R.id.container)!!.requireView()
        val switch = settings.findViewById<CompoundButton>(R.id.optionSwitch)
        run.until(2_000) { false }
        switch.isChecked = true

        assertTrue(run.until { consentOnServer().contains("\"consentFlagValue\":true") })

        settings.findViewById<Button>(R.id.ddr_setting_example_button).performClick()
        assertTrue(run.until { fragments.fragments.any { it is DdrExampleFragment } })
    }
}
