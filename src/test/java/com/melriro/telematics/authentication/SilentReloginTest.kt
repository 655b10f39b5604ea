package com.melriro.telematics.authentication

import android.os.Looper
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.melriro.telematics.base.provider.AbstractRequest
import com.melriro.telematics.data.users.request.GetUserRequest
import com.melriro.telematics.guests.InviteRequest
import com.melriro.telematics.guests.InvitesProvider
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** A request whose session the portal has dropped (401) logs in again with the kept ticket and is sent again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class SilentReloginTest {

    /** The portal ends the session (as it does after an hour idle); the ticket-granting ticket stays. */
    private fun endSession(run: SignedInApp): String {
        val session = LoginHelper.cookie
        val end = URL("${run.server.baseUrl()}/ipaid/apis/account/v1.0/logout").openConnection() as HttpURLConnection
        end.requestMethod = "POST"
        end.setRequestProperty("Cookie", session.substringBefore(';'))
        assertEquals(200, end.responseCode)
        return session
    }

    /** The app's queue of requests runs on the main looper's clock. */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun aRequestAfterTheSessionGrewOldLogsInAgainSilentlyWithTheKeptTicket() = SignedInApp().use { run ->
        run.logIn()
        val session = endSession(run)
        var profile: UserProfile? = null
        var failed: Int? = null
        val request = GetUserRequest(run.app)
        request.load(Request.Method.GET, request.getUrl("1001", false), object : AbstractRequest.OnLoadFinishListener<UserProfile> {
            override fun onSuccess(inResponse: UserProfile) { profile = inResponse }
            override fun onError(status: Int, errorCode: String?, errorMessage: String?) { failed = status }
        })
        idleUntil { profile != null || failed != null }
        assertEquals(null, failed)
        assertEquals("1001", profile!!.userId)
        assertNotEquals(session, LoginHelper.cookie)

        // a JSON POST (a guest invitation) is sent again with its body
        endSession(run)
        var sent: Int? = null
        failed = null
        InvitesProvider(run.app).submitInvitationRequest(InviteRequest.InvitationType.VEHICLE.toString(), "+49151000001006",
            "Robin", "Freund", "+49151000001006", "robin@example.com", null, "1001", listOf("3002"),
            object : AbstractRequest.OnLoadFinishListener<NetworkResponse> {
                override fun onSuccess(inResponse: NetworkResponse) { sent = inResponse.statusCode }
                override fun onError(status: Int, errorCode: String?, errorMessage: String?) { failed = status }
            })
        idleUntil { sent != null || failed != null }
        assertEquals(null, failed)
        assertEquals(201, sent)
        assertNotNull(run.server.store().lastCodeFor("robin@example.com"))
    }
}
