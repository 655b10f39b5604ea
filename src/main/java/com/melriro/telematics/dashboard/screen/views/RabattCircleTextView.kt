package com.melriro.telematics.dashboard.screen.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import com.melriro.telematics.R
import com.melriro.telematics.getDp
import com.melriro.telematics.getDpf
import java.util.Locale
import kotlin.math.min

/**
 * Custom Android [View] that renders a circular badge
 * displaying a medal reward percentage.
 *
 * ### Display Behavior
 *
 * - Shows discount percentage (`10%`, `20%`, `30%`)
 * - Displays `0%` when no medal/discount exists
 * - Changes:
 *    - circle colors
 *    - text colors
 *    - text size
 *
 * Based on the discount applied via [setRabatt].
 *
 * Used inside:
 * - [PreviousYearMedalCardView]
 *
 * @constructor Standard Android view constructor used when inflating
 * the component from XML or programmatically.
 */
class RabattCircleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Default small text size used for discount labels.
     */
    private val smallTextSize: Float = getDpf(10)

    /**
     * Label displayed below the percentage value, in uppercase.
     */
    private var discountLabel = context
        .getString(R.string.discount)
        .uppercase(Locale.ROOT)

    /**
     * Current percentage text displayed inside the circle.
     */
    private var percentText = "0%"

    /**
     * Paint used for the outer background circle.
     */
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The white fill shows only as a ring, because the medal circle is drawn smaller on top of
        // it.
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    /**
     * Paint used for the inner medal circle.
     */
    private var circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        // This starts in the same blue as the default branch of setRabatt. A view that never gets
        // setRabatt therefore shows "0%" in blue.
        color = context.getColor(R.color.blue_medal_bg)
    }

    /**
     * Resource id of the string naming the bold custom typeface asset.
     */
    private val boldTypefaceId = resources.getIdentifier(
        "config_customTypeface_bold",
        "string",
        context.packageName
    )

    /**
     * Bold typeface used for percentage text.
     */
    private val boldTypeface = Typeface.createFromAsset(
        context.assets,
        resources.getString(boldTypefaceId)
    )

    /**
     * Resource id of the string naming the regular custom typeface asset.
     */
    private val typefaceId = resources.getIdentifier(
        "config_customTypeface",
        "string",
        context.packageName
    )

    /**
     * Regular typeface used for discount label text.
     */
    private val typeface: Typeface = Typeface.createFromAsset(
        context.assets,
        resources.getString(typefaceId)
    )

    /**
     * Paint used for rendering percentage text.
     */
    private var percentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // If config_customTypeface_bold is not a string resource, getIdentifier returns 0.
        // getString then throws while the view is being constructed, before this paint is built.
        color = resources.getColor(R.color.blue_medal_text)
        textAlign = Paint.Align.CENTER
        // 28dp applies only until the first setRabatt call, because every branch there uses 27dp.
        textSize = getDpf(28)
        typeface = boldTypeface
    }

    /**
     * Paint used for rendering discount label text.
     */
    private var labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.blue_medal_text)
        textAlign = Paint.Align.CENTER
        textSize = smallTextSize
        // The qualifier picks the view's regular typeface. A bare typeface here would name the
        // Paint's own property.
        typeface = this@RabattCircleTextView.typeface
    }

    /**
     * Draws the circular medal badge, percentage text,
     * and discount label onto the canvas.
     *
     * Rendering order:
     * 1. Outer white background circle
     * 2. Inner colored medal circle
     * 3. Percentage text
     * 4. Discount label text
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // center coordinates
        val centerX = width / 2f
        // drawText takes y as the baseline, so the percent text sits just above the center and the
        // label baseline is 16dp (8 + 8) below it. For example, a 100x80px view gets a radius of
        // 40px, and the medal circle is 4.4dp smaller, leaving a white ring that wide.
        val centerY = height / 2f

        // radius of the outer circle
        val radius = min(width, height) / 2f

        // background circle around medal
        canvas.drawCircle(
            centerX,
            centerY,
            radius,
            backgroundPaint
        )

        // medal circle
        canvas.drawCircle(
            centerX,
            centerY,
            radius - getDp(4.4f),
            circlePaint
        )

        // draw percent text in center
        canvas.drawText(
            percentText,
            centerX,
            centerY,
            percentPaint
        )

        // draw small label (DISCOUNT) under percentage
        canvas.drawText(
            discountLabel,
            centerX,
            centerY + getDpf(8) + getDpf(8),
            labelPaint
        )
    }

    /**
     * Updates the displayed discount percentage
     * and applies medal-specific color themes.
     *
     * Supported values:
     * - 10 → bronze medal
     * - 20 → silver medal
     * - 30 → gold medal
     * - any other value → `0%` with the default blue theme
     *
     * Automatically:
     * - updates percentage text
     * - updates circle colors
     * - updates text colors
     * - adjusts percentage text size
     * - refreshes view rendering
     *
     * @param rabatt Discount percentage.
     */
    fun setRabatt(rabatt: Int) {

        // Each branch builds fresh Paint objects instead of changing the old ones. onDraw reads
        // the fields at draw time, so the next frame picks up the new styles.
        when (rabatt) {

            // Only the exact values 10, 20 and 30 select a medal theme.
            30 -> {
                percentText = "30%"

                circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    color = context.getColor(R.color.gold_medal_bg)
                }

                percentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = resources.getColor(R.color.gold_medal_text)
                    textAlign = Paint.Align.CENTER
                    // Every branch uses 27dp, 1dp smaller than the initial 28dp.
                    textSize = getDpf(27)
                    typeface = boldTypeface
                }

                // In every theme the label keeps the 10dp size and the regular typeface; only its
                // color follows the medal.
                labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = resources.getColor(R.color.gold_medal_text)
                    textAlign = Paint.Align.CENTER
                    textSize = smallTextSize
                    typeface = this@RabattCircleTextView.typeface
                }
            }

            20 -> {
                percentText = "20%"

                circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    color = context.getColor(R.color.silver_medal_bg)
                }

                percentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = resources.getColor(R.color.silver_medal_text)
                    textAlign = Paint.Align.CENTER
                    textSize = getDpf(27)
                    typeface = boldTypeface
                }

                labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = resources.getColor(R.color.silver_medal_text)
                    textAlign = Paint.Align.CENTER
                    textSize = smallTextSize
                    typeface = this@RabattCircleTextView.typeface
                }
            }

            10 -> {
                percentText = "10%"

                circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    color = context.getColor(R.color.bronze_medal_bg)
                }

                percentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = resources.getColor(R.color.bronze_medal_text)
                    textAlign = Paint.Align.CENTER
                    textSize = getDpf(27)
                    typeface = boldTypeface
                }

                labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = resources.getColor(R.color.bronze_medal_text)
                    textAlign = Paint.Align.CENTER
                    textSize = smallTextSize
                    typeface = this@RabattCircleTextView.typeface
                }
            }

            // default state (0%)
            else -> {
                // This covers 0 and any other value, for example 15 or -10, which all show "0%" in
                // blue.
                percentText = "0%"

                circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    color = context.getColor(R.color.blue_medal_bg)
                }

                percentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = resources.getColor(R.color.blue_medal_text)
                    textAlign = Paint.Align.CENTER
                    textSize = getDpf(27)
                    typeface = boldTypeface
                }

                labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = resources.getColor(R.color.blue_medal_text)
                    textAlign = Paint.Align.CENTER
                    textSize = smallTextSize
                    typeface = this@RabattCircleTextView.typeface
                }
            }
        }

        // Redraw view with updated styles
        invalidate()
    }
}
