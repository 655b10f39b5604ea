/*
 * A ViewPager whose swiping can be turned off: while swipeEnabled is false it neither intercepts
 * nor handles touch events, so the pager stays on its page and touches go to its children. Swiping
 * is on by default.
 */
package com.melriro.telematics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class OptionalSwipeViewPager extends ViewPager {
    private boolean swipeEnabled = true;

    public OptionalSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Short-circuit evaluation skips the superclass entirely when swiping is off.
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
