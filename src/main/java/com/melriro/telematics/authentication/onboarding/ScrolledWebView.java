/*
 * A WebView that passes each scroll change to one optional listener. It also caches the largest
 * vertical scroll offset its content allows, which is computed only when asked.
 */
package com.melriro.telematics.authentication.onboarding;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A {@code WebView} which listens for scroll changed events
 */
public class ScrolledWebView extends WebView {
    public interface OnWebScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnWebScrollChangedListener scrollListener;
    private int maxScrollTop;

    public ScrolledWebView(Context context) {
        super(context);
    }

    public ScrolledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrolledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The value is the content's scroll range minus the view height, e.g. 3000 - 1200 = 1800. Call
     * this after layout and content load, because the result is cached and goes negative when the
     * content is shorter than the view.
     */
    public void calculateMaxScrollTop() {
        maxScrollTop = computeVerticalScrollRange() - getHeight();
    }

    public int getMaxScrollTop() {
        return maxScrollTop;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public void setOnWebScrollChangedListener(OnWebScrollChangedListener listener) {
        scrollListener = listener;
    }
}
