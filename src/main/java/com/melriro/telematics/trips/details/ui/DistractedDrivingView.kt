/*
 * Shows a collapsible card with a trip's distracted-driving time. drawSection totals the trip's
 * events overall and by severity, shows the total, wires the info and expand taps, and binds three
 * rows that each draw one severity's time against the total. A row's icon switches to a green
 * variant when its time is zero. Time labels are aligned in two passes: the first bind records the
 * widest label in maxTimeWidth, and expand rebinds every row with that width.
 */
package com.melriro.telematics.trips.details.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.melriro.telematics.R
import com.melriro.telematics.data.TripScore
import com.melriro.telematics.databinding.DistractedDrivingViewBinding
import com.melriro.telematics.databinding.DistractedItemBinding
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utils.getDurationString
import unnamed.gone
import unnamed.visible

class DistractedDrivingView : LinearLayout {

    /**
     * Checked on every tap of the card, so setting it to false at any time stops further expanding
     * and collapsing.
     */
    var isExpandable = true
    /**
     * Widest time label measured so far across all rows; it is never reset, so it only grows.
     */
    private var maxTimeWidth = 0

    val binding = DistractedDrivingViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * Fills one row: the bar's maximum is the trip total and its progress is this severity's time,
     * so a total of 120 with 30 for this row shows a quarter-full bar.
     */
    private fun bindItem(
        item: DistractedItemBinding,
        @DrawableRes distIcon: Int,
        action: String,
        duration: Long,
        time: Long,
        timeWidth: Int
    ) {
        item.distIcon.setImageResource(distIcon)
        item.title.text = action

        //All items share the widest measured time width so they stay aligned.
        if (timeWidth != 0) {
            item.time.width = timeWidth
        }

        item.time.text = time.getDurationString(context)
        item.time.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        with(item.progressBar) {
            max = duration.toInt()
            progress = time.toInt()
        }

        if (item.time.measuredWidth > maxTimeWidth) {
            maxTimeWidth = item.time.measuredWidth
        }
    }

    /**
     * Binds severity 1 time to the hands-free row, severity 2 to headset and severity 3 to
     * handling, all scaled against the same total; the last parameter is used as the time label
     * width.
     */
    private fun bindDurations(
        fireStoreProvider: FireStoreProvider,
        durationLow: Long,
        duration: Long,
        durationMedium: Long,
        durationHigh: Long,
        maxProgressBarWidth: Int
    ) {
        binding.hands.apply {
            bindItem(
                this,
                when {
                    durationLow != 0L -> R.drawable.ic_hands_free
                    else -> R.drawable.hands_free_green
                },
                fireStoreProvider.getString(R.string.hands_free),
                duration,
                durationLow,
                maxProgressBarWidth
            )
        }
        binding.headset.apply {
            bindItem(
                this,
                when {
                    durationMedium != 0L -> R.drawable.ic_headset
                    else -> R.drawable.headset_green
                },
                fireStoreProvider.getString(R.string.headset),
                duration,
                durationMedium,
                maxProgressBarWidth
            )
        }
        binding.handling.apply {
            bindItem(
                this,
                when {
                    durationHigh != 0L -> R.drawable.ic_handling
                    else -> R.drawable.handling_green
                },
                fireStoreProvider.getString(R.string.handling),
                duration,
                durationHigh,
                maxProgressBarWidth
            )
        }
    }

    /**
     * The event list must be non-null, because it is asserted below and throws otherwise; the
     * totals computed here are captured by the click listener, so later expands reuse them.
     */
    fun drawSection(
        fireStoreProvider: FireStoreProvider,
        tripScore: TripScore,
        expandOnStart: Boolean = false,
        onInfoClick: () -> Unit,
        onExpand: (Boolean) -> Unit
    ) {
        binding.title.text = fireStoreProvider.getString(R.string.trip_details_distracted_driving_title)

        val distractedDrivingEvents = tripScore.distractedDrivingEvents
        var duration: Long = 0
        var durationLow: Long = 0
        var durationHigh: Long = 0
        var durationMedium: Long = 0
        binding.distInfo.setOnClickListener {
            onInfoClick()
        }

        // Events of severity 1 lasting 40, severity 3 lasting 20 and severity 5 lasting 10 give a
        // total of 70, low 40, medium 0 and high 20; severities outside 1 to 3 only add to the
        // total.
        for (event in distractedDrivingEvents!!) {
            duration += event.duration
            when (event.severity) {
                1 -> durationLow += event.duration
                2 -> durationMedium += event.duration
                3 -> durationHigh += event.duration
            }
        }

        binding.description.text = duration.getDurationString(context)
        // Only shows the rows and leaves the arrow unrotated; the next tap sees the container as
        // visible and collapses it.
        if (expandOnStart) {
            binding.expandedContainer.visibility = View.VISIBLE
        }
        binding.distContainer.setOnClickListener {
            if (!isExpandable) return@setOnClickListener
            if (binding.expandedContainer.visibility == View.VISIBLE) {
                binding.expandedContainer.gone()
                ObjectAnimator
                    .ofFloat(binding.distArrow, ROTATION, 180f, 0f)
                    .setDuration(300L)
                    .start()
                onExpand(false)
            } else {
                expand(fireStoreProvider, durationLow, duration, durationMedium, durationHigh)
                onExpand(true)
            }
        }
        // Binding with width 0 leaves each label at its natural width, so maxTimeWidth ends up
        // holding the widest one for expand to apply.
        bindDurations(fireStoreProvider, durationLow, duration, durationMedium, durationHigh, 0)
    }

    private fun expand(
        fireStoreProvider: FireStoreProvider,
        durationLow: Long,
        duration: Long,
        durationMedium: Long,
        durationHigh: Long
    ) {
        binding.expandedContainer.visible()
        ObjectAnimator
            .ofFloat(binding.distArrow, ROTATION, 0f, 180f)
            .setDuration(300L)
            .start()
        bindDurations(fireStoreProvider, durationLow, duration, durationMedium, durationHigh, maxTimeWidth)
    }

}
