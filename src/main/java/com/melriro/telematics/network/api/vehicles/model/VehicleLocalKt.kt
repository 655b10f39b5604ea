package com.melriro.telematics.network.api.vehicles.model

/**
 * Inverse of toLocal and copies every field one to one. Keep both mappers in step when
 * VehicleEntity or VehicleLocal gain fields.
 */
fun VehicleLocal.toEntity() =
    VehicleEntity(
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
