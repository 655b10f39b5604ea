/*
 * Turns a 0–100 trip progress value into a count of eco marks from one to five, with zero kept for
 * values outside that scale.
 */
package com.melriro.telematics.dashboard.model

object TripEcoProgress {

    const val FIVE_ECO = 5
    const val FOUR_ECO = 4
    const val THREE_ECO = 3
    const val TWO_ECO = 2
    const val ONE_ECO = 1
    const val NO_DATA_ECO = 0

    const val ONE_ECO_START = 0
    const val ONE_ECO_END = 49
    const val TWO_ECO_START = 50
    const val TWO_ECO_END = 69
    const val THREE_ECO_START = 70
    const val THREE_ECO_END = 79
    const val FOUR_ECO_START = 80
    const val FOUR_ECO_END = 89
    const val FIVE_ECO_START = 90
    const val FIVE_ECO_END = 100

    /**
     * The bands are inclusive and checked in order, so 75 falls in 70..79 and gives 3. A progress
     * of 0 gives one eco, not NO_DATA_ECO. Only values below 0 or above 100 reach the else branch.
     */
    fun getEcoCount(progress: Int): Int {
        return when (progress) {
            in ONE_ECO_START..ONE_ECO_END -> ONE_ECO
            in TWO_ECO_START..TWO_ECO_END -> TWO_ECO
            in THREE_ECO_START..THREE_ECO_END -> THREE_ECO
            in FOUR_ECO_START..FOUR_ECO_END -> FOUR_ECO
            in FIVE_ECO_START..FIVE_ECO_END -> FIVE_ECO
            else -> {
                NO_DATA_ECO
            }
        }
    }

}
