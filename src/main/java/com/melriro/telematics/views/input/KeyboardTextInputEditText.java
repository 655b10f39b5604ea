/*
 * Makes the nearest enclosing TextInputLayout's lower edge, rather than the field's own, count
 * when the system asks where the focused field is or scrolls it into view. This keeps the area the
 * layout has below the text on screen. getMyParent finds that layout, and each of the three
 * overrides either copies its bottom into the reported rectangle or asks for its bottom strip to
 * be shown. parentRect is one scratch rectangle reused by all of them.
 */
package com.melriro.telematics.views.input;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class KeyboardTextInputEditText extends TextInputEditText {
    private Rect parentRect = new Rect();

    public KeyboardTextInputEditText(Context context) {
        this(context, null);
    }

    public KeyboardTextInputEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * A style of 0 becomes the platform editTextStyle, so the two shorter constructors still get
     * normal edit-text styling instead of none.
     */
    public KeyboardTextInputEditText(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle == 0 ? android.R.attr.editTextStyle : defaultStyle);
    }

    /**
     * Climbs the ancestors until one is a TextInputLayout, and returns null if the chain reaches a
     * parent that is not a View first.
     */
    private View getMyParent() {
        ViewParent parent = getParent();
        while (parent instanceof View) {
            if (parent instanceof TextInputLayout) {
                return (View) parent;
            } else {
                parent = parent.getParent();
            }
        }

        return null;
    }

    @Override
    public void getFocusedRect(Rect outRect) {
        super.getFocusedRect(outRect);
        if (outRect != null) {
            View parent = getMyParent();
            if (parent != null) {
                parent.getFocusedRect(parentRect);
                // Only the bottom edge is replaced; top, left and right keep the field's own
                // values.
                outRect.bottom = parentRect.bottom;
            }
        }
    }

    @Override
    public boolean getGlobalVisibleRect(Rect outRect, Point offset) {
        boolean ret = super.getGlobalVisibleRect(outRect, offset);

        if (outRect != null) {
            View parent = getMyParent();
            if (parent != null) {
                parent.getGlobalVisibleRect(parentRect, offset);
                outRect.bottom = parentRect.bottom;
            }
        }

        return ret;
    }

    @Override
    public boolean requestRectangleOnScreen(Rect rectangle) {
        boolean ret = super.requestRectangleOnScreen(rectangle);
        View parent = getMyParent();
        if (parent != null) {
            // A strip covering the last 10 pixels of the layout's height; passing true asks for
            // the scroll to happen immediately rather than animated.
            parentRect.set(0, parent.getHeight() - 10, parent.getRight(), parent.getHeight());
            parent.requestRectangleOnScreen(parentRect, true);
        }

        return ret;
    }
}
