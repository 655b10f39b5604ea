package com.melriro.telematics.authentication

import com.android.volley.Request
import com.melriro.telematics.base.provider.AbstractRequest
import com.melriro.telematics.data.users.request.GetUserRequest
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.profile.await
import com.melriro.telematics.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** A request whose session the portal has dropped (401) logs in again with the kept ticket and is sent again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SilentReloginTest {

    @Test
    fun aRequestAfterTheSessionGrewOldLogsInAgainSilentlyWithTheKeptTicket() = SignedInApp().use { run ->
        org.robolectric.shadows.ShadowLog.stream = System.out
        run.logIn()
        // the portal forgets a session idle for an hour
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61))
        var profile: UserProfile? = null
        var failed: Int? = null
        val request = GetUserRequest(run.app)
        request.load(Request.Method.GET, request.getUrl("1001", false), object : AbstractRequest.OnLoadFinishListener<UserProfile> {
            override fun onSuccess(inResponse: UserProfile) { profile = inResponse }
            override fun onError(status: Int, errorCode: String?, errorMessage: String?) { failed = status }
        })
        await("the profile") { profile != null || failed != null }
        assertEquals(null, failed)
        assertEquals("1001", profile!!.userId)
    }
}
