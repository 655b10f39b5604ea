/*
 * Fills a daily score card from two badges. drawDailyScoreSection is the one entry point: it shows
 * the container, passes the day badge to the gauge, writes a date label relative to today, builds
 * a speech sentence with bold spans from the month badge, and wires the button to the caller's
 * callback. The binding is inflated into this layout when the view is created, so every
 * constructor gets the same children.
 */
package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

import com.melriro.telematics.R
import com.melriro.telematics.data.badges.Badge
import com.melriro.telematics.databinding.DailyScoreCardBinding

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

import unnamed.visible

class DailyScoreSectionView : ConstraintLayout {

    /**
     * Passing true attaches the inflated layout to this view, so its children become children of
     * this ConstraintLayout.
     */
    private val binding =
        DailyScoreCardBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The view argument is not used; only the callback runs.
     */
    private fun invokeClickListener(function: () -> Unit, view: View) {
        function.invoke()
    }

    /**
     * The calendar uses the device's default time zone, so the day it falls on depends on that
     * zone.
     */
    private fun toCalendar(badge: Badge): Calendar {
        val calendar = GregorianCalendar()
        calendar.time = Date(badge.getDateForLocale())
        return calendar
    }

    private fun setDailyScoreDateLabel(dayBadge: Badge) {
        val dayBadgeDate = toCalendar(dayBadge)
        val today = GregorianCalendar()
        val todayText = context.getString(R.string.daily_score_today_label)
        val yesterdaysText = context.getString(R.string.daily_score_yesterdays_label)
        val defaultText = context.getString(R.string.daily_score_default_label)
        val dateText = context.getString(R.string.daily_score_date_format)
        // Day of year and year are compared rather than instants, so any time during the same
        // calendar day counts as today.
        val isTodayLabel = dayBadgeDate[GregorianCalendar.DAY_OF_YEAR] ==
                today[GregorianCalendar.DAY_OF_YEAR] && dayBadgeDate[GregorianCalendar.YEAR] == today[GregorianCalendar.YEAR]
        // Calendar.add rolls the larger fields too: on January 1 this moves to December 31 of the
        // year before, so yesterday is still matched across the year boundary. The today check
        // must run before this line, because it changes today in place.
        today.add(GregorianCalendar.DAY_OF_YEAR, -1)
        val isYesterdayLabel = dayBadgeDate[GregorianCalendar.DAY_OF_YEAR] ==
                today[GregorianCalendar.DAY_OF_YEAR] && dayBadgeDate[GregorianCalendar.YEAR] == today[GregorianCalendar.YEAR]
        binding.apply {
            dailyScoreDateLabel.text = when {
                isTodayLabel -> todayText
                isYesterdayLabel -> yesterdaysText
                else -> defaultText + SimpleDateFormat(
                    dateText,
                    Locale.getDefault()
                ).format(dayBadgeDate.time)
            }
        }
    }

    /**
     * The span bounds come from the arguments being evaluated left to right: the length before the
     * append is the start and the length after it is the end, so exactly the appended text is
     * bold. With INCLUSIVE_EXCLUSIVE, text inserted at the span's start becomes bold but text
     * added after its end does not.
     */
    private fun setDailyScoreSpeechLabel(monthBadge: Badge) {
        val spannable = SpannableStringBuilder()
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            spannable.length,
            spannable.append(context.getString(R.string.daily_score_good_job_phrase)).length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        spannable.append(context.getString(R.string.daily_score_keep_part))
        // A neutral month level gets the generic medal phrase; any other level gets the badge's
        // own name followed by the existing-medal phrase, both in one bold span.
        if (monthBadge.getLevel() == Badge.LEVEL.NEUTRAL.value) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                spannable.length,
                spannable.append(context.getString(R.string.daily_score_medal)).length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
            )
        } else {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                spannable.length,
                spannable.append(context.getString(monthBadge.getNameId()))
                    .append(
                        context.getString(R.string.daily_score_medal_exist)
                    ).length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // The closing phrase is appended after the last span ends, so it stays plain.
        spannable.append(context.getString(R.string.daily_score_for_this_month_part))
        binding.dailyScoreSpeechLabel.text = spannable
    }

    /**
     * Each call sets a new click listener, which replaces the one from the previous call.
     */
    fun drawDailyScoreSection(
        dayBadge: Badge,
        monthBadge: Badge,
        clickListener: (() -> Unit)
    ) {
        binding.dailyScoreContainer.visible()

        binding.badgeometerView.setProgress(dayBadge, dayBadge.badgeConfiguration)
        setDailyScoreDateLabel(dayBadge)
        setDailyScoreSpeechLabel(monthBadge)
        binding.viewScoreButton.setOnClickListener {
            invokeClickListener(
                clickListener,
                it
            )
        }
    }
}
