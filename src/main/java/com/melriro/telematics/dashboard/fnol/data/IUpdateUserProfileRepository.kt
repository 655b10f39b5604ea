/*
 * Contract for saving contact data to the profile; suspends until the result is known.
 */
package com.melriro.telematics.dashboard.fnol.data

interface IUpdateUserProfileRepository {
    suspend fun updateProfile(data: CustomerContactData) : Boolean?
}
