/*
 * Converts bitmap and vector drawables into resized, tinted, padded or layered bitmaps and wraps
 * the results back into BitmapDrawable objects. The resource-id and dp overloads turn their inputs
 * into a Drawable and pixel sizes, using ViewUtility.dipToPixels for dp, and then pass them to
 * scaleBitmapPx(Drawable, ...). That method renders vectors at the target size through
 * createBitmapFromVector, or resizes bitmaps, and then redraws the result through an optional
 * SRC_IN tint. createCompoundDrawable draws one scaled bitmap on top of another, and padDrawable
 * copies a bitmap onto a larger transparent one. Most paths catch exceptions and return null, but
 * createBitmapFromDrawable and createBitmapFromVector throw a RuntimeException for drawable types
 * they do not support.
 */
package com.melriro.utility.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

/**
 * @noinspection WeakerAccess, unused
 */
public class DrawableUtility
{
    /**
     * Create a pad drawable
     *
     * @return The padded drawable or the input drawable if padding fails
     */
    @NonNull
    public static Drawable padDrawable(@NonNull Context context, @NonNull Drawable drawable, int left, int top, int right, int bottom)
    {
        // With all four paddings zero the input drawable comes back unchanged. A drawable that is
        // neither a bitmap nor a vector makes createBitmapFromDrawable throw, and that exception
        // leaves this method.
        if ((left != 0) || (right != 0) || (top != 0) || (bottom != 0))
        {
            Bitmap srcBitmap = createBitmapFromDrawable(drawable);
            // A null source, for example a vector that could not be rendered, also leaves the
            // input drawable as the result.
            if (srcBitmap != null)
            {
                // The output size is the intrinsic size plus the padding. For example, a 24x24
                // drawable with left 4, right 4, top 2 and bottom 0 gives a 32x26 bitmap.
                Bitmap dstBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth() + left + right,
                        drawable.getIntrinsicHeight() + top + bottom,
                        Bitmap.Config.ARGB_8888);
                dstBitmap.eraseColor(0x00000000); // Set all pixels to zero alpha

                Canvas canvas = new Canvas(dstBitmap);
                // The source is drawn at the left/top offset, so the right and bottom padding stay
                // as transparent margins.
                canvas.drawBitmap(srcBitmap, left, top, null);

                // Replace the source drawable
                drawable = new BitmapDrawable(context.getResources(), dstBitmap);
            }
        }

        return drawable;
    }

    /**
     * Create a composite bitmap
     */
    @Nullable
    public static Drawable createCompoundDrawable(Context context,
                                                  Drawable backgroundDrawable, int backgroundWidthPixels, int backgroundHeightPixels, @ColorInt int backgroundTint,
                                                  Drawable foregroundDrawable, int fgLeftPixels, int fgTopPixels, int fgWidthPixels, int fgHeightPixels, @ColorInt int foregroundTint)
    {
        // Any exception thrown while scaling or drawing is caught and turned into a null result.
        try
        {
            // Each layer is scaled and tinted on its own; a tint of 0 leaves that layer's colors
            // as they are.
            Bitmap background = scaleBitmapPx(backgroundDrawable, backgroundWidthPixels, backgroundHeightPixels, backgroundTint);
            Bitmap foreground = scaleBitmapPx(foregroundDrawable, fgWidthPixels, fgHeightPixels, foregroundTint);
            // A drawable is returned only when both bitmaps were built. If either one is null the
            // method falls through to null.
            if (background != null)
            {
                // scaleBitmapPx returns a newly created bitmap, so drawing onto it does not change
                // the bitmap inside backgroundDrawable.
                Canvas canvas = new Canvas(background);
                if (foreground != null)
                {
                    // The offsets and sizes are in pixels relative to the background's top-left
                    // corner. Any part of the foreground outside the background is clipped by the
                    // canvas.
                    canvas.drawBitmap(foreground, fgLeftPixels, fgTopPixels, new Paint());
                    return new BitmapDrawable(context.getResources(), background);
                }
            }
        }
        catch (Exception e)
        {
        }

        return null;
    }

    /**
     * Create a bitmap from a drawable
     *
     * @return The newly created bitmap or null if creation fails
     */
    @Nullable
    public static Bitmap createBitmapFromDrawable(Drawable drawable)
    {
        // A BitmapDrawable gives back its own bitmap rather than a copy, so callers should only
        // read it.
        if (drawable instanceof BitmapDrawable)
            return ((BitmapDrawable) drawable).getBitmap();
        else if (drawable instanceof VectorDrawable)
            return createBitmapFromVector(drawable);
        else
            throw new RuntimeException("Only bitmap and vector drawables are supported");
    }

    /**
     * Create a bitmap from a vector drawable
     *
     * @param drawable The {@link Drawable} object to render.
     * @param Xsize    The preferred width of the bitmap created
     * @param Ysize    The preferred height of the bitmap created
     * @return The newly created bitmap.
     * @throws RuntimeException Thrown if the specified drawable is not a {@link VectorDrawable}
     */
    @Nullable
    public static Bitmap createBitmapFromVector(Drawable drawable, int Xsize, int Ysize)
    {
        // Only VectorDrawable is rendered; any other type goes to the else branch and throws.
        if (drawable instanceof VectorDrawable)
        {
            try
            {
                // A zero or negative size makes createBitmap throw; the catch below turns that
                // into a null result.
                Bitmap bitmap = Bitmap.createBitmap(Xsize, Ysize, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                // Setting the bounds to the full canvas stretches the vector to fill exactly Xsize
                // by Ysize.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);

                return bitmap;
            }
            catch (Exception ignored)
            {
            }
        }
        else
        {
            throw new RuntimeException("Only vector drawables are supported");
        }

        // This is reached only when rendering a vector failed.
        return null;
    }

    /**
     * Create a bitmap from a vector drawable
     *
     * @param drawable The {@link Drawable} object to render.
     * @return The newly created bitmap.
     * @throws RuntimeException Thrown if the specified drawable is not a {@link VectorDrawable}
     */
    @Nullable
    public static Bitmap createBitmapFromVector(@NonNull Drawable drawable)
    {
        // Renders at the drawable's intrinsic pixel size. A non-vector drawable still throws from
        // the called overload.
        return createBitmapFromVector(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    /**
     * /////////////////////////////////
     * Drawable scaling methods
     * /////////////////////////////////
     */

    /**
     * Scale and tint a bitmap from a resource
     */
    @Nullable
    public static Bitmap scaleBitmapDp(Context context, @DrawableRes int drawableId, int desiredWidthDips, int desiredHeightDips, int desiredTint)
    {
        // Dip sizes are converted with ViewUtility.dipToPixels, which rounds to the nearest pixel,
        // before scaling in pixels.
        return scaleBitmapPx(context.getResources().getDrawable(drawableId),
                ViewUtility.dipToPixels(context, desiredWidthDips), ViewUtility.dipToPixels(context, desiredHeightDips),
                desiredTint);
    }

    /**
     * Sizes are used as pixels, with no dp conversion, and the resource is loaded through the
     * context's resources.
     */
    @Nullable
    public static Bitmap scaleBitmapPx(Context context, @DrawableRes int drawableId, int desiredWidthPixels, int desiredHeightPixels, int desiredTint)
    {
        return scaleBitmapPx(context.getResources().getDrawable(drawableId), desiredWidthPixels, desiredHeightPixels, desiredTint);
    }

    /**
     * Returns a new ARGB_8888 bitmap of exactly the requested size, or null when the drawable is
     * null, cannot be rendered, or anything throws.
     */
    @Nullable
    public static Bitmap scaleBitmapPx(Drawable drawable, int desiredWidthPixels, int desiredHeightPixels, int desiredTint)
    {
        try
        {
            if (drawable != null)
            {
                // Get the source bitmap
                Bitmap src = null;
                // Vectors are rendered straight at the target size. Every other type is cast to
                // BitmapDrawable and resized with filtering off. A type that is neither throws a
                // ClassCastException, which the catch turns into null.
                if (drawable instanceof VectorDrawable)
                    src = createBitmapFromVector(drawable, desiredWidthPixels, desiredHeightPixels);
                else
                    src = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), desiredWidthPixels, desiredHeightPixels, false);

                // Make sure the bitmap was created
                if (src != null)
                {
                    // Create the destination bitmap
                    Bitmap dst = Bitmap.createBitmap(desiredWidthPixels, desiredHeightPixels, Bitmap.Config.ARGB_8888);

                    // Use this destination
                    Canvas canvas = new Canvas(dst);
                    Paint paint = new Paint();
                    // 0 means no tint, so a fully transparent black tint cannot be requested.
                    if (desiredTint != 0)
                        paint.setColorFilter(new PorterDuffColorFilter(desiredTint, PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(src, 0, 0, paint);
                    return dst;
                }
            }
        }
        catch (Exception e)
        {
        }

        return null;
    }

    @Nullable
    public static Drawable scaleDrawableDp(Context context, @DrawableRes int drawableId, int desiredWidthDp, int desiredHeightDp)
    {
        // Passes a tint of 0, so the drawable is scaled without tinting.
        return scaleDrawableDp(context, drawableId, desiredWidthDp, desiredHeightDp, 0);
    }

    @Nullable
    public static Drawable scaleDrawablePx(Context context, @DrawableRes int drawableId, int desiredWidthPx, int desiredHeightPx)
    {
        // Loads the resource and scales it in pixels, without a tint.
        return scaleDrawablePx(context, context.getResources().getDrawable(drawableId), desiredWidthPx, desiredHeightPx, 0);
    }

    @Nullable
    public static Drawable scaleDrawableDp(Context context, @DrawableRes int drawableId, int desiredWidthDp, int desiredHeightDp, int desiredTint)
    {
        // Loads the resource, then converts dp to pixels in the Drawable overload.
        return scaleDrawableDp(context, context.getResources().getDrawable(drawableId), desiredWidthDp, desiredHeightDp, desiredTint);
    }

    @Nullable
    public static Drawable scaleDrawablePx(Context context, @DrawableRes int drawableId, int desiredWidthPx, int desiredHeightPx, int desiredTint)
    {
        return scaleDrawablePx(context, context.getResources().getDrawable(drawableId), desiredWidthPx, desiredHeightPx, desiredTint);
    }

    @Nullable
    public static Drawable scaleDrawableDp(Context context, Drawable drawable, int desiredWidthDips, int desiredHeightDips)
    {
        return scaleDrawableDp(context, drawable, desiredWidthDips, desiredHeightDips, 0);
    }

    @Nullable
    public static Drawable scaleDrawablePx(Context context, Drawable drawable, int desiredWidthPixels, int desiredHeightPixels)
    {
        return scaleDrawablePx(context, drawable, desiredWidthPixels, desiredHeightPixels, 0);
    }

    @Nullable
    public static Drawable scaleDrawableDp(Context context, Drawable drawable, int desiredWidthDips, int desiredHeightDips, int desiredTint)
    {
        // The dp sizes are rounded to whole pixels before scaling. For example, 10dp at density
        // 2.75 becomes 28px.
        return scaleDrawablePx(context, drawable,
                ViewUtility.dipToPixels(context, desiredWidthDips), ViewUtility.dipToPixels(context, desiredHeightDips),
                desiredTint);
    }

    @Nullable
    public static Drawable scaleDrawablePx(Context context, Drawable drawable, int desiredWidthPixels, int desiredHeightPixels, int desiredTint)
    {
        // A null drawable gives null, so a missing resource does not throw here.
        if (drawable != null)
        {
            // The scaled bitmap, tinted if asked, is wrapped with the context's resources so that
            // it carries their display density.
            Bitmap src = scaleBitmapPx(drawable, desiredWidthPixels, desiredHeightPixels, desiredTint);
            if (src != null)
                return new BitmapDrawable(context.getResources(), src);
        }

        return null;
    }
}
