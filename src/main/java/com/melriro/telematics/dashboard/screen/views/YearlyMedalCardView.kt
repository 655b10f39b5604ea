/*
 * Shows a yearly medal card. `drawBadge` is the only public entry point: it picks a bind routine
 * from the badge level, or from a null badge. Each routine sets the title, the description text
 * from `FireStoreProvider` and the rabatt value, and most of them configure the bar through
 * `setUpProgressBar`. That method scales the bar, marks the break points that were reached and
 * tints the progress layer through `setProgressColor`. All state lives in the inflated binding, so
 * a later `drawBadge` call overwrites the texts, icons, visibility and click listeners left by an
 * earlier one.
 */
package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.melriro.telematics.R
import com.melriro.telematics.dashboard.model.YearlyMedalProgress
import com.melriro.telematics.data.YearlyMedal
import com.melriro.telematics.databinding.YearlyMedalCardBinding
import com.melriro.telematics.network.api.badges.model.BadgeLevel
import com.melriro.telematics.preferences.FireStoreProvider

import kotlin.jvm.JvmOverloads

import unnamed.gone
import unnamed.invisible
import unnamed.setHtmlText
import unnamed.visible

/**
 * `JvmOverloads` generates the one-, two- and three-argument constructors, so the view can be
 * created from code or inflated from XML with attributes.
 */
class YearlyMedalCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the card layout with this `FrameLayout` as parent and attaches it at once, so every
     * child is reachable through binding from construction on.
     */
    private val binding: YearlyMedalCardBinding =
        YearlyMedalCardBinding.inflate(LayoutInflater.from(context), this, true)

    // Each break point marker is a tenth of the progress bar's width
    private fun updateBreakPointSizes() {
        // Example: a bar 600 px wide gives markers 60 px square. The params are assigned back to
        // each view so that every marker picks up its new size.
        binding.progressBar.let { progressBar ->
            val breakPointWidth = progressBar.width / 10
            val bronze = binding.bronzeBreakPoint.layoutParams
            val silver = binding.silverBreakPoint.layoutParams
            val gold = binding.goldBreakPoint.layoutParams
            bronze.height = breakPointWidth
            bronze.width = breakPointWidth
            silver.height = breakPointWidth
            silver.width = breakPointWidth
            gold.height = breakPointWidth
            gold.width = breakPointWidth
            binding.bronzeBreakPoint.layoutParams = bronze
            binding.silverBreakPoint.layoutParams = silver
            binding.goldBreakPoint.layoutParams = gold
        }
    }

    /**
     * The bronze, silver and gold binders differ only in the rabatt value (10, 20 or 30) and the
     * description. Bronze and silver share the achieved message with the medal name read from the
     * app's own resources, while gold uses a message of its own.
     */
    private fun bindBronzeMedal(
        fireStoreProvider: FireStoreProvider,
        badge: YearlyMedal
    ) {

        bindTitle(fireStoreProvider, badge)
        setUpProgressBar(badge)
        binding.rabattView.setRabatt(10)

        binding.dashboardDescription.setHtmlText(
            fireStoreProvider.getString(
                R.string.unfinished_year_medal_achieved_message,
                true,
                context.getString(R.string.bronze)
            )
        )
    }

    private fun bindSilverMedal(
        fireStoreProvider: FireStoreProvider,
        badge: YearlyMedal
    ) {

        bindTitle(fireStoreProvider, badge)
        setUpProgressBar(badge)

        binding.dashboardDescription.setHtmlText(
            fireStoreProvider.getString(
                R.string.unfinished_year_medal_achieved_message,
                true,
                context.getString(R.string.silver)
            )
        )
        binding.rabattView.setRabatt(20)
    }

    private fun bindGoldMedal(
        fireStoreProvider: FireStoreProvider,
        badge: YearlyMedal
    ) {

        bindTitle(fireStoreProvider, badge)
        setUpProgressBar(badge)
        binding.rabattView.setRabatt(30)

        binding.dashboardDescription.setHtmlText(
            fireStoreProvider.getString(
                R.string.unfinished_year_gold_medal_message,
            )
        )
    }

    /**
     * Covers `NEUTRAL`, `NEGATIVE` and the null badge. Only this binder and `bindTitle` accept a
     * nullable badge.
     */
    private fun bindNeutralMedal(
        fireStoreProvider: FireStoreProvider,
        badge: YearlyMedal?
    ) {

        bindTitle(fireStoreProvider, badge)
        // The bar is shown only for a non-null, non-`NEGATIVE` badge with a non-zero score, for
        // example `NEUTRAL` with score 35. A null badge, a `NEGATIVE` level or a score of 0 hides
        // the bar and the markers and shows the no-trips message instead.
        if (badge != null && badge.level != BadgeLevel.NEGATIVE && badge.score != 0) {
            binding.dashboardDescription.setHtmlText(
                fireStoreProvider.getString(
                    R.string.unfinished_year_blue_medal_message
                )
            )
            setUpProgressBar(badge)
        } else {
            invisible(binding.progressBar)
            invisible(binding.breakPointsContainer)
            binding.dashboardDescription.setHtmlText(
                fireStoreProvider.getString(R.string.unfinished_year_no_trips_message)
            )
        }

        // Every neutral outcome sets the rabatt to 0, whichever branch ran.
        binding.rabattView.setRabatt(0)
    }

    private fun hideOverview() {
        gone(binding.overviewTextView)
    }

    /**
     * Colors are resolved with a null theme, so they come from the color resources directly rather
     * than from theme attributes. The overview and learn-more texts reuse the header color.
     */
    private fun applyThemeColors() {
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
        // Places the question-mark icon after the learn-more text and clears the other three
        // drawable slots.
        binding.learnMoreTextView.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.ic_question_mark),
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


    private fun bindTitle(
        fireStoreProvider: FireStoreProvider,
        badge: YearlyMedal?
    ) {
        binding.dashboardLabelYear.setHtmlText(
            fireStoreProvider.getString(
                R.string.unfinished_year_title,
            )
        )
    }

    private fun showOverview() {
        visible(binding.overviewTextView)

    }

    /**
     * Requires the bar's progress drawable to be a `LayerDrawable` with a layer at index 1,
     * otherwise the cast or the lookup throws. `SRC_ATOP` tints only that layer's drawn pixels and
     * keeps its shape.
     */
    private fun setProgressColor(@ColorRes resID: Int) {
        binding.progressBar.run {
            (progressDrawable as LayerDrawable).getDrawable(1).colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                    this@YearlyMedalCardView.resources.getColor(resID, null),
                    BlendModeCompat.SRC_ATOP
                )
        }
    }

    /**
     * Callers reach this only with a medal level, or with a neutral badge that has a non-zero
     * score.
     */
    private fun setUpProgressBar(badge: YearlyMedal) {
        System.currentTimeMillis()
        binding.progressBar.run {
            visible(this)
            // The score is shown against `MAX_PROGRESS_BAR_SIZE`, and `ProgressBar` clamps any
            // larger score to a full bar.
            max = YearlyMedalProgress.MAX_PROGRESS_BAR_SIZE
            progress = badge.score
            visible(binding.breakPointsContainer)
            // Each level checks every break point up to and including its own and clears the ones
            // above it, so a reused view never keeps a higher check. For example, `SILVER` checks
            // bronze and silver and empties gold.
            when (badge.level) {
                BadgeLevel.GOLD -> {
                    binding.bronzeBreakPoint.setImageResource(R.drawable.ic_progress_gold_check)
                    binding.silverBreakPoint.setImageResource(R.drawable.ic_progress_gold_check)
                    binding.goldBreakPoint.setImageResource(R.drawable.ic_progress_gold_check)
                    setProgressColor(R.color.allianz_gold_light)
                }
                BadgeLevel.SILVER -> {
                    binding.bronzeBreakPoint.setImageResource(R.drawable.ic_progress_silver_check)
                    binding.silverBreakPoint.setImageResource(R.drawable.ic_progress_silver_check)
                    binding.goldBreakPoint.setImageDrawable(null)
                    setProgressColor(R.color.allianz_silver_light)
                }
                BadgeLevel.BRONZE -> {
                    binding.bronzeBreakPoint.setImageResource(R.drawable.ic_progress_bronze_check)
                    binding.silverBreakPoint.setImageDrawable(null)
                    binding.goldBreakPoint.setImageDrawable(null)
                    setProgressColor(R.color.allianz_bronze_light)
                }
                BadgeLevel.NEUTRAL, BadgeLevel.NEGATIVE -> {
                    binding.bronzeBreakPoint.setImageDrawable(null)
                    binding.silverBreakPoint.setImageDrawable(null)
                    binding.goldBreakPoint.setImageDrawable(null)
                    setProgressColor(R.color.yearly_progress_default)
                }
            }
        }
    }

    /**
     * With a null badge, the card gets the neutral binding without a bar, the overview is hidden
     * and the marker sizes are left as they were. With a badge, it applies the colors, sizes the
     * markers, dispatches on the level, then shows the overview and wires its click. The
     * learn-more click is wired in both cases.
     */
    fun drawBadge(
        fireStoreProvider: FireStoreProvider,
        badge: YearlyMedal?,
        onOverviewClicked: () -> Unit,
        onLearnMoreClicked: () -> Unit
    ) {
        if (badge == null) {
            bindNeutralMedal(fireStoreProvider, null)
            applyThemeColors()
            hideOverview()
        } else {
            applyThemeColors()
            updateBreakPointSizes()
            when (badge.level) {
                BadgeLevel.GOLD -> bindGoldMedal(fireStoreProvider, badge)
                BadgeLevel.SILVER -> bindSilverMedal(fireStoreProvider, badge)
                BadgeLevel.BRONZE -> bindBronzeMedal(fireStoreProvider, badge)
                BadgeLevel.NEUTRAL, BadgeLevel.NEGATIVE -> bindNeutralMedal(fireStoreProvider, badge)
            }
            showOverview()
            binding.overviewTextView.setOnClickListener { onOverviewClicked() }
        }
        binding.learnMoreTextView.setOnClickListener { onLearnMoreClicked() }
        // Marker sizes, texts and visibility may have changed, so a new layout and a redraw are
        // requested.
        requestLayout()
        invalidate()
    }

    companion object
}
