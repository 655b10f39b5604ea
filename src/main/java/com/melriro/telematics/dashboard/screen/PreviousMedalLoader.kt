package com.melriro.telematics.dashboard.screen

import com.norsatia.mobile.log.Log
import com.melriro.telematics.awards.MedalsYear
import com.melriro.telematics.network.api.badges.model.formatToYyMmDdLocal
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads previous year medal if applicable.
 */
internal suspend fun AllianzDashboardViewModel.loadPreviousMedal(vehicle: VehicleLocal, vehicleId: String) = withContext(Dispatchers.IO) {
    // We show the previous year medal if
    // 1. It's for owner and
    // 2. If
    //      its a renewed policy and not the first year
    // OR   we don't know the policy inception date
    if (vehicle.isOwner(vehicleId)) {
        // The medal year is derived from the current policy start date, which is taken as epoch
        // milliseconds.
        val previousYearMedalStartDate = MedalsYear.getStartDateForCurrentYear(Date(vehicle.policyStartDate))
        val policyInceptionDate = vehicle.policyInceptionDate

        Log.d("AllianzDashboardViewModel", "getPreviousYearMedal for ${vehicle.displayName} policyStartDate:${previousYearMedalStartDate.time.formatToYyMmDdLocal()} policyInceptionDate:${policyInceptionDate?.formatToYyMmDdLocal()}")

        // A missing inception date is treated like a renewed policy, so the previous year medal is
        // still loaded.
        if (policyInceptionDate == null) {
            Log.d("AllianzDashboardViewModel", "policyInceptionDate is null, getting previous year medal")
            // If we don't know the policy inception date show the previous year medal
            loadYearlyMedals(previousYearMedalStartDate, vehicle)
        } else if (policyInceptionDate >= previousYearMedalStartDate.time) {
            // Equal dates count as a new account, since no medal year exists before the inception.
            Log.d("AllianzDashboardViewModel", "policyInceptionDate >= policyStartDate, new account, no previous year medals")
            // New account. First year, no previous year medals
            setState { copy(previousYearBadge = null, bonusState = null) }
            playEffect { DashboardView.Effect.InvalidateMenu }
        } else {
            Log.d("AllianzDashboardViewModel", "policyInceptionDate < policyStartDate, renewed account, getting previous year medal")
            // Renewed account. Show the previous year medal
            loadYearlyMedals(previousYearMedalStartDate, vehicle)
        }
    } else {
        // Guest vehicle. Don't show previous year medals
        Log.d("AllianzDashboardViewModel", "Guest vehicle, don't show previous year medals")
        // Guests lose the owner-only state as well as the bonus.
        setState { copy(previousYearBadge = null, bonusState = null) }
        playEffect { DashboardView.Effect.InvalidateMenu }
    }
}
