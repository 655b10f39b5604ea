/*
 * Fills one latest-trip card from a TripScoreNew. bind is the entry point and hands the trip to
 * bindTrip, which passes avatars, start and end times, distance and duration to helper methods and
 * sets the score views itself. Every helper writes into the same binding the holder owns. Distance
 * follows the units from AppConfig, and times are shown in the trip's own time zone. The vehicle
 * avatar and the distraction icon depend on the account type and on the signed-in user, both read
 * through the view's context.
 */
package com.melriro.telematics.logbook.view.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.AppConfig
import com.melriro.telematics.R
import com.melriro.telematics.data.GrantingTicketManager
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.databinding.ItemLatestTripCardBinding
import com.melriro.telematics.network.api.logbook.AvatarInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import unnamed.visible
import unnamed.visibleOrGone
import unnamed.invisible
import kotlin.math.roundToInt

class TripViewHolder(private val binding: ItemLatestTripCardBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * True when the session user id read from the context differs from the trip's userId, meaning
     * the trip belongs to someone else.
     */
    private fun isOtherUsersTrip(tripScore: TripScoreNew): Boolean {
        return Session.getUserId(binding.root.context) != tripScore.userId
    }

    private fun bindDistance(binding: ItemLatestTripCardBinding, kilometres: Float) {
        binding.distance.text =
            AppConfig.getInstance(binding.root.context).units.formatDistance(binding.root.context, kilometres.toDouble())
    }

    @SuppressLint("SetTextI18n")
    private fun bindDuration(
        binding: ItemLatestTripCardBinding,
        seconds: Int
    ) {
        // Total minutes are rounded to nearest, then split into hours and minutes, e.g. 5430 s is
        // 90.5, then 91 min: 1 h 31 min. Trips under 30 s would round to 0, so they show 1 min.
        val totalMinutes = (seconds.toDouble() / 60).roundToInt()
        val hours = totalMinutes / 60
        // The 1-minute floor applies only when hours is also 0, so 3600 s stays 1 h 0 min rather
        // than becoming 1 h 1 min.
        val minutes = (totalMinutes % 60).let { if (it < 1 && hours < 1) 1 else it }

        val minutesPlural = binding.root.resources.getQuantityString(R.plurals.mins, minutes, minutes)
        // The hours string is built on every call but only shown when hours is above 0.
        val hoursPlural = binding.root.resources.getQuantityString(R.plurals.hrs, hours, hours)

        if (hours > 0)
            binding.time.text = "$hoursPlural $minutesPlural"
        else
            binding.time.text = minutesPlural
    }

    private fun bindTimes(
        binding: ItemLatestTripCardBinding,
        startDate: Date,
        endDate: Date?,
        timeZone: TimeZone
    ) {
        // Times are formatted in the trip's zone, not the device's, so a start at 12:00 UTC shows
        // as 14:00 for a UTC+2 zone.
        val dateFormat =
            SimpleDateFormat("HH:mm", Locale.getDefault()).apply { this.timeZone = timeZone }

        binding.startTime.text = dateFormat.format(startDate)

        if (endDate != null) {
            binding.endTime.text = dateFormat.format(endDate)
        }

    }

    private fun bindTrip(binding: ItemLatestTripCardBinding, trip: TripScoreNew) {
        binding.avatar.setAvatarInformationNew(binding.root.context, trip.user)

        bindVehicleAvatar(binding, trip.vehicle)
        bindTimes(binding, trip.tripStart, trip.tripEnd, trip.timeZone)
        bindDistance(binding, trip.kilometers)
        bindDuration(binding, trip.duration)

        // tripScore feeds both the score gauge and the eco-score section.
        binding.score.setFilledInnerColor(binding.root.context, R.color.score_fill)
        binding.score.setScore(trip.tripScore)
        binding.ecoScoreSection.setEcoScore(trip.tripScore)

        // The distraction icon shows only for a score strictly between 0 and 100 on the current
        // user's own trip. A score of 0 or 100, or another user's trip, sets it to gone.
        binding.distIcon.visibleOrGone(
            trip.distractedScore > 0 && trip.distractedScore < 100 && !isOtherUsersTrip(trip)
        )
    }

    private fun bindVehicleAvatar(binding: ItemLatestTripCardBinding, vehicle: AvatarInfo?) {
        // For trial accounts the vehicle avatar is hidden with invisible rather than gone, so it
        // still keeps its space in the layout.
        if (!GrantingTicketManager.isTrialAccount(binding.root.context)) {
            binding.vehicleAvatar.setAvatarInformationNew(binding.root.context, vehicle)
            binding.vehicleAvatar.visible()
        } else {
            binding.vehicleAvatar.invisible()
        }
    }


    fun bind(item: LogbookListItem.Trip?, onTripSelected: (LogbookListItem.Trip) -> Unit) {
        // A null item leaves the card's views and click listener as they were.
        if (item != null) {
            bindTrip(binding, item.tripScore)
            binding.root.setOnClickListener { onTripSelected(item) }
        }
    }
}
