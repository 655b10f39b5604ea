package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.melriro.telematics.R
import com.melriro.telematics.awards.MedalsYear
import com.melriro.telematics.data.YearlyMedal
import com.melriro.telematics.databinding.PreviousYearMedalCardBinding
import com.melriro.telematics.network.api.badges.model.BadgeLevel
import com.melriro.telematics.preferences.FireStoreProvider
import java.util.Date
import unnamed.setHtmlText

/**
 * A [FrameLayout] that renders a yearly medal summary card
 * for the previous season.
 *
 * ### Supported States
 * - No medal yet
 * - Neutral result
 * - Negative result
 * - Bronze medal
 * - Silver medal
 * - Gold medal
 *
 * The view also manages:
 * - Localized content from [FireStoreProvider]
 * - Season year formatting
 * - Medal discount visualization
 * - Interaction callbacks
 * - Color theming
 *
 * @constructor Standard Android view constructor used when
 * inflating the component from XML or programmatically.
 */
class PreviousYearMedalCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * View binding for the inflated layout resources.
     *
     * Provides direct access to medal-related views such as:
     * - labels
     * - descriptions
     * - CTA views
     * - container layouts
     */
    private val binding: PreviousYearMedalCardBinding =
        PreviousYearMedalCardBinding
            .inflate(LayoutInflater.from(context), this, true)

    /**
     * Updates the title label with the localized medal title.
     *
     * When a badge exists, the title is appended with
     * the formatted season label derived from the medal date.
     *
     * @param fireStoreProvider Source of localized text values.
     * @param badge Previous season medal badge (optional).
     */
    private fun showYearTitle(
        fireStoreProvider: FireStoreProvider,
        badge: YearlyMedal?
    ) {

        // Only a badge carries a date, so the season suffix is added only when a badge is passed.
        // With null, the bare localized title is shown.
        if (badge != null) {

            // The badge date goes to the Date constructor, and MedalsYear turns it into the season
            // label shown after the title.
            val season = MedalsYear.formatSeasonYear(Date(badge.date))
            // Title and season are joined by one space, giving "<title> <season>".
            val titlePreviousYear = fireStoreProvider.getString(
                R.string.previous_year_title
            ) + " " + season

            binding.dashboardLabelYear.setHtmlText(
                titlePreviousYear
            )

        } else {

            val title = fireStoreProvider.getString(
                R.string.previous_year_title
            )

            binding.dashboardLabelYear.setHtmlText(
                title
            )
        }
    }

    /**
     * No medal state.
     *
     * Used when the user either:
     * - has no medal status
     * - had neutral/negative results
     *
     * Displays zero discount.
     *
     * @param fireStoreProvider Source of localized text.
     * @param badge Optional previous season medal.
     */
    private fun showNoMedal(
        fireStoreProvider: FireStoreProvider,
        badge: YearlyMedal?
    ) {

        showYearTitle(fireStoreProvider, badge)

        // {BONUS} is filled with 30, the same figure the gold state uses, while the circle below
        // is set to 0. String.replace swaps every occurrence and leaves the text as is when the
        // placeholder is absent.
        val text = fireStoreProvider.getString(
            R.string.previous_year_no_medal_message
        )
            .replace("{BONUS}", "30")

        binding.dashboardDescription.setHtmlText(
            text
        )

        // 0 is not 10, 20 or 30, so setRabatt takes its default branch and shows "0%" in the blue
        // theme.
        binding.rabattView.setRabatt(0)
    }

    /**
     * Silver medal state.
     *
     * @param fireStoreProvider Source of localized text.
     * @param badge Silver medal data from previous season.
     */
    private fun showSilverMedal(
        fireStoreProvider: FireStoreProvider,
        badge: YearlyMedal
    ) {

        showYearTitle(fireStoreProvider, badge)

        // Only the template comes from fireStoreProvider; the medal name is read from the app's
        // own string resources.
        val text = fireStoreProvider.getString(
            R.string.previous_year_message
        )
            .replace("{MEDAL_TYPE}", context.getString(R.string.silver))
            .replace("{BONUS}", "20")

        binding.dashboardDescription.setHtmlText(
            text
        )

        // Only 10, 20 or 30 select a medal theme in setRabatt. Keep this value equal to the
        // {BONUS} figure above so the text and the circle agree.
        binding.rabattView.setRabatt(20)
    }

    /**
     * Gold medal state.
     *
     * @param fireStoreProvider Source of localized text.
     * @param badge Gold medal data from previous season.
     */
    private fun showGoldMedal(
        fireStoreProvider: FireStoreProvider,
        badge: YearlyMedal
    ) {

        showYearTitle(fireStoreProvider, badge)

        // setRabatt and the description touch different views, so the order of these two steps
        // does not matter.
        binding.rabattView.setRabatt(30)

        val text = fireStoreProvider.getString(
            R.string.previous_year_message
        )
            .replace("{MEDAL_TYPE}", context.getString(R.string.gold))
            .replace("{BONUS}", "30")

        binding.dashboardDescription.setHtmlText(
            text
        )
    }

    /**
     * Bronze medal state.
     *
     * @param fireStoreProvider Source of localized text.
     * @param badge Bronze medal data from previous season.
     */
    private fun showBronzeMedal(
        fireStoreProvider: FireStoreProvider,
        badge: YearlyMedal
    ) {

        showYearTitle(fireStoreProvider, badge)

        binding.rabattView.setRabatt(10)

        val text = fireStoreProvider.getString(
            R.string.previous_year_message
        )
            .replace("{MEDAL_TYPE}", context.getString(R.string.bronze))
            .replace("{BONUS}", "10")

        binding.dashboardDescription.setHtmlText(
            text
        )
    }

    /**
     * Applies card color theming.
     *
     * Adds drawable compound icon to CTA link text.
     */
    private fun applyColors() {

        // getColor(id, null) resolves each color without a theme.
        binding.dashboardLabelYear.setTextColor(
            resources.getColor(
                R.color.yearly_header_text,
                null
            )
        )

        binding.dashboardDescription.setTextColor(
            resources.getColor(
                R.color.yearly_body_text,
                null
            )
        )

        binding.yearlyMedalContainer.setBackgroundColor(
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

        // Only the right drawable is set; the null arguments clear any left, top and bottom
        // drawables.
        binding.learnMoreTextView
            .setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_question_mark
                ),
                null
            )

        binding.overviewTextView.setTextColor(
            resources.getColor(
                R.color.yearly_header_text,
                null
            )
        )

        binding.learnMoreTextView.setTextColor(
            resources.getColor(
                R.color.yearly_header_text,
                null
            )
        )
    }

    /**
     * Public rendering entry point for the yearly medal view.
     *
     * Determines which visual state to show based on
     * the previous season's [YearlyMedal].
     *
     * Expected mapping:
     *
     * - `null` → No medal
     * - `BadgeLevel.GOLD` → Gold
     * - `BadgeLevel.SILVER` → Silver
     * - `BadgeLevel.BRONZE` → Bronze
     * - `BadgeLevel.NEUTRAL`
     * - `BadgeLevel.NEGATIVE` → No reward
     *
     * Also registers:
     * - overview CTA click listener (only when a badge exists)
     * - learn more CTA click listener
     *
     * Triggers a layout + redraw pass after update.
     *
     * @param fireStoreProvider Localized text source.
     * @param badge Previous season medal data.
     * @param onOverviewClicked Callback when overview button clicked.
     * @param onLearnMoreClicked Callback when info button clicked.
     */
    fun drawBadge(
        fireStoreProvider: FireStoreProvider,
        badge: YearlyMedal?,
        onOverviewClicked: () -> Unit,
        onLearnMoreClicked: () -> Unit
    ) {

        // A null badge shows the no-medal state with no season in the title. showNoMedal sets text
        // and applyColors sets colors, so either order gives the same result.
        if (badge == null) {

            showNoMedal(fireStoreProvider, null)
            applyColors()
            binding.overviewTextView.setOnClickListener(null)

        } else {

            applyColors()

            // NEUTRAL and NEGATIVE share the no-medal state but still pass their badge, so the
            // title keeps the season.
            when (badge.level) {

                BadgeLevel.NEUTRAL,
                BadgeLevel.NEGATIVE ->
                    showNoMedal(fireStoreProvider, badge)

                BadgeLevel.SILVER ->
                    showSilverMedal(fireStoreProvider, badge)

                BadgeLevel.GOLD ->
                    showGoldMedal(fireStoreProvider, badge)

                BadgeLevel.BRONZE ->
                    showBronzeMedal(fireStoreProvider, badge)
            }

            // The overview listener is set only when a badge exists. setOnClickListener replaces
            // any earlier listener, so repeated calls keep just one.
            binding.overviewTextView
                .setOnClickListener {
                    onOverviewClicked()
                }
        }

        // This listener is set on every call, including for a null badge, and each call replaces
        // the previous callback.
        binding.learnMoreTextView
            .setOnClickListener {
                onLearnMoreClicked()
            }

        // Text lengths change with the state, so layout is requested before the redraw.
        requestLayout()
        invalidate()
    }

    companion object
}
