/*
 * Declares two constants, NICKNAME and LICENSE_PLATE, with no behaviour attached.
 */
package com.melriro.telematics.profile.vehicle

enum class EditVehicleType {
    NICKNAME,
    LICENSE_PLATE,
}
