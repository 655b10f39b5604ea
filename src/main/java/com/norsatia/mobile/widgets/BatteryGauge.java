/*
 * Draws a horizontal battery icon twice: once tinted with the background color, then a copy tinted
 * with the foreground color and clipped from the end so only part of it shows. postValue rescales
 * a value into a clip level and stores it, and onDraw applies that level on each draw.
 * onSizeChanged sets the bounds of both drawables to the full view, which must happen before they
 * draw anything.
 */
package com.norsatia.mobile.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.norsatia.mobile.sdk.wedge.R;
import com.norsatia.mobile.utility.ImsAttributes;

public class BatteryGauge extends View {

    protected final Drawable baseDrawable;
    protected final ClipDrawable levelDrawable;
    protected final ImsAttributes attributes;
    protected float scaledValue = 0;
    protected int clipLevel;

    public BatteryGauge(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        attributes = new ImsAttributes(context, attrs);
        // This runs before either drawable exists, which works because postValue only sets fields
        // and schedules a redraw.
        postValue(attributes.value);

        final @DrawableRes int base = R.drawable.ic_battery_full_horizontal_black_24dp;
        baseDrawable = loadDynamicVectorDrawable(context, base, attributes.backgroundColor);
        levelDrawable = new ClipDrawable(loadDynamicVectorDrawable(context, base, attributes.foregroundColor), Gravity.END, ClipDrawable.HORIZONTAL);
    }

    /**
     * Can return null if the vector fails to load. mutate gives each copy its own state, so the
     * two copies of the same resource keep separate tints. SRC_IN keeps the icon's shape and
     * replaces its color.
     */
    protected Drawable loadDynamicVectorDrawable(Context context, @DrawableRes int resId, @ColorInt int color) {
        Drawable drawable = VectorDrawableCompat.create(context.getResources(), resId, context.getTheme());
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, color);
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        baseDrawable.draw(canvas);
        // The level is read from clipLevel at draw time, so postValue can be called from any
        // thread before the next frame.
        levelDrawable.setLevel(clipLevel);
        levelDrawable.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        baseDrawable.setBounds(0, 0, w, h);
        levelDrawable.setBounds(0, 0, w, h);
    }

    public void postValue(float value) {
        // Maps value -0.1 to level 0 (empty) and 1.2 to 10000 (full). For example, 0.55 gives
        // (0.65 / 1.3) = 0.5, which is level 5000, showing half the foreground.
        scaledValue = (value + 0.1f) / 1.3f;
        clipLevel = Math.round(scaledValue * 10000);
        postInvalidate();
    }
}
