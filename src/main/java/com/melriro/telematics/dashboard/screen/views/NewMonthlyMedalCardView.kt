/*
 * Renders a dashboard card for the current month's medal. drawBadge is the single entry point: on
 * each call it reapplies colors, sets the month title and a day-of-month progress bar, then
 * chooses between a medal state and a neutral trip-progress state. The medal state shows a level
 * icon and HTML texts. The neutral state is also used when no medal exists, and it shows a trip
 * counter in place of the icon. The helpers only build strings or resource ids, and the binding is
 * the only field, so drawBadge can be called again to redraw the card.
 */
package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.melriro.telematics.R
import com.melriro.telematics.data.MonthlyMedal
import com.melriro.telematics.databinding.NewMonthlyMedalCardBinding
import com.melriro.telematics.network.api.badges.model.BadgeLevel
import com.melriro.telematics.preferences.FireStoreProvider
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale
import unnamed.gone
import unnamed.invisible
import unnamed.setHtmlText
import unnamed.visible

class NewMonthlyMedalCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this frame at construction with attachToParent true, so every bound view is
     * already a child when drawBadge runs.
     */
    private val binding: NewMonthlyMedalCardBinding =
        NewMonthlyMedalCardBinding.inflate(LayoutInflater.from(context), this, true)

    fun drawBadge(
        fireStoreProvider: FireStoreProvider,
        badge: MonthlyMedal?,
        onOverviewClicked: () -> Unit,
        onLearnMoreClicked: () -> Unit,
    ) {
        applyThemeColors()

        binding.dashboardLabel.text = buildMonthTitle(badge, Date())
        val today = LocalDate.now()
        val progressDays = binding.progressDays
        // The bar spans the whole month and is filled up to yesterday: on the 10th of a 30-day
        // month, max is 30 and progress is 9.
        progressDays.max = today.lengthOfMonth()
        progressDays.progress = (today.dayOfMonth - 1)

        // A null badge counts as not first month, so both day views stay visible when there is no
        // medal.
        binding.daysDescription.visibility = when (badge?.isFirstMonth == true) {
            true -> View.GONE
            false -> View.VISIBLE
        }

        // INVISIBLE rather than GONE keeps the space the bar takes in the layout, while the days
        // text above is removed from it.
        binding.progressDays.visibility = when (badge?.isFirstMonth == true) {
            true -> View.INVISIBLE
            false -> View.VISIBLE
        }

        when {
            // With no medal yet, the card shows the neutral state with zero trips and no overview
            // link.
            badge == null -> {
                bindNeutralState(fireStoreProvider, null)
                hideOverview()
            }
            else -> {
                showOverview()

                when (badge.level) {
                    // NEGATIVE takes the medal path as well: getMedalDrawableRes gives it the blue
                    // icon, and buildDashboardDescription picks its text by score.
                    BadgeLevel.GOLD, BadgeLevel.SILVER, BadgeLevel.BRONZE, BadgeLevel.NEGATIVE -> {
                        val dashboardDescription = buildDashboardDescription(fireStoreProvider, badge)
                        val daysDescription = buildDaysDescription(fireStoreProvider, badge)
                        val medalDrawableRes = getMedalDrawableRes(badge)

                        // Exactly one of trip counter and medal icon is shown, and
                        // bindNeutralState does the reverse.
                        binding.medalProgressView.invisible()
                        binding.dashboardDescription.setHtmlText(dashboardDescription)
                        binding.daysDescription.setHtmlText(daysDescription)
                        binding.medalIcon.setImageResource(medalDrawableRes)
                        binding.medalIcon.visible()
                    }
                    BadgeLevel.NEUTRAL -> bindNeutralState(fireStoreProvider, badge)
                }
            }
        }

        // Listeners are replaced on each call, so only the callbacks from the latest drawBadge
        // fire.
        binding.overviewTextView.setOnClickListener {
            onOverviewClicked.invoke()
        }
        binding.learnMoreTextView.setOnClickListener {
            onLearnMoreClicked.invoke()
        }
    }

    /**
     * medal may be null, and then zero trips are shown.
     */
    private fun bindNeutralState(fireStoreProvider: FireStoreProvider, medal: MonthlyMedal?) {
        binding.medalIcon.invisible()
        binding.medalProgressView.visible()
        // Integer division by 10, so a score of 73 gives 7, and a null medal gives 0.
        val trips = medal?.score?.div(10) ?: 0
        binding.medalProgressView.setProgress(trips)
        binding.medalProgressView.setText(
            fireStoreProvider.getString(R.string.section_month_trips_taken, true, "10")
        )
        val dashboardDescription = buildDashboardDescription(fireStoreProvider, medal)
        binding.dashboardDescription.setHtmlText(dashboardDescription)
        val daysDescription = buildDaysDescription(fireStoreProvider, medal)
        binding.daysDescription.setHtmlText(daysDescription)
    }

    /**
     * Only a NEUTRAL level picks the not-enough-trips text; any other level, or a null medal,
     * picks the medal-achieved text.
     */
    private fun buildDaysDescription(fireStoreProvider: FireStoreProvider, medal: MonthlyMedal?): String {
        val today = LocalDate.now()
        // Days left in the month, today included
        val daysRemaining = today.lengthOfMonth() - today.dayOfMonth + 1
        // For example, on the 10th of a 30-day month 21 days remain, and on the last day 1
        // remains.
        return when (medal?.level == BadgeLevel.NEUTRAL) {
            true -> fireStoreProvider.getString(
                R.string.days_progress_not_enough_trips,
                true,
                formatDaysLeft(daysRemaining)
            )
            false -> fireStoreProvider.getString(
                R.string.days_progress_medal_achieved,
                true,
                formatDaysLeft(daysRemaining)
            )
        }
    }

    /**
     * The result is HTML passed to setHtmlText. A null medal gives the not-enough-trips text.
     */
    private fun buildDashboardDescription(fireStoreProvider: FireStoreProvider, medal: MonthlyMedal?): String {
        when {
            medal == null -> return fireStoreProvider.getString(R.string.month_not_enough_trips_message)
            else -> {
                when (medal.level) {
                    BadgeLevel.GOLD, BadgeLevel.SILVER, BadgeLevel.BRONZE -> {
                        return when {
                            // A first-month medal at any of these three levels gets the same
                            // first-medal text, without the level name.
                            medal.isFirstMonth -> fireStoreProvider.getString(R.string.month_gold_first_medal_message)
                            else -> fireStoreProvider.getString(R.string.month_medal_achieved_message, true, context.getString(medal.level.getLevelStringRes()))
                        }
                    }
                    else -> {
                        // NEGATIVE and NEUTRAL land here. A score of 100 shows the blue-medal
                        // text, and 99 shows not-enough-trips.
                        return when (medal.score >= 100) {
                            true -> fireStoreProvider.getString(R.string.month_blue_medal_message)
                            false -> fireStoreProvider.getString(R.string.month_not_enough_trips_message)
                        }
                    }
                }
            }
        }
    }

    @DrawableRes
    private fun getMedalDrawableRes(medal: MonthlyMedal): Int {
        // Every level other than gold, silver and bronze, NEGATIVE included, maps to the blue
        // icon.
        return when (medal.level) {
            BadgeLevel.GOLD -> R.drawable.ic_gold_medal
            BadgeLevel.SILVER -> R.drawable.ic_silver_medal
            BadgeLevel.BRONZE -> R.drawable.ic_bronze_medal
            else -> R.drawable.ic_blue_medal
        }
    }

    /**
     * The when has no else branch, so a new BadgeLevel entry will not compile until it gets a
     * string here.
     */
    @StringRes
    private fun BadgeLevel.getLevelStringRes(): Int = when (this) {
        BadgeLevel.GOLD -> R.string.gold
        BadgeLevel.SILVER -> R.string.silver
        BadgeLevel.BRONZE -> R.string.bronze
        BadgeLevel.NEGATIVE -> R.string.negative
        BadgeLevel.NEUTRAL -> R.string.neutral
    }

    /**
     * The singular form is used only for exactly 1. The caller's count is always at least 1, since
     * it includes today.
     */
    private fun formatDaysLeft(daysLeft: Int): String {
        return if (daysLeft == 1) {
            "$daysLeft Tag"
        } else {
            "$daysLeft Tage"
        }
    }

    private fun buildMonthTitle(
        medal: MonthlyMedal?,
        date: Date,
    ): String {
        // Full month name in the device locale. capitalize changes only the first character of the
        // whole formatted title, not the month inside it.
        val month = SimpleDateFormat("MMMM", Locale.getDefault()).format(date)
        return "${context.getString(R.string.month_medal, month)}".capitalize(Locale.getDefault())
    }

    private fun hideOverview() {
        binding.overviewTextView.gone()
    }

    /**
     * Runs on every drawBadge call and overrides the layout's colors. Passing a null theme
     * resolves each color without theme attributes.
     */
    private fun applyThemeColors() {
        binding.dashboardLabel.setTextColor(resources.getColor(R.color.yearly_header_text, null))
        binding.dashboardDescription.setTextColor(
            resources.getColor(
                R.color.yearly_body_text,
                null
            )
        )
        binding.monthlyMedalContainer.setBackgroundColor(
            resources.getColor(
                R.color.yearly_background,
                null
            )
        )
        binding.bottomContainer.setBackgroundColor(
            resources.getColor(
                R.color.yearly_bottom_background,
                null
            )
        )
        // Puts the question-mark icon at the end of the learn-more label and clears the other
        // three compound drawables.
        binding.learnMoreTextView
            .setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                ContextCompat.getDrawable(context, R.drawable.ic_question_mark), null
            )
        binding.overviewTextView.setTextColor(resources.getColor(R.color.yearly_header_text, null))
        binding.learnMoreTextView.setTextColor(resources.getColor(R.color.yearly_header_text, null))
    }

    private fun showOverview() {
        binding.overviewTextView.visible()
    }

    companion object
}
