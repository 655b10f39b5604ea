package stubtag

import android.Manifest
import android.app.Application
import android.os.Looper
import com.google.gson.JsonParser
import com.melriro.mobile.android.imsbledevices.ImsBleManager
import com.norsatia.mobile.devices.wedge.dfu.WedgeFirmwareManager
import com.melriro.telematics.R
import com.melriro.telematics.SplashScreenActivity
import com.melriro.telematics.authentication.LoginWithTicketTask
import com.norsatia.mobile.utility.ImsPreferences
import com.melriro.telematics.start.HostApplication
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.net.URLEncoder
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Set-up of the tag and accident-assistant tests (test code, not part of the app): the stand-in
 * servers, the app started on them (HostApplication), the seed user logged in through the app's
 * own log-in, waiting with the loopers running, and reads of the server's state.
 */
class AppRun(state: String? = null) {
    /** [state], the stand-in's state as JSON, replaces its seed. */
    val server: StubServer = StubServer.start(port, state?.let { json ->
        Files.createTempDirectory("stub-state").also { Files.writeString(it.resolve("state.json"), json) }
    }).also { port = it.port() }
    val app: Application

    init {
        HostApplication.backendUrl = server.baseUrl()
        app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS
        )
    }

    /** The values the launch screen stores for the accident assistant's requests. */
    fun launchPreferences() {
        ImsPreferences.putString(app, SplashScreenActivity.APP_NAME, app.getString(R.string.app_name))
        ImsPreferences.putString(app, SplashScreenActivity.CUSTOMER_ID, app.getString(R.string.afnol_customer_id))
        ImsPreferences.putString(app, SplashScreenActivity.TENANT_NAME, app.getString(R.string.afnol_tenant_name))
        ImsPreferences.putString(app, "appVersion", "1.0")
    }

    /** 0 when the app's log-in succeeded. */
    fun logIn(): Int {
        HostApplication.awaitStartLogout(app)
        return LoginWithTicketTask().login(USER, PASSWORD, null)
    }

    fun stop() {
        ImsBleManager.disconnectAndDissociateFromAllDevices()
        WedgeFirmwareManager.onTripEnded()
        server.stop()
        HostApplication.backendUrl = null
    }

    /** Runs the main looper (in 50 ms steps of its clock) until [condition] holds or time is up. */
    fun until(timeoutMillis: Long = 20_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return true
    }

    /** The wedges the server keeps for the seed user, as (MAC, battery, firmware). */
    fun serverWedges(): List<Triple<String, String?, String?>> =
        JsonParser.parseString(portalGet("/ipaid/api/v3/users/$USER_ID/devices/wedge")).asJsonArray.map {
            val o = it.asJsonObject
            Triple(o["mobileDetectionId"].asString, o["battery"]?.takeUnless { b -> b.isJsonNull }?.asString,
                o["firmware"]?.takeUnless { f -> f.isJsonNull }?.asString)
        }

    /** A GET on the portal with a session of its own (ticket log-in over plain HTTP). */
    fun portalGet(path: String): String {
        val base = server.baseUrl()
        val tgt = call("POST", "$base/cas/rest/v1/rbtickets", "username=${enc(USER)}&password=${enc(PASSWORD)}", null).second
        val st = call("POST", "$base/cas/rest/v1/rbtickets/$tgt", "service=${enc("$base/ipaid/")}", null).second
        val cookie = call("POST", "$base/ipaid/?ticket=${enc(st)}", "", null).first
        return call("GET", base + path, null, cookie).second
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    /**
     * A client of the test's own: HttpURLConnection would store the session's cookie in the app's
     * process-wide cookie store, while the app's cookie interceptor reads it (the JVM's hands out its
     * live list, and the app's request then fails).
     */
    private val http = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()

    private fun call(method: String, url: String, form: String?, cookie: String?): Pair<String?, String> {
        val request = HttpRequest.newBuilder(URI(url))
            .method(method, form?.let { HttpRequest.BodyPublishers.ofString(it) } ?: HttpRequest.BodyPublishers.noBody())
        cookie?.let { request.header("Cookie", it) }
        form?.let { request.header("Content-Type", "application/x-www-form-urlencoded") }
        val response = http.send(request.build(), HttpResponse.BodyHandlers.ofString())
        return response.headers().firstValue("Set-Cookie").orElse(null)?.substringBefore(';') to response.body().trim()
    }

    companion object {
        /**
         * The stand-in's port for every app start in this JVM: the app's singletons keep the settings
         * of the first start in the process, whose servers are then still where they were.
         */
        private var port = 0
        const val USER = "driver@example.com"
        const val PASSWORD = "Drive2024!"
        const val USER_ID = "1001"
        const val VEHICLE_ID = "3001"
    }
}
