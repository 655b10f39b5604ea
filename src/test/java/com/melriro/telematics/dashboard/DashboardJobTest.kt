package com.melriro.telematics.dashboard

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melriro.telematics.dashboard.screen.MedalsRepository
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.mainscreen.MainScreenRun
import com.melriro.telematics.network.api.badges.model.BadgeLevel
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import java.time.LocalDate
import java.time.ZoneOffset

@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class], qualifiers = "w360dp-h760dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardJobTest {

    /** Today's drive in the Golf scored 92; driver@ also owns an Octavia. */
    private fun state() = MainScreenRun.stateWithTrips(LocalDate.now(ZoneOffset.UTC) to 92.0) { s ->
        s.getAsJsonArray("vehicles").add(JsonObject().apply {
            addProperty("vehicleId", "3002"); addProperty("make", "Skoda"); addProperty("model", "Octavia")
            addProperty("year", "2019"); addProperty("plate", "M-CD 5678"); addProperty("accountId", "2001")
            addProperty("policyStartDate", 1704067200000); addProperty("enrollmentDate", 1704067200000)
            add("owners", JsonArray().apply { add("1001") }); add("operators", JsonArray())
        })
    }

    @Test
    fun showsTheSelectedVehicleWithTheMedalOfItsTrips() {
        SignedInApp(state()).use {
            val run = MainScreenRun()
            run.open()
            run.steps("back") // the get-started sheet a new owner sees first
            val names = mapOf("3001" to "2021 Volkswagen Golf", "3002" to "2019 Skoda Octavia")
            // today's 92 makes the Golf's month gold; the Octavia has no drive yet
            val levels = mapOf("3001" to BadgeLevel.GOLD, "3002" to BadgeLevel.NEUTRAL)
            val medals = GlobalContext.get().get<MedalsRepository>()
            fun showsVehicle(id: String) {
                assertEquals(id, Automobiles.getInstance().selectedVehicleId)
                assertNotNull(run.host.find(names.getValue(id), true))
                assertEquals(levels[id], medals.getMonthlyMedal(id)?.level)
            }
            val first = Automobiles.getInstance().selectedVehicleId!!
            showsVehicle(first)

        }
    }
}
