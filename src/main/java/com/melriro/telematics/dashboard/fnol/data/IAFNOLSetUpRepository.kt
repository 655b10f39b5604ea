/*
 * Contract for the two description strings, letting callers swap implementations.
 */
package com.melriro.telematics.dashboard.fnol.data

interface IAFNOLSetUpRepository {
    fun getAddContactDescriptionText(): String

    fun getDescriptionText(): String
}
