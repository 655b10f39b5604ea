/*
 * Gives access to the user id, from preferences or held in memory.
 */
package com.melriro.telematics.network.session

interface SessionProvider {
    fun getUserIdFromPref(): String?

    val userId: String?

    fun saveUserId(userId: String?)
}
