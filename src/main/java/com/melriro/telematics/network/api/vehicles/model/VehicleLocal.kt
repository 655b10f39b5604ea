/*
 * Holds one vehicle's details with its owner and operator lists, and is parcelable so it can be
 * passed between Android components. It derives a display name and avatar initials for AvatarInfo.
 * It also builds a smaller VehicleSnapshot for a given user, whose owner flag comes from looking
 * up that user id among the owners. The toEntity extension copies every field one to one into a
 * VehicleEntity.
 */
package com.melriro.telematics.network.api.vehicles.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.melriro.telematics.network.api.logbook.AvatarInfo

import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class VehicleLocal(
    val vehicleId: String,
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
    val operators: List<VehicleUserLocal>
) : AvatarInfo, Parcelable {

    /**
     * Only a null or empty nickname falls back, so a nickname of spaces is kept; with year null,
     * make "Ford" and model "Focus" the result is "Ford Focus".
     */
    val displayName: String
        get() = nickName?.takeIf { it.isNotEmpty() } ?: listOfNotNull(year, make, model).joinToString(" ")

    override val avatarUrlPath: String? get() = avatar

    override val displayText: String get() = getInitials()

    /**
     * With two or more nickname words it takes the first letters of the first two ("Red Truck"
     * gives "RT"); with one word it takes up to two letters ("Bolt" gives "Bo"); otherwise it
     * takes the first letters of make and model, which may be empty.
     */
    private fun getInitials(): String {
        val nickName = nickName
        val initials = StringBuilder()
        if (!nickName.isNullOrEmpty()) {
            // A nickname of only whitespace trims to "", splits to one empty word, and
            // dropLastWhile removes it, leaving no words.
            val words = nickName.trim { it <= ' ' }.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }
            if (words.size > 1) {
                words.take(2).forEach { word ->
                    initials.append(word[0])
                }
            } else if (words.isNotEmpty()) {
                initials.append(words[0][0])
                if (words[0].length > 1) {
                    initials.append(words[0][1])
                }
            }
            // Initials are empty here only in that all-whitespace case, which falls through to
            // make and model.
            if (initials.isNotEmpty()) {
                return initials.toString()
            }
        }
        // Fall back to the first letters of make and model
        if (make.isNotEmpty()) {
            initials.append(make[0])
        }
        if (model.isNotEmpty()) {
            initials.append(model[0])
        }
        return initials.toString()
    }

    /**
     * An empty owners list gives false.
     */
    fun isOwner(userId: String): Boolean = owners.any { it.userId == userId }

    fun toVehicleSnapshot(userId: String) = VehicleSnapshot(
        vehicleId = vehicleId,
        displayName = displayName,
        policyStartDate = policyStartDate,
        policyInceptionDate = policyInceptionDate,
        imOwner = isOwner(userId)
    )
}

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
