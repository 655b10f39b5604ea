/*
 * Draws one line of text rotated 90 degrees counter-clockwise, so it reads from bottom to top. The
 * title and colour come from VerticalTextView attributes, defaulting to an empty string and white.
 * The text size is fixed at 14sp. Because of the rotation, onMeasure swaps the axes: width comes
 * from the font height and height from the text length. setText triggers both a new layout and a
 * redraw.
 */
package com.melriro.telematics.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.melriro.telematics.R

class VerticalTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var text : String= ""
    private var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)


    /**
     * A failed read of either attribute keeps the default text or colour instead of aborting
     * construction.
     */
    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.VerticalTextView, defStyleAttr, 0)
        try {
            text = a.getText(R.styleable.VerticalTextView_title)?.toString() ?: ""
        } catch (e: Exception) {
        }
        try{
            paint.color = a.getColor(R.styleable.VerticalTextView_titleColor, Color.WHITE)
            paint.textAlign = Paint.Align.CENTER
        } catch (e:Exception) {
        }

        // The size is fixed here, not read from attributes, and is scaled by the display density
        // and font scale.
        paint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14F, resources.displayMetrics)

        a.recycle()
    }

    /**
     * Rotates around the view centre and draws centred text at that pivot. The save and restore
     * keep the rotation from affecting later drawing.
     */
    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)
        val offsetX = (width / 2.0f)
        val offsetY = (height / 2.0f)
        // shifts the baseline so the text is vertically centred on the pivot
        val baselineOffset = (paint.descent() - paint.ascent()) / 2 - paint.descent()

        canvas.save()
        canvas.rotate(-90.0f, offsetX, offsetY)
        canvas.drawText(text, offsetX, offsetY + baselineOffset, paint)
        canvas.restore()
    }

    /**
     * For example, text measuring 120 px with a 19 px font height and no padding asks for 19 by
     * 120 px, clipped by resolveSize to the parent's limits.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val textWidth = paint.measureText(text)
        val textMetrics = paint.getFontMetrics()

        val finalwidth = paddingLeft + paddingRight + (textMetrics.bottom - textMetrics.top).toInt()
        val finalheight = paddingTop + paddingBottom + textWidth.toInt()

        setMeasuredDimension(
            resolveSize(finalwidth, widthMeasureSpec),
            resolveSize(finalheight, heightMeasureSpec)
        )

    }

    /**
     * The measured size depends on the text, so a new layout is requested as well as a redraw.
     */
    fun setText(newText: String) {
        text = newText
        requestLayout()
        invalidate()
    }
}
