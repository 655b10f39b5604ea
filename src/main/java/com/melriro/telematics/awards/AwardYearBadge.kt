/*
 * Builds the header view for a yearly award badge: a medal image, an HTML-formatted message and,
 * for an unfinished year, a progress bar with bronze, silver and gold break points. getView
 * inflates the layout and uses the constructor's badge and complete flag to decide what to show.
 * It calls setUpProgressBar only when the year is not complete, and that method tints the bar
 * through applyProgressColor. Message texts are fetched through fireStoreProvider by string
 * resource id. Each getView call inflates a new, unattached view.
 */
package com.melriro.telematics.awards

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.norsatia.mobile.log.Log
import com.melriro.telematics.R
import com.melriro.telematics.data.badges.Badge
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.utility.fromHtml
import unnamed.gone
import unnamed.visible

/**
 * Holds no mutable state: the badge, completion flag and context are fixed at construction, so
 * every getView call on one instance makes the same image and message choices.
 */
class AwardYearBadge(
    private val fireStoreProvider: FireStoreProvider,
    private val mContext: Context,
    private val yearlyBadge: Badge?,
    private val complete: Boolean,
) {

    companion object

    /**
     * The inflater is obtained once from the constructor's context, and getView reuses it for each
     * inflation.
     */
    private val layoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Tints only the second layer (index 1) of the bar's progress drawable and leaves the other
     * layers untouched; SRC_ATOP keeps that layer's shape and replaces its colour. The cast
     * requires progressDrawable to be a LayerDrawable, otherwise it throws ClassCastException. The
     * colour is resolved with a null theme.
     */
    private fun applyProgressColor(colorResId: Int, progressBar: ProgressBar, resources: Resources) {
        (progressBar.progressDrawable as LayerDrawable).getDrawable(1).colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                resources.getColor(colorResId, null),
                BlendModeCompat.SRC_ATOP,
            )
    }

    /**
     * Compares badge.level against each LEVEL's value. Each higher level marks all lower break
     * points with that level's check icon, so SILVER puts silver checks on both the bronze and
     * silver points. A level matching none of the four branches leaves the icons and bar tint as
     * they were inflated.
     */
    private fun setUpProgressBar(
        badge: Badge,
        progressBar: ProgressBar,
        bronzeBreakPoint: ImageView,
        silverBreakPoint: ImageView,
        goldBreakPoint: ImageView,
        resources: Resources,
    ) {
        Log.d("AwardYearBadge", "setUpProgressBar ${badge.score}")
        progressBar.visible()
        // With max 130 the fill is score/130, so a score of 65 fills half the bar; ProgressBar
        // clamps values outside 0 to 130 to the nearest end.
        progressBar.max = 130
        progressBar.progress = badge.score
        when (badge.level) {
            // NEUTRAL clears all three break points and tints the bar with the main colour.
            Badge.LEVEL.NEUTRAL.value -> {
                bronzeBreakPoint.setImageDrawable(null)
                silverBreakPoint.setImageDrawable(null)
                goldBreakPoint.setImageDrawable(null)
                applyProgressColor(R.color.main_color, progressBar, resources)
            }
            Badge.LEVEL.BRONZE.value -> {
                bronzeBreakPoint.setImageResource(R.drawable.ic_progress_bronze_check)
                silverBreakPoint.setImageDrawable(null)
                goldBreakPoint.setImageDrawable(null)
                applyProgressColor(R.color.allianz_bronze_light, progressBar, resources)
            }
            Badge.LEVEL.SILVER.value -> {
                bronzeBreakPoint.setImageResource(R.drawable.ic_progress_silver_check)
                silverBreakPoint.setImageResource(R.drawable.ic_progress_silver_check)
                goldBreakPoint.setImageDrawable(null)
                applyProgressColor(R.color.allianz_silver_light, progressBar, resources)
            }
            Badge.LEVEL.GOLD.value -> {
                bronzeBreakPoint.setImageResource(R.drawable.ic_progress_gold_check)
                silverBreakPoint.setImageResource(R.drawable.ic_progress_gold_check)
                goldBreakPoint.setImageResource(R.drawable.ic_progress_gold_check)
                applyProgressColor(R.color.allianz_gold_light, progressBar, resources)
            }
        }
    }

    fun getView(resources: Resources): View {
        // Passing a null root inflates a detached view, so layout_ attributes on the layout's root
        // element are not applied here.
        val view = layoutInflater.inflate(R.layout.award_year_badge_header, null)
        val badgeImage = view.findViewById<ImageView>(R.id.award_badge)
        val detailsText = view.findViewById<TextView>(R.id.award_badge_details)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
        val bronzeBreakPoint = view.findViewById<ImageView>(R.id.bronze_break_point)
        val silverBreakPoint = view.findViewById<ImageView>(R.id.silver_break_point)
        val goldBreakPoint = view.findViewById<ImageView>(R.id.gold_break_point)
        val breakPointsContainer = view.findViewById<ConstraintLayout>(R.id.break_points_container)
        // A null badge hides the image and text but still returns the inflated view, with the
        // break-point area in its layout default state.
        if (yearlyBadge != null) {
            // A completed year hides the whole break-point area and skips progress setup, so only
            // an unfinished year shows progress.
            if (complete) {
                breakPointsContainer.gone()
            } else {
                breakPointsContainer.visible()
                setUpProgressBar(yearlyBadge, progressBar, bronzeBreakPoint, silverBreakPoint, goldBreakPoint, resources)
            }
            // The level is mapped here through getByOrdinal rather than compared by value, and any
            // result other than GOLD, SILVER or BRONZE takes the else branch.
            when (Badge.LEVEL.getByOrdinal(yearlyBadge.level)) {
                // Each medal branch chooses between a finished and an unfinished message, and
                // fromHtml turns the fetched markup into styled text.
                Badge.LEVEL.GOLD -> {
                    badgeImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_gold_medal))
                    if (complete) {
                        detailsText.text = fireStoreProvider.getString(R.string.finished_year_message_for_gold_medal)
                            .fromHtml()
                    } else {
                        detailsText.text = fireStoreProvider.getString(R.string.unfinished_year_message_for_gold_medal)
                            .fromHtml()
                    }
                }
                Badge.LEVEL.SILVER -> {
                    badgeImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_silver_medal))
                    if (complete) {
                        detailsText.text = fireStoreProvider.getString(R.string.finished_year_message_for_silver_medal)
                            .fromHtml()
                    } else {
                        detailsText.text =
                            fireStoreProvider.getString(R.string.unfinished_year_message_for_silver_medal)
                                .fromHtml()
                    }
                }
                Badge.LEVEL.BRONZE -> {
                    badgeImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_bronze_medal))
                    if (complete) {
                        detailsText.text = fireStoreProvider.getString(R.string.finished_year_message_for_bronze_medal)
                            .fromHtml()
                    } else {
                        detailsText.text =
                            fireStoreProvider.getString(R.string.unfinished_year_message_for_bronze_medal)
                                .fromHtml()
                    }
                }
                else -> {
                    // Without a medal level the image depends only on completion: the blue medal
                    // for a finished year, the blank medal otherwise.
                    badgeImage.setImageDrawable(
                        if (complete) {
                            ContextCompat.getDrawable(mContext, R.drawable.ic_blue_medal)
                        } else {
                            ContextCompat.getDrawable(mContext, R.drawable.ic_blank_medal)
                        },
                    )
                    if (complete) {
                        detailsText.text = fireStoreProvider.getString(R.string.finished_year_message_for_non_medal)
                            .fromHtml()
                    } else {
                        detailsText.text = fireStoreProvider.getString(R.string.unfinished_year_message_for_non_medal)
                            .fromHtml()
                    }
                }
            }
            // Any non-zero state shows the plain medal instead of the level medal
            if (yearlyBadge.state != 0) {
                // Runs after the level branch, so it replaces the medal image just set while the
                // level-specific message text stays; state 0 keeps the level medal.
                badgeImage.setImageDrawable(
                    if (complete) {
                        ContextCompat.getDrawable(mContext, R.drawable.ic_blue_medal)
                    } else {
                        ContextCompat.getDrawable(mContext, R.drawable.ic_blank_medal)
                    },
                )
            }
            badgeImage.visibility = View.VISIBLE
            detailsText.visibility = View.VISIBLE
        } else {
            badgeImage.visibility = View.GONE
            detailsText.visibility = View.GONE
        }
        return view
    }

    /**
     * Always reports LIST_ITEM as the adapter row type, whatever the badge or completion state.
     */
    fun getViewType(): AwardListAdapter.RowType = AwardListAdapter.RowType.LIST_ITEM
}
