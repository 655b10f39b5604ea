package com.melriro.telematics.preferences.picker

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import com.adobe.marketing.mobile.MobileCore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melriro.telematics.R
import com.melriro.telematics.preferences.settings.openSettings
import com.melriro.telematics.start.HostApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun

/**
 * Job: the app-usage and crash-report pickers of the settings: opted in, the pages the user opens
 * are tracked and crash reports are collected; opted out, nothing is tracked or collected.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ConsentJobTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        run = AppRun()
        assertEquals(0, run.logIn())
    }

    @After
    fun tearDown() = run.stop()

    /** Opens the picker behind [row] and switches yes or no, once the picker has loaded. */
    private fun choose(screen: Pair<AppCompatActivity, NavController>, row: Int, picker: Int, yes: Boolean) {
        val (activity, nav) = screen
        assertTrue(run.until { activity.findViewById<View>(row) != null })
        activity.findViewById<View>(row).performClick()
        val option = if (yes) R.id.optionYesSwitch else R.id.optionNoSwitch
        assertTrue(run.until { nav.currentDestination?.id == picker && activity.findViewById<CompoundButton>(option)?.isEnabled == true })
        activity.findViewById<CompoundButton>(option).performClick()
    }

    /** Opens More → About, which tracks its page, and tells whether the tracking took it. */
    private fun aboutTracked(nav: NavController): Boolean {
        MobileCore.trackedStates.clear()
        nav.navigate(R.id.aboutFragment)
        run.until(1_000) { false }
        nav.popBackStack()
        val about = run.app.getString(R.string.about_page_id)
        return MobileCore.trackedStates.any { it.second?.values?.contains(about) == true }
    }

    @Test
    fun trackingAndCrashReportsFollowTheConsent() {
        val screen = openSettings(run)
        val (_, nav) = screen

        choose(screen, R.id.analytics, R.id.appUsageFragment, yes = true)
        assertTrue(run.until { nav.currentDestination?.id == R.id.appUsageFragment && MobileCore.privacyStatus.name == "OPT_IN" })
        nav.popBackStack()
        assertTrue(aboutTracked(nav))

        choose(screen, R.id.analytics, R.id.appUsageFragment, yes = false)
        assertTrue(run.until { MobileCore.privacyStatus.name == "OPT_OUT" })
        nav.popBackStack()
        assertFalse(aboutTracked(nav))

        choose(screen, R.id.crashlytics, R.id.crashlyticsFragment, yes = true)
        assertTrue(run.until { FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled })
        nav.popBackStack()
        choose(screen, R.id.crashlytics, R.id.crashlyticsFragment, yes = false)
        assertTrue(run.until { !FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled })
    }
}
