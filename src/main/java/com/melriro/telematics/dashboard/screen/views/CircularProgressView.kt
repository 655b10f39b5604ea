/*
 * Draws a round gauge: a filled outer disc, a filled inner disc, a full background arc, a progress
 * arc sweeping clockwise from the top, the number in bold and an uppercase label wrapped below it.
 * All geometry is worked out in onDraw from the current width and height, so the gauge scales with
 * the view. setProgress and setText only change state and call invalidate, which schedules the
 * next onDraw. Fonts and paints are built once at construction and reused on every draw.
 */
package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import com.melriro.telematics.R
import com.melriro.telematics.getDp
import com.melriro.telematics.getDpf

import java.util.Locale

/**
 * The [CircularProgressView] is a custom view that displays a circular progress ring with a value and a wrapped label.
 */
class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Progress is clamped by setProgress and drawn against maxProgress; the label shows until
     * setText replaces it.
     */
    private var progress = 0
    private var maxProgress = 10
    private var label = "VON 10 TAGEN"

    /**
     * Font file paths are looked up by resource name at runtime; if a name is missing,
     * getIdentifier gives 0 and getString throws, so construction fails.
     */
    private val boldTypefaceResId = resources.getIdentifier("config_customTypeface_bold", "string", context.packageName)
    private val boldTypeface = Typeface.createFromAsset(context.assets, resources.getString(boldTypefaceResId))
    private val typefaceResId = resources.getIdentifier("config_customTypeface", "string", context.packageName)
    private val typeface = Typeface.createFromAsset(context.assets, resources.getString(typefaceResId))

    private val textSize = getDpf(9)
    private val ringOffset = getDp(4.4f)

    private val strokeWidth = getDp(5.5f)

    private val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = resources.getColor(R.color.circular_progress_outer)
    }

    private val arcBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        // The qualifier is needed because inside apply a bare strokeWidth would refer to the
        // Paint's own property, not the view's field.
        strokeWidth = this@CircularProgressView.strokeWidth.toFloat()
        color = resources.getColor(R.color.circular_progress_bg2)
    }

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = resources.getColor(R.color.circular_progress_bg)
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@CircularProgressView.strokeWidth.toFloat()
        color = resources.getColor(R.color.circular_progress_paint)
    }

    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.circular_progress_paint)
        textAlign = Paint.Align.CENTER
        textSize = getDpf(28)
        typeface = boldTypeface
    }

    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.circular_progress_paint)
        textAlign = Paint.Align.CENTER
        // As with the stroke width, the qualifiers pick the view's fields over the Paint's
        // textSize and typeface properties.
        textSize = this@CircularProgressView.textSize
        typeface = this@CircularProgressView.typeface
    }

    /**
     * Greedy wrap on single spaces: each word joins the current line while the measured width
     * still fits, or else the line is pushed and the word starts a new one. For example, if "VON
     * 10" fits but "VON 10 TAGEN" does not, the result is ["VON 10", "TAGEN"]. A word wider than
     * maxWidth stays whole on its own line, and an empty text gives an empty list.
     */
    private fun wrapText(text: String, paint: Paint, maxWidth: Float): List<String> {
        val words = text.split(" ")
        val lines = mutableListOf<String>()
        var currentLine = ""

        for (word in words) {
            val testLine = if (currentLine.isEmpty()) word else "$currentLine $word"
            if (paint.measureText(testLine) <= maxWidth) {
                currentLine = testLine
            } else {
                if (currentLine.isNotEmpty()) {
                    lines.add(currentLine)
                }
                currentLine = word
            }
        }

        if (currentLine.isNotEmpty()) {
            lines.add(currentLine)
        }

        return lines
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f
        // In a 200 by 160 view the center is (100, 80), so the outer radius is 80, set by the
        // smaller side.
        val originalRadius = minOf(centerX, centerY) // The radius of the outer ring
        // The inner disc leaves room for ringOffset plus one stroke width between its edge and the
        // outer edge.
        val innerRadius = minOf(centerX, centerY) - (ringOffset + strokeWidth)

        // Draw the outer ring
        canvas.drawCircle(centerX, centerY, originalRadius, outerPaint)

        // Draw the original inner circle
        canvas.drawCircle(centerX, centerY, innerRadius, backgroundPaint)

        // Calculate the RectF for the progress arcs
        val rect = RectF(
            centerX - innerRadius - strokeWidth / 2,
            centerY - innerRadius - strokeWidth / 2,
            centerX + innerRadius + strokeWidth / 2,
            centerY + innerRadius + strokeWidth / 2
        )

        // Each step is 36 degrees when the max is 10, so progress 3 sweeps 108 degrees. The arcs
        // start at -90, which is twelve o'clock, and the background arc is drawn first so the
        // progress arc lies on top.
        val progressAngle = (360f * progress) / maxProgress

        // Draw the background arc
        canvas.drawArc(rect, -90f, 360f, false, arcBackgroundPaint)
        // Draw the progress arc
        canvas.drawArc(rect, -90f, progressAngle, false, progressPaint)

        // Draw the progress number
        canvas.drawText(progress.toString(), centerX, centerY, valuePaint)

        // Split the label into multiple lines if it exceeds the available width
        val maxWidth = width - 90f
        // The maximum width is the view width minus 90 raw pixels.
        val labelLines = wrapText(label, labelPaint, maxWidth)

        // Draw each line of the label
        var labelY = centerY + getDpf(8) + getDpf(8)
        // The y coordinate passed to drawText is the baseline, so the number sits above the center
        // line and the label starts below it.
        for (line in labelLines) {
            canvas.drawText(line, centerX, labelY, labelPaint)
            // fontSpacing is the paint's recommended distance between baselines.
            labelY += labelPaint.fontSpacing // Move to the next line
        }
    }

    /**
     * Sets the progress of the [CircularProgressView].
     */
    fun setProgress(current: Int) {
        // Values above 10 are clamped to 10, so the arc never sweeps past a full circle;
        // maxProgress is reset to 10 on every call.
        this@CircularProgressView.progress = current.coerceAtMost(10)
        maxProgress = 10
        invalidate()
    }

    /**
     * Sets the text of the [CircularProgressView].
     */
    fun setText(text: String) {
        // Locale.ROOT keeps the uppercasing the same on every device, whatever language it is set
        // to.
        label = text.uppercase(Locale.ROOT)
        invalidate()
    }
}
