/*
 * Draws a circular score badge: a filled outer disc, a smaller inner disc coloured by score band,
 * a full track ring with a coloured arc over it, and the score number in the centre. setProgress
 * clamps the value to 0..100 and invalidates the view. onDraw reads that stored value to choose
 * the colours, the sweep angle and the text.
 */
package com.melriro.telematics.dailymedal.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.melriro.telematics.R
import com.melriro.telematics.getDp
import com.melriro.telematics.getSp
import kotlin.math.min

class ScoreProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = resources.getColor(R.color.score_first_circle_bg)
    }

    /**
     * Ring thickness shared by the track and progress paints, and also used to inset the inner
     * disc.
     */
    private val strokeWidth = getDp(9)

    private val trackPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@ScoreProgressView.strokeWidth.toFloat()
        color = resources.getColor(R.color.score_progress_bg)
    }

    private var progress = 0
    /**
     * setProgress always resets this to 100, so the sweep is a plain percentage.
     */
    private var maxProgress = 100
    private val ringInset = getDp(6)

    /**
     * The typeface path comes from a string resource looked up by name in the app package. That
     * resource must exist, because getString fails for an unknown id and the view could not then
     * be built.
     */
    private val typefaceResId = resources.getIdentifier("config_customTypeface_bold", "string", context.packageName)
    private val typeface = Typeface.createFromAsset(
        context.assets,
        resources.getString(typefaceResId)
    )
    private val labelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.score_text)
        textAlign = Paint.Align.CENTER
        textSize = getSp(35).toFloat()
        typeface = this@ScoreProgressView.typeface  // Attach the bold typeface here
    }

    /**
     * Bands are inclusive, so 90 and 100 are gold and 89 is silver. For example, 85 picks silver,
     * 60 blue and 49 red. Because setProgress clamps to 0..100, the else branch covers only 0..49.
     */
    private fun createProgressPaint(score: Int): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            val color = when(score){
                in 90..100-> resources.getColor(R.color.score_progress_fg_gold)
                in 80..89-> resources.getColor(R.color.score_progress_fg_silver)
                in 70..79-> resources.getColor(R.color.score_progress_fg_bronze)
                in 50..69-> resources.getColor(R.color.score_progress_fg_blue)
                else -> resources.getColor(R.color.score_progress_fg_red)
            }
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = this@ScoreProgressView.strokeWidth.toFloat()
            setColor(color)
        }
    }

    /**
     * Uses the same score bands as createProgressPaint, so the inner disc and the arc always share
     * a tier.
     */
    private fun createBackgroundPaint(score: Int): Paint {
        val color = when(score){
            in 90..100-> resources.getColor(R.color.score_second_circle_gold)
            in 80..89-> resources.getColor(R.color.score_second_circle_silver)
            in 70..79-> resources.getColor(R.color.score_second_circle_bronze)
            in 50..69-> resources.getColor(R.color.score_second_circle_blue)
            else -> resources.getColor(R.color.score_second_circle_red)
        }
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            setColor(color)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f
        val radius = min(centerX, centerY)
        // For a 200x160 px view the centre is (100, 80) and the radius is 80. The inner disc then
        // has radius 80 minus the stroke width minus ringInset, leaving a gap inside the ring.
        val traceRadius = radius - strokeWidth - ringInset

        // Background circle
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)
        canvas.drawCircle(centerX, centerY, traceRadius, createBackgroundPaint(progress))

        // Progress arc
        val oval = RectF(
            centerX - radius + strokeWidth / 2,
            centerY - radius + strokeWidth / 2,
            centerX + radius - strokeWidth / 2,
            centerY + radius - strokeWidth / 2
        )
        // The arc's oval is pulled in by half the stroke width so the ring's outer edge meets the
        // circle edge. A score of 75 sweeps 360 * 75 / 100 = 270 degrees.
        val sweepAngle = 360f * progress / maxProgress

        // Starting at -90 degrees puts zero at twelve o'clock, and the progress arc grows
        // clockwise over this full track ring.
        canvas.drawArc(oval, -90f, 360f, false, trackPaint) // background arc
        canvas.drawArc(oval, -90f, sweepAngle, false, createProgressPaint(progress))// progress arc

        // Center text
        val fontMetrics = labelPaint.fontMetrics
        // Subtracting half of ascent plus descent shifts the baseline so the digits are centred
        // vertically on centerY instead of sitting on it.
        val textY = centerY - (fontMetrics.ascent + fontMetrics.descent) / 2f
        canvas.drawText("$progress", centerX, textY, labelPaint)
    }

    fun setProgress(current: Int) {
        this.progress = current.coerceIn(0, 100)
        this.maxProgress = 100
        invalidate()
    }

}
