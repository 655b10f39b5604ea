/*
 * Describes a vehicle that can be passed between Android components as a Parcelable and shown as
 * an avatar. The AvatarInfo properties expose the avatar path and initials built from the
 * nickname, make and model.
 */
package com.melriro.telematics.network.api.logbook.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.melriro.telematics.network.api.logbook.AvatarInfo
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class LogbookVehicleLocal(
    val vehicleId: String,
    val make: String,
    val model: String,
    val nickName: String?,
    val year: String?,
    val plate: String?,
    val avatar: String?
) : AvatarInfo, Parcelable {

    override val avatarUrlPath: String?
        get() = avatar

    override val displayText: String
        get() = initials

    // Two letters from the nickname, falling back to the first letters of make and model
    private val initials: String
        get() {
            val builder = StringBuilder()
            if (nickName.isNullOrEmpty().not()) {
                // Trims, then splits on runs of whitespace: " My Blue Car " gives My, Blue, Car
                // and the initials MB, while a one-word nickname "Zed" gives Ze.
                val splitResult = nickName!!.trim { it <= ' ' }.split("\\s+".toRegex())
                val names = splitResult.dropLastWhile { it.isEmpty() }.toTypedArray()
                if (names.size > 1) {
                    for (i in 0 until 2) {
                        builder.append(names[i][0])
                    }
                } else if (names.isNotEmpty()) {
                    builder.append(names[0][0])
                    if (names[0].length > 1) builder.append(names[0][1])
                }
                // A nickname of only whitespace leaves no words, so the builder stays empty and
                // make and model are used instead; Ford Focus gives FF.
                if (builder.isNotEmpty()) {
                    return builder.toString()
                }
            }
            if (make.isNotEmpty()) {
                builder.append(make[0])
            }
            if (model.isNotEmpty()) {
                builder.append(model[0])
            }
            return builder.toString()
        }
}
