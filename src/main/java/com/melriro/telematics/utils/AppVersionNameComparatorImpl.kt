/*
 * Compares dotted version names part by part as integers, returning -1, 0 or 1.
 */
package com.melriro.telematics.utils

class AppVersionNameComparatorImpl : AppVersionNameComparator {
    override fun compareVersionNames(oldVersion: String, newVersion: String): Int {
        var res = 0
        // An empty name on either side counts as equal and returns 0.
        if(oldVersion.isEmpty()) {
            return res
        }
        if(newVersion.isEmpty()) {
            return res
        }
        val oldNumbers = oldVersion.split(".")
        val newNumbers = newVersion.split(".")
        // To avoid IndexOutOfBounds
        val pathLevelsFilled = oldNumbers.size.coerceAtMost(newNumbers.size)
        for (i in 0 until pathLevelsFilled) {
            // Each part must be a plain integer; toInt throws NumberFormatException on a part like
            // "1a".
            val oldVersionPart = oldNumbers[i].toInt()
            val newVersionPart = newNumbers[i].toInt()
            // Parts compare numerically: "1.10" against "1.9" gives 1, because 10 > 9.
            if(oldVersionPart < newVersionPart) {
                res = -1
                break
            } else if(oldVersionPart > newVersionPart) {
                res = 1
                break
            }
        }
        // If versions are the same so far
        if (res == 0 && oldNumbers.size != newNumbers.size) {
            res = if (oldNumbers.size > newNumbers.size) 1 else -1
        }
        return res
    }
}
