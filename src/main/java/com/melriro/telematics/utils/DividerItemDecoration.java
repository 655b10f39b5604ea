/*
 * Draws a divider drawable under RecyclerView items. getItemOffsets reserves the drawable's
 * intrinsic height below every item, and onDraw paints the drawable into that gap across the
 * list's width inside its start and end padding, optionally skipping the last visible child.
 */
package com.melriro.telematics.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] DIVIDER_ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    private boolean showLastDivider;

    public DividerItemDecoration(Context context) {
        // -1 selects the theme's listDivider attribute instead of a drawable resource.
        this(context, -1, true);
    }

    public DividerItemDecoration(Context context, @DrawableRes int resId) {
        this(context, resId, true);
    }

    public DividerItemDecoration(Context context, boolean showLastDivider) {
        this(context, -1, showLastDivider);
    }

    public DividerItemDecoration(Context context, @DrawableRes int resId, boolean showLastDivider) {
        // Any id of 0 or less means the theme divider is used; the TypedArray is recycled once
        // read.
        if (resId > 0) {
            divider = ContextCompat.getDrawable(context, resId);
        } else {
            final TypedArray styledAttributes = context.obtainStyledAttributes(DIVIDER_ATTRS);
            divider = styledAttributes.getDrawable(0);
            styledAttributes.recycle();
        }
        this.showLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved under every item, the last included, whether or not its divider is
        // drawn.
        outRect.bottom = divider.getIntrinsicHeight();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft = parent.getPaddingStart();
        int dividerRight = parent.getWidth() - parent.getPaddingEnd();

        int childCount = parent.getChildCount();

        // With showLastDivider false the last visible child gets no divider; with no children this
        // is -1 and the loop doesn't run.
        int dividersCount = childCount - 1;
        if (showLastDivider) {
            dividersCount++;
        }


        for (int i = 0; i < dividersCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts right below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            int dividerTop = child.getBottom() + params.bottomMargin;
            int dividerBottom = dividerTop + divider.getIntrinsicHeight();

            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            divider.draw(c);
        }
    }
}
