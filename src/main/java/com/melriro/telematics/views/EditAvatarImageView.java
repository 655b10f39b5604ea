/*
 * Shows either the base class's avatar image or a placeholder made of a tinted plus icon and an
 * add-photo label, inflated from view_avatar_empty. Each constructor calls the base constructor
 * and then an init overload, which all end in the three-argument init: it inflates the layout,
 * adds the base image view hidden, reads line colour, text colour and label text from attributes,
 * and tints the icon. setAvatarFromFile and setAvatarInformation choose between image and
 * placeholder from whether a path or URL exists, while setAvatarAddPhoto puts a bitmap straight
 * into the plus icon's slot.
 */
package com.melriro.telematics.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melriro.telematics.R;

/**
 * show a circle avatar if there is an avatar to show.
 * otherwise, show an Add Photo button and the passed hint text
 */

public class EditAvatarImageView extends BaseAvatarImageView
{
    /**
     * A colour resource id, resolved with getColor wherever it serves as the default tint.
     */
    private static final int iconTintColor = R.color.avatar_icon_tint;

    private ImageView plusIcon;
    private TextView addPhotoLabel;

    private int lineColor;
    private int textColor;

    public EditAvatarImageView(Context context)
    {
        super(context);
        init(context);
    }

    @Override
    protected void init(Context context)
    {
        // Passing null attributes makes every attribute read below fall back to its default.
        init(context, null);
    }

    protected void init(Context context, AttributeSet attrs)
    {
        init(context, attrs, 0);
    }

    public EditAvatarImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle)
    {
        inflate(context, R.layout.view_avatar_empty, this);
        // Adds the base class's image view after the inflated placeholder and hides it until a
        // photo is shown.
        addView(image);
        image.setVisibility(View.INVISIBLE);

        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.EditAvatarImageView, defStyle, 0);

        // Both colours default to the avatar_icon_tint resource when the attribute is absent.
        lineColor = a.getColor(R.styleable.EditAvatarImageView_lineColor, context.getResources().getColor(iconTintColor));
        textColor = a.getColor(R.styleable.EditAvatarImageView_textColor, context.getResources().getColor(iconTintColor));

        String textAttr = a.getString(R.styleable.EditAvatarImageView_text);
        // Recycled after the last read; the TypedArray must not be used after this.
        a.recycle();

        plusIcon = findViewById(R.id.view_avatar_empty_img_plus);
        // Color.WHITE - lineColor equals the bitwise complement of lineColor, so per channel the
        // filter gives c*(255-L)/255 + L: a black pixel (c=0) becomes the line colour L and a
        // white pixel (c=255) stays 255.
        plusIcon.setColorFilter(new LightingColorFilter(Color.WHITE - lineColor, lineColor));

        addPhotoLabel = findViewById(R.id.view_avatar_tv_add_photo);
        addPhotoLabel.setTextColor(textColor);

        // A missing or empty text attribute keeps the label text from the layout.
        if (textAttr != null && !textAttr.isEmpty())
        {
            addPhotoLabel.setText(textAttr);
        }
    }

    public EditAvatarImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void setAddPhotoText(String text)
    {
        addPhotoLabel.setText(text);
    }

    public void setAvatarAddPhoto(Bitmap bitmap)
    {
        // Both branches change this existing params object and set it back so the new size is
        // applied.
        ViewGroup.LayoutParams params = plusIcon.getLayoutParams();
        // there is an image to show, remove the plus icon and use the bitmap
        if (bitmap != null)
        {
            // The bitmap fills the icon's slot with a 2-pixel padding and no tint, and the label
            // is taken out of layout with GONE.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            plusIcon.setLayoutParams(params);

            plusIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            plusIcon.setPadding(2,2,2,2);
            plusIcon.setImageBitmap(bitmap);
            plusIcon.setColorFilter(null);
            findViewById(R.id.view_avatar_tv_add_photo).setVisibility(View.GONE);
        }

        //not bitmap, we show a plus icon
        else
        {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            plusIcon.setLayoutParams(params);

            // Restores the plus drawable, its centred scale type and the same line-colour filter
            // set in init.
            plusIcon.setImageResource(R.drawable.ic_add_black_48px);
            plusIcon.setScaleType(ImageView.ScaleType.CENTER);
            plusIcon.setColorFilter(new LightingColorFilter(Color.WHITE - lineColor, lineColor));
            findViewById(R.id.view_avatar_tv_add_photo).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAvatarFromFile(String path)
    {
        // A null or empty path shows the placeholder and skips the base load.
        if (path == null || path.length() <= 0)
            showNoPhotoView(true);
        else
        {
            super.setAvatarFromFile(path);
            showNoPhotoView(false);
        }
    }

    @Override
    public void setAvatarInformation(Context context, AvatarInformation ai)
    {
        if (ai != null)
        {
            fetchAvatar(context, ai);
            // The placeholder shows when the information has no avatar URL path.
            showNoPhotoView(ai.getAvatarUrlPath() == null);
        } else
        {
            // Drops an earlier load still in progress.
            fetchAvatar(context, ai);
            showNoPhotoView(true);
        }
    }

    public void setLineColor(int color)
    {
        this.lineColor = color;
        // Applies the same complement-based filter as init so the icon picks up the new colour at
        // once.
        plusIcon.setColorFilter(new LightingColorFilter(Color.WHITE - this.lineColor, this.lineColor));
    }

    public void setTextColor(int color)
    {
        this.textColor = color;
        addPhotoLabel.setTextColor(color);
    }

    /**
     * With true, shows the label and plus icon and hides the image with INVISIBLE, so the image
     * keeps its layout space.
     */
    public void showNoPhotoView(boolean show)
    {
        if (show)
        {
            //show the plus icon and text
            addPhotoLabel.setVisibility(View.VISIBLE);
            ImageView plusIcon = findViewById(R.id.view_avatar_empty_img_plus);
            plusIcon.setVisibility(View.VISIBLE);
            //hide image view
            image.setVisibility(View.INVISIBLE);
        }
    }
}
