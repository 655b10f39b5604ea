/*
 * Shows a getting-started card with a "selected of total" count and a progress bar worked out from
 * the same list. showSection is the only entry point and can be called again: each call rewrites
 * the text and the bar and replaces the click listener.
 */
package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

import com.melriro.telematics.R
import com.melriro.telematics.dashboard.getStart.GetStartContent
import com.melriro.telematics.databinding.GetStartedSectionViewBinding

class GetStartedSectionView : ConstraintLayout {

    private val binding =
        GetStartedSectionViewBinding.inflate(LayoutInflater.from(context), this, true)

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

    fun showSection(
        data: List<GetStartContent>,
        onSectionClicked: () -> Unit
    ) {
        // The count and the bar both come from this one filtered list, so they always agree.
        val selectedItems = data.filter { it.isSelected }
        // The format string takes the selected count first and the total second, for example 2 and
        // 5 for two of five items.
        binding.score.text =
            binding.root.resources.getString(R.string.get_started_score, selectedItems.size, data.size)
        // The multiplication runs before the division, so all selected shows 100. Empty data shows 0.
        binding.progress.progress = if (data.isEmpty()) 0 else 100 * selectedItems.size / data.size
        // The listener is set on the root, so a tap anywhere on the card triggers the callback.
        binding.root.setOnClickListener {
            invokeClickListener(
                onSectionClicked,
                it
            )
        }
    }
}
