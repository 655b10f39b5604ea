package com.melriro.telematics.dashboard.statistics

import androidx.viewpager2.widget.ViewPager2
import com.melriro.telematics.R
import com.melriro.telematics.mainscreen.MainScreenRun
import com.melriro.telematics.mainscreen.child
import com.melriro.telematics.mainscreen.dashboard
import com.melriro.telematics.profile.SignedInApp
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

@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, shadows = [HostShadowActivity::class], qualifiers = "w360dp-h760dp-xhdpi")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MonthlyStatisticsJobTest {

    @Test
    fun lastMonthsMedalOpensTheMonthlyStatistics() {
        val lastMonth = LocalDate.now(ZoneOffset.UTC).minusMonths(1).withDayOfMonth(10)
        SignedInApp(MainScreenRun.stateWithTrips(lastMonth to 93.0, lastMonth.plusDays(1) to 91.0)).use {
            val run = MainScreenRun()
            val main = run.open()
            val sheet = main.dashboard().child("MonthlyStatisticsFragment") as MonthlyStatisticsFragment
            run.host.advance(2000)
            val pages = sheet.requireView().findViewById<ViewPager2>(R.id.medalsSection).adapter!!
            assertTrue(pages.itemCount >= 1)
        }
    }
}
