package com.melriro.telematics.profile.screen

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melriro.telematics.R
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.profile.EditBottomViewModel
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.profile.TitleValueAdapter
import com.melriro.telematics.profile.await
import com.melriro.telematics.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DriverProfileFragmentTest {

    /** The seed with one scored 12.4 km drive of driver@ that ended a minute ago. */
    private fun stateWithOneTrip(): String {
        val state = JsonParser.parseString(File("stubs/server/data/seed.json").readText()).asJsonObject
        val end = System.currentTimeMillis() - 60_000
        state.add("trips", com.google.gson.JsonArray().apply {
            add(JsonObject().apply {
                addProperty("tripId", "9001"); addProperty("userId", "1001"); addProperty("vehicleId", "3001")
                addProperty("start", end - 900_000); addProperty("end", end)
                addProperty("km", 12.4); addProperty("seconds", 900); addProperty("movingSeconds", 840)
                addProperty("transportMode", "DRIVER")
                add("scores", JsonObject().apply { addProperty("overall", 86.0) })
            })
        })
        return state.toString()
    }

    @Test
    fun showsTheDriverTheirVehicleAndStatisticsAndAnEditedName() {
        SignedInApp(stateWithOneTrip()).logIn().use { backend ->
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            activity.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, DriverProfileFragment()).commitNow()

            val name = activity.findViewById<TextView>(R.id.name)
            val myVehicles = activity.findViewById<RecyclerView>(R.id.my_vehicle_list_view)
            await("the profile") { name.text == "Alex Fahrer" && myVehicles.adapter?.itemCount == 1 }

            // The statistics open on a tap and show the policy year's summary.
            activity.findViewById<android.view.View>(R.id.dist_container).performClick()
            val info = activity.findViewById<RecyclerView>(R.id.info_list_view)
            await("the statistics") { (info.adapter as? TitleValueAdapter)?.currentList?.isNotEmpty() == true }
            val rows = (info.adapter as TitleValueAdapter).currentList.associate { it.title to it.value }
            assertEquals("1", rows[activity.getString(R.string.driving_history_trips)])
            assertEquals("12 km", rows[activity.getString(R.string.driving_history_distance_driven)])

            // The name edit goes to the server and comes back into the stored profile.
            val editor = GlobalContext.get().get<EditBottomViewModel>()
            val profile = Session.getInstance().getUserProfile(backend.app)!!
            profile.firstName = "Alexa"
            editor.updateProfile(profile, backend.app)
            await("the saved name") { editor.state.value is EditBottomViewModel.State.ProfileUpdated }
            assertEquals("Alexa", Session.getInstance().getUserProfile(backend.app)!!.firstName)
        }
    }
}
