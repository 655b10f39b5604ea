/*
 * Display-only seek bar that draws its progress drawable as a band across the top and writes the
 * score, plus optional minimum and maximum labels, along the bottom. Each constructor builds the
 * label holders, reads styled attributes, which may set max, progress and score text, and then
 * builds the paints; this order matters because attributes fill the score label and the paints use
 * the colours read. updateScore, run on every size change and from setScore, lays out the bar and
 * moves or hides labels so they do not overlap, and onDraw only paints what it left.
 */
package com.melriro.telematics.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.melriro.telematics.R;

public class ScoreSeekBar extends SeekBar {

    // Drawing paints
    protected Paint mTextPaint;
    protected Paint mTextPaintMinMax;

    // Drawing Properties (with default values)
    protected int mTextColor;
    protected int mTextColorMinMax;
    protected int mTextPadding;

    /**
     * The score label follows the progress position; the min and max labels sit at the ends and
     * are hidden when the score would collide with them.
     */
    private ScoreLocation scoreLabel;

    private ScoreLocation minLabel;
    private boolean showMinLabel;

    private ScoreLocation maxLabel;
    private boolean showMaxLabel;

    /**
     * Shared baseline for all three labels, set by updateScore to the view height minus the text
     * padding.
     */
    private int textBaselineY;

    private int progressBarHeight;
    private boolean showScoreScale = true;
    private float density;

    /**
     * Holder for one label's text and its x, which is the centre of the text because both paints
     * are centre-aligned.
     */
    public class ScoreLocation {
        public float x;
        public float y;
        public String value;
    }

    public ScoreSeekBar(Context context) {
        super(context);

        showMinLabel = true;
        showMaxLabel = true;

        // Labels must exist before readAttributes, which may write the score text into one of
        // them.
        createLabels();

        // load the styled attributes and set their properties
        readAttributes(context, null);

        // set up paint objects
        initPaints();
    }

    public ScoreSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        showMinLabel = true;
        showMaxLabel = true;

        createLabels();

        // load the styled attributes and set their properties
        readAttributes(context, attrs);

        // set up paint objects
        initPaints();
    }


    public ScoreSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        showMinLabel = true;
        showMaxLabel = true;

        createLabels();

        // load the styled attributes and set their properties
        readAttributes(context, attrs);

        // set up paint objects
        initPaints();
    }

    private void initPaints() {
        Resources res = getContext().getResources();

        // Consuming every touch event keeps the seek bar from reacting to drags, so the score
        // changes only through code.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(res.getDimension(R.dimen.score_bar_font_size));

        mTextPaintMinMax = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mTextPaintMinMax.setTextAlign(Paint.Align.CENTER);
        mTextPaintMinMax.setColor(mTextColorMinMax);
        mTextPaintMinMax.setAntiAlias(true);
        mTextPaintMinMax.setTextSize(res.getDimension(R.dimen.score_bar_font_size));

        // A score already read from attributes is kept; otherwise the label starts at "0".
        if (this.scoreLabel.value == null) {
            this.scoreLabel.value = String.valueOf(0);
        }
        this.minLabel.value = String.valueOf(0);
        // The maximum label is taken from getMax once, after readAttributes has applied any max
        // attribute.
        this.maxLabel.value = String.valueOf(getMax());
    }

    private void readAttributes(Context context, AttributeSet attrs) {

        this.density = context.getResources().getDisplayMetrics().density;

        showScoreScale = true;
        // Padding of 5 dp and bar height of 16 dp are converted to pixels with the screen density,
        // then may be overridden by attributes.
        mTextPadding = (int) (5.0f * this.density);
        progressBarHeight = (int) (16.0f * this.density);

        mTextColorMinMax = getResources().getColor(R.color.primary_textColor);
        mTextColor = 0xFFFFFFFF;

        if (attrs == null) {
            return;
        }

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScoreSeekBar, 0, 0);

        try {
            showScoreScale = a.getBoolean(R.styleable.ScoreSeekBar_scoreSeekBarShowScoreScale, showScoreScale);
            mTextPadding = (int) a.getDimension(R.styleable.ScoreSeekBar_scoreSeekBarTextPadding, mTextPadding);
            progressBarHeight = (int) a.getDimension(R.styleable.ScoreSeekBar_scoreSeekBarProgressBarHeight, progressBarHeight);

            mTextColorMinMax = a.getColor(R.styleable.ScoreSeekBar_scoreSeekBarMinMaxTextColor, mTextColorMinMax);
            mTextColor = a.getColor(R.styleable.ScoreSeekBar_scoreSeekBarTextColor, mTextColor);

            int maxScore = a.getInteger(R.styleable.ScoreSeekBar_scoreSeekBarMaxScore, getMax());
            // Max is set before progress so the score attribute is not clamped against the old
            // maximum.
            setMax(maxScore);
            int score = a.getInteger(R.styleable.ScoreSeekBar_scoreSeekBarScore, getProgress());

            this.scoreLabel.value = String.valueOf(score);
            setProgress(score);

        } catch (Resources.NotFoundException e) {
            // Silent fail
        } finally {
            a.recycle();
        }
    }

    private void createLabels() {
        scoreLabel = new ScoreLocation();
        minLabel = new ScoreLocation();
        maxLabel = new ScoreLocation();
    }

    @Override
    synchronized protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw label
        canvas.save();
        // The score is drawn on every pass; the scale labels only when enabled and not hidden by
        // updateScore.
        canvas.drawText(this.scoreLabel.value, this.scoreLabel.x, textBaselineY, mTextPaint);

        if (showScoreScale) {
            if (showMaxLabel) {
                canvas.drawText(this.maxLabel.value, this.maxLabel.x, textBaselineY, mTextPaintMinMax);
            }

            if (showMinLabel) {
                canvas.drawText(this.minLabel.value, this.minLabel.x, textBaselineY, mTextPaintMinMax);
            }
        }

        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateScore(w, h);
    }

    public void setScore(int whole) {
        this.scoreLabel.value = String.valueOf(whole);
        setProgress(whole);
        updateScore(this.getWidth(), this.getHeight());
    }

    protected void updateScore(int w, int h) {
        // The progress drawable is confined to a band of progressBarHeight pixels at the top,
        // leaving the rest of the height for the text.
        int half_h = progressBarHeight;
        Drawable progressDrawable = this.getProgressDrawable();
        Rect bounds = new Rect(0, 0, w, half_h);
        progressDrawable.setBounds(bounds);

        textBaselineY = h - mTextPadding;

        double score_percent = ((double) this.getProgress() / (double)this.getMax());
        // Score x is the fraction of the width matching progress over max: width 400, progress 75
        // and max 100 give 300.
        float x = (int) (this.getWidth() * score_percent);

        float scoreWidth = mTextPaint.measureText(scoreLabel.value);
        float minWidth = mTextPaint.measureText(minLabel.value);
        float maxWidth = mTextPaint.measureText(maxLabel.value);

        // Min and max labels are centred so their outer edges touch the view edges; maxPositionX
        // is the left edge of the max label.
        minLabel.x = (minWidth / 2);
        maxLabel.x = (w - (maxWidth / 2));
        float maxPositionX = (w - maxWidth);

        scoreLabel.x = x;

        // The min label hides once the score's x minus its full width reaches the min label
        // centre. With a 30 px score and a 10 px min label (centre 5), x 30 hides it, and x 10
        // also pulls the score right to 15 so its left edge sits at 0.
        if ((x - scoreWidth) <= minLabel.x) {
            showMinLabel = false;
            if ((x - (scoreWidth / 2)) <= 0) {
                scoreLabel.x = (scoreWidth / 2);
            }
        } else {
            showMinLabel = true;
        }

        // The same test on the right uses the possibly moved score centre: with width 400 and a 30
        // px max label, edge 370, a 30 px score at 380 reaches 395 and hides the max label, and at
        // 395 it would reach 410, so it is moved back to 385.
        if ((scoreLabel.x + (scoreWidth / 2)) >= maxPositionX) {
            showMaxLabel = false;
            if ((scoreLabel.x + (scoreWidth / 2)) >= w) {
                scoreLabel.x = (w - (scoreWidth / 2));
            }
        } else {
            showMaxLabel = true;
        }

        // Repaint so onDraw uses the new positions and visibility flags.
        this.invalidate();
    }
}
