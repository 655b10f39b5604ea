package com.melriro.telematics.profile.screen

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.melriro.telematics.R
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.profile.EditBottomViewModel
import com.melriro.telematics.profile.EditPhotoActivity
import com.melriro.telematics.profile.EditProfileFragment
import com.melriro.telematics.profile.EditProfileViewModel
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.profile.TitleValueAdapter
import com.melriro.telematics.profile.await
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.utils.DateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import java.io.File
import java.util.Calendar
import java.util.GregorianCalendar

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
            // the Golf and the Fiat of the seed
            await("the profile") { name.text == "Alex Fahrer" && myVehicles.adapter?.itemCount == 2 }

            // The statistics open on a tap and show the policy year's summary.
            activity.findViewById<android.view.View>(R.id.dist_container).performClick()
            val info = activity.findViewById<RecyclerView>(R.id.info_list_view)
            await("the statistics") { (info.adapter as? TitleValueAdapter)?.currentList?.isNotEmpty() == true }
            val rows = (info.adapter as TitleValueAdapter).currentList.associate { it.title to it.value }
            assertEquals("1", rows[activity.getString(R.string.driving_history_trips)])
            assertEquals("12 km", rows[activity.getString(R.string.driving_history_distance_driven)])
            // a month's statistics end on its last day, not in the next month
            val monthEnd = Calendar.getInstance().apply { time = DateManager.getEndOfMonth(GregorianCalendar(2026, Calendar.NOVEMBER, 1).time) }
            assertEquals(Calendar.NOVEMBER to 30, monthEnd[Calendar.MONTH] to monthEnd[Calendar.DAY_OF_MONTH])

            // The name and e-mail edit goes to the server and comes back into the stored profile.
            val editor = GlobalContext.get().get<EditBottomViewModel>()
            val profile = Session.getInstance().getUserProfile(backend.app)!!
            profile.firstName = "Alexa"
            profile.email = "alexa@example.com"
            editor.updateProfile(profile, backend.app)
            await("the saved name") { editor.state.value is EditBottomViewModel.State.ProfileUpdated }
            assertEquals("Alexa", Session.getInstance().getUserProfile(backend.app)!!.firstName)
            assertEquals("alexa@example.com", Session.getInstance().getUserProfile(backend.app)!!.email)

            // the edit screen's first-name sheet, open when the activity is recreated (a rotation): it closes
            val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
            screen.get().supportFragmentManager.beginTransaction().add(android.R.id.content, EditProfileFragment()).commitNow()
            fun edit() = screen.get().supportFragmentManager.fragments.single() as EditProfileFragment
            edit().requireView().findViewById<View>(R.id.edit_first_name).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertNotNull(edit().childFragmentManager.findFragmentByTag("EditProfileBottomSheetFragment"))
            screen.recreate()
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(edit().childFragmentManager.findFragmentByTag("EditProfileBottomSheetFragment"))
            // a first name saved as the app goes to the background, answered before it is back: the sheet closes, and
            // the edit screen shows the new name, once the app is back
            edit().requireView().findViewById<View>(R.id.edit_first_name).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val firstName = edit().childFragmentManager.findFragmentByTag("EditProfileBottomSheetFragment")!!
            firstName.requireView().findViewById<EditText>(R.id.first_name_et).setText("Alexandra")
            firstName.requireView().findViewById<View>(R.id.save_button).performClick()
            screen.pause().saveInstanceState(Bundle()).stop()
            val saving = firstName.getViewModel<EditBottomViewModel>()
            await("the saved first name") { saving.state.value is EditBottomViewModel.State.ProfileUpdated }
            screen.restart().resume()
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(edit().childFragmentManager.findFragmentByTag("EditProfileBottomSheetFragment"))
            assertEquals("Alexandra", edit().requireView().findViewById<TextView>(R.id.first_name).text.toString())

            // A new picture: the picked image is cropped in the crop view, then uploaded; then removed.
            val picked = File(backend.app.cacheDir, "picked.jpg").apply {
                outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
            val crop = Robolectric.buildActivity(EditPhotoActivity::class.java, Intent().putExtra(
                EditPhotoActivity.BITMAP_INTENT, Intent().setData(Uri.fromFile(picked)))).setup().get()
            crop.onOptionsItemSelected(RoboMenuItem(R.id.save_option))
            assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
            val cropped = File(shadowOf(crop).resultIntent.getParcelableExtra<Uri>(EditPhotoActivity.CROPPED_URI)!!.path!!)
            val pictures = GlobalContext.get().get<EditProfileViewModel>()
            pictures.updateProfile(Session.getInstance().getUserProfile(backend.app)!!, cropped)
            await("the uploaded picture") { pictures.state.value is EditProfileViewModel.State.ProfileSaved }
            val withPicture = (pictures.state.value as EditProfileViewModel.State.ProfileSaved).data
            assertNotNull(withPicture.avatarUrlPath)
            pictures.updateProfile(withPicture, null)
            await("the removed picture") { (pictures.state.value as? EditProfileViewModel.State.ProfileSaved)?.data?.avatarUrlPath == null }
        }
    }
}
