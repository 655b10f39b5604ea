/*
 * Lists the two user roles, whose values key usersByRole lookups.
 */
package com.melriro.telematics.network.api.vehicles.model

enum class VehicleRole(val value: String) {
    OWNER("OWNER"),
    OPERATOR("OPERATOR")
}
