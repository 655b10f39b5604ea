/*
 * Read-only policy, driver, vehicle and customer identifier strings that implementers supply.
 */
package com.melriro.mobile.android.processing

interface VehicleDriverInfoInterface {
    val policyNumber: String
    val driverId: String
    val vehicleId: String
    val customerId: String
}
