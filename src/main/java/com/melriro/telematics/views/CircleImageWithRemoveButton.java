/*
 * Inflates a layout holding a circular image and a close button, then passes image, placeholder
 * and click-listener calls straight to those two children. Every constructor calls initViews, so
 * both child references are set before any setter can run.
 */
package com.melriro.telematics.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.melriro.telematics.R;
import com.melriro.telematics.view.utilities.ViewUtils;

public class CircleImageWithRemoveButton extends RelativeLayout {

    private CircleImageView imageView;
    private ImageView closeButton;

    public CircleImageWithRemoveButton(Context context) {
        super(context);
        initViews();
    }

    public CircleImageWithRemoveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CircleImageWithRemoveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true the inflated children are added to this RelativeLayout and the
        // call returns this view, so the lookups below search those children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_circle_image_with_remove_btn, this, true);
        imageView = view.findViewById(R.id.image_view);
        closeButton = view.findViewById(R.id.close_btn);
    }

    public void setImage(String url) {
        ViewUtils.loadImage(getContext(), url, imageView);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Only the close button gets this listener; taps on the image itself do not reach it.
     */
    public void setOnCloseClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setPlaceholder(@DrawableRes int resId) {
        imageView.setPlaceholder(resId);
    }
}
