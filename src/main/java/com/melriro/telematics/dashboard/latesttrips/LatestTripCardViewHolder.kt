/*
 * Fills one latest-trip card from a TripScoreNew. setTrip is the only public entry point and calls
 * private helpers that each write one part of the card: vehicle avatar, start and end clock times,
 * distance, rounded duration, score widgets and distraction icon. Every helper reads its context
 * and resources from the binding's root view, so the holder keeps no state but the binding.
 */
package com.melriro.telematics.dashboard.latesttrips

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.databinding.ItemLatestTripCardBinding
import com.melriro.telematics.logbook.view.adapter.TripScoreNew
import com.melriro.telematics.network.api.logbook.model.LogbookVehicleLocal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt
import unnamed.invisible
import unnamed.visible
import unnamed.visibleOrGone

class LatestTripCardViewHolder(vb: ItemLatestTripCardBinding) :
    RecyclerView.ViewHolder(vb.root) {

    private val binding: ItemLatestTripCardBinding = vb

    private fun bindDistance(distance: Float) {
        val distanceString =
            AppConfig.getInstance(binding.root.context).units.formatDistance(binding.root.context, distance.toDouble())
        binding.distance.text = distanceString
    }

    @SuppressLint("SetTextI18n")
    private fun bindDuration(durationInSeconds: Int) {
        var hours = durationInSeconds / 3600
        var minutes = ((durationInSeconds % 3600) / 60.toDouble()).roundToInt()
        // Rounding can reach 60; for example, 3599 s gives 0 h and 59.98 rounded to 60 min, which
        // is carried into 1 h 0 min.
        if (minutes == 60) {
            hours += 1
            minutes = 0
        }
        // rounding to the nearest minute would make it zero otherwise, we don't show zero minutes
        if (minutes < 1 && hours < 1) {
            minutes = 1
        }

        val minutesString = binding.root.resources.getQuantityString(R.plurals.mins, minutes, minutes)
        val hoursString = binding.root.resources.getQuantityString(R.plurals.hrs, hours, hours)
        // The hours text is shown only when nonzero; for example, 150 s gives 0 h and 2.5 rounded
        // half up to 3 min, so only the minutes text is set.
        if (hours > 0) {
            binding.time.text = "$hoursString $minutesString"
        } else {
            binding.time.text = minutesString
        }
    }

    private fun bindTimes(startTime: Date, endTime: Date?, timezone: TimeZone) {
        // The 24-hour formatter takes the trip's own time zone, so times read in the zone the trip
        // was recorded in rather than the device's.
        val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        dateFormat.timeZone = timezone

        binding.startTime.text = dateFormat.format(startTime)
        if (endTime != null) {
            binding.endTime.text = dateFormat.format(endTime)
        } else {
            // Cleared explicitly so a recycled card never keeps a previous trip's end time.
            binding.endTime.text = ""
        }
    }
    
    private fun bindVehicleAvatar(vehicle: LogbookVehicleLocal?) {
        // Trial accounts get the avatar made invisible, not gone, so the card layout keeps its
        // space.
        if (!GrantingTicketManager.isTrialAccount(binding.root.context)) {
            binding.vehicleAvatar.setAvatarInformationNew(binding.root.context, vehicle)
            binding.vehicleAvatar.visible()
        } else {
            binding.vehicleAvatar.invisible()
        }
    }

    fun setTrip(trip: TripScoreNew) {
        binding.avatar.setAvatarInformationNew(binding.root.context, trip.user)
        bindVehicleAvatar(trip.vehicle)
        bindTimes(trip.tripStart, trip.tripEnd, trip.timeZone)
        bindDistance(trip.kilometers)
        bindDuration(trip.duration)
        binding.score.setFilledInnerColor(binding.root.context, R.color.score_fill)
        binding.score.setScore(trip.tripScore)
        binding.ecoScoreSection.setEcoScore(trip.tripScore)
        // The icon shows only for a score strictly between 0 and 100; exactly 0 or 100 hides it.
        binding.distIcon.visibleOrGone(trip.distractedScore > 0 && trip.distractedScore < 100)
    }
}
