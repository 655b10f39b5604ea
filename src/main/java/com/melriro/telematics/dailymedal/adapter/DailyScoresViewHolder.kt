/*
 * Fills the daily score header with the overall progress and the component scores, and wires the
 * info button to the given callback.
 */
package com.melriro.telematics.dailymedal.adapter

import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.databinding.ViewDailyScoresBinding
import com.melriro.telematics.network.api.scores.model.ScoreLocal
import com.melriro.telematics.preferences.FireStoreProvider

class DailyScoresViewHolder(vb: ViewDailyScoresBinding) :
    RecyclerView.ViewHolder(vb.root) {
    private val binding: ViewDailyScoresBinding = vb

    fun setScore(fireStoreProvider: FireStoreProvider, score: ScoreLocal?, onInfoButtonClick: () -> Unit) {
        // A null score leaves the header views and the button listener as they already are.
        if (score != null) {
            // The score is converted to Int for the progress view.
            binding.overallScore.setProgress(score.score.toInt())
            binding.scoresInfo.bind(fireStoreProvider, score.componentScores)
            binding.infoButton.setOnClickListener { onInfoButtonClick() }
        }
    }
}
