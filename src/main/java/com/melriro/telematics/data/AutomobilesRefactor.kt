/*
 * Keeps an in-memory array of vehicles built from cached repository records, with lookups by index
 * or id and a selected vehicle. One lazily created instance is reached through instance, and
 * readVehiclesFromDb fills it by passing the repository cache to setVehicles, which converts each
 * record with toVehicle. Until a selection is stored, selectedVehicle and selectedVehicleId fall
 * back to the first vehicle. Vehicle also supplies avatar text, as initials taken from the
 * nickname or from manufacturer and model.
 */
package com.melriro.telematics.data

import android.content.Context
import android.os.Parcelable
import com.norsatia.mobile.log.Log
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.telematics.network.api.vehicles.model.VehicleLocal
import com.melriro.telematics.profile.UserProfile
import com.melriro.telematics.views.BaseAvatarImageView
import kotlinx.parcelize.Parcelize

@Deprecated(message = "WIP - for a future refactoring")
class AutomobilesRefactor {

    @Parcelize
    data class Vehicle(
        val avatarUriPath: String?,
        val vin: String?,
        val licensePlate: String?,
        val manufacturer: String?,
        val model: String?,
        val year: Int?,
        val nickName: String?,
        val vehicleId: String,
        val policyStartDate: Long,
        val enrollmentDate: Long,
        val isBackgroundImageEnabled: Boolean,
        val ownerUserList: ArrayList<UserProfile>,
        val operatorUserList: ArrayList<UserProfile>,
        val externalAccountId: String?,
        val accountNumber: String?,
        val extraAccountNumber: String?,
        val extraAccountId: String?,
        var isSelected: Boolean = false
    ) : Parcelable, BaseAvatarImageView.AvatarInformation {

        /**
         * Initials come from the nickname when it yields any letters, e.g. "Toyota Corolla" gives
         * "TC", "Big Red Truck" gives "BR" and "Herbie" gives "He"; a nickname of only spaces
         * splits to no parts, so the manufacturer and model are used instead, e.g. "Ford" and
         * "Focus" give "FF".
         */
        private fun buildInitials(): String {
            val s = StringBuilder()
            nickName?.takeIf { it.isNotEmpty() }?.also { nickName ->
                val nameParts = nickName.trim { it <= ' ' }.split(Regex("\\s+")).dropLastWhile(String::isEmpty)
                // from the name of the vehicle can usually be created the avatar initials, e.g.:
                // "Toyota Corolla"
                if (nameParts.size > 1) {
                    // take the first 2 [name parts]
                    for (i in 0..<2) {
                        // Trimming and splitting on whitespace runs leaves no empty part, so each
                        // part has a first character.
                        s.append(nameParts[i][0])
                    }
                } else if (nameParts.isNotEmpty()) {
                    // & the first 2 letters of this part
                    s.append(nameParts[0][0])
                    if (nameParts[0].length > 1) {
                        s.append(nameParts[0][1])
                    }
                }
                // Returning only when something was appended keeps nickname letters from mixing
                // with the manufacturer and model letters below.
                if (s.isNotEmpty()) {
                    return s.toString()
                }
            }

            // brand name
            manufacturer?.takeIf { it.isNotEmpty() }?.also { s.append(it[0]) }

            // model
            model?.takeIf { it.isNotEmpty() }?.also { s.append(it[0]) }
            // This is one letter when only one of manufacturer and model is present, and empty
            // when all three fields are null or empty.
            return s.toString()
        }

        override fun getAvatarUrlPath(): String? = avatarUriPath

        /**
         * Without a nickname, the null parts are skipped, so year 2019, manufacturer "Toyota" and
         * no model give "2019 Toyota".
         */
        val displayName: String
            get() {
                return if (nickName.isNullOrEmpty())
                    listOfNotNull(year?.toString(), manufacturer, model).joinToString(" ")
                else nickName
            }

        override fun getDisplayText(context: Context): String {
            return buildInitials()
        }

        /**
         * Vehicles made by toVehicle start with an empty owner list, so this is false for them
         * until owners are added.
         */
        fun isOwner(userId: String?): Boolean {
            if (ownerUserList.isEmpty())
                return false

            for (userProfile in ownerUserList) {
                if (userProfile.userId == userId)
                    return true
            }
            return false
        }

        override fun toString(): String {
            // Unlike displayName, an empty nickname is returned as is, and the year is never used.
            return nickName ?: "$manufacturer $model"
        }

        enum class PolicyNumberHiddenBehind {
            ACCOUNT_ID,
            ACCOUNT_NUMBER,
            EXTRA_ACCOUNT_NUMBER,
        }

        companion object {
            const val EXTRA_VEHICLE = "Vehicle"
        }
    }

    var vehicles = arrayOf<Vehicle>()
        private set

    val vehicle: Vehicle?
        get() = getVehicle(0)

    /**
     * Out-of-range and negative indexes give null instead of throwing.
     */
    fun getVehicle(index: Int): Vehicle? {
        return vehicles.getOrNull(index)
    }

    /**
     * With duplicate ids the first match wins; a null id matches nothing because vehicleId cannot
     * be null.
     */
    fun getVehicle(vehicleID: String?): Vehicle? {
        return vehicles.firstOrNull { vehicle -> vehicle.vehicleId == vehicleID }
    }

    /**
     * Entries keep the order of vehicles and are null where a vehicle has no nickname.
     */
    fun getVehicleNames(): Array<String?> {
        return vehicles.map { x -> x.nickName }.toTypedArray<String?>()
    }

    /**
     * A stored id wins even if no vehicle in the array has it.
     */
    var selectedVehicleId: String? = null
        get() {
            return field
                ?: selectedVehicle?.vehicleId
        }

    /**
     * Setting null brings back the fallback to the first vehicle.
     */
    var selectedVehicle: Vehicle? = null
        get() {
            return field
                ?: vehicle
        }

    fun hasVehicles(): Boolean {
        return vehicles.isNotEmpty()
    }

    fun setVehicles(vehicles: List<VehicleLocal>) {
        // The whole array is replaced, but a stored selection is kept as it was set.
        this.vehicles = vehicles.map { toVehicle(it) }.toTypedArray()

        Log.d("Automobiles", "setVehicles $vehicles")
    }

    /**
     * The year is converted with toInt, the account id goes to externalAccountId, and both user
     * lists start empty.
     */
    private fun toVehicle(vehicle: VehicleLocal): Vehicle {
        return Vehicle(
            vehicle.avatar,
            vehicle.vin,
            vehicle.plate,
            vehicle.make,
            vehicle.model,
            vehicle.year?.toInt(),
            vehicle.nickName,
            vehicle.vehicleId,
            vehicle.policyStartDate,
            vehicle.enrollmentDate,
            vehicle.backgroundImageEnabled,
            arrayListOf(),
            arrayListOf(),
            vehicle.accountId,
            vehicle.accountNumber,
            vehicle.extraAccountNumber,
            vehicle.extraAccountId
        )
    }

    companion object {

        private fun create(): AutomobilesRefactor {
            return AutomobilesRefactor()
        }

        /**
         * Kotlin's default lazy is synchronized, so only one instance is created even if several
         * threads ask at once.
         */
        private val lazyInstance: Lazy<AutomobilesRefactor> = lazy { create() }

        @get:JvmStatic
        val instance: AutomobilesRefactor
            get() {
                return lazyInstance.value
            }

        @JvmStatic
        fun readVehiclesFromDb(vehiclesRepository: VehiclesRepository) {
            // The cache is read on the calling thread, and the array is replaced with whatever
            // getCached returns.
            lazyInstance.value.setVehicles(vehiclesRepository.getCached())
        }
    }
}
