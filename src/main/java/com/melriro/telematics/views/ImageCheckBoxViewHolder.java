/*
 * A CheckBoxViewHolder that also looks up the row's ImageView with id image from the same item
 * view.
 */
package com.melriro.telematics.views;

import android.view.View;
import android.widget.ImageView;

import com.melriro.telematics.R;

public class ImageCheckBoxViewHolder extends CheckBoxViewHolder {

    public ImageView imageView;

    public ImageCheckBoxViewHolder(View v) {
        super(v);
        imageView = (ImageView)v.findViewById(R.id.image);
    }

}
