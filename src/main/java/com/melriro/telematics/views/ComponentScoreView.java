/*
 * Builds a grid of small score donuts, two per row, from a BaseScore. setScrollWheels filters a
 * fixed order of component scores down to the types AppConfig enables, fetches each value from the
 * score, then adds one horizontal row per pair with a LittleDonut for each member. The rows are
 * built once: the scoresSet flag makes every later call return without changes.
 */
package com.melriro.telematics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melriro.telematics.AppConfig;
import com.melriro.telematics.ComponentScore;
import com.melriro.telematics.data.BaseScore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ComponentScoreView extends LinearLayout {

    /**
     * Set after the first full build so the rows are never added twice.
     */
    private boolean scoresSet;

    public ComponentScoreView(Context context) {
        super(context);
    }

    public ComponentScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComponentScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollWheels(BaseScore baseScore) {
        // Later calls return early, so new score values passed in are not shown.
        if (scoresSet) {
            return;
        }

        ComponentScore[] orderedComponentScores = new ComponentScore[]{ComponentScore.BRAKING, ComponentScore.ACCELERATION, ComponentScore.CORNERING, ComponentScore.SPEED, ComponentScore.PAYD};
        AppConfig appConfig = AppConfig.getInstance(getContext());

        List<ComponentScore> visibleComponentScores = new ArrayList<>(Arrays.asList(orderedComponentScores));
        // retainAll keeps the fixed order; for example enabled types SPEED, BRAKING, PAYD give
        // BRAKING, SPEED, PAYD, which become rows [BRAKING, SPEED] and [PAYD].
        visibleComponentScores.retainAll(appConfig.getComponentScoreTypes());

        Map<ComponentScore, Integer> typeToValueMap = baseScore.getComponentScores(appConfig.getComponentScoreTypes());
        for (int i = 0; i < visibleComponentScores.size(); i += 2) {
            ComponentScore first = visibleComponentScores.get(i);
            // With an odd count the last row has only one donut.
            ComponentScore second = (i + 1 < visibleComponentScores.size()) ? visibleComponentScores.get(i + 1) : null;
            LinearLayout scoresLayout = new LinearLayout(getContext());
            // The two weights below, 1.05 and 0.95, add up to this sum of 2; a lone donut still
            // takes 1.05 of 2, about half the row.
            scoresLayout.setWeightSum(2);
            scoresLayout.setOrientation(LinearLayout.HORIZONTAL);
            scoresLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(scoresLayout);

            LittleDonut firstLittleDonut = new LittleDonut(getContext());
            scoresLayout.addView(firstLittleDonut);
            firstLittleDonut.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.05f));
            firstLittleDonut.setTextAndScore(first, typeToValueMap.get(first));

            if (second != null) {
                LittleDonut secondLittleDonut = new LittleDonut(getContext());
                scoresLayout.addView(secondLittleDonut);
                secondLittleDonut.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.95f));
                secondLittleDonut.setTextAndScore(second, typeToValueMap.get(second));
            }
        }
        scoresSet = true;
    }
}
