/*
 * Room row for one vehicle in the vehicles table, keyed by vehicleId. The owner and operator lists
 * can only be stored through a type converter such as VehicleConverters. toLocal copies every
 * column one-to-one into the VehicleLocal model.
 */
package com.melriro.telematics.network.api.vehicles.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Because vehicleId is the primary key, Room's key constraint makes a second row with the same id
 * conflict.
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

/**
 * Each field is copied by name with no transformation, so a new column here needs a matching
 * VehicleLocal parameter.
 */
fun VehicleEntity.toLocal() =
    VehicleLocal(
        vehicleId = vehicleId,
        make = make,
        model = model,
        nickName = nickName,
        year = year,
        plate = plate,
        avatar = avatar,
        accountId = accountId,
        accountNumber = accountNumber,
        policyStartDate = policyStartDate,
        policyInceptionDate = policyInceptionDate,
        extraAccountId = extraAccountId,
        extraAccountNumber = extraAccountNumber,
        vin = vin,
        enrollmentDate = enrollmentDate,
        backgroundImageEnabled = backgroundImageEnabled,
        owners = owners,
        operators = operators
    )
