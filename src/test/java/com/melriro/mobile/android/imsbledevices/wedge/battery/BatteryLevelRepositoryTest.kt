package com.melriro.mobile.android.imsbledevices.wedge.battery

import androidx.room.Room
import com.melriro.mobile.android.imsbledevices.wedge.battery.model.BatteryLevelsDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The battery level the tag reports is smoothed over its last readings before it is shown and
 * sent: readings out of range are left out (0 counts only for a T9200), and a tag's level does not
 * mix with another tag's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BatteryLevelRepositoryTest {
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BatteryLevelsDatabase::class.java)
        .allowMainThreadQueries().build()
    private val repository = BatteryLevelRepositoryImpl(database.batteryLevelDao())

    @After
    fun tearDown() = database.close()

    private fun save(mac: String, level: Int, model: String = "T9100"): Int = runBlocking {
        Thread.sleep(2) // readings are keyed by their time
        repository.calculateAndSaveBatteryLevel(mac, "T9100-1", level, "W1", "V1", model)
    }

    @Test
    fun averageOfTheLastFiveValidReadingsOfOneTag() {
        assertEquals(80, save("A", 80))
        assertEquals(70, save("A", 60))
        assertEquals(70, save("A", 0))
        assertEquals(70, save("A", 130))
        save("B", 10)
        assertEquals(60, save("A", 40))
        // The five newest readings of A are 60, 0, 130, 40, 20: only 60, 40 and 20 count.
        assertEquals(40, save("A", 20))
    }

    @Test
    fun zeroCountsForAT9200AndALoneInvalidReadingGivesNoLevel() {
        assertEquals(-1, save("C", 0, "T9200"))
        assertEquals(25, save("C", 50, "T9200"))
        assertEquals(-1, save("D", 0))
    }
}
