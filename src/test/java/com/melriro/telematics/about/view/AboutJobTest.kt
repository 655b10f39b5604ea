package com.melriro.telematics.about.view

import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.eula.WebViewActivity
import com.melriro.telematics.preferences.settings.openMoreTab
import com.melriro.telematics.start.HostApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun
import java.io.File

/**
 * Job: More → About shows the app version, the device and the user's ids, opens the imprint page,
 * and a copy of the details sends them to the server when the configuration asks for it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AboutJobTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        run = AppRun()
        assertEquals(0, run.logIn())
    }

    @After
    fun tearDown() = run.stop()

    @Test
    fun versionDeviceIdsImprintAndAppDetails() {
        // the configuration the app is given asks for the app details
        File(run.app.filesDir, "config.properties").appendText("shouldSendAppDetailsToB2B=true\n")
        AppConfig.getInstance(run.app).applyInjectedAndRemoteConfig(null, null)

        val (activity, nav) = openMoreTab()
        run.until { activity.findViewById<View>(R.id.menu_about) != null }
        activity.findViewById<View>(R.id.menu_about).performClick()
        assertTrue(run.until { nav.currentDestination?.id == R.id.aboutFragment && activity.findViewById<View>(R.id.about_info_list_view) != null })
        val list = activity.findViewById<RecyclerView>(R.id.about_info_list_view)
        assertTrue(run.until { (list.adapter?.itemCount ?: 0) > 0 })
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.associate {
            it.findViewById<TextView>(R.id.about_title).text.toString() to it.findViewById<TextView>(R.id.about_info).text.toString()
        }
        val info = run.app.packageManager.getPackageInfo(run.app.packageName, 0)
        assertTrue(rows[run.app.getString(R.string.app_version)]!!.endsWith("-${info.versionName}.${info.versionCode}"))
        assertTrue(rows[run.app.getString(R.string.model_code)]!!.contains(Build.MODEL, ignoreCase = true))
        assertEquals(AppRun.USER_ID, rows[run.app.getString(R.string.user)])
        assertTrue(rows[run.app.getString(R.string.device_id)]!!.isNotEmpty())

        activity.findViewById<View>(R.id.impressum).performClick()
        val imprint = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, imprint.component?.className)
        assertTrue(imprint.getStringExtra("url")!!.endsWith("/pages/imprint.html"))

        activity.findViewById<View>(R.id.copy_button).performClick()
        assertTrue(run.until { run.portalGet("/ipaid/api/v2/users/${AppRun.USER_ID}/devices").contains("\"appVersion\":\"${rows[run.app.getString(R.string.app_version)]}\"") })
    }
}
