package com.melriro.telematics.mainscreen

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.screen.AllianzDashboardFragment
import com.melriro.telematics.screens.PermissionsActivityNewUi
import com.melriro.telematics.start.DeviceHost
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.Steps
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.OutputStream
import java.io.PrintStream
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * Test helper: the app started from its launcher icon up to the main screen, against the stand-in servers of a
 * SignedInApp, acted on with the start command's steps. Run with `@Config(application = HostApplication::class,
 * shadows = [HostShadowActivity::class])` and `@LazyApplication(ON)`.
 */
internal class MainScreenRun(val host: DeviceHost = DeviceHost(PrintStream(OutputStream.nullOutputStream()))) {

    fun steps(vararg lines: String) = lines.forEach { Steps.run(host, it) }

    /**
     * From the launcher icon: splash, welcome page, log-in of driver@, then the main screen; the first-run
     * screens after a log-in are passed as a user passes them.
     */
    fun open(): TelematicsActivity {
        host.boot()
        HostApplication.awaitStartLogout(RuntimeEnvironment.getApplication())
        steps("wait 3s", "tap loginButton", "wait 1s", "type email_address_et driver@example.com",
            "type password_et Drive2024!", "tap sign_in_btn", "wait 5s")
        if (host.top is PermissionsActivityNewUi) {
            // its explanation first, then back: a developer build may go on without the permissions
            steps("tap button1", "wait 1s", "back", "wait 3s")
        }
        // the analytics consent lies over the crash-report consent; each answer goes back to the one below
        host.find("analyticsAllowButton", false)?.let { host.tap(it); host.advance(1000) }
        host.find("crashlyticsAllowButton", false)?.let { host.tap(it); host.advance(3000) }
        return host.top as TelematicsActivity
    }

    companion object {
        /** The seed plus driver@'s scored drives in vehicle 3001, one a day: day to overall score. */
        fun stateWithTrips(vararg trips: Pair<LocalDate, Double>, extra: (JsonObject) -> Unit = {}): String {
            val state = JsonParser.parseString(File("stubs/server/data/seed.json").readText()).asJsonObject
            state.add("trips", JsonArray().apply {
                trips.forEachIndexed { i, (day, score) ->
                    val start = day.atTime(8, 0).toInstant(ZoneOffset.UTC).toEpochMilli()
                    add(JsonObject().apply {
                        addProperty("tripId", "${9000 + i}"); addProperty("userId", "1001"); addProperty("vehicleId", "3001")
                        addProperty("start", start); addProperty("end", start + 1_200_000)
                        addProperty("km", 15.0); addProperty("seconds", 1200); addProperty("movingSeconds", 1100)
                        addProperty("transportMode", "DRIVER")
                        add("scores", JsonObject().apply { addProperty("overall", score) })
                    })
                }
            })
            extra(state)
            return state.toString()
        }
    }
}

internal fun TelematicsActivity.nav() =
    (supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).navController

internal fun TelematicsActivity.dashboard() =
    supportFragmentManager.findFragmentById(R.id.fragment_container)!!.childFragmentManager.primaryNavigationFragment
        as AllianzDashboardFragment

internal fun Fragment.child(tag: String) = childFragmentManager.findFragmentByTag(tag)
