package com.melriro.telematics.awards

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.melriro.telematics.R
import com.melriro.telematics.dailymedal.DailyMedalActivity
import com.melriro.telematics.dashboard.screen.MedalsRepository
import com.melriro.telematics.data.Automobiles
import org.koin.core.context.GlobalContext
import com.melriro.telematics.mainscreen.MainScreenRun
import com.melriro.telematics.mainscreen.TelematicsActivity
import com.melriro.telematics.mainscreen.child
import com.melriro.telematics.mainscreen.dashboard
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.start.DeviceHost
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class], qualifiers = "w360dp-h760dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MedalScreensJobTest {

    @Test
    fun medalCardsOpenTheYearlyMonthlyAndDailyMedals() {
        val today = LocalDate.now(ZoneOffset.UTC)
        SignedInApp(MainScreenRun.stateWithTrips(today to 92.0)).use {
            // the remote gold medals flow: the dashboard shows the gold year's medal dialog
            FirebaseFirestore.getInstance().collection(it.app.getString(R.string.collection_key)).document("medals")
                .set(mapOf("show_gold_flow" to true), SetOptions.merge())
            val run = MainScreenRun()
            run.open()
            fun medalDialog() = (run.host.top as TelematicsActivity).dashboard().child(MedalDialogFragment.TAG)
            fun awaitMedalDialog() {
                repeat(40) { if (medalDialog() == null) run.host.advance(500) }
                assertNotNull(medalDialog())
            }
            awaitMedalDialog()
            // the activity is recreated (a rotation) while it shows; the dialog then shown is closed, which
            // finishes the flow: the dashboard's next load shows it no more
            run.host.top!!.recreate()
            run.host.settle()
            awaitMedalDialog()
            run.steps("tap close_medal_button", "wait 1s", "pull-to-refresh", "wait 5s")
            assertNull(medalDialog())
            run.steps("back")
            // what the dashboard's yearly medal card opens
            val yearlyMedal = GlobalContext.get().get<MedalsRepository>().getYearlyMedal("3001")!!
            MedalsYearlyActivity.startYearlyMedalActivity(run.host.top!!, Automobiles.getInstance().getVehicle("3001")!!,
                yearlyMedal.dashboardData, false)
            run.host.settle()
            assertTrue(run.host.top is MedalsYearlyActivity)
            run.host.advance(2000)
            // this month's medal in the year's list of months opens its calendar
            run.host.tap(run.host.find("image_award_img", false) { (it as? DeviceHost.Target.OfView)?.view?.isClickable == true }!!)
            run.host.settle()
            val monthly = run.host.top as MedalsMonthlyActivity
            run.host.advance(2000)
            monthly.onDayClicked(Date(today.atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli()))
            run.host.settle()
            assertTrue(run.host.top is DailyMedalActivity)
            run.host.advance(2000)
        }
    }
}
