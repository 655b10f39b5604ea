/*
 * Parcelable pairing of a logbook item type with its trip, so it can be passed through Android
 * bundles.
 */
package com.melriro.telematics.network.api.logbook.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TripItem(
    val logbookItemType: String,
    val trip: Trip,
) : Parcelable
