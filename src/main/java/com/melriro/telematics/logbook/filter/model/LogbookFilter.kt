/*
 * Holds the parcelable state of a logbook filter: checked drivers, vehicles and trip purposes,
 * plus sort order, alert flag and date range. The check maps are LinkedHashMaps, so their
 * insertion order is the order that list-based updates use when they assign booleans by position.
 * Callers first fill the maps with setVehicles and setDrivers, then update the checks from boolean
 * lists or id maps. The getters turn checked keys into id lists, or null when they select nothing,
 * and getFilterItemsList and getFilterItemsString build the summary labels. isDefault compares the
 * state with the defaults, and clear resets it to them.
 */
package com.melriro.telematics.logbook.filter.model

import android.content.Context
import android.os.Parcelable
import com.melriro.telematics.R
import com.melriro.telematics.data.Automobiles.Vehicle
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.trips.TransportMode
import com.melriro.telematics.utils.DateManager
import java.util.Date
import java.util.LinkedList
import kotlinx.parcelize.Parcelize

/**
 * driverMap and driverCheckMap share userId keys, but they are filled separately. A driver can
 * therefore have a profile and no check entry, or a check entry and no profile.
 */
@Parcelize
data class LogbookFilter(
    /* UserProfile.userId, UserProfile */
    val driverMap: LinkedHashMap<String, UserProfile> = LinkedHashMap(),
    /* UserProfile.userId, Boolean */
    val driverCheckMap: LinkedHashMap<String, Boolean> = LinkedHashMap(),
    val vehicleMap: LinkedHashMap<Vehicle, Boolean> = LinkedHashMap(),
    var tripPurposeMap: LinkedHashMap<TransportMode.Purpose, Boolean> = LinkedHashMap(),

    var sortBy: SortLogbook = DEFAULT_SORT_BY,
    var alertCheckBox: Boolean = false,
    var startDate: Date? = null,
    var endDate: Date? = null
    ) : Parcelable {

    /**
     * Every filter starts with both purposes present, unchecked unless already given, so purpose
     * lists map in this order: PERSONAL first, then BUSINESS.
     */
    init {
        tripPurposeMap.getOrPut(TransportMode.Purpose.PERSONAL) { false }
        tripPurposeMap.getOrPut(TransportMode.Purpose.BUSINESS) { false }
    }

    /**
     * Labels shown in the filter summary. Driver and vehicle items also carry the id of what they
     * stand for.
     */
    sealed class FilterType(open val text: String) {
        data class FilterTypeDriver(override val text: String, val userId: String) :
            FilterType(text)

        data class FilterTypeVehicle(override val text: String, val vehicleId: String) :
            FilterType(text)

        data class FilterTypeDate(override val text: String) : FilterType(text)
    }

    /**
     * toString returns the field;direction string rather than the constant name, so NEW_TO_OLD
     * prints as "local_startdate;desc".
     */
    enum class SortLogbook(private val string: String) {
        NEW_TO_OLD("local_startdate;desc"),
        OLD_TO_NEW("local_startdate;asc"),
        LONG_TO_SHORT("km_of_driving;desc"),
        SHORT_TO_LONG("km_of_driving;asc"),
        HIGH_TO_LOW("trip_score;desc"),
        LOW_TO_HIGH("trip_score;asc");

        override fun toString(): String = string
    }

    /**
     * Adds or overwrites entries as checked without removing the ones already there. The
     * two-argument overload clears the map first, so afterwards it holds only the given vehicles.
     */
    fun setVehicles(vehicles: List<Vehicle>) = setCheckMapValues(vehicleMap, vehicles, true)
    fun setVehicles(vehicles: List<Vehicle>, booleanMapValue: Boolean) {
        vehicleMap.clear()
        setCheckMapValues(vehicleMap, vehicles, booleanMapValue)
    }

    /**
     * Updates profiles only, so a driver first added here gets no driverCheckMap entry and never
     * counts as checked.
     */
    fun setDriverNames(drivers: List<UserProfile>) {
        for (driver in drivers) {
            driverMap[driver.userId] = driver
        }
    }

    /**
     * Drivers already in the maps who are missing from the list keep their entries and check
     * states.
     */
    fun setDrivers(drivers: List<UserProfile>, driverCheckMapValue: Boolean) {
        for (driver in drivers) {
            driverMap[driver.userId] = driver
            driverCheckMap[driver.userId] = driverCheckMapValue
        }
    }

    /**
     * Assigns booleans by position in map order. For example, drivers {a, b} with [true, false]
     * check a and uncheck b. A list shorter than the map throws IndexOutOfBoundsException, extra
     * values are ignored, and null unchecks every driver.
     */
    fun updateDriverCheckList(driversCheckList: List<Boolean>?) =
         updateCheckMap(driverCheckMap, driversCheckList)

    /**
     * Drivers missing from the given map, or every driver when it is null, become unchecked. Ids
     * that are not already in driverCheckMap are ignored rather than added.
     */
    fun updateDriverCheckList(driversChecked: Map<String, Boolean>?) =
         updateDriverCheckMap(driverCheckMap, driversChecked)

    fun updateVehiclesCheckList(vehiclesCheckList: List<Boolean>?) =
         updateCheckMap(vehicleMap, vehiclesCheckList)

    /**
     * Matches entries by Vehicle.vehicleId. Vehicles without a matching id, or all of them on
     * null, become unchecked.
     */
    fun updateVehiclesCheckList(vehiclesChecked: Map<String, Boolean>?) =
         updateVehicleCheckMap(vehicleMap, vehiclesChecked)

    /**
     * With the init order, [false, true] checks only BUSINESS.
     */
    fun updateTripPurposeCheckList(tripPurposesCheckList: List<Boolean>?) =
         updateCheckMap(tripPurposeMap, tripPurposesCheckList)

    private fun resetAlertCheckBox() {
        alertCheckBox = false
    }

    private fun clearDriverCheckList() = updateCheckMap(driverCheckMap, null)

    private fun clearVehicleCheckList() = updateCheckMap(vehicleMap, null)

    /**
     * With isClear set, any list would be ignored and every entry set to false.
     */
    fun clearTripPurposeCheckList() = updateCheckMap(tripPurposeMap, null, true)

    /**
     * Walks a copy of driverCheckMap, so items follow its insertion order.
     */
    private fun getDriverFilterItems(): List<FilterType> {
        val selectedDrivers: Map<String, Boolean> = driverCheckMap.toMap()

        val filterTypeList = mutableListOf<FilterType>()
        for((key, value) in selectedDrivers) {
            if(value) {
                val profile : UserProfile? = driverMap[key]
                if(profile != null) {
                    // A checked driver with a null fullName is treated as blank. A checked id with
                    // no profile in driverMap is skipped.
                    profile.fullName.orEmpty().let {
                        // fall back to the public display name when the full name is blank
                        val fullName = if(it.trim().isEmpty()) {
                            profile.publicDisplayName
                        } else {
                            it
                        }
                        val item = FilterType.FilterTypeDriver(fullName, profile.userId)
                        filterTypeList.add(item)
                    }
                }
            }
        }
        return filterTypeList
    }

    /**
     * Checked userIds in map order, or null when none are checked.
     */
    val checkedDriversIdsList: List<String>?
        get() {
            val checkedDrivers = getCheckedKeys(driverCheckMap)
            return if (checkedDrivers.isNotEmpty()) return checkedDrivers else null
        }

    val checkedVehiclesIdsList: List<String>?
        get() {
            val checkedVehicles = getCheckedKeys(vehicleMap)
            return if (checkedVehicles.isNotEmpty()) return checkedVehicles else null
        }

    /**
     * Returns null both when no purpose and when every purpose is checked. With both purposes
     * checked the result is null; with only PERSONAL it is ["PERSONAL"]. Values are enum names.
     */
    fun getCheckedPurposesList(): List<String>? {
        val checkedPurposes = getCheckedKeys(tripPurposeMap)
        return if (checkedPurposes.isNotEmpty() && checkedPurposes.size < tripPurposeMap.size) {
            return checkedPurposes
        } else {
            null
        }
    }

    /**
     * Converts each checked key by its runtime type: a String as is, a Vehicle to its vehicleId, a
     * Purpose to its name. Keys of any other type are skipped.
     */
    private fun <T> getCheckedKeys(checkMap : Map<T, Boolean>) : List<String> {
        val checkedKeys = LinkedList<String>()
        for ((key, value) in checkMap) {
            if (value) {
                when (key) {
                    is String -> checkedKeys.add(key)
                    is Vehicle -> {
                        checkedKeys.add(key.vehicleId)
                    }
                    is TransportMode.Purpose -> checkedKeys.add(key.name)
                }
            }
        }
        return checkedKeys
    }

    /**
     * Uses each checked vehicle's displayName, in map order.
     */
    private fun getVehicleFilterItems(): List<FilterType> {
        val selectedVehicles: MutableMap<Vehicle, Boolean> = vehicleMap

        val filterTypeList = mutableListOf<FilterType>()
        for((key, value) in selectedVehicles) {
            if(value) {
                val item = FilterType.FilterTypeVehicle(key.displayName, key.vehicleId)
                filterTypeList.add(item)
            }
        }
        return filterTypeList
    }

    /**
     * Returns true for an empty map.
     */
    private fun <T> isAllChecked(checkMap: Map<T, Boolean>): Boolean {
        for ((key, value) in checkMap) {
            if (!value) {
                return false
            }
        }
        return true
    }

    private fun <T> setCheckMapValues(currentCheckMap: MutableMap<T, Boolean>, list: List<T>,
                                      booleanMapValue: Boolean) {
        for (item in list) {
            currentCheckMap[item] = booleanMapValue
        }
    }

    /**
     * index only advances when values come from newCheckList, so the Nth map entry takes the Nth
     * list value.
     */
    private fun <T> updateCheckMap(currentCheckMap: MutableMap<T, Boolean>,
                                   newCheckList: List<Boolean>?, isClear: Boolean = false) {

        var index = 0
        for (entry in currentCheckMap) {
            if (newCheckList == null) {
                entry.setValue(false)
            } else {
                entry.setValue(if (isClear) {
                    false
                } else {
                    newCheckList[index++]
                })
            }
        }
    }

    /**
     * Rewrites every existing entry and never adds or removes keys.
     */
    private fun updateDriverCheckMap(currentCheckMap: MutableMap<String, Boolean>,
                                new: Map<String, Boolean>?) {

        for (entry in currentCheckMap) {
            entry.setValue(new?.get(entry.key) ?: false)
        }
    }

    private fun updateVehicleCheckMap(currentCheckMap: MutableMap<Vehicle, Boolean>,
                                     new: Map<String, Boolean>?) {

        for (entry in currentCheckMap) {
            entry.setValue(new?.get(entry.key.vehicleId) ?: false)
        }
    }

    /**
     * Entries in the driver, vehicle and purpose maps are kept and only unchecked.
     */
    fun clear() {
        startDate = null
        endDate = null
        sortBy = DEFAULT_SORT_BY
        clearDriverCheckList()
        clearVehicleCheckList()
        clearTripPurposeCheckList()
        resetAlertCheckBox()
    }

    /**
     * Vehicles count as default only when none are checked or the map is empty. Checking every
     * vehicle is not default, unlike drivers. reduce is only reached on a non-empty map, where it
     * cannot throw.
     */
    fun isDefault(): Boolean {
        val areDefaultVehicles = if (vehicleMap.isNotEmpty()) {
            vehicleMap.values.map { !it }.reduce { acc, value -> acc && value }
        } else true

        // Drivers and purposes count as default when none or all are checked (no driver or
        // purpose filter), and an empty map counts as all checked.
        return ((isAllChecked(driverCheckMap) || checkedDriversIdsList == null) &&
                areDefaultVehicles &&
                getCheckedPurposesList() == null &&
                !alertCheckBox &&
                startDate == null &&
                endDate == null &&
                sortBy == DEFAULT_SORT_BY)
    }


    /**
     * Driver and vehicle items are added only when their map has more than one entry, so a single
     * driver or vehicle never appears.
     */
    fun getFilterItemsList(context: Context): LinkedList<FilterType> {
        val filterTypeList = LinkedList<FilterType>()
        val driversItems = getDriverFilterItems()
        if(driversItems.size <= driverCheckMap.size && driverCheckMap.size > 1) {
            filterTypeList.addAll(driversItems)
        }

        val vehiclesItems = getVehicleFilterItems()
        if(vehiclesItems.size <= vehicleMap.size && vehicleMap.size > 1) {
            filterTypeList.addAll(vehiclesItems)
        }

        // Both dates give "start - end". Only one date uses the filter_after_date or
        // filter_before_date format, and every date is formatted with short_date_format_filter.
        if(startDate != null && endDate != null) {
            val text = String.format(
                    "%s - %s",
                    DateManager.localeDateFormat(startDate, context.getString(R.string.short_date_format_filter)),
                    DateManager.localeDateFormat(endDate, context.getString(R.string.short_date_format_filter)))
            filterTypeList.add(FilterType.FilterTypeDate(text))
        } else if (startDate != null) {
            val text = String.format(context.getString(R.string.filter_after_date), DateManager.localeDateFormat(startDate, context.getString(R.string.short_date_format_filter)))
            filterTypeList.add(FilterType.FilterTypeDate(text))
        } else if (endDate != null) {
            val text = String.format(context.getString(R.string.filter_before_date), DateManager.localeDateFormat(endDate, context.getString(R.string.short_date_format_filter)))
            filterTypeList.add(FilterType.FilterTypeDate(text))
        }
        return filterTypeList
    }

    /**
     * Joins labels with " - " and then drops the trailing separator's three characters. For
     * example, "Ann - Car - " becomes "Ann - Car". With no items it returns an empty string.
     */
    fun getFilterItemsString(context: Context): String {
        val stringBuilder = StringBuilder()
        for (filterItem in getFilterItemsList(context)) {
            stringBuilder.append(filterItem.text).append(" - ")
        }
        return if(stringBuilder.isNotEmpty()) {
            stringBuilder.substring(0, stringBuilder.length - 3)
        } else {
            stringBuilder.toString()
        }
    }

    companion object {
        /**
         * Shared by the constructor default, clear and isDefault, so all three agree on
         * NEW_TO_OLD.
         */
        val DEFAULT_SORT_BY = SortLogbook.NEW_TO_OLD
    }
}
