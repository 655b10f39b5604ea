package com.melriro.telematics.network.session

interface SessionProvider {
    val userIdFromPref: String?

    val userId: String?

    fun saveUserId(userId: String?)
}
