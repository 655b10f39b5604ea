package com.melriro.telematics.preferences

import android.app.Application
import android.content.Context
import com.melriro.telematics.preferences.DefaultSharedPreferencesManager.Companion.APP_RATING_SHOW_TIME
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.ZoneId

/** The rating prompt's rule: not on the first medal month, then once the stored time has come, for the month before it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppRatingRuleTest {

    private fun millis(year: Int, month: Int, day: Int) =
        LocalDate.of(year, month, day).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    @Test
    fun asksFromTheStoredTimeForTheMonthBeforeIt() {
        val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("rating", Context.MODE_PRIVATE)
        val rule = DefaultSharedPreferencesManager(preferences)
        val lastMonth = LocalDate.now().minusMonths(1).let { millis(it.year, it.monthValue, 15) }
        // the first medal month only stores the time, the 1st of next month, which has not come yet
        assertFalse(rule.isNeedToShowAppRatingDialog(lastMonth))
        assertFalse(rule.isNeedToShowAppRatingDialog(lastMonth))

        preferences.edit().putLong(APP_RATING_SHOW_TIME, millis(2026, 3, 1)).commit()
        assertTrue(rule.isNeedToShowAppRatingDialog(millis(2026, 2, 20)))
        assertFalse(rule.isNeedToShowAppRatingDialog(millis(2026, 1, 20)))
    }
}
