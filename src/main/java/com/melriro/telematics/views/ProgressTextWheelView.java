/*
 * Extends the arc progress wheel so that it also paints the current value followed by a percent
 * sign in the middle of the view. The base constructors call init, which here adds two text paints
 * after the arc paints are built. Progress changes reach updateProgress, which lets the base class
 * clamp the value and set the invalid flag, then turns the value into text and repaints. onDraw
 * paints the arcs through the base class first, then draws the text over them.
 */
package com.melriro.telematics.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;

import java.util.Locale;

public class ProgressTextWheelView extends ProgressWheelView {

    private PointF primaryTextPosition = new PointF();
    private PointF secondaryTextPosition = new PointF();

    /**
     * Text of the last value passed to updateProgress; while it is empty onDraw draws no text,
     * which is how an invalid progress hides the label.
     */
    private String progressText = "";
    private String percentSuffix = "%";

    public ProgressTextWheelView(Context context) {
        super(context);
    }

    public ProgressTextWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressTextWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Places the number and the suffix along the bottom of the arc rectangle: the number is
     * shifted left by half the suffix width, and the suffix sits half the number width right of
     * centre and 12 dp higher. It reads mArcRect as last set by onMeasure and changes nothing
     * while the progress is invalid.
     */
    private void updateTextPositions() {
        // Under a French default locale the suffix gains two leading spaces, and the change is
        // kept for the life of the view.
        if (Locale.getDefault().getLanguage().equals("fr")) {
            percentSuffix = "  %";
        }

        if (!mInvalidProgress) {
            float textHeight = primaryPaint.getTextSize();
            float percentWidth = (secondaryPaint.measureText(percentSuffix) / 2.0F);
            float textWidth = (primaryPaint.measureText(progressText) / 2.0F);

            primaryTextPosition.x = mArcRect.centerX() - percentWidth;
            primaryTextPosition.y = mArcRect.bottom - (textHeight);

            secondaryTextPosition.x = mArcRect.centerX() + textWidth;
            secondaryTextPosition.y = primaryTextPosition.y - (12.0F * mDensity);
        }
    }
    
    /**
     * These two fields must stay without initializers: init runs from the base constructor, before
     * this class's field initializers, so an initializer would replace the paints built there.
     */
    private Paint primaryPaint;
    private Paint secondaryPaint;

    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        super.init(context, attrs, defStyleAttr);

        // Load the attributes values from the XML and set the default values
        float primaryTextSize = getResources().getDimension(R.dimen.progress_wheel_centre_text_size);
        float secondaryTextSize = getResources().getDimension(R.dimen.progress_wheel_centre_text_secondary_size);

        // Without attributes, as from the one-argument constructor, both text sizes keep the default dimensions.
        if (attrs != null) {
            // Attribute values fall back to the same dimension resources, and the TypedArray is
            // recycled once both sizes are read.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressTextWheelView, defStyleAttr, 0);

            Resources res = getResources();
            primaryTextSize = array.getDimension(R.styleable.ProgressTextWheelView_primaryTextSize, res.getDimension(R.dimen.progress_wheel_centre_text_size));
            secondaryTextSize = array.getDimension(R.styleable.ProgressTextWheelView_secondaryTextSize, res.getDimension(R.dimen.progress_wheel_centre_text_secondary_size));

            array.recycle();
        }

        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        primaryPaint.setTextAlign(Paint.Align.CENTER);

        primaryPaint.setColor(getResources().getColor(R.color.primary_textColor));
        // With the brand-colour flag set, both paints switch to the light sans-serif face;
        // otherwise the default typeface stays.
        if (AppConfig.getInstance(getContext()).isDiscountsViewBrandColors()) {
            primaryPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }
        primaryPaint.setAntiAlias(true);

        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        secondaryPaint.setTextAlign(Paint.Align.CENTER);

        if (AppConfig.getInstance(getContext()).isDiscountsViewBrandColors()) {
            secondaryPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        }
        secondaryPaint.setColor(getResources().getColor(R.color.primary_textColor));

        secondaryPaint.setAntiAlias(true);

        this.primaryPaint.setTextSize(primaryTextSize);
        this.secondaryPaint.setTextSize(secondaryTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw the text
        if (!this.progressText.isEmpty()) {
            int x_offset = 0;
            int y_offset = 0;
            // When the configuration asks for centred discount scores, the text is nudged 10 px
            // right and 40 px down from the canvas centre.
            if (AppConfig.getInstance(getContext()).shouldCenterDiscountScores()) {
                x_offset = 10;
                y_offset = 40;
            }

            int textWidth = (canvas.getWidth() / 2) + x_offset;
            // Subtracting half of descent plus ascent centres the glyphs vertically, since ascent
            // is negative: with ascent -30 and descent 8 the baseline lands 11 px below the
            // middle.
            int textHeight = (int) ((canvas.getHeight() / 2) -
                    ((secondaryPaint.descent() + secondaryPaint.ascent()) / 2.0f)) + y_offset;

            // The paint is centre-aligned, so the x coordinate is the middle of the text, not its
            // left edge.
            canvas.drawText(this.progressText + "%", textWidth, textHeight, secondaryPaint);
        }

    }

    /**
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void updateProgress(float mProgress, boolean animate) {
        // The base call must come first, as it sets mInvalidProgress, which the branch below
        // reads; passing false stops it repainting before the text is rebuilt, and the repaint
        // happens at the end instead.
        super.updateProgress(mProgress, false);
        if(!this.mInvalidProgress) {
            final float is_decimal = mProgress % 1;

            // Whole values drop the fraction: 42.0 becomes "42" while 42.5 stays "42.5".
            this.progressText = (is_decimal > 0.0) ? String.valueOf(mProgress) : String.valueOf((int) mProgress);
        } else {
            this.progressText = "";
        }

        updateTextPositions();
        this.invalidate();
    }
}
