/*
 * Holds the first name, last name and phone number used for a profile update.
 */
package com.melriro.telematics.dashboard.fnol.data

data class CustomerContactData(
        val firstName: String,
        val lastName: String,
        val phoneNumber: String) {
}
