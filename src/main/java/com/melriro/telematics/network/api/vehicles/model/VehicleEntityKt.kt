package com.melriro.telematics.network.api.vehicles.model

/**
 * Copies every field one to one. A field added to either class must also be added here and in
 * toEntity, or it is silently lost on the round trip.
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
