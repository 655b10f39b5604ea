package com.melriro.telematics.awards

import com.melriro.telematics.dailymedal.DailyMedalActivity
import com.melriro.telematics.dashboard.screen.MedalsRepository
import com.melriro.telematics.data.Automobiles
import org.koin.core.context.GlobalContext
import com.melriro.telematics.mainscreen.MainScreenRun
import com.melriro.telematics.profile.SignedInApp
import com.melriro.telematics.start.DeviceHost
import com.melriro.telematics.start.HostApplication
import com.melriro.telematics.start.HostShadowActivity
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
            val run = MainScreenRun()
            run.open()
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
