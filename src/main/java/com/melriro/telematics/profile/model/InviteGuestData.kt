/*
 * Carries a guest's name, phone, email and a list of vehicle ids.
 */
package com.melriro.telematics.profile.model

data class InviteGuestData(
        val firstName: String,
        val lastName: String,
        val phone: String,
        val email: String,
        val vehiclesIds: List<String>)
