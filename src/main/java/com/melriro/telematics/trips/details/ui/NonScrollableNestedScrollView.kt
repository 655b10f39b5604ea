/*
 * A NestedScrollView whose touch scrolling can be switched off: while isScrollingEnabled is false,
 * both overrides return false, so touches are neither intercepted nor consumed and pass on to
 * children or the parent.
 */
package com.melriro.telematics.trips.details.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class NonScrollableNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    var isScrollingEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return isScrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return isScrollingEnabled && super.onTouchEvent(ev);
    }

}
