package com.melriro.telematics.uploadservice

import android.preference.PreferenceManager
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.melriro.globaltrackingalgorithm.datarecord.StringRecord
import com.melriro.globaltrackingalgorithm.persistance.Trip
import com.melriro.telematics.R
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.tripdetection.TripFileManager
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun

/** Uploads on Wi-Fi only: on mobile data the written trip waits, its file kept, for an unmetered network. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WifiOnlyUploadTest {
    private lateinit var run: AppRun

    @Before
    fun setUp() {
        run = AppRun()
        assertEquals(0, run.logIn())
    }

    @After
    fun tearDown() = run.stop()

    @Test
    fun onMobileDataTheTripWaits() {
        val app = run.app
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(app.getString(R.string.key_settings_wifi_upload), true).commit()
        val gold = GoldTrip(app, System.currentTimeMillis() - 3_600_000)
        val trip = object : Trip() {}
        gold.rows.forEach { (type, t, payload) -> trip.addRecord(if (payload == null) StringRecord(type, t) else StringRecord(type, payload, t)) }
        trip.setTripId(gold.fileName)

        TripFileManager(app).writeTripAndUpload(app, trip)

        val work = WorkManager.getInstance(app)
        assertTrue(run.until { work.getWorkInfosForUniqueWork(UploadJob.JOB_ID).get().isNotEmpty() })
        run.until(3_000) { false }
        val upload = work.getWorkInfosForUniqueWork(UploadJob.JOB_ID).get().single()
        assertEquals(NetworkType.UNMETERED, upload.constraints.requiredNetworkType)
        assertEquals(WorkInfo.State.ENQUEUED, upload.state)
        assertTrue(File(UploaderManager.getUploadDirectory(app), gold.fileName).exists())
    }
}
