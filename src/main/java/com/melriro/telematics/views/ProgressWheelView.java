package com.melriro.telematics.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melriro.telematics.R;

public class ProgressWheelView extends View {

    /**
     * Sentinel passed to setProgress to hide the progress arc and the subclass text. It converts
     * to float exactly, so the equality check in updateProgress holds.
     */
    public static final int INVALID_PROGRESS = Integer.MIN_VALUE;

    protected boolean mInvalidProgress = false;

    // Sizes (with defaults)
    protected float mDensity;


    private final int startAngleOffset = -90;

    // Max progress is 100%
    private float maxProgress = 100.0f;
    private float minProgress = 0.0f;

    // Progress
    private float progress = 0;
    private float progressSweep;


    // Default progress arc width
    private int progressArcWidth = 20;
    private int backgroundArcWidth = 42;
    private float arcStrokeOffset;

    // The angle range
    private int startAngle = 0;
    private int endAngle = 360;
    private float arcSweepSpan;

    // The rotation offset
    private int rotation = 0;

    // The arc offset
    private int arcOffset = 0;
    private int arcRadius = 0;

    // Arc rect
    protected RectF mArcRect = new RectF();

    // Paints
    private Paint backgroundArcPaint;
    private Paint progressArcPaint;

    // Should we draw the progress bar in a clockwise direction
    private boolean clockwiseFlag = true;

    /**
     * The constructor
     *
     * @param context The context
     */
    public ProgressWheelView(Context context) {
        super(context);
        // init is overridable and runs from the constructor, so a subclass's own field
        // initializers have not run yet when its override executes.
        this.init(context, null, 0);
    }

    /**
     * The constructor for the ProgressWheelView
     *
     * @param context
     * @param attrs
     */
    public ProgressWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.init(context, attrs, R.attr.ProgressWheelViewStyle);
    }

    public ProgressWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.init(context, attrs, defStyleAttr);
    }

    private boolean isIndeterminate() {
        return false;
    }

    /**
     * Calculate the inset from the edge of the view depending on the span of the arc
     *
     * @param arcRadius      The view dimension the arc is placed in
     * @param arcRadiusWidth The diameter of the arc
     * @return The number of pixels the edge of the arc should stay inset
     */
    private float calculateArcInset(float arcRadius, float arcRadiusWidth) {
        // Cosine of half the gap left by the arc, where arcSweepSpan = |360 - (endAngle -
        // startAngle)|. With arcRadius 400, width 400 and a 120 degree gap: cos 60 = 0.5, border
        // 400 - 200 = 200, inset 100. A full circle gives an inset of 0.
        double mSinRatio = Math.cos(Math.toRadians(arcSweepSpan / 2.0f));
        float mRadiusRatio = 2.0f;
        float borderWidth = arcRadius - ((float) mSinRatio) * arcRadiusWidth / 2.0f * mRadiusRatio;
        return borderWidth / 2.0f;
    }

    /**
     * Get the progress of the ProgressWheelView.
     *
     * @return The progress between 0 and mMax
     */
    public float getProgress() {
        return this.progress;
    }

    /**
     * Initialize the ProgressWheelView to the preferred configuration.
     *
     * @param context      The context of the view
     * @param attrs        An instance of AttributeSet for the view
     * @param defStyleAttr An integer representing the style for the view
     */
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {

        Resources resources = getResources();

        //Get Screen Density
        mDensity = context.getResources().getDisplayMetrics().density;

        // Set default values
        int backgroundArcColor = resources.getColor(R.color.score_wheel_unfilled_color);
        int progressArcColor = resources.getColor(android.R.color.holo_blue_light);

        // The default width is scaled by density before attributes are read. XML dimensions are
        // already in pixels and replace it. backgroundArcWidth's default is not scaled.
        progressArcWidth = (int) (progressArcWidth * mDensity);


        // Load the attributes values from the XML and set the default values
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheelView, defStyleAttr, 0);
            maxProgress = (float) array.getInteger(R.styleable.ProgressWheelView_max, (int) maxProgress);
            progress = (float) array.getInteger(R.styleable.ProgressWheelView_progressValue, (int) progress);
            progressArcWidth = (int) array.getDimension(R.styleable.ProgressWheelView_progressArcWidth, progressArcWidth);
            backgroundArcWidth = (int) array.getDimension(R.styleable.ProgressWheelView_backgroundArcWidth, backgroundArcWidth);
            startAngle = array.getInt(R.styleable.ProgressWheelView_startAngle, startAngle);
            endAngle = array.getInt(R.styleable.ProgressWheelView_endAngle, endAngle);
            rotation = array.getInt(R.styleable.ProgressWheelView_rotation, rotation);
            backgroundArcColor = array.getColor(R.styleable.ProgressWheelView_backgroundArcColor, backgroundArcColor);
            progressArcColor = array.getColor(R.styleable.ProgressWheelView_progressArcColor, progressArcColor);
            array.recycle();
        }

        // Sanitize user/xml input
        progress = (progress > maxProgress) ? maxProgress : progress;
        progress = (progress < 0) ? 0 : progress;
        endAngle = (endAngle > 360) ? 360 : endAngle;
        endAngle = (endAngle < 0) ? 0 : endAngle;
        // An out-of-range start angle falls back to 0, whereas the end angle is clamped into
        // 0..360.
        startAngle = (startAngle > 360) ? 0 : startAngle;
        startAngle = (startAngle < 0) ? 0 : startAngle;


        // Initialize painter for background
        backgroundArcPaint = new Paint();
        backgroundArcPaint.setColor(backgroundArcColor);
        backgroundArcPaint.setAntiAlias(true);
        backgroundArcPaint.setStyle(Paint.Style.STROKE);
        backgroundArcPaint.setStrokeWidth(backgroundArcWidth);
        backgroundArcPaint.setStrokeCap(Paint.Cap.ROUND);

        // Initialize painter for progressArc
        progressArcPaint = new Paint();
        progressArcPaint.setColor(progressArcColor);
        progressArcPaint.setAntiAlias(true);
        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setStrokeWidth(progressArcWidth);
        progressArcPaint.setStrokeCap(Paint.Cap.ROUND);

        // Half the wider stroke, times density: widths 40 and 42 at density 2 give 42. It insets
        // mArcRect so the stroke, drawn centred on the rect outline, stays inside the view.
        arcStrokeOffset = Math.max(progressArcWidth, backgroundArcWidth);
        arcStrokeOffset *= (mDensity / 2.0f);


        arcSweepSpan = (float) Math.abs((360 - (endAngle - startAngle)));
    }

    /**
     * Check if the wheel draws itself clockwise
     *
     * @return True if the wheel draws itself clockwise
     */
    protected boolean isClockwise() {
        // Always true while isIndeterminate returns false.
        return !isIndeterminate() || !clockwiseFlag;
    }

    /**
     * This method is called in order to draw the progress wheel onto its canvas
     *
     * @param canvas The canvas for this view
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Start angle shared by both arcs
        int drawArcStart = (startAngle - 90) + rotation;

        // Draw the background arc
        canvas.drawArc(mArcRect, (float) drawArcStart, (float) endAngle, false, backgroundArcPaint);

        // Draw the progress arc
        if(!this.mInvalidProgress) {
            canvas.drawArc(mArcRect, (float) drawArcStart, progressSweep, false, progressArcPaint);
        }
    }

    /**
     * Measures the view and places the arc rect inside it.
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalHeight;
        int measureType;

        int desiredHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int desiredWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        measureType = MeasureSpec.getMode(heightMeasureSpec);

        // A height of 0 falls back to the width, so the arc still gets a square.
        if (desiredHeight == 0) desiredHeight = desiredWidth;

        finalHeight = Math.min(desiredWidth, desiredHeight);

        this.arcRadius = finalHeight / 2;

        // Calculate the inset and the view height based on the value of measureType
        float horizontalOffset = 0;
        float totalOffset;

        if (finalHeight == desiredWidth) {
            if (measureType != MeasureSpec.EXACTLY) {
                totalOffset = this.calculateArcInset((float) desiredWidth, (float) finalHeight);
                // This applies only when the width decides the size and the height is not EXACTLY:
                // the view shrinks by half the inset. Width 400 with a 120 degree gap gives inset
                // 100 and height 350.
                desiredHeight = desiredWidth - (int) (totalOffset / 2.0f);
            } else {
                totalOffset = 0;
            }
        } else {
            totalOffset = this.calculateArcInset((float) desiredHeight, (float) finalHeight);
        }

        // Place the rectangle in the center of the view
        float centerX = (desiredWidth / 2) - arcRadius;
        float centerY = (desiredHeight / 2) - arcRadius;

        float arcRight = centerX + finalHeight;
        float borderBounds = finalHeight + centerY;
        float archLeftPos = totalOffset / 2.0f;
        // Shift the arc down when it would leave the view on the left, otherwise widen it
        if (!(centerX - archLeftPos < 0)) {
            archLeftPos = 0.0f;
            horizontalOffset = totalOffset;
        }

        float halfHorizontalOffset = horizontalOffset / 2.0f;
        this.mArcRect.set(centerX - halfHorizontalOffset + arcStrokeOffset,
                centerY + arcStrokeOffset + archLeftPos,
                arcRight + halfHorizontalOffset - arcStrokeOffset,
                borderBounds + horizontalOffset - arcStrokeOffset + archLeftPos);

        setMeasuredDimension(desiredWidth, desiredHeight);
    }

    public void setMaximumProgress(float newMax) {
        this.maxProgress = newMax;
        // Re-clamps the current progress to the new maximum and redraws.
        this.updateProgress(this.mInvalidProgress ? (float) INVALID_PROGRESS : this.progress, true);
    }

    public void setProgress(float newProgress) {

        // Passes true, so this class redraws here; ProgressTextWheelView's override
        // invalidates itself.
        updateProgress(newProgress, true);

    }

    protected void updateProgress(float newProgress, boolean invalidate) {
        // The sentinel check below uses the raw argument, since this clamp turns INVALID_PROGRESS
        // into minProgress.
        this.progress = Math.min(Math.max(minProgress, newProgress), maxProgress);
        mInvalidProgress = (newProgress == (float) ProgressWheelView.INVALID_PROGRESS);
        // Sweep is the progress fraction of endAngle: 25 of 100 with endAngle 360 gives 90
        // degrees.
        progressSweep = (this.progress / maxProgress) * ((float) endAngle);
        backgroundArcPaint.setAlpha(255);

        if (invalidate) {
            this.invalidate();
        }
    }
}
