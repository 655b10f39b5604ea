package com.melriro.telematics.dashboard.screen

import com.melriro.telematics.AppConfig
import com.melriro.telematics.data.MonthlyMedal
import com.melriro.telematics.data.YearlyMedal

/**
 * In-memory store of monthly and yearly medals, keyed by vehicle id.
 */
class MedalsRepository (
    private val appConfig: AppConfig
) {
    private val monthlyMedals: MutableMap<String, MonthlyMedal> = mutableMapOf()
    private val yearlyMedals: MutableMap<String, YearlyMedal> = mutableMapOf()



    /**
     * @param vehicleId keys for the map
     * @return Getter for [monthlyMedals]
     */
    fun getMonthlyMedal(vehicleId: String?): MonthlyMedal? {
        // Keys are never stored as null, so a null vehicleId always returns null.
        return monthlyMedals[vehicleId]
    }

    /**
     * @param vehicleId keys for the map
     * @return Getter for [yearlyMedals]
     */
    fun getYearlyMedal(vehicleId: String?): YearlyMedal? {
        return yearlyMedals[vehicleId]
    }



    fun setMonthlyMedal(vehicleId: String, monthlyMedal: MonthlyMedal) {
        // Replaces any medal already stored for this vehicle.
        monthlyMedals[vehicleId] = monthlyMedal
    }


    fun setYearlyMedal(vehicleId: String, yearlyMedal: YearlyMedal?) {
        // A null medal removes the entry, so getYearlyMedal returns null instead of an older
        // medal.
        if (yearlyMedal == null) {
            yearlyMedals.remove(vehicleId)
        } else {
            yearlyMedals[vehicleId] = yearlyMedal
        }
    }
}
