package com.melriro.telematics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriro.telematics.R;
import com.melriro.telematics.data.badges.Badge;

/**
 * View to display the badge aspects of a given score and badge level
 */
public class Badgeometer extends FrameLayout {
    /**
     * The tag
     */
    public static final String TAG = "badgeometer";

    /**
     * The ranges for the score
     */
    private int[] badgeRanges;
    /**
     * The array of views for the circle
     */
    private PartialArcView[] arcViews;
    /**
     * The view for the circle
     */
    private ImageView circleView;
    /**
     * The view for the needle
     */
    private ImageView needleView;
    /**
     * The text positioned on the needle
     */
    private TextView needleText;

    /**
     * Constructor
     * @param context The app's context
     */
    public Badgeometer(Context context) {
        super(context);
        setup(context, null, 0);
    }

    /**
     * Constructor
     * @param context The app's context
     * @param attrs Set of attributes
     */
    public Badgeometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs, 0);
    }

    /**
     * Constructor
     * @param context The app's context
     * @param attrs Set of attributes
     * @param defStyle Default style
     */
    public Badgeometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context, attrs, defStyle);
    }

    /**
     * Set up the badgeometer view with the current score and the current range
     * @param badge   instance {@link Badge} to get the score
     * @param scoreRange  array with range for the badges
     */
    public void setProgress(Badge badge, int[] scoreRange) {
        // A null range falls back to the offline badge configuration.
        if (scoreRange != null) {
            setBadgeRanges(scoreRange);
        } else {
            setBadgeRanges(getResources().getIntArray(R.array.badge_configuration_offline));
        }
        // Ranges must be set first, because scoreColor may read them.
        setProgress(badge);
    }

    /**
     * Sets up the badgeometer view with a score based on the level
     * @param badge instance {@link Badge} with the information about the score
     */
    private void setProgress(Badge badge) {
        if (badge == null) {
            resetNeedle();
        } else {
            int s = badge.getScore();
            // Any negative score, not only -1, hides the needle and fades the view.
            if (s < 0) { //if score is -1, reset the needle so the user knows there is an issue.
                resetNeedle();
            } else {
                setAlpha(1.0f);
                needleView.setVisibility(VISIBLE);
                needleText.setVisibility(VISIBLE);
                if (needleText != null) {
                    String sAsString = String.valueOf(s);
                    needleText.setText(sAsString);
                }

                // A known level (1 to 5) decides the color; any other level falls back to the
                // score bands.
                int color = levelColor(badge.getLevel());
                if (color == -1) {
                    color = scoreColor(s);
                }
                if (circleView != null) {
                    // levelColor and scoreColor return color resource ids, which getColor turns
                    // into ARGB values.
                    circleView.setColorFilter(getContext().getResources().getColor(color));
                }
                if (needleView != null) {
                    needleView.setColorFilter(getContext().getResources().getColor(color));
                    // The score is read as a percentage of a full turn, e.g. 75 gives 270 degrees
                    // and 100 gives 360.
                    float needleRotation = ((float) s / 100) * 360.0f;
                    needleView.setRotation(needleRotation);
                }
            }
        }
    }

    /**
     * Returns the color based on the level
     * @param level Level of the score
     * @return The needle color dependent on score level
     */
    private int levelColor(int level) {
        switch (level) {
            case 1:
                return R.color.badgeometer_gold;
            case 2:
                return R.color.badgeometer_silver;
            case 3:
                return R.color.badgeometer_bronze;
            case 4:
                return R.color.badgeometer_neutral;
            case 5:
                return R.color.badgeometer_negative;
            default:
                // undefined color
                return -1;

        }
    }

    /**
     * Returns the color based on the score
     * @param score The score int value
     * @return The needle color depending score value
     */
    private int scoreColor(int score) {
        int color;

        getBadgeRanges();
        // Entries 1 to 4 are the lower bounds of neutral, bronze, silver and gold, and a score
        // equal to a bound takes the higher band. E.g. {0,40,60,80,90,100}: 39 is negative, 60 is
        // bronze, 90 is gold.
        if (this.badgeRanges != null) {
            if (score < this.badgeRanges[1]) {
                color = R.color.badgeometer_negative;
            } else if (score < this.badgeRanges[2]) {
                color = R.color.badgeometer_neutral;
            } else if (score < this.badgeRanges[3]) {
                color = R.color.badgeometer_bronze;
            } else if (score < this.badgeRanges[4]) {
                color = R.color.badgeometer_silver;
            } else {
                color = R.color.badgeometer_gold;
            }
        } else {
            // With no ranges, every score is neutral.
            color = R.color.badgeometer_neutral;
        }

        return color;
    }

    /**
     * Initialize the badgeometer view
     * @param context Application context
     * @param attrs Set of attributes
     * @param defStyleAttr Default style
     */
    private void setup(Context context, AttributeSet attrs, int defStyleAttr) {
        // Must run first: findArcViews and findViews look up children of this layout.
        inflate(context, R.layout.badgeometer, this);
        findArcViews(context, attrs, defStyleAttr);
        findViews(context, attrs, defStyleAttr);
        // Runs after findArcViews, so the ranges are checked against the arcs and their angles are
        // set.
        setBadgeRanges(getResources().getIntArray(R.array.badge_configuration_offline));
    }

    /**
     * Initialize the arc views
     * @param context Application context
     * @param attrs Given set of attributes
     * @param defStyleAttr The default style
     */
    private void findArcViews(Context context, AttributeSet attrs, int defStyleAttr) {
        // Arc order, negative to gold, matches the order of the range pairs in setBadgeRanges.
        arcViews = new PartialArcView[5];
        arcViews[0] = findViewById(R.id.badgeometer_arc_negative);
        arcViews[1] = findViewById(R.id.badgeometer_arc_neutral);
        arcViews[2] = findViewById(R.id.badgeometer_arc_bronze);
        arcViews[3] = findViewById(R.id.badgeometer_arc_silver);
        arcViews[4] = findViewById(R.id.badgeometer_arc_gold);

        // Applies ranges stored before the arcs were found, then clears the field; setup sets it
        // again right after.
        if (badgeRanges != null) {
            setBadgeRanges(badgeRanges);
            badgeRanges = null;
        }
    }

    /**
     * Initialize the views
     * @param context Application context
     * @param attrs Given set of attributes
     * @param defStyleAttr The default style
     */
    private void findViews(Context context, AttributeSet attrs, int defStyleAttr) {
        circleView = findViewById(R.id.badgeometer_img_circle);
        needleView = findViewById(R.id.badgeometer_img_needle);
        needleText = findViewById(R.id.badgeometer_tv_needle);
    }

    /**
     * Set all the views in the badgeometer view to the initial state
     */
    private void resetNeedle() {
        // Needle at zero, hidden, with the whole view at half opacity, marks a missing or invalid
        // score.
        needleView.setRotation(0);
        needleView.setVisibility(INVISIBLE);
        needleText.setVisibility(INVISIBLE);
        setAlpha(0.5f);
    }

    /**
     * Getter for the badge range
     * @return The range of badges for current score
     */
    public int[] getBadgeRanges() {
        // The fallback array is returned but not stored in the field.
        return badgeRanges != null ? badgeRanges : getResources().getIntArray(R.array.badge_configuration_offline);
    }

    /**
     * Setter for the badge range
     * @param badgeRanges The ranges for score
     */
    public void setBadgeRanges(int[] badgeRanges) {
        this.badgeRanges = badgeRanges;

        if (arcViews != null) {

            // Needs one more boundary than arcs: six values for five arcs. Null is rejected once
            // the arcs exist.
            if (badgeRanges == null || badgeRanges.length != arcViews.length + 1) {
                throw new IllegalArgumentException("Badgeometer invalid range");
            }

            for (int i = 0; i < badgeRanges.length - 1; i++) {
                // Arc i spans boundaries i to i+1, each turned from a percentage into whole
                // degrees, e.g. 33 gives 118.8, truncated to 118.
                int startAngle = (int) (((float) badgeRanges[i] / 100) * 360);
                int stopAngle = (int) (((float) badgeRanges[i + 1] / 100) * 360);
                arcViews[i].setMinAngle(startAngle);
                arcViews[i].setMaxAngle(stopAngle);
            }
        }

        // Redraws every arc with its new angles; arcViews must already be set.
        for (int i = 0; i < arcViews.length; i++) {
            arcViews[i].invalidate();
        }
    }

    /**
     * Display a faded segment of the badge line
     * @param ShouldFade True to fade, false to display normally
     */
    public void showPartialArcView(boolean ShouldFade) {
        // Faded arcs are drawn at 15% opacity.
        findViewById(R.id.badgeometer_arc_gold).setAlpha(ShouldFade ? 0.15f : 1);
        findViewById(R.id.badgeometer_arc_silver).setAlpha(ShouldFade ? 0.15f : 1);
        findViewById(R.id.badgeometer_arc_bronze).setAlpha(ShouldFade ? 0.15f : 1);
        findViewById(R.id.badgeometer_arc_neutral).setAlpha(ShouldFade ? 0.15f : 1);
        findViewById(R.id.badgeometer_arc_negative).setAlpha(ShouldFade ? 0.15f : 1);
    }

    /**
     * Set the badgeometer layout
     * @param isPlaceHolder Displays only the empty background,
     * placeholder for the badge which contains needle and numbers
     */
    public void showPlaceholder(boolean isPlaceHolder) {
        // The placeholder hides circle, needle and score, shows the no-driving image and fades the
        // arcs; false shows the needle again even after resetNeedle.
        findViewById(R.id.badgeometer_img_circle).setVisibility(isPlaceHolder ? INVISIBLE : VISIBLE);
        findViewById(R.id.badgeometer_img_needle).setVisibility(isPlaceHolder ? INVISIBLE : VISIBLE);
        findViewById(R.id.badgeometer_tv_needle).setVisibility(isPlaceHolder ? INVISIBLE : VISIBLE);
        findViewById(R.id.badgeometer_img_nodriving).setVisibility(isPlaceHolder ? VISIBLE : INVISIBLE);
        showPartialArcView(isPlaceHolder);
    }
}
