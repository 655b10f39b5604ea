/*
 * Draws a circular score gauge: a full ring in the unfilled color, a round-capped arc from twelve
 * o'clock clockwise in proportion to the drawn score over maxScore, and the formatted score
 * centered inside. Constructors read attributes, then build the paints and the ring rectangle,
 * which onSizeChanged recomputes once the real size is known. The animator from getObjectAnimator
 * calls setDrawnScore on each frame; that refreshes the drawable state, which rebuilds the paints
 * and redraws. The checked state adds state_checked, so the unfilled ring color can follow a
 * ColorStateList.
 */
package com.melriro.telematics.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Checkable;

import com.norsatia.mobile.log.Log;
import com.melriro.telematics.R;

import java.text.NumberFormat;
import java.util.Locale;

public class ScoreWheel extends View implements Checkable {

    public final static int DEFAULT_MAX_SCORE = 100;
    public final static int DEFAULT_MIN_SCORE = 0;

    /**
     * Merged into the drawable state while checked, so ColorStateList entries keyed on
     * state_checked take effect for the unfilled ring.
     */
    private static final int[] checkedStateSet = {android.R.attr.state_checked};

    // paints
    protected Paint mTextPaint;
    protected Paint mUnfilledInnerCirclePaint;
    protected Paint mFilledInnerCirclePaint;
    protected int mTextColor;
    protected ColorStateList mBackgroundCircleColors;
    protected int mFilledInnerColor;
    protected ColorStateList mUnfilledInnerColors;
    protected float mPadding = 16;
    protected Rect mBoundingRect;
    protected Rect mInnerBoundingRect;
    protected float mStrokeSize = 7;
    /**
     * Degrees of the filled arc, set only by setDrawnScore, so it stays zero and only the unfilled
     * ring shows until a score is drawn.
     */
    private float sweepAngle;
    private float fontSize;

    private float radius;
    private float textWidth;
    private float textX;
    private float textY;

    // state
    private int drawnScore;
    private boolean checked;

    private int maxScore;
    private int minScore;
    /**
     * Stays null until setDrawnScore runs, so even a score given in XML shows no text until
     * setScore or the animator sets it.
     */
    private String scoreText = null;
    private boolean showText = true;
    private int score;
    private ObjectAnimator scoreAnimator;
    private Context context;

    public ScoreWheel(Context context) {
        super(context);
        initAttributes(context, null);
        initState();
    }

    public ScoreWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initState();
    }

    public ScoreWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initState();
    }

    /**
     * Finds a string resource named config_customTypeface at runtime (getIdentifier gives 0 when
     * it is absent) and loads the asset it names, except in edit-mode previews; a load failure is
     * logged and the default typeface is kept.
     */
    private void loadCustomTypeface(Context context) {
        int customTypefaceId = getResources().getIdentifier("config_customTypeface", "string", context.getPackageName());
        if (customTypefaceId != 0 && !isInEditMode()) {
            try {
                Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), getResources().getString(customTypefaceId));
                mTextPaint.setTypeface(customTypeface);
            } catch (Exception ex) {
                Log.e(AvatarImageView.class.getSimpleName(), "could not apply custom font", ex);
            }
        } else {
            Log.v(AvatarImageView.class.getSimpleName(), "No custom typeface defined; using defaults.");
        }
    }

    private void initAnimator() {
        // The property name makes the animator call setDrawnScore on each frame, and the end value
        // is the score at this moment, so setScore must come before getObjectAnimator.
        scoreAnimator = ObjectAnimator.ofInt(this, "drawnScore", 0, score);
        scoreAnimator.setInterpolator(new BounceInterpolator());
        scoreAnimator.setDuration(2000);
    }

    /**
     * Load the paint tools used to draw the view
     */
    private void initPaints() {
        // create some paint tools
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(fontSize);

        loadCustomTypeface(context);

        // background paint tools
        mUnfilledInnerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Picks the entry for the current drawable state, such as checked; 0, a fully transparent
        // color, is used when no entry matches.
        int colorForState = mUnfilledInnerColors.getColorForState(getDrawableState(), 0);
        mUnfilledInnerCirclePaint.setColor(colorForState);
        mUnfilledInnerCirclePaint.setStyle(Paint.Style.STROKE);
        mUnfilledInnerCirclePaint.setStrokeWidth(mStrokeSize);


        // rim paint tools
        mFilledInnerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFilledInnerCirclePaint.setColor(mFilledInnerColor);
        mFilledInnerCirclePaint.setStyle(Paint.Style.STROKE);
        mFilledInnerCirclePaint.setStrokeWidth(mStrokeSize);
        mFilledInnerCirclePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Chooses the default stroke width by matching the resource name of the style attribute. An
     * explicit strokeSize attribute still overrides whichever default is picked here.
     */
    private int resolveStrokeSizeRes(AttributeSet attrs) {
        int resId = R.dimen.score_wheel_stroke_size;
        int styleRes = attrs.getStyleAttribute();
        // A view with no style attribute yields 0, which skips the name lookup and keeps the
        // normal stroke size.
        String style = styleRes != 0 ? getResources().getResourceEntryName(styleRes) : null;
        if (style != null && style.contains("Widget.ScoreWheel.Overall.Big")) {
            resId = R.dimen.score_wheel_big_stroke_size;
        }
        return resId;
    }

    private void initState() {
        drawnScore = 0;
        // Paints must exist before updateBoundingRects, which reads the filled paint's stroke
        // width.
        initPaints();
        updateBoundingRects();
    }

    /**
     * Insets by half the stroke plus the padding so the stroke stays inside the view: width 200,
     * stroke 8 and padding 16 give left 4 + 16 = 20 and right 196 - 16 = 180. Runs again in
     * onSizeChanged, since the size is zero at construction.
     */
    private void updateBoundingRects() {
        mBoundingRect = new Rect();
        this.getDrawingRect(mBoundingRect);


        int pad = (int) mPadding;

        int left = (int) (mBoundingRect.left + mFilledInnerCirclePaint.getStrokeWidth() / 2.0f) + pad;
        int right = (int) (mBoundingRect.right - mFilledInnerCirclePaint.getStrokeWidth() / 2.0f) - pad;
        int top = (int) (mBoundingRect.top + mFilledInnerCirclePaint.getStrokeWidth() / 2.0f) + pad;
        int bottom = (int) (mBoundingRect.bottom - mFilledInnerCirclePaint.getStrokeWidth() / 2.0f) - pad;
        mInnerBoundingRect = new Rect(left, top, right, bottom);

        radius = Math.max(mBoundingRect.height(), mBoundingRect.width()) / 2;
    }

    // Override to allow changing of things like the background color etc
    // caught by this handler.
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Rebuilt paints pick up the new state's colors; setDrawnScore's refreshDrawableState
        // reaches its redraw through here.
        initPaints();
        invalidate();
    }

    public int getDrawnScore() {
        return drawnScore;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public int getMinScore() {
        return minScore;
    }

    public ObjectAnimator getObjectAnimator() {
        // Builds a fresh animator on every call, replacing the one startAnimation and
        // stopAnimation act on.
        initAnimator();
        return scoreAnimator;
    }

    public int getScore() {
        return score;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // textWidth is measured in onSizeChanged, so both suggested minimums are 0 before the
        // first size change.
        return (int) textWidth;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return (int) textWidth * 2;
    }

    // load/allocate attributes
    protected void initAttributes(Context context, AttributeSet attributeSet) {

        this.context = context;
        checked = false;
        if (attributeSet == null) {
            showText = true;
            mBackgroundCircleColors = ColorStateList.valueOf(Color.BLACK);

            mFilledInnerColor = getResources().getColor(R.color.primary_action);

            score = 0;
            maxScore = DEFAULT_MAX_SCORE;
            minScore = DEFAULT_MIN_SCORE;

            mTextColor = 0xFFFFFFFF;
            fontSize = getResources().getDimension(R.dimen.score_wheel_font_size);

        } else {
            TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.ScoreWheel, 0, 0);
            try {
                showText = a.getBoolean(R.styleable.ScoreWheel_scoreShowText, true);
                mBackgroundCircleColors = a.getColorStateList(R.styleable.ScoreWheel_scoreBackgroundColor);
                mFilledInnerColor = a.getColor(R.styleable.ScoreWheel_scoreFilledRingColor, getResources().getColor(R.color.primary_action));
                mUnfilledInnerColors = a.getColorStateList(R.styleable.ScoreWheel_scoreUnfilledRingColor);

                mTextColor = a.getColor(R.styleable.ScoreWheel_android_textColor, 0xFFFFFFFF);

                fontSize = a.getDimension(R.styleable.ScoreWheel_fontSize, 0);
                Resources resources = getResources();

                // 0 doubles as the unset marker, so an explicit fontSize of 0 also falls back to
                // the dimension resource.
                if (fontSize == 0) {
                    fontSize = resources.getDimension(R.dimen.score_wheel_font_size);
                }
                int strokeSizeResId = resolveStrokeSizeRes(attributeSet);
                mStrokeSize = a.getDimension(R.styleable.ScoreWheel_strokeSize, resources.getDimension(strokeSizeResId));
                mPadding = a.getDimension(R.styleable.ScoreWheel_strokePadding, resources.getDimension(R.dimen.score_wheel_stroke_padding));

                score = a.getInt(R.styleable.ScoreWheel_score, 0);
                maxScore = a.getInt(R.styleable.ScoreWheel_maxScore, DEFAULT_MAX_SCORE);
                minScore = a.getInt(R.styleable.ScoreWheel_minScore, DEFAULT_MIN_SCORE);
            } finally {
                a.recycle();
            }
        }

        if (mUnfilledInnerColors == null) {
            mUnfilledInnerColors = ColorStateList.valueOf(Color.BLACK);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Angles run clockwise from three o'clock, so -90 starts at twelve; the full ring is drawn
        // first so the filled arc paints over it.
        canvas.drawArc(new RectF(mInnerBoundingRect), -90, 360, false, mUnfilledInnerCirclePaint);
        canvas.drawArc(new RectF(mInnerBoundingRect), -90, sweepAngle, false, mFilledInnerCirclePaint);

        // Draw the text
        if (showText && scoreText != null) {
            // textY is the top of the text box and ascent is negative, so subtracting it moves
            // down to the baseline: textY 81 with ascent -30 puts the baseline at 111.
            canvas.drawText(scoreText, textX, textY - mTextPaint.ascent(), mTextPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateBoundingRects();

        float textHeight = mTextPaint.descent() - mTextPaint.ascent();
        // Centers the text box vertically: height 200, ascent -30 and descent 8 give textHeight 38
        // and textY 100 - 19 = 81.
        textY = (mBoundingRect.height() / 2) - (textHeight / 2);
        textX = (mBoundingRect.width() / 2.0f);
        // Measures score, not the drawn score, and only on a size change, so later score changes
        // don't update the suggested minimums.
        textWidth = mTextPaint.measureText(String.valueOf(score));
    }

    @Override
    public boolean performClick() {
        // Toggling before super means click listeners already see the new checked state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean b) {
        if (checked != b) {
            checked = b;
            refreshDrawableState();
        }
    }

    public void setDrawnScore(int s) {
        drawnScore = s;
        // Uses the default locale's grouping, so 1234 becomes "1,234" in an English locale.
        scoreText = NumberFormat.getInstance(Locale.getDefault()).format(s);
        // Integer arithmetic truncates: a score of 33 out of 100 gives 11880 / 100 = 118 degrees,
        // and 75 gives 270. A maxScore of 0 throws ArithmeticException.
        sweepAngle = (((s * 360) / maxScore));
        // No invalidate here: refreshDrawableState leads to drawableStateChanged, which rebuilds
        // the paints and invalidates.
        refreshDrawableState();
    }

    public void setFilledInnerColor(Context context, int colorResId) {
        // Ids of zero or below are ignored; the new color shows only when the paints are next
        // rebuilt.
        if (colorResId > 0) {
            mFilledInnerColor = context.getResources().getColor(colorResId);
        }
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setMinScore(int minScore) {
        this.minScore = minScore;
    }

    public void setScore(int s) {
        score = s;
        setDrawnScore(s);
    }

    public void startAnimation() {
        // Null until getObjectAnimator has run, so starting before that does nothing.
        if (scoreAnimator != null) {
            scoreAnimator.start();
        }
    }

    public void stopAnimation() {
        if (scoreAnimator != null) {
            scoreAnimator.cancel();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
