/*
 * Fixed monthly medal scores, plus the score bands that sort a fractional value into neutral,
 * bronze, silver or gold.
 */
package com.melriro.telematics.dashboard.model

object MonthMedalProgress {

    const val BRONZE_VALUE: Double = 1.0
    const val SILVER_VALUE: Double = 2.0
    const val GOLD_VALUE = 3.0
    const val NEGATIVE_VALUE = -2.0
    const val NEUTRAL_VALUE = 0.0

    /**
     * Each band ends just under the next start, so 1.49999 stays bronze and 1.5 is silver.
     */
    const val NEUTRAL_END = 0.49999
    const val BRONZE_START = 0.5
    const val BRONZE_END = 1.49999
    const val SILVER_START = 1.5
    const val SILVER_END = 2.49999
    const val GOLD_START = 2.5
    const val GOLD_END = 3.0

}
