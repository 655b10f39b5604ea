/*
 * Draws one stroked arc, centred in a square that fits the view, from a start angle to an end
 * angle measured clockwise from the top. Constructors create the arc rectangle and run init, which
 * reads colour, angles and edge style from ArcView attributes into the paint; onMeasure sizes the
 * view and sets the rectangle, and onDraw draws into it, so drawing relies on a measure pass
 * first.
 */
package com.melriro.telematics.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melriro.telematics.R;

/**
 * Arc-shaped view that supports custom start and end angles.
 */
public class PartialArcView extends View
{
    /**
     * Canvas angle 0 points right, so -90 moves the zero point to the top.
     */
    private final int startAngle = -90;
    protected float mDensity;
    protected RectF mArcRect;
    private float radius;
    private float maxValue = 100, minValue = 0, innerOffset = 10;
    /**
     * Angles in degrees; the default 0 to 330 draws all but a 30 degree gap.
     */
    private float minAngle = 0, maxAngle = 330, gapAngle = 0;
    private int arcColor;
    /**
     * In pixels, not scaled by density; the arc rectangle is inset by half of it so the stroke
     * stays inside the view.
     */
    private float strokeWidth = 15;
    private boolean complete = false;

    private Paint arcPaint;
    private int progress = 0;

    public PartialArcView(Context context)
    {
        super(context);
        mArcRect = new RectF();
        init(context, null, 0);

    }

    public PartialArcView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mArcRect = new RectF();
        init(context, attrs, 0);
    }

    public PartialArcView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mArcRect = new RectF();
        init(context, attrs, defStyleAttr);
    }

    public PartialArcView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr);
        mArcRect = new RectF();
        init(context, attrs, defStyleAttr);
    }

    protected void init(Context context, AttributeSet attrs, int defStyleAttr)
    {

        mDensity = context.getResources().getDisplayMetrics().density;
        arcColor = getResources().getColor(R.color.primary_action);

        arcPaint = new Paint();

        // Without attributes the defaults above stay and the stroke cap is the Paint default.
        if (attrs != null)
        {
            final TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ArcView,
                    defStyleAttr, 0
            );
            arcColor = a.getInteger(R.styleable.ArcView_arcColor, arcColor);
            minAngle = a.getInteger(R.styleable.ArcView_arcStartAngle, (int) minAngle);
            maxAngle = a.getInteger(R.styleable.ArcView_arcEndAngle, (int) maxAngle);
            if (a.getBoolean(R.styleable.ArcView_arcRoundEdges, false))
            {
                arcPaint.setStrokeCap(Paint.Cap.ROUND);
            } else
            {
                arcPaint.setStrokeCap(Paint.Cap.BUTT);
            }
            a.recycle();
        }

        arcPaint.setColor(arcColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        // Example: density 2 keeps 10, density 3 gives 15.
        innerOffset = innerOffset * (mDensity / 2);
        // Example: 0 to 330 gives |360 - 330| = 30.
        gapAngle = Math.abs(360 - (maxAngle - minAngle));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Example: minAngle 0 and maxAngle 330 start at -90 and sweep 330 degrees clockwise,
        // ending 30 degrees short of the top.
        float sweepAngle = (maxAngle - minAngle);

        int finalStartAngle = (int) startAngle + (int) minAngle;
        canvas.drawArc(mArcRect, finalStartAngle, (int)sweepAngle, false, arcPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int min = getSuggestedMinimumHeight();

        int desiredH = getDefaultSize(min, heightMeasureSpec);
        int desiredW = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // This mode is read from the height spec.
        int modeW = MeasureSpec.getMode(heightMeasureSpec);

        // A zero height falls back to the width, making the view square.
        if (desiredH == 0) desiredH = desiredW;

        // using the minimum of width & height so that the whole circle fits inside
        int chosenR = Math.min(desiredW, desiredH);

        // Integer division happens before the float store: an odd size of 201 gives radius 100.
        radius = chosenR / 2;

        // Example: 200 wide and at most 300 tall gives 200 by 200 with rectangle (7.5, 7.5, 192.5,
        // 192.5); with height exactly 300 the height stays and top becomes 150 - 100 = 50, giving
        // (7.5, 57.5, 192.5, 242.5).
        if (chosenR == desiredW && modeW != MeasureSpec.EXACTLY) desiredH = desiredW;

        float left = (desiredW / 2) - radius;
        float top = (desiredH / 2) - radius;

        final float right = left + chosenR;
        final float bottom = top + chosenR;

        mArcRect.set(left + (strokeWidth / 2), top + (strokeWidth / 2), right - (strokeWidth / 2), bottom - (strokeWidth / 2));

        setMeasuredDimension(desiredW, desiredH);
    }

    /**
     * New angles are used at the next draw; gapAngle keeps the value computed in init.
     */
    public void setMinAngle(int minAngle)
    {
        this.minAngle = minAngle;
    }

    public void setMaxAngle(int maxAngle)
    {
        this.maxAngle = maxAngle;
    }

}
