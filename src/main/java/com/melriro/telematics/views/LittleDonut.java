/*
 * A small labelled score ring: it inflates view_little_donut into itself, keeps its label and
 * ScoreWheel, and setTextAndScore fills both from a component score type and a rating.
 */
package com.melriro.telematics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melriro.telematics.ComponentScore;
import com.melriro.telematics.R;

public class LittleDonut extends LinearLayout {

    private ScoreWheel scoreWheel;
    private TextView scoreLabel;

    public LittleDonut(Context context) {
        super(context);
        initView();
    }

    public LittleDonut(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LittleDonut(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root and attach set to true puts the layout's views inside this
        // LinearLayout, so findViewById below finds them.
        inflater.inflate(R.layout.view_little_donut, this, true);

        scoreLabel = (TextView) findViewById(R.id.score_label);
        scoreWheel = (ScoreWheel) findViewById(R.id.score_wheel);
    }

    public void setTextAndScore(ComponentScore componentType, int rating) {
        // The type sets both the label text and the wheel's fill colour; the rating goes to the
        // wheel unchanged.
        scoreLabel.setText(componentType.getDisplayName(getContext()));
        scoreWheel.setFilledInnerColor(getContext(), componentType.getColor());
        scoreWheel.setScore(rating);
    }
}
