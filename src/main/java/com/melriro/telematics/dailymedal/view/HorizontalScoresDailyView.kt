/*
 * Fills five score rows, one each for braking, acceleration, cornering, speed and daytime, from a
 * ComponentScoresLocal. Callers use only bind, which converts each component score with toInt()
 * and passes the five values to bindScores. bindScores fetches each row title through the
 * FireStoreProvider and hands the icon, bar drawable, title and value to bindScoreItem for the
 * matching row binding.
 */
package com.melriro.telematics.dailymedal.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.melriro.telematics.R
import com.melriro.telematics.databinding.HorizontalScoresDailyViewBinding
import com.melriro.telematics.databinding.OverallScoreItemBinding
import com.melriro.telematics.network.api.scores.model.ComponentScoresLocal
import com.melriro.telematics.preferences.FireStoreProvider

public class HorizontalScoresDailyView @JvmOverloads public constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the row layout becomes this LinearLayout's
     * child during construction and the binding is ready before bind is called.
     */
    val binding = HorizontalScoresDailyViewBinding.inflate(LayoutInflater.from(context), this, true)


    private fun bindScoreItem(
            item: OverallScoreItemBinding,
            @DrawableRes icon: Int,
            @DrawableRes progress: Int,
            action: String,
            scoreValue: Int
    ) {
        item.icon.setImageResource(icon)
        item.title.text = action
        item.scoreValue.text = scoreValue.toString()
        // The bar drawable is set before the progress, so the new value is drawn with the row's
        // own colour. ProgressBar keeps progress within its range, while the text above shows the
        // number as passed.
        item.progressBar.setProgressDrawable(
                ContextCompat.getDrawable(
                        item.progressBar.context,
                        progress
                )
        )
        item.progressBar.progress = scoreValue
    }

    /**
     * All five values are plain Ints, so the argument order here must match the order in bind; a
     * swap would still compile.
     */
    private fun bindScores(
            fireStoreProvider: FireStoreProvider,
            scoreBreaking: Int,
            scoreAcceleration: Int,
            scoreCornering: Int,
            scoreSpeed: Int,
            scoreDaytime: Int
    ) {
        bindScoreItem(binding.braking, R.drawable.trip_details_braking,
                R.drawable.progress_bar_braking, fireStoreProvider.getString(R.string.trip_details_braking), scoreBreaking
        )
        bindScoreItem(binding.acceleration, R.drawable.trip_details_acceleration,
                R.drawable.progress_bar_acceleration, fireStoreProvider.getString(R.string.trip_details_acc), scoreAcceleration
        )
        bindScoreItem(binding.cornering, R.drawable.trip_details_cornering,
                R.drawable.progress_bar_cornering, fireStoreProvider.getString(R.string.trip_details_cornering), scoreCornering
        )
        bindScoreItem(binding.speed, R.drawable.trip_details_speed,
                R.drawable.progress_bar_speed, fireStoreProvider.getString(R.string.trip_details_speed), scoreSpeed
        )
        bindScoreItem(binding.daytime, R.drawable.trip_details_daytime,
                R.drawable.progress_bar_daytime, fireStoreProvider.getString(R.string.trip_details_daytime), scoreDaytime
        )
    }

    fun bind(
            fireStoreProvider: FireStoreProvider,
            scores: ComponentScoresLocal,
    ) {
        // The payd component fills the daytime row.
        bindScores(
                fireStoreProvider,
                scores.harshBraking.score.toInt(),
                scores.harshAcceleration.score.toInt(),
                scores.harshCornering.score.toInt(),
                scores.speeding.score.toInt(),
                scores.payd.score.toInt()
        )
    }
}
