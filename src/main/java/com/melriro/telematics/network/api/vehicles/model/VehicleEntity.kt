package com.melriro.telematics.network.api.vehicles.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * vehicleId is the primary key, so a second row with the same id conflicts. The owners and
 * operators lists need a registered type converter.
 */
@Entity(tableName = "vehicles")
data class VehicleEntity (
    @PrimaryKey val vehicleId: String,
    val make: String,
    val model: String,
    val nickName: String?,
    val year: String?,
    val plate: String?,
    val avatar: String?,
    val accountId: String?,
    val accountNumber: String?,
    val policyStartDate: Long,
    val policyInceptionDate: Long?,
    val extraAccountId: String?,
    val extraAccountNumber: String?,
    val vin: String?,
    val enrollmentDate: Long,
    val backgroundImageEnabled: Boolean,
    val owners: List<VehicleUserLocal>,
    val operators: List<VehicleUserLocal>,
)
