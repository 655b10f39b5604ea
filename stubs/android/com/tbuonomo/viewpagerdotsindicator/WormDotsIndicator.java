// Stand-in for dotsindicator's WormDotsIndicator (library not served here): one ring per page of
// the attached ViewPager2 and a filled "worm" on the current page that stretches towards the next
// page while the pager is dragged.
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class WormDotsIndicator extends View {
    private static final float DOT_DP = 12f;
    private static final float SPACING_DP = 8f;

    private final float dotSize;
    private final float spacing;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable private ViewPager2 pager;
    private int position;
    private float offset;

    public WormDotsIndicator(Context context) {
        this(context, null);
    }

    public WormDotsIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WormDotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        dotSize = DOT_DP * density;
        spacing = SPACING_DP * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(density);
        ringPaint.setColor(Color.GRAY);
        wormPaint.setColor(Color.DKGRAY);
    }

    /** Follows the pager's pages and scrolling from now on. */
    public void attachTo(ViewPager2 viewPager2) {
        pager = viewPager2;
        position = viewPager2.getCurrentItem();
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
                position = pagePosition;
                offset = positionOffset;
                invalidate();
            }
        });
        RecyclerView.Adapter<?> adapter = viewPager2.getAdapter();
        if (adapter != null) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    requestLayout();
                    invalidate();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onChanged();
                }
            });
        }
        requestLayout();
        invalidate();
    }

    private int pageCount() {
        RecyclerView.Adapter<?> adapter = pager == null ? null : pager.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        int width = (int) Math.ceil(count * dotSize + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(dotSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float top = getPaddingTop();
        float radius = dotSize / 2;
        float inset = ringPaint.getStrokeWidth() / 2;
        for (int i = 0; i < count; i++) {
            float left = getPaddingLeft() + i * (dotSize + spacing);
            canvas.drawCircle(left + radius, top + radius, radius - inset, ringPaint);
        }
        // First half of a drag: the worm's head reaches the next dot; second half: its tail follows.
        float step = dotSize + spacing;
        float start = getPaddingLeft() + Math.min(position, count - 1) * step;
        float headShift = position < count - 1 ? Math.min(offset * 2, 1f) * step : 0f;
        float tailShift = position < count - 1 ? Math.max(offset * 2 - 1, 0f) * step : 0f;
        canvas.drawRoundRect(start + tailShift, top, start + headShift + dotSize, top + dotSize, radius, radius, wormPaint);
    }
}
