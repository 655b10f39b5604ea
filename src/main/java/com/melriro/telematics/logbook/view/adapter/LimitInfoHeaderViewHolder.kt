/*
 * Shows a collapsible info header whose header and body text are HTML. bind sets the text, shows
 * or hides the body from the caller's collapsed flag, and wires the arrow button to toggleSection.
 * Expanding and collapsing change the body's visibility at once, rotate the arrow 180 degrees over
 * 300 ms, and report the new state through the setCollapsed callback only when the animation ends.
 * The collapsed flag is therefore kept by the caller and comes back in on the next bind.
 */
package com.melriro.telematics.logbook.view.adapter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.R
import com.melriro.telematics.databinding.LogbookInfoHeaderBinding
import unnamed.gone
import unnamed.setHtmlText
import unnamed.visible

class LimitInfoHeaderViewHolder(private val binding: LogbookInfoHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {

        /**
         * Chooses expand or collapse from the body's current visibility, not from the flag bind
         * received, so a visible body is always collapsed and a hidden one expanded.
         */
        private fun toggleSection(
            binding: LogbookInfoHeaderBinding,
            holder: LimitInfoHeaderViewHolder,
            function: (Boolean) -> Unit,
            view: View
        ) {
            val expanded = binding.body.isVisible
            if (!expanded) {
                holder.expandSection(binding, function)
            } else {
                holder.collapseSection(binding, function)
            }
        }
    }

    private fun collapseSection(
        binding: LogbookInfoHeaderBinding,
        setCollapsed: (Boolean) -> Unit
    ) {
        binding.body.gone()
        // The arrow turns from 180 to 0 or from 0 to 180; any other rotation, such as a value left
        // mid-turn, is treated as 0 and turns to 180.
        val animator =
            if (binding.iconArrow.rotation == 180f) {
                ObjectAnimator.ofFloat(binding.iconArrow, View.ROTATION, 180f, 0f)
            } else {
                ObjectAnimator.ofFloat(binding.iconArrow, View.ROTATION, 0f, 180f)
            }
        animator.duration = 300
        animator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationRepeat(p0: Animator) {
            }

            // Android calls onAnimationEnd after a cancel as well, so the new state is still
            // reported if the animation is cancelled.
            override fun onAnimationEnd(p0: Animator) {
                setCollapsed(true)
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationStart(p0: Animator) {
            }

        })
        animator.start()
    }

    private fun expandSection(binding: LogbookInfoHeaderBinding, setCollapsed: (Boolean) -> Unit) {
        binding.body.visible()
        val animator =
            if (binding.iconArrow.rotation == 180f) {
                ObjectAnimator.ofFloat(binding.iconArrow, View.ROTATION, 180f, 0f)
            } else {
                ObjectAnimator.ofFloat(binding.iconArrow, View.ROTATION, 0f, 180f)
            }
        animator.duration = 300
        animator.addListener(object : Animator.AnimatorListener {

            override fun onAnimationRepeat(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                setCollapsed(false)
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationStart(p0: Animator) {
            }

        })
        animator.start()
    }

    fun bind(
        collapsed: Boolean,
        item: LogbookListItem.LimitInfoHeader,
        setCollapsed: (Boolean) -> Unit
    ) {
        with(binding) {

            header.setHtmlText(item.header)
            body.setHtmlText(item.body)

            // The drawable is swapped only while the arrow is unrotated; a rotated arrow keeps its
            // drawable, and its rotation alone shows the state.
            if (collapsed) {
                if (iconArrow.rotation == 0f) {
                    iconArrow.setImageResource(R.drawable.ic_arrow_expand)
                }
                body.gone()
            } else {
                if (iconArrow.rotation == 0f) {
                    iconArrow.setImageResource(R.drawable.ic_arrow_collapse)
                }
                body.visible()

            }
            // The listener is set again on each bind, so a recycled holder uses the current item's
            // callback.
            buttonArrow.setOnClickListener { view -> toggleSection(binding, this@LimitInfoHeaderViewHolder, setCollapsed, view) }
        }
    }
}
