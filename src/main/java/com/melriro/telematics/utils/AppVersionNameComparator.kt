/*
 * Declares an ordering between two dotted app version names.
 */
package com.melriro.telematics.utils

interface AppVersionNameComparator {
    fun compareVersionNames(oldVersion: String, newVersion: String): Int
}
