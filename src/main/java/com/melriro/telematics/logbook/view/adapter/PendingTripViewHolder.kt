/*
 * Fills one pending-trip card in the logbook list. bind is the entry point. bindTrip writes the
 * start and end clock times in the trip's zone, the distance formatted by the app's configured
 * units, and the duration derived from the two instants. bind then sets the underlined help link,
 * its click callback and the pending label from strings fetched through FireStoreProvider.
 */
package com.melriro.telematics.logbook.view.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.databinding.ItemPendingTripCardBinding
import com.melriro.telematics.preferences.FireStoreProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import unnamed.setHtmlText

class PendingTripViewHolder(
    private val binding: ItemPendingTripCardBinding
): RecyclerView.ViewHolder(binding.root) {

    private fun bindDistance(binding: ItemPendingTripCardBinding, kilometres: Float) {
        val appConfig = AppConfig.getInstance(binding.root.context)
        binding.distance.text =
            appConfig.units.formatDistance(binding.root.context, kilometres.toDouble())
    }

    @SuppressLint("SetTextI18n")
    private fun bindTime(binding: ItemPendingTripCardBinding, seconds: Int) {
        // Rounds to whole minutes before splitting: 3725 s gives 62 min, shown as 1 hour 2
        // minutes, while 20 s rounds to 0 and is raised to 1 below.
        val totalMinutes = (seconds / 60.0).roundToInt()
        val hours = totalMinutes / 60
        var minutes = totalMinutes % 60
        // Show at least one minute for very short trips
        if (minutes < 1 && hours < 1) {
            minutes = 1
        }

        val minTimeString = (
                binding.root.resources.getQuantityString(R.plurals.mins, minutes, minutes))

        val hourTimeString = binding.root.resources.getQuantityString(R.plurals.hrs, hours, hours)

        // Hours are shown only when non-zero, so 3600 s prints the hours string followed by a
        // zero-minutes string.
        when {
            hours > 0 -> binding.time.text = "$hourTimeString $minTimeString"
            else -> binding.time.text = minTimeString
        }
    }

    private fun bindTimes(
        binding: ItemPendingTripCardBinding,
        startDate: Date,
        endDate: Date?,
        timeZone: TimeZone
    ) {
        // 24-hour HH:mm, formatted in the trip's own zone rather than the device zone.
        val df = SimpleDateFormat("HH:mm", Locale.getDefault())
        df.timeZone = timeZone

        binding.startTime.text = df.format(startDate)
        if (endDate != null) {
            binding.endTime.text = df.format(endDate)
        }
    }

    private fun bindTrip(
        binding: ItemPendingTripCardBinding,
        trip: PendingTripScore,
    ) {
        bindTimes(binding, trip.tripStart, trip.tripEnd, trip.timeZone)
        bindDistance(binding, trip.kilometers)
        // Milliseconds between the two instants divided down to seconds, then narrowed to Int for
        // bindTime.
        val tripTime = (trip.tripEnd.time-trip.tripStart.time)/1000
        bindTime(binding, tripTime.toInt())
    }

    fun bind(item: LogbookListItem.PendingTrip,
             fireStoreProvider: FireStoreProvider,
             onHelpLinkClick: () -> Unit) {
        bindTrip(binding, item.tripScore)
        binding.helpLink.text = fireStoreProvider.getString(R.string.pending_trip_help_link)
        // ORs in the underline flag so any paint flags already set on the view stay set.
        binding.helpLink.paintFlags = binding.helpLink.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
        binding.helpLink.setOnClickListener { onHelpLinkClick() }
        binding.pendingLabel.setHtmlText(fireStoreProvider.getString(R.string.pending_trip_label))
    }
}
