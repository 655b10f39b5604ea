/*
 * LinearLayout that asks its ancestors not to intercept touches, so a scrolling container above
 * leaves gestures to its children. Multi-touch events always ask; a single-touch gesture asks on
 * ACTION_DOWN according to the flag.
 */
package com.melriro.telematics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class TouchableWrapper extends LinearLayout {

    private boolean shouldRequestDisallowIntercept = true;

    public TouchableWrapper(Context context) {
        super(context);
    }

    public TouchableWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // More than one pointer ignores the flag.
        if (ev.getPointerCount() > 1) {

            // tell parents not to intercept touch events for multi-touch gestures
            getParent().requestDisallowInterceptTouchEvent(true);

            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // tell parents not to intercept touch events for single-touch gestures
            getParent().requestDisallowInterceptTouchEvent(shouldRequestDisallowIntercept);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        ViewParent parent = getParent();
        // The argument is ignored and the flag is forwarded instead, and super isn't called, so
        // children cannot change what the ancestors are told.
        parent.requestDisallowInterceptTouchEvent(shouldRequestDisallowIntercept);
    }

    public void setShouldRequestDisallowInterceptTouchEvent(boolean shouldRequestDisallowIntercept) {
        this.shouldRequestDisallowIntercept = shouldRequestDisallowIntercept;
    }
}
