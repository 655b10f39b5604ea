/*
 * Adds no behavior to ProgressWheelView; the three constructors pass straight through, so the view
 * can be created in code or inflated from XML layouts.
 */
package com.melriro.telematics.awards;

import android.content.Context;
import android.util.AttributeSet;

import com.melriro.telematics.views.ProgressWheelView;

public class AwardGaugeView extends ProgressWheelView {

    public AwardGaugeView(Context context) {
        super(context);
    }

    public AwardGaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AwardGaugeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
