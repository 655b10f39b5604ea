/*
 * Holds the yearly medal count bands and turns a count into a progress-bar length scaled against
 * GOLD_START (27), adding a fixed offset for each medal tier.
 */
package com.melriro.telematics.dashboard.model

object YearlyMedalProgress {

    const val NEUTRAL_START = 0
    const val NEUTRAL_END = 7
    const val BRONZE_START = 8
    const val BRONZE_VALUE = 1
    const val BRONZE_END = 17
    const val SILVER_START = 18
    const val SILVER_VALUE = 2
    const val SILVER_END = 26
    const val GOLD_START = 27
    const val GOLD_VALUE = 3
    const val GOLD_END = 36

    const val MAX_PROGRESS_BAR_SIZE = 130

    fun getNeutralProgress(progress: Int): Int {
        return progress * 100 / GOLD_START
    }

    /**
     * Integer division truncates, so a count of 10 gives 1000 / 27 = 37, plus 10, which is 47.
     */
    fun getBronzeProgress(progress: Int): Int {
        return progress * 100 / GOLD_START + 10
    }

    fun getSilverProgress(progress: Int): Int {
        return progress * 100 / GOLD_START + 20
    }

    /**
     * Gold ignores the count and fills the bar to its maximum of 130.
     */
    fun getGoldProgress(): Int {
        return MAX_PROGRESS_BAR_SIZE
    }

}
