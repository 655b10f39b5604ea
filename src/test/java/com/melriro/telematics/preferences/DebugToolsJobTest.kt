package com.melriro.telematics.preferences

import android.app.NotificationManager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.core.view.isVisible
import androidx.work.WorkManager
import com.melriro.globaltrackingalgorithm.host.ShadowActivityRecognition
import com.melriro.globaltrackingalgorithm.host.ShadowLocationServices
import com.melriro.mobile.android.imsbledevices.wedge.upload.TelemetryUploadWorker
import com.melriro.telematics.R
import com.melriro.telematics.awards.MedalsYearlyActivity
import com.melriro.telematics.debug.AdministrationNotificationReceiver
import com.melriro.telematics.preferences.settings.openSettings
import com.melriro.telematics.tripdetection.TripHostApplication
import com.melriro.telematics.tripdetection.TripManager
import com.melriro.telematics.uploadservice.UploadJob
import com.melriro.telematics.uploadservice.UploaderManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun

/**
 * Job: the debug tools of the settings (shown on internal and UAT builds only; this build is
 * neither, the tools answer all the same): a mock trip written and uploaded, a mock crash stored for
 * its upload, mock medal values kept for the medal screens, a trip started and stopped by hand from
 * the administration notification. (Sharing the app's logs zips them into a temporary file of the
 * app's cache, which the JVM here places outside the app's folders: not run here.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TripHostApplication::class,
    shadows = [ShadowLocationServices::class, ShadowActivityRecognition::class],
    instrumentedPackages = ["com.google.android.gms.location"]
)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DebugToolsJobTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        run = AppRun()
        TripHostApplication.logIn()
        run.launchPreferences()
    }

    @After
    fun tearDown() = run.stop()

    @Test
    fun mockTripCrashMedalsManualTripAndLogs() {
        val (activity, nav) = openSettings(run)
        fun tap(id: Int) = assertTrue(run.until { activity.findViewById<View>(id) != null }).also { activity.findViewById<View>(id).performClick() }
        assertFalse(activity.findViewById<View>(R.id.debugSection).isVisible)

        tap(R.id.mockTrips)
        tap(R.id.uploadGoldTrip)
        val uploads = UploaderManager.getUploadDirectory(run.app)
        assertTrue(run.until { uploads.list { _, name -> name.endsWith("_3.csv") }?.size == 1 })
        assertTrue(run.until { WorkManager.getInstance(run.app).getWorkInfosByTag(UploadJob::class.java.name).get().isNotEmpty() })
        nav.popBackStack()

        tap(R.id.mockCrash)
        assertTrue(run.until { activity.findViewById<ListView>(android.R.id.list)?.adapter?.count == 1 })
        activity.findViewById<ListView>(android.R.id.list).run { performItemClick(this, 0, 0) }
        assertTrue(run.until { WorkManager.getInstance(run.app).getWorkInfosByTag(TelemetryUploadWorker::class.java.name).get().isNotEmpty() })
        nav.popBackStack()

        tap(R.id.mockYearly)
        assertTrue(run.until { activity.findViewById<View>(R.id.yearlyScore) != null })
        activity.findViewById<EditText>(R.id.yearlyScore).setText("77")
        tap(R.id.yearlyDetails)
        assertEquals(MedalsYearlyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(77, GlobalContext.get().get<DefaultSharedPreferencesManager>().yearlyProgress())
        nav.popBackStack()

        // the debug start acts on a running detection: the one the log-in's primary-device check starts
        val trips = TripManager.getInstance(run.app)
        assertTrue(run.until { trips.isDetectingTrips })
        tap(R.id.manualTripStart)
        val notification = shadowOf(run.app.getSystemService(NotificationManager::class.java))
            .getNotification(AdministrationNotificationReceiver.NOTIFICATION_START_STOP_ID)
        notification.actions[0].actionIntent.send()
        assertTrue(run.until { trips.isTripStarted(run.app) })
        notification.actions[1].actionIntent.send()
        assertTrue(run.until { !trips.isTripStarted(run.app) })
    }
}
