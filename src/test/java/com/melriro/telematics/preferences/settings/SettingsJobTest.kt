package com.melriro.telematics.preferences.settings

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.JsonParser
import com.melriro.telematics.R
import com.melriro.telematics.start.HostApplication
import com.norsatia.mobile.utility.ImsPreferences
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

/** More → Settings, as the user opens them. */
internal fun openSettings(run: AppRun): Pair<AppCompatActivity, NavController> = openMoreTab().also { (activity, nav) ->
    run.until { activity.findViewById<View>(R.id.menu_settings) != null }
    activity.findViewById<View>(R.id.menu_settings).performClick()
    assertTrue(run.until { nav.currentDestination?.id == R.id.settingFragment && activity.findViewById<View>(R.id.progressBar)?.isVisible == false })
}

/** The main screen's "more" tab, as the app's navigation graph holds it, in a plain activity. */
internal fun openMoreTab(): Pair<AppCompatActivity, NavController> {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val host = NavHostFragment()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
    host.navController.graph = host.navController.navInflater.inflate(R.navigation.bottom_nav).apply { setStartDestination(R.id.menu_nav) }
    return activity to host.navController
}

/**
 * Job: More → Settings: the trip-end and inactivity notifications are kept on the server and on the
 * phone, Wi-Fi-only upload on the phone (the consent pickers: ConsentJobTest).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SettingsJobTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        run = AppRun()
        assertEquals(0, run.logIn())
    }

    @After
    fun tearDown() = run.stop()

    private fun serverSetting(key: String): String = JsonParser.parseString(run.portalGet("/ipaid/api/v2/users/${AppRun.USER_ID}/settings"))
        .asJsonObject["settings"].asJsonObject[key].asJsonObject["value"].asString

    @Test
    fun notificationsAndWifiOnly() {
        val (activity, _) = openSettings(run)
        fun loaded() = activity.findViewById<View>(R.id.progressBar)?.isVisible == false
        fun switch(row: Int) = activity.findViewById<View>(row).findViewById<CompoundButton>(R.id.optionSwitch)

        switch(R.id.tripEndNotification).performClick()
        assertTrue(run.until { ImsPreferences.getBoolean(run.app, R.string.key_settings_trip_end_notification, false) })
        assertTrue(run.until { loaded() })
        switch(R.id.inactivity_notification).performClick()
        assertTrue(run.until { ImsPreferences.getBoolean(run.app, R.string.key_settings_inactivity_notification, false) })
        assertEquals("true", serverSetting("enableTripEndNotification"))
        assertEquals("true", serverSetting("enableInactivityNotification"))

        assertTrue(run.until { loaded() })
        switch(R.id.onlyWiFi).performClick()
        assertTrue(ImsPreferences.getBoolean(run.app, R.string.key_settings_wifi_upload, false))
    }
}
