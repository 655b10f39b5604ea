package com.melriro.telematics.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.melriro.telematics.AppConfig;
import com.melriro.telematics.R;
import com.melriro.telematics.network.api.logbook.AvatarInfo;
import com.melriro.telematics.utils.AvatarVersion;
import com.melriro.utility.ImsText;

/**
 * Base view that combines an avatar image with text.
 */
public abstract class BaseAvatarImageView extends FrameLayout {

    /**
     * The main image view
     */
    public CircleImageView image;

    /**
     * Counts avatar loads, so only the latest one updates the image
     */
    private int avatarRequest;

    /**
     * An interface to use by other classes that will implement it and use it to get the text
     * to display in the view and the img url
     */
    public interface AvatarInformation {

        /**
         * Gets the text display info
         * @param context Application context
         * @return The text to display
         */
        String getDisplayText(Context context);

        /**
         * Gets the network url for external image resource
         * @return The url used for an external image
         */
        String getAvatarUrlPath();
    }

    /**
     * Constructor
     * @param context Application context
     */
    public BaseAvatarImageView(Context context) {
        super(context);
        // Subclass constructors may replace this instance before adding it to the layout.
        image = new CircleImageView(context);
    }

    /**
     * Constructor
     * @param context Application context
     * @param attrs Set of attributes
     */
    public BaseAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new CircleImageView(context, attrs);
    }

    /**
     * Constructor
     * @param context Application context
     * @param attrs Set of attributes
     * @param defStyleAttr Default style
     */
    public BaseAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        image = new CircleImageView(context, attrs, defStyleAttr);
    }

    /**
     * Sets up the child views of this layout.
     * @param context Application context
     */
    protected abstract void init(Context context);

    /**
     * Sets the given avatar information object on this view, updating
     * the display and fetching network resources appropriately and asynchronously.
     * If the given information object is {@code null}, the view is cleared.
     * @param context A context used to dispatch network requests, if necessary
     * @param info    Avatar information for display
     */
    public abstract void setAvatarInformation(Context context, AvatarInformation info);

    /**
     * Loads the avatar image from its URL and shows it when ready
     * @param context     Application context
     * @param information Avatar information for display
     */
    protected void fetchAvatar(Context context, AvatarInformation information) {
        final int request = ++avatarRequest;
        // With no info or a null or empty URL, no request is made and the image keeps its current
        // state; an earlier load still in progress no longer updates it.
        if ((information == null) || ImsText.isNullOrEmpty(information.getAvatarUrlPath())) {
            return;
        }

        // The load is asynchronous; the result arrives later through the target below.
        Glide.with(context)
                .asBitmap()
                .load(information.getAvatarUrlPath())
                /*
                cache results:
                skipMemoryCache(false): cache in memory
                diskCacheStrategy(): cache both the original and the transformed image
                signature(): the current avatar version, so updated avatar images are fetched again
                 */
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new ObjectKey(AvatarVersion.INSTANCE.getCurrentVersion(AppConfig.getInstance(context))))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (request != avatarRequest) {
                            return;
                        }
                        // Shown only once a bitmap has loaded, covering the initials; the filter
                        // is cleared so the photo keeps its own colors.
                        image.setVisibility(View.VISIBLE);
                        image.clearColorFilter();
                        image.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }


    /**
     * Loads the avatar image from its URL and shows it when ready
     * @param context Application context
     * @param info Avatar information for display
     */
    protected void fetchAvatar(Context context, AvatarInfo info) {
        final int request = ++avatarRequest;
        if ((info == null) || ImsText.isNullOrEmpty(info.getAvatarUrlPath())) {
            return;
        }

        // Only the signature is set here; memory and disk caching follow Glide's defaults.
        Glide.with(context)
                .asBitmap()
                .load(info.getAvatarUrlPath())
                // signature(): the current avatar version, so updated avatar images are fetched again
                .signature(new ObjectKey(AvatarVersion.INSTANCE.getCurrentVersion(AppConfig.getInstance(context))))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (request != avatarRequest) {
                            return;
                        }
                        // Same display steps as the other fetchAvatar.
                        image.setVisibility(View.VISIBLE);
                        image.clearColorFilter();
                        image.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Clip the avatar image to a rectangle with rounded corners
     * @param bitmap   object {@link Bitmap} to clip
     * @param pixels radius of the rounded corners
     * @return object {@link Bitmap} with rounded corners, or {@code null} on failure
     */
    public Bitmap getRoundedRectBitmap(Bitmap bitmap, int pixels) {
        // Stays null if creating the output bitmap fails, so callers receive null.
        Bitmap result = null;
        try {
            // Same size as the source; ARGB_8888 keeps the alpha channel the corner clipping
            // needs.
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            int color = getResources().getColor(R.color.line);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            float roundPx = pixels;

            paint.setAntiAlias(true);
            // Starts fully transparent, so the area outside the rounded rectangle stays
            // transparent.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            // The rounded rectangle is only a mask: SRC_IN keeps its alpha, not its color.
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // The source bitmap is kept only where the mask was drawn, which rounds the corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (NullPointerException e) {
            return result;
        } catch (OutOfMemoryError o) {
            return result;
        }
        return result;
    }

    /**
     * Sets an image from an Android {@link Drawable}. This might be produced from
     * a resource ID, a network URL, or some other means.
     * @param drawable The drawable which will set the image of the view
     */
    public void setAvatarFromDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
        image.setVisibility(View.VISIBLE);
    }

    /**
     * Set the image from a path
     * @param filename The path of the image
     */
    public void setAvatarFromFile(String filename) {
        // createFromPath returns null when the file cannot be decoded; the image is then cleared
        // but still made visible.
        Drawable image = Drawable.createFromPath(filename);

        setAvatarFromDrawable(image);
    }

    /**
     * Map a resource ID to a drawable and convert it to a rounded rect bitmap
     * @param context Application context
     * @param resource The resource ID of the drawable to add to this view
     */
    public void setVehicleGenericAvatar(Context context, int resource) {
        // Passed as the corner radius, in pixels.
        int borderwidth = 25;
        // The resource must be a bitmap drawable; any other drawable type makes this cast throw
        // ClassCastException.
        Bitmap image = ((BitmapDrawable) context.getResources().getDrawable(resource)).getBitmap();
        Bitmap circularBitmap = getRoundedRectBitmap(image, borderwidth);
        // A null result from getRoundedRectBitmap clears the image.
        this.image.setImageBitmap(circularBitmap);
        this.image.setVisibility(View.VISIBLE);
    }
}
