/*
 * Shows a row of five globe icons that fill from the left to reflect an eco score, or hides the
 * whole row. The init block reads an optional globeIconSize attribute and resizes all five icons
 * to it. setEcoScore converts the raw score into a count through TripEcoProgress.getEcoCount and
 * sets full or empty globes to match.
 */
package com.melriro.telematics.dashboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.withStyledAttributes
import com.melriro.telematics.R
import com.melriro.telematics.dashboard.model.TripEcoProgress
import com.melriro.telematics.databinding.EcoScoreListBinding
import unnamed.gone
import unnamed.visible

class EcoScoreSection @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = EcoScoreListBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Zero means the attribute was absent, and the icons then keep the sizes from the layout.
     */
    private var globeIconSize: Int = 0

    init {
        // withStyledAttributes recycles the TypedArray after the block runs, so every read from it
        // must happen inside the block.
        context.withStyledAttributes(attrs, R.styleable.EcoScoreSection) {
            globeIconSize = getDimensionPixelSize(
                R.styleable.EcoScoreSection_globeIconSize,
                0
            )
            if (globeIconSize > 0) {
                // The sizes are written into each icon's existing layout params during
                // construction, before the first measure pass.
                binding.earth1.layoutParams.apply {
                    height = globeIconSize
                    width = globeIconSize
                }
                binding.earth2.layoutParams.apply {
                    height = globeIconSize
                    width = globeIconSize
                }
                binding.earth3.layoutParams.apply {
                    height = globeIconSize
                    width = globeIconSize
                }
                binding.earth4.layoutParams.apply {
                    height = globeIconSize
                    width = globeIconSize
                }
                binding.earth5.layoutParams.apply {
                    height = globeIconSize
                    width = globeIconSize
                }
            }
        }
    }

    fun setEcoScore(progress: Int?) {
        // apply returns its non-null receiver, so the elvis branch runs only when progress is
        // null, and that hides the row.
        progress?.apply {
            // The row is made visible first for any non-null score. A count of 0 hides it again,
            // and a count outside 0..5 leaves it visible with whatever icons were last set.
            binding.container.visible()
            val rate = TripEcoProgress.getEcoCount(progress)
            when (rate) {
                // Each branch sets all five icons, so a lower count never leaves full globes from
                // an earlier call. A count of 3, for example, gives three full globes then two
                // empty ones.
                5 -> {
                    binding.earth1.setImageResource(R.drawable.icon_globe_full)
                    binding.earth2.setImageResource(R.drawable.icon_globe_full)
                    binding.earth3.setImageResource(R.drawable.icon_globe_full)
                    binding.earth4.setImageResource(R.drawable.icon_globe_full)
                    binding.earth5.setImageResource(R.drawable.icon_globe_full)
                }

                4 -> {
                    binding.earth1.setImageResource(R.drawable.icon_globe_full)
                    binding.earth2.setImageResource(R.drawable.icon_globe_full)
                    binding.earth3.setImageResource(R.drawable.icon_globe_full)
                    binding.earth4.setImageResource(R.drawable.icon_globe_full)
                    binding.earth5.setImageResource(R.drawable.icon_globe_empty)
                }

                3 -> {
                    binding.earth1.setImageResource(R.drawable.icon_globe_full)
                    binding.earth2.setImageResource(R.drawable.icon_globe_full)
                    binding.earth3.setImageResource(R.drawable.icon_globe_full)
                    binding.earth4.setImageResource(R.drawable.icon_globe_empty)
                    binding.earth5.setImageResource(R.drawable.icon_globe_empty)
                }

                2 -> {
                    binding.earth1.setImageResource(R.drawable.icon_globe_full)
                    binding.earth2.setImageResource(R.drawable.icon_globe_full)
                    binding.earth3.setImageResource(R.drawable.icon_globe_empty)
                    binding.earth4.setImageResource(R.drawable.icon_globe_empty)
                    binding.earth5.setImageResource(R.drawable.icon_globe_empty)
                }

                1 -> {
                    binding.earth1.setImageResource(R.drawable.icon_globe_full)
                    binding.earth2.setImageResource(R.drawable.icon_globe_empty)
                    binding.earth3.setImageResource(R.drawable.icon_globe_empty)
                    binding.earth4.setImageResource(R.drawable.icon_globe_empty)
                    binding.earth5.setImageResource(R.drawable.icon_globe_empty)
                }

                0 -> binding.container.gone()
            }
        } ?: binding.container.gone()
    }
}
