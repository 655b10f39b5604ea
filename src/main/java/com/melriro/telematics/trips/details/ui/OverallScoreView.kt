/*
 * Shows a trip's overall score and an expandable breakdown into five component rows. drawSection
 * is the entry point: it sets the texts and the overall score, looks up the component scores from
 * the TripScore with 100 as the fallback, binds them to the rows and wires the header click to
 * toggleExpanded. toggleExpanded treats the visibility of expandedContainer as the only
 * open/closed state and does nothing while the expandable flag is false. Expanding goes through
 * expand, which rebinds the rows with the values captured when drawSection last ran.
 */
package com.melriro.telematics.trips.details.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.melriro.telematics.ComponentScore
import com.melriro.telematics.R
import com.melriro.telematics.data.TripScore
import com.melriro.telematics.databinding.OverallScoreItemBinding
import com.melriro.telematics.databinding.OverallScoreViewBinding
import com.melriro.telematics.preferences.FireStoreProvider
import unnamed.gone
import unnamed.visible

class OverallScoreView : LinearLayout {
    /**
     * attachToRoot is true, so the inflated views become children of this LinearLayout as soon as
     * the instance is created, whichever constructor runs.
     */
    val binding: OverallScoreViewBinding = OverallScoreViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Only gates taps handled by toggleExpanded; expandOnStart in drawSection still opens the
     * container when this is false.
     */
    private var expandable: Boolean = true

    fun isExpandable(): Boolean = expandable

    fun setExpandable(expandable: Boolean) {
        this.expandable = expandable
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    fun drawSection(
        fireStoreProvider: FireStoreProvider,
        tripScore: TripScore,
        expandOnStart: Boolean = false,
        onExpand: (Boolean) -> Unit,
        clickListener: () -> Unit,
    ) = with(binding) {
        title.setText(fireStoreProvider.getString(R.string.trip_details_score_title))
        description.setText(fireStoreProvider.getString(R.string.trip_details_subtitle))
        overallScore.setScore(tripScore.tripScore.toInt())
        distInfo.setOnClickListener { clickListener() }
        // PAYD is the key that feeds the daytime row.
        val scores = listOf(
            ComponentScore.BRAKING, ComponentScore.ACCELERATION, ComponentScore.CORNERING,
            ComponentScore.SPEED, ComponentScore.PAYD
        )
        val componentScores = tripScore.getComponentScores(scores)
        // A component missing from the returned map shows as 100. For example, a map holding only
        // BRAKING=64 gives 64 on the braking row and 100 on the other four.
        val scoreBreaking = componentScores[ComponentScore.BRAKING] ?: 100
        val scoreAcceleration = componentScores[ComponentScore.ACCELERATION] ?: 100
        val scoreCornering = componentScores[ComponentScore.CORNERING] ?: 100
        val scoreSpeed = componentScores[ComponentScore.SPEED] ?: 100
        val scoreDaytime = componentScores[ComponentScore.PAYD] ?: 100
        // When false, the container is left as it is rather than hidden. In neither case is the
        // arrow rotated.
        if (expandOnStart) {
            expandedContainer.isVisible = true
        }
        // The listener captures the five values from this call; calling drawSection again replaces
        // it with one that holds the new values.
        distContainer.setOnClickListener {
            toggleExpanded(
                onExpand, fireStoreProvider,
                scoreBreaking, scoreAcceleration, scoreCornering, scoreSpeed, scoreDaytime
            )
        }
        bindScores(fireStoreProvider, scoreBreaking, scoreAcceleration, scoreCornering, scoreSpeed, scoreDaytime)
    }

    /**
     * onExpand is called before the visibility changes, with false for collapse and true for
     * expand. The collapse animation always starts from 180 degrees, so the arrow snaps there
     * first if it was not already rotated. That happens, for instance, after expandOnStart opened
     * the container without turning it.
     */
    private fun toggleExpanded(
        onExpand: (Boolean) -> Unit,
        fireStoreProvider: FireStoreProvider,
        scoreBreaking: Int,
        scoreAcceleration: Int,
        scoreCornering: Int,
        scoreSpeed: Int,
        scoreDaytime: Int,
    ) {
        if (!expandable)
            return
        if (binding.expandedContainer.visibility == View.VISIBLE) {
            onExpand(false)
            binding.expandedContainer.gone()
            ObjectAnimator.ofFloat(binding.distArrow, View.ROTATION, 180f, 0f)
                .setDuration(300)
                .start()
        } else {
            onExpand(true)
            expand(fireStoreProvider, scoreBreaking, scoreAcceleration, scoreCornering, scoreSpeed, scoreDaytime)
        }
    }

    private fun expand(
        fireStoreProvider: FireStoreProvider,
        scoreBreaking: Int,
        scoreAcceleration: Int,
        scoreCornering: Int,
        scoreSpeed: Int,
        scoreDaytime: Int,
    ) {
        with(binding) {
            expandedContainer.visible()
            ObjectAnimator.ofFloat(distArrow, View.ROTATION, 0f, 180f)
                .setDuration(300)
                .start()
            bindScores(fireStoreProvider, scoreBreaking, scoreAcceleration, scoreCornering, scoreSpeed, scoreDaytime)
        }
    }

    /**
     * Each row gets its own icon, progress drawable, label string fetched through
     * fireStoreProvider, and score. The labels are fetched again on every call.
     */
    private fun bindScores(
        fireStoreProvider: FireStoreProvider,
        scoreBreaking: Int,
        scoreAcceleration: Int,
        scoreCornering: Int,
        scoreSpeed: Int,
        scoreDaytime: Int,
    ) = with(binding) {

        with(braking) {
            bindScoreItem(
                this,
                R.drawable.trip_details_braking,
                R.drawable.progress_bar_braking,
                fireStoreProvider.getString(R.string.trip_details_braking),
                scoreBreaking,
            )
        }
        with(acceleration) {
            bindScoreItem(
                this,
                R.drawable.trip_details_acceleration,
                R.drawable.progress_bar_acceleration,
                fireStoreProvider.getString(R.string.trip_details_acc),
                scoreAcceleration,
            )
        }
        with(cornering) {
            bindScoreItem(
                this,
                R.drawable.trip_details_cornering,
                R.drawable.progress_bar_cornering,
                fireStoreProvider.getString(R.string.trip_details_cornering),
                scoreCornering,
            )
        }
        with(speed) {
            bindScoreItem(
                this,
                R.drawable.trip_details_speed,
                R.drawable.progress_bar_speed,
                fireStoreProvider.getString(R.string.trip_details_speed),
                scoreSpeed,
            )
        }
        with(daytime) {
            bindScoreItem(
                this,
                R.drawable.trip_details_daytime,
                R.drawable.progress_bar_daytime,
                fireStoreProvider.getString(R.string.trip_details_daytime),
                scoreDaytime,
            )
        }
    }

    /**
     * The progress drawable is replaced on every bind. A score of 72 shows the text "72" and sets
     * the bar's progress to 72; how full the bar looks depends on its max, which is not set here.
     */
    private fun bindScoreItem(
        item: OverallScoreItemBinding,
        @DrawableRes icon: Int,
        @DrawableRes progressDrawable: Int,
        action: String,
        scoreValue: Int,
    ) {
        with(item) {
            this.icon.setImageResource(icon)
            title.setText(action)
            this.scoreValue.setText(scoreValue.toString())
            with(progressBar) {
                this.progressDrawable = ContextCompat.getDrawable(context, progressDrawable)
                this.setProgress(scoreValue)
            }
        }
    }
}
