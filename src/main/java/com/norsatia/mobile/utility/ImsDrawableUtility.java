/*
 * Builds tinted bitmaps and drawables at a set size from drawable resources or drawable objects.
 * Dp variants convert the sizes with ImsViewUtility.dipToPixels and hand off to the Px variants,
 * and resource variants load the drawable through ContextCompat. scaleBitmapPx does the core work:
 * it rasterizes a vector or scales a bitmap, then redraws the result through a SRC_IN color
 * filter, so every pixel takes the tint color while keeping its alpha. createCompoundDrawable
 * draws one such bitmap over another. Most failures are logged and returned as null.
 */
package com.norsatia.mobile.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norsatia.mobile.log.Log;

public class ImsDrawableUtility {
    private static final String TAG = ImsDrawableUtility.class.getSimpleName();

    @Nullable
    public static Bitmap scaleBitmapDp(Context context, @DrawableRes int resourceId, int width, int height, int tint) {
        // A drawable that fails to load comes back null, which scaleBitmapPx turns into a null
        // result.
        Drawable image = ContextCompat.getDrawable(context, resourceId);

        width = ImsViewUtility.dipToPixels(context, width);
        height = ImsViewUtility.dipToPixels(context, height);

        return scaleBitmapPx(image, width, height, tint);
    }

    @Nullable
    public static Bitmap scaleBitmapPx(Context context, @DrawableRes int resourceId, int width, int height, int tint) {
        return scaleBitmapPx(ContextCompat.getDrawable(context, resourceId), width, height, tint);
    }

    @Nullable
    public static Drawable scaleDrawableDp(Context context, @DrawableRes int resourceId, int width, int height, int tint) {
        return scaleDrawableDp(context, ContextCompat.getDrawable(context, resourceId), width, height, tint);
    }

    @Nullable
    public static Drawable scaleDrawablePx(Context context, @DrawableRes int resourceId, int width, int height, int tint) {
        return scaleDrawablePx(context, ContextCompat.getDrawable(context, resourceId), width, height, tint);
    }

    /**
     * Only VectorDrawable and BitmapDrawable are handled. Any other type fails the cast, and the
     * catch turns that into a logged null, as it does for sizes that Bitmap rejects.
     */
    @Nullable
    public static Bitmap scaleBitmapPx(Drawable drawable, int width, int height, int tint) {
        if (drawable != null) {
            try {
                Bitmap baseBitmap = null;
                if (drawable instanceof VectorDrawable) {
                    baseBitmap = ImsDrawableUtility.createBitmapFromVector(drawable, width, height);
                } else {
                    baseBitmap = Bitmap.createScaledBitmap(((BitmapDrawable)drawable).getBitmap(), width, height, false);
                }

                if (baseBitmap != null) {
                    // The tinted image goes into a new bitmap, so baseBitmap is never altered.
                    Bitmap alteredBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(alteredBitmap);
                    Paint paint = new Paint();

                    // The tint is always applied: each pixel keeps its alpha but takes the tint's
                    // color, and a tint of 0, being fully transparent, gives an invisible bitmap.
                    ColorFilter filter = new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN);

                    paint.setColorFilter(filter);
                    canvas.drawBitmap(baseBitmap, 0f, 0f, paint);
                    return alteredBitmap;
                }
            } catch (Exception e) {
                Log.e(TAG, "Convert vector to bitmap", e);
            }
        }

        return null;
    }

    @Nullable
    public static Drawable scaleDrawableDp(Context context, Drawable image, int width, int height, int tint) {
        width = ImsViewUtility.dipToPixels(context, width);
        height = ImsViewUtility.dipToPixels(context, height);

        return scaleDrawablePx(context, image, width, height, tint);
    }

    @Nullable
    public static Drawable scaleDrawablePx(Context context, Drawable image, int width, int height, int tint) {
        if (image != null) {
            Bitmap alteredBitmap = scaleBitmapPx(image, width, height, tint);
            if (alteredBitmap != null) {
                return new BitmapDrawable(context.getResources(), alteredBitmap);
            }
        }

        return null;
    }

    @Nullable
    public static Bitmap createBitmapFromVector(@NonNull Drawable vectorDrawable) {
        // Rasterizes the vector at its own intrinsic size.
        return createBitmapFromVector(
                vectorDrawable, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
    }

    @Nullable
    public static Bitmap createBitmapFromVector(Drawable drawable, int width, int height) {
        // This check sits outside the try, so a non-vector throws to the caller instead of
        // returning null.
        if (! (drawable instanceof VectorDrawable)) {
            throw new RuntimeException("Only vector drawables are supported");
        }

        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds are set to the full bitmap so the vector fills it; this changes the bounds of
            // the drawable that was passed in.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        } catch (Exception e) {
            Log.e(TAG, "Convert vector to bitmap", e);
        }

        return null;
    }

    @Nullable
    public static Bitmap createBitmapFromDrawable(Drawable drawable) {
        // Bitmap drawables yield their bitmap and vectors are rasterized at intrinsic size; any
        // other type, or null, throws.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable) {
            return createBitmapFromVector(drawable);
        }

        throw new RuntimeException("Only bitmap and vector drawables are supported");
    }

    /**
     * Scales and tints both drawables, then draws the overlay at (overlayLeft, overlayTop) on top
     * of the first. The result is a drawable only when both bitmaps were made; anything the
     * overlay puts outside the top bitmap is clipped.
     */
    @Nullable
    public static Drawable createCompoundDrawable(
            Context context,
            Drawable topDrawable, int topWidth, int topHeight, @ColorInt int topTint,
            Drawable overlayDrawable, int overlayLeft, int overlayTop, int overlayWidth, int overlayHeight, @ColorInt int overlayTint) {
        try {
            Bitmap topBitmap = scaleBitmapPx(topDrawable, topWidth, topHeight, topTint);
            Bitmap overlayBitmap = scaleBitmapPx(overlayDrawable, overlayWidth, overlayHeight, overlayTint);
            if (topBitmap != null) {
                // scaleBitmapPx returns a bitmap from Bitmap.createBitmap, which is mutable, as a
                // Canvas needs.
                Canvas canvas = new Canvas(topBitmap);
                if (overlayBitmap != null) {
                    canvas.drawBitmap(overlayBitmap, overlayLeft, overlayTop, new Paint());
                    return new BitmapDrawable(context.getResources(), topBitmap);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Convert vector to bitmap", e);
        }

        return null;
    }
}
