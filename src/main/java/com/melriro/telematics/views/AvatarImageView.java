package com.melriro.telematics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melriro.telematics.network.api.logbook.AvatarInfo;

/**
 * Composite view that combines an avatar image with text.
 *
 * Provides an image view that displays a user (or vehicle) avatar image
 * or displays an initials text in a nicely-scaled fashion.
 * The text shown is dependent on the {@link AvatarInformation} object
 * you give it.
 */
public class AvatarImageView extends BaseAvatarImageView {
    /**
     * The text view for the initials
     */
    protected TextView initials;

    /**
     * Constructor
     * @param context Application context
     */
    public AvatarImageView(Context context) {
        super(context);
        // Replaces the CircleImageView made by the base constructor; both children must exist
        // before init adds them.
        image = new CircleImageView(context);
        initials = new TextView(context);
        init(context);
    }

    /**
     * Constructor
     * @param context Application context
     * @param attrs Set of attributes
     */
    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same attribute set styles this layout, the image and the initials text.
        image = new CircleImageView(context, attrs);
        initials = new TextView(context, attrs);
        init(context);
    }

    /**
     * Constructor
     * @param context Application context
     * @param attrs Set of attributes
     * @param defStyleAttr Default style
     */
    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        image = new CircleImageView(context, attrs, defStyleAttr);
        initials = new TextView(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Centers the initials text and adds the initials and image views to this layout.
     * The image starts hidden.
     * @param context Application context
     */
    @Override
    protected void init(Context context) {
        initials.setGravity(Gravity.CENTER);

        // Initials go in first and the image second, so a visible image is drawn over the
        // initials.
        addView(initials);
        addView(image);

        // Kept hidden until a bitmap arrives, so only the initials show meanwhile.
        image.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the given avatar information object on this view, updating
     * the display and fetching network resources appropriately and asynchronously.
     * If the given information object is {@code null}, the view is cleared.
     * @param context A context used to dispatch network requests, if necessary
     * @param info Avatar information for display
     */
    @Override
    public void setAvatarInformation(Context context, AvatarInformation info) {
        if (info != null) {
            // getDisplayText must not return null, or toUpperCase throws; the default locale
            // decides the casing.
            initials.setText(info.getDisplayText(context).toUpperCase());

            // Hides the previous avatar so it is not shown over the new initials while the new
            // image loads.
            image.setVisibility(View.INVISIBLE);
            image.clearColorFilter();
        } else {
            initials.setText(null);
            image.setVisibility(View.INVISIBLE);
        }
        // fetchAvatar skips no info and a null or empty URL, but still drops an earlier load.
        fetchAvatar(context, info);
    }

    /**
     * Set up the avatar image view by setting the initials
     * @param context   A context used to dispatch network requests, if necessary
     * @param info object {@link com.melriro.telematics.network.api.logbook.AvatarInfo} for display
     */
    public void setAvatarInformationNew(Context context, AvatarInfo info) {
        // Same steps as setAvatarInformation, for AvatarInfo, whose display text needs no context.
        if (info != null) {
            initials.setText(info.getDisplayText().toUpperCase());

            image.setVisibility(View.INVISIBLE);
            image.clearColorFilter();
        } else {
            initials.setText(null);
            image.setVisibility(View.INVISIBLE);
        }
        fetchAvatar(context, info);
    }
}
