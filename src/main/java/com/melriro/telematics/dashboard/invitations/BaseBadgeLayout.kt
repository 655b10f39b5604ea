package com.melriro.telematics.dashboard.invitations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import kotlin.math.min

/**
 * [FrameLayout] that draws a white card with a notch at its top-right corner holding
 * a circular badge, optionally filled with [badgeDrawable]. All badge geometry is
 * recomputed on every size change so the view scales with its size and density.
 */
open class BaseBadgeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var badgeDrawable: Drawable? = null

    // badge icon geometry, computed in onSizeChanged()
    protected var badgeIconLeft = 0
        /**
         * Subclasses can read the icon box but only onSizeChanged sets it.
         */
        private set
    protected var badgeIconTop = 0
        private set
    protected var badgeIconSize = 0
        private set

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    
    // reused objects to avoid allocation in onDraw
    private val badgePath = Path()
    private val iconBounds = RectF()
    private val clipPath = Path()

    init {
        // FrameLayout skips onDraw by default; without this the card and badge are never painted.
        setWillNotDraw(false)
    }

    /**
     * Builds the card outline into [out]: a rounded rectangle with a notch at the
     * top-right corner and the badge circle inside it. The shape is designed in a
     * 358 x 156 space; coordinates of 100 or more are shifted by the space left over
     * after scaling, so the shape stretches to fill the view.
     */
    private fun buildBadgePath(w: Float, h: Float, out: Path) {
        // design units to pixels, at most 1dp per unit
        val scaleX = w / (165f * resources.displayMetrics.density)
        val scaleY = h / (65f * resources.displayMetrics.density)
        // Pixels per design unit, capped at density. Example: density 2, w 660px, h 400px gives
        // scaleX 2, scaleY about 3.08, so scale is 2px per unit.
        val scale = min(1f, min(scaleX, scaleY)) * resources.displayMetrics.density
        
        // Leftover width after the 358-unit design is drawn at scale; negative when the view is
        // narrower. Example: 660 - 716 = -56px, so translateX is -28 units and x = 358 maps to
        // (358 - 28) * 2 = 660, the right edge.
        val bodyLeft = w - 358 * scale
        val bodyTop = h - 156 * scale
        val translateX = bodyLeft / scale
        val translateY = bodyTop / scale
        
        // Body and circle are separate closed subpaths of one path; under EVEN_ODD any area inside
        // both would be left unfilled.
        out.reset()
        out.fillType = Path.FillType.EVEN_ODD


        // card body with the notch around the badge
        out.moveTo(adjustX(translateX, 284.732f), adjustY(translateY, 10f))
        out.cubicTo(adjustX(translateX, 287.838f), adjustY(translateY, 10.0002f), adjustX(translateX, 289.816f), adjustY(translateY, 13.433f), adjustX(translateX, 288.704f), adjustY(translateY, 16.333f))
        out.cubicTo(adjustX(translateX, 286.958f), adjustY(translateY, 20.8871f), adjustX(translateX, 286.0f), adjustY(translateY, 25.8314f), adjustX(translateX, 286.0f), adjustY(translateY, 31.0f))
        out.cubicTo(adjustX(translateX, 286.0f), adjustY(translateY, 53.6437f), adjustX(translateX, 304.356f), adjustY(translateY, 72.0f), adjustX(translateX, 327.0f), adjustY(translateY, 72.0f))
        out.cubicTo(adjustX(translateX, 335.528f), adjustY(translateY, 72.0f), adjustX(translateX, 343.447f), adjustY(translateY, 69.396f), adjustX(translateX, 350.007f), adjustY(translateY, 64.9404f))
        out.cubicTo(adjustX(translateX, 353.07f), adjustY(translateY, 62.8598f), adjustX(translateX, 358.0f), adjustY(translateY, 64.8557f), adjustX(translateX, 358.0f), adjustY(translateY, 68.5586f))
        out.lineTo(adjustX(translateX, 358.0f), adjustY(translateY, 152.0f))
        // bottom-right corner
        out.cubicTo(adjustX(translateX, 358.0f), adjustY(translateY, 154.209f), adjustX(translateX, 356.209f), adjustY(translateY, 156.0f), adjustX(translateX, 354.0f), adjustY(translateY, 156.0f))
        out.lineTo(adjustX(translateX, 4.0f), adjustY(translateY, 156.0f))
        // bottom-left corner
        out.cubicTo(adjustX(translateX, 1.79086f), adjustY(translateY, 156.0f), adjustX(translateX, 0.0f), adjustY(translateY, 154.209f), adjustX(translateX, 0.0f), adjustY(translateY, 152.0f))
        // line up left edge
        out.lineTo(adjustX(translateX, 0.0f), adjustY(translateY, 14.0f))
        // top-left corner
        out.cubicTo(adjustX(translateX, 0.0f), adjustY(translateY, 11.7909f), adjustX(translateX, 1.79086f), adjustY(translateY, 10.0f), adjustX(translateX, 4.0f), adjustY(translateY, 10.0f))
        out.lineTo(adjustX(translateX, 284.732f), adjustY(translateY, 10.0f))
        out.close()

        // badge circle: centre (325.5, 32.5), radius 32.5
        out.moveTo(adjustX(translateX, 325.5f), adjustY(translateY, 0f))
        out.cubicTo(adjustX(translateX, 343.449f), adjustY(translateY, 0f), adjustX(translateX, 358.0f), adjustY(translateY, 14.5507f), adjustX(translateX, 358.0f), adjustY(translateY, 32.5f))
        out.cubicTo(adjustX(translateX, 358.0f), adjustY(translateY, 50.4493f), adjustX(translateX, 343.449f), adjustY(translateY, 65.0f), adjustX(translateX, 325.5f), adjustY(translateY, 65.0f))
        out.cubicTo(adjustX(translateX, 307.551f), adjustY(translateY, 65.0f), adjustX(translateX, 293.0f), adjustY(translateY, 50.4493f), adjustX(translateX, 293.0f), adjustY(translateY, 32.5f))
        out.cubicTo(adjustX(translateX, 293.0f), adjustY(translateY, 14.5507f), adjustX(translateX, 307.551f), adjustY(translateY, 0f), adjustX(translateX, 325.5f), adjustY(translateY, 0f))
        out.close()

        // scale from design units to pixels
        val matrix = android.graphics.Matrix()
        matrix.setScale(scale, scale)
        if (bodyLeft == 0f) {
            matrix.postTranslate(bodyLeft / 2, 0f)
        }
        if (bodyTop == 0f) {
            matrix.postTranslate(0f, bodyTop / 2)
        }
        out.transform(matrix)
    }
    
    // X coordinates of 100 or more are shifted by the leftover width
    private fun adjustX(translateX: Float, x: Float): Float {
        return if (x >= 100) x + translateX else x
    }
    
    // Y coordinates of 100 or more are shifted by the leftover height
    private fun adjustY(translateY: Float, y: Float): Float {
        return if (y >= 100) y + translateY else y
    }

    /**
     * Computes [badgeIconLeft], [badgeIconTop] and [badgeIconSize] so the
     * icon area covers the badge circle built by [buildBadgePath].
     */
    private fun layoutBadgeIcon(w: Float, h: Float) {
        // Use the same scaling as buildBadgePath for consistency
        val scaleX = w / (165f * resources.displayMetrics.density)
        val scaleY = h / (65f * resources.displayMetrics.density)
        val scale = min(1f, min(scaleX, scaleY)) * resources.displayMetrics.density
        
        val bodyLeft = w - 358 * scale
        val bodyTop = h - 156 * scale
        val translateX = bodyLeft / scale

        // Circle centre (325.5, 32.5) and radius 32.5 in design units, scaled to pixels
        val r = 32.5f * scale
        // Equals bodyLeft + 325.5 * scale. Example: scale 2, translateX -28 gives cx 595, r 65, so
        // the icon box spans 530 to 660.
        val cx = (translateX + 325.5f) * scale + (if (bodyLeft == 0f) bodyLeft / 2 else 0f)
        // The circle's y values are all below 100 and never shifted, so its top sits at the view's
        // top and cy is r.
        val cy = (if (bodyTop == 0f) bodyTop / 2 else 0f) + r

        // Truncation to whole pixels can leave the box up to 1px off the drawn circle.
        badgeIconLeft = (cx - r).toInt()
        badgeIconTop  = (cy - r).toInt()
        badgeIconSize = (r * 2).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Drawn before FrameLayout draws its children, so child views appear on top of the card.
        canvas.drawPath(badgePath, fillPaint)

        // 2. Draw the badge icon (if set) clipped to a circle
        val drawable = badgeDrawable ?: return
        val left = badgeIconLeft
        val top  = badgeIconTop
        val size = badgeIconSize

        // reuse clipPath to avoid allocation
        clipPath.reset()
        iconBounds.set(left.toFloat(), top.toFloat(), (left + size).toFloat(), (top + size).toFloat())
        clipPath.addOval(iconBounds, Path.Direction.CW)
        val save = canvas.save()
        // Clips to the badge circle so a drawable larger than it does not show outside.
        canvas.clipPath(clipPath)

        val paddingDp = 10f
        val paddingPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, paddingDp, resources.displayMetrics
        ).toInt()

        // Adjust size for padding
        val adjustedSize = size - paddingPx * 2

        val intrinsicW = drawable.intrinsicWidth
        val intrinsicH = drawable.intrinsicHeight
        // Fit to adjusted size without scaling up, preserving aspect ratio, centered inside the circle
        val scale = min(1f, min(adjustedSize.toFloat() / intrinsicW, adjustedSize.toFloat() / intrinsicH))
        val drawW = (intrinsicW * scale).toInt()
        val drawH = (intrinsicH * scale).toInt()
        val drawLeft = left + (size - drawW) / 2
        val drawTop = top + (size - drawH) / 2
        drawable.setBounds(drawLeft, drawTop, drawLeft + drawW, drawTop + drawH)
        drawable.draw(canvas)

        // Removes the clip so later drawing is not confined to the circle.
        canvas.restoreToCount(save)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val fw = w.toFloat()
        val fh = h.toFloat()
        // Both computations depend only on size and density, so they run here instead of on each
        // draw.
        buildBadgePath(fw, fh, badgePath)
        layoutBadgeIcon(fw, fh)
    }

    /** Set or clear the drawable shown in the badge circle. */
    fun setBadgeDrawable(drawable: Drawable?) {
        badgeDrawable = drawable
        // Only a redraw is needed; the icon box depends on size, not on the drawable.
        invalidate()
    }

    /** Set the badge drawable from a resource id. */
    fun setBadgeResource(@DrawableRes resId: Int) {
        badgeDrawable = ContextCompat.getDrawable(context, resId)
        invalidate()
    }
}
