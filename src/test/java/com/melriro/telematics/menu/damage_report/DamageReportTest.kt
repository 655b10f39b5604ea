package com.melriro.telematics.menu.damage_report

import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.melriro.telematics.DamageReportActivity
import com.melriro.telematics.R
import com.melriro.telematics.start.HostApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun

/**
 * Job: the More menu's damage report sheet opens the report screen, which loads the report page
 * of the configuration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DamageReportTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        run = AppRun()
    }

    @After
    fun tearDown() = run.stop()

    @Test
    fun sheetOpensTheReportPage() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val host = controller.setup().get()
        DamageReportBottomSheetFragment.show(host.supportFragmentManager)
        assertTrue(run.until { host.supportFragmentManager.findFragmentByTag("DamageReportBottomSheetFragment")?.view != null })
        val sheet = host.supportFragmentManager.findFragmentByTag("DamageReportBottomSheetFragment")!!

        sheet.requireView().findViewById<android.widget.Button>(R.id.damage_report_button).performClick()

        val started = shadowOf(host).nextStartedActivity
        assertEquals(DamageReportActivity::class.java.name, started.component?.className)
        val report = Robolectric.buildActivity(DamageReportActivity::class.java, started).setup().get()
        val page = shadowOf(report.findViewById<WebView>(R.id.dmg_report_content)).lastLoadedUrl
        assertEquals(run.server.baseUrl() + "/pages/damage-report.html", page)
    }
}
