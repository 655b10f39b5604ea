/*
 * Builds Spotlight tour targets that frame an on-screen view with a rounded rectangle and lay an
 * inflated explanation overlay below or above it. Each builder inflates a layout into a fresh
 * FrameLayout, fills its texts, then resizes a Space in that layout so the text block starts just
 * under the anchor or ends above it. Placement reads the anchor's size and window position, so the
 * anchor must already be laid out, or its width and height are zero. For the upward case the
 * overlay height is estimated by measuring its texts with StaticLayout and adding fixed dp
 * padding.
 */
package com.melriro.telematics.trips.details.ui

import android.content.Context
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import com.melriro.telematics.R
import com.melriro.telematics.getDp
import com.melriro.telematics.getDpf
import com.takusemba.spotlight.OnTargetListener
import com.takusemba.spotlight.Target
import com.takusemba.spotlight.shape.RoundedRectangle

internal object SpotlightTools {
    fun createBonusProgressToolbarTarget(
        context: Context,
        view: View,
        layoutInflater: LayoutInflater,
        daysPassed: Int,
        descriptionText: String,
        weeksText: String,
        payoutText: String
    ): Target {
        val container = FrameLayout(context)
        // With a non-null root, inflate attaches the layout to container and returns container, so
        // the lookups below search its children.
        val content: View = layoutInflater.inflate(R.layout.spotlight_dashboard_bonus_progress, container)
        val textView = content.findViewById<TextView>(R.id.descriptionText)!!
        textView.text = descriptionText
        content.findViewById<TextView>(R.id.weeks)!!.text = weeksText
        content.findViewById<TextView>(R.id.payout)!!.text = payoutText
        // daysPassed is used as the raw progress value, so it is read against whatever max the
        // layout gives the bar.
        content.findViewById<ProgressBar>(R.id.progress_bar)!!.progress = daysPassed
        val height = view.height
        val width = view.width
        var cor = IntArray(2)
        view.getLocationInWindow(cor)
        var space = content.findViewById<Space>(R.id.space)!!
        var param = space.layoutParams
        // The Space pushes the text to 8dp below the anchor's bottom edge; e.g. top 200px, height
        // 100px, density 2 gives 200 + 100 + 16 = 316px.
        param.height = cor[1] + height + getDp(8)
        space.layoutParams = param
        val target = Target.Builder()
            .setAnchor(view)
            .setShape(RoundedRectangle(height + getDpf(10), width + getDpf(10), getDpf(8)))
            .setOverlay(content)
            .setOnTargetListener(object : OnTargetListener {
                override fun onStarted() {}
                override fun onEnded() {}
            }).build()
        return target
    }

    fun createTarget(
        context: Context,
        view: View,
        layoutInflater: LayoutInflater,
        descriptionText: String,
        buttonText: String,
        isDown: Boolean = true,
        onNextClick: () -> kotlin.Unit
    ): Target {
        val container = FrameLayout(context)
        val content: View
        // isDown picks the layout whose text sits below the anchor; false picks the one meant to
        // sit above.
        if (isDown) {
            content = layoutInflater.inflate(R.layout.spotlight_down, container)
        } else {
            content = layoutInflater.inflate(R.layout.spotlight_up, container)
        }
        val nextTarget = content.findViewById<TextView>(R.id.next_target)!!
        nextTarget.text = buttonText
        // Moving the tour on is left to the caller's onNextClick.
        nextTarget.setOnClickListener {
            onNextClick()
        }
        val textView = content.findViewById<TextView>(R.id.descriptionText)!!
        textView.text = descriptionText
        val height = view.height
        val width = view.width
        var cor = IntArray(2)
        view.getLocationInWindow(cor)
        var space = content.findViewById<Space>(R.id.space)!!
        var param = space.layoutParams
        // Upward case: the Space ends where the estimated overlay must begin so the overlay
        // finishes at the anchor's top; e.g. top 600px minus a 300px estimate gives 300px.
        param.height = if (isDown) cor[1] + height + getDp(8) else cor[1] - getWindowHeight(context, width, descriptionText, buttonText)
        space.layoutParams = param
        val target = Target.Builder()
            .setAnchor(view)
            .setShape(RoundedRectangle(height + getDpf(10), width + getDpf(10), getDpf(8)))
            .setOverlay(content)
            .setOnTargetListener(object : OnTargetListener {
                override fun onStarted() {}
                override fun onEnded() {}
            }).build()
        return target
    }

    /**
     * Adds description (13sp) and button (10sp) heights, both wrapped at the anchor's width, to
     * 83dp of fixed spacing; at density 2 that is 166px plus the two text heights.
     */
    fun getWindowHeight(context: Context, viewWidth: Int, descriptionText: String, buttonText: String): Int {
        var itemTextHeight = measureTextHeight(descriptionText, 13f, viewWidth, context)
        var itemButtonHeight = measureTextHeight(buttonText, 10f, viewWidth, context)
        return getDp(16) + itemTextHeight + getDp(10) + itemButtonHeight + getDp(10) + getDp(16) + getDp(16) + getDp(15)
    }

    /**
     * Lays the text out with the default typeface at the given width and returns the laid-out
     * height in pixels, so line wraps count.
     */
    private fun measureTextHeight(text: String, textSizeSp: Float, maxWidth: Int, context: Context): Int {
        val textPaint = TextPaint()
        val typeface = Typeface.DEFAULT
        textPaint.apply {
            textSize = spToPx(textSizeSp, context)
            this.typeface = typeface
            isAntiAlias = true // Установка сглаживания текста
        }

        val staticLayout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, maxWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL) // Выравнивание текста
            .setLineSpacing(0f, 1f) // Межстрочное расстояние
            .setIncludePad(false) // Не включать дополнительное пространство сверху/снизу
            .build()
        return staticLayout.height
    }

    /**
     * Uses the display metrics, so the user's font scale enlarges the result.
     */
    private fun spToPx(sp: Float, context: Context): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
    }
}
