package com.melriro.telematics.profile.vehicle

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.melriro.telematics.R
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.telematics.network.usecase.MonthlyStatisticsUseCase
import com.melriro.telematics.profile.EditPhotoActivity
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.profile.await
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.utils.ImagePicker
import com.melriro.telematics.utils.formatLicencePlateToVehicleEdit
import com.melriro.telematics.vehicleselector.VehicleSelectorView
import com.melriro.telematics.vehicleselector.VehicleSelectorViewModel
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import java.time.YearMonth

/**
 * A vehicle whose id is not a number, looked up among the stored vehicles by its id (for its month's statistics).
 * A class of its own: each test class runs in a JVM of its own, and a second log-in in one would find the first
 * one's static state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class VehicleWithLettersInItsIdJobTest {

    @Test
    fun findsTheVehicleForItsMonthlyStatistics() {
        // the family's Fiat under an id with letters
        SignedInApp(SignedInApp.state("family.json").replace("\"3002\"", "\"FI-3002\"")).logIn().use {
            val koin = GlobalContext.get()
            runBlocking { koin.get<VehiclesRepository>().getVehicles("1001", true) }
            val statistics = runBlocking { koin.get<MonthlyStatisticsUseCase>().getMonthlyStatistics("1001", "FI-3002", YearMonth.now()) }
            assertEquals("2019 Fiat 500", statistics.getOrThrow().vehicleName)
        }
    }
}

/** Job: choose among the driver's vehicles, then edit one: nickname, licence plate, avatar (camera shot through the FileProvider). */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class VehiclesJobTest {

    @Test
    fun choosesTheSecondVehicleAndEditsItsNicknamePlateAndAvatar() {
        SignedInApp(SignedInApp.state("family.json")).logIn().use { backend ->
            val koin = GlobalContext.get()
            // the vehicles as the dashboard loads them, then the selector sheet offers both
            runBlocking { koin.get<VehiclesRepository>().getVehicles("1001", true) }
            val selector = koin.get<VehicleSelectorViewModel>()
            selector.onEvent(VehicleSelectorView.Event.LoadVehicles("3001"))
            await("the vehicle list") { selector.currentState.screenState == VehicleSelectorView.ScreenState.Loaded }
            assertEquals(listOf("3001", "3002"), selector.currentState.vehicles.map { it.vehicleId }.sorted())
            selector.onEvent(VehicleSelectorView.Event.VehicleSelected(selector.currentState.vehicles.first { it.vehicleId == "3002" }))
            await("the selection") { selector.currentState.selectedVehicleId == "3002" }

            // the edit screen's sheets: nickname, then licence plate
            val vehicle = Automobiles.getInstance().getVehicle("3002")!!
            val sheet = koin.get<EditVehicleBottomViewModel>()
            vehicle.nickName = "Cinquino"
            sheet.updateVehicleNickName(vehicle)
            await("the nickname") { sheet.state.value is EditVehicleBottomViewModel.State.VehicleUpdated }
            assertEquals("Cinquino", (sheet.state.value as EditVehicleBottomViewModel.State.VehicleUpdated).vehicle.nickName)
            val plates = koin.get<EditVehicleBottomViewModel>()
            plates.updateVehicleLicensePlate("M-XY 99", vehicle)
            await("the plate") { plates.state.value is EditVehicleBottomViewModel.State.VehicleUpdated }
            assertEquals("M-XY 99", (plates.state.value as EditVehicleBottomViewModel.State.VehicleUpdated).vehicle.licensePlate)
            // the plate editor's three fields, also for a plate without a hyphen
            assertEquals(listOf("AB", "", "123"), "AB123".formatLicencePlateToVehicleEdit())

            // the edit screen's avatar and nickname sheets, each open when the activity is recreated (a rotation): it closes
            val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
            screen.get().supportFragmentManager.beginTransaction()
                .add(android.R.id.content, EditVehicleFragment().apply { arguments = bundleOf(Automobiles.Vehicle.EXTRA_VEHICLE to vehicle) })
                .commitNow()
            fun edit() = screen.get().supportFragmentManager.fragments.single() as EditVehicleFragment
            for ((button, sheet) in listOf(R.id.vehicle_photo to "EditVehicleAvatarBottomFragment", R.id.edit_nickname to "EditVehicleBottomSheetFragment")) {
                edit().requireView().findViewById<View>(button).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                assertNotNull(edit().childFragmentManager.findFragmentByTag(sheet))
                screen.recreate()
                shadowOf(Looper.getMainLooper()).idle()
                assertNull(edit().childFragmentManager.findFragmentByTag(sheet))
            }
            // a nickname saved as the app goes to the background, answered before it is back: the sheet closes, and the
            // edit screen shows the new nickname, once the app is back
            edit().requireView().findViewById<View>(R.id.edit_nickname).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val nickname = edit().childFragmentManager.findFragmentByTag("EditVehicleBottomSheetFragment")!!
            nickname.requireView().findViewById<EditText>(R.id.vehicle_nick_name_et).setText("Cinque")
            nickname.requireView().findViewById<View>(R.id.save_button).performClick()
            screen.pause().saveInstanceState(Bundle()).stop()
            val saving = nickname.getViewModel<EditVehicleBottomViewModel>()
            await("the saved nickname") { saving.state.value is EditVehicleBottomViewModel.State.VehicleUpdated }
            screen.restart().resume()
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(edit().childFragmentManager.findFragmentByTag("EditVehicleBottomSheetFragment"))
            assertEquals("Cinque", edit().requireView().findViewById<TextView>(R.id.vehicle_nickname).text.toString())

            // the avatar from the camera, which writes its shot through the app's FileProvider; uploaded, then removed
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val camera = ImagePicker.getCameraShot(activity, "camera")!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            val shot = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            assertEquals("content", shot.scheme)
            backend.app.contentResolver.openOutputStream(shot)!!.use {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
            assertEquals(48, ImagePicker.getImageFromResult(backend.app, Activity.RESULT_OK, null)!!.height)
            val avatar = koin.get<EditVehicleProfileViewModel>()
            avatar.updateAvatar(EditPhotoActivity.getTempFile(backend.app), vehicle, false)
            await("the avatar") { avatar.state.value is EditVehicleProfileViewModel.State.VehicleUpdated }
            val withAvatar = (avatar.state.value as EditVehicleProfileViewModel.State.VehicleUpdated).vehicle
            assertNotNull(withAvatar.avatarUrlPath)
            val remover = koin.get<EditVehicleProfileViewModel>()
            remover.updateAvatar(null, withAvatar, true)
            await("the removed avatar") { remover.state.value is EditVehicleProfileViewModel.State.VehicleUpdated }
            assertNull((remover.state.value as EditVehicleProfileViewModel.State.VehicleUpdated).vehicle.avatarUrlPath)
        }
    }
}
