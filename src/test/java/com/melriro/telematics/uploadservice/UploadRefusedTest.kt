package com.melriro.telematics.uploadservice

import android.app.NotificationManager
import com.melriro.devices.ImsSmartphoneManager
import com.melriro.telematics.AppConfig
import com.melriro.telematics.authentication.onboarding.activation.deleteUser.DeleteUserRepository
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.data.devices.DeviceRequest
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.start.HostApplication
import com.melriro.uploader.UploadConfiguration
import com.melriro.uploader.Uploader
import com.melriro.uploader.UploaderFactory
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubtag.AppRun

/**
 * Job: the gateway refuses the upload. Another phone is the primary one (407): the files stay and the
 * user is told; the user is deactivated (410): all files are deleted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class UploadRefusedTest {
    private lateinit var run: AppRun
    private lateinit var uploads: File
    private lateinit var tripFile: File

    @Before
    fun setUp() {
        run = AppRun()
        assertEquals(0, run.logIn())
        uploads = UploaderManager.getUploadDirectory(run.app).apply { mkdirs() }
        val trip = GoldTrip(run.app, System.currentTimeMillis() - 3_600_000)
        tripFile = File(uploads, trip.fileName).apply { writeText(trip.text()) }
    }

    @After
    fun tearDown() = run.stop()

    /** One pass of the upload job over the upload folder: what it reports. */
    private fun uploadPass(): SimpleUploader.FilesDeleteResultType {
        val app = run.app
        val uploader = Uploader(app, UploaderFactory(), UploadConfiguration(GrantingTicketManager.getTGTid(app),
            ImsSmartphoneManager.getDeviceId(app), AppRun.USER_ID, AppConfig.getInstance(app).mobileGatewayUrl))
        var result: SimpleUploader.FilesDeleteResultType? = null
        SimpleUploader(app, uploads, uploader, object : UploadJobListener {
            override fun onJobStarted() = Unit
            override fun onJobFinished(filesDeleteResult: SimpleUploader.FilesDeleteResultType, reschedule: Boolean) {
                result = filesDeleteResult
            }
        }).startUploading()
        assertTrue(run.until { result != null })
        return result!!
    }

    @Test
    fun notThePrimaryPhoneKeepsTheFilesThenADeactivatedUserLosesThem() {
        val app = run.app
        val log = File(uploads, "${ImsSmartphoneManager.getDeviceId(app)}_${System.currentTimeMillis()}_debug.log").apply { writeText("log") }
        (DeviceRequest.Builder().setUserId(AppRun.USER_ID) as DeviceRequest.Builder).setDeviceId("another-phone").build(app)
            .runPrimaryDeviceRequest(app, DeviceRequest.Action.ACTIVATE_FOR_DATA_COLLECTION)

        assertTrue(uploadPass() is SimpleUploader.FilesDeleteResultType.FileNotDeleted)
        assertTrue(tripFile.exists() && log.exists())
        assertFalse(Session.getIsPrimaryDevice(app))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertNotNull(notifications.getNotification(UploadFileErrorManager.UPLOAD_ERR0R_NOTIFICATION_ID))

        get<DeleteUserRepository>(DeleteUserRepository::class.java).deleteUser(AppRun.USER_ID)

        assertEquals(SimpleUploader.FilesDeleteResultType.AllFilesDeleted, uploadPass())
        assertFalse(tripFile.exists() || log.exists())
    }
}
