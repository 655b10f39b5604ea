/*
 * Abstract RecyclerView adapter base whose view holder looks up an image view and two text views
 * once, at construction, so binding code reuses them.
 */
package com.melriro.telematics.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melriro.telematics.R;

abstract class ProfileDetailAdapter<T> extends RecyclerView.Adapter<ProfileDetailAdapter.CustomViewHolder>{


    public class CustomViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView text;
        public TextView mImageTextView;

        public CustomViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image);
            this.text = (TextView) view.findViewById(R.id.text);
            // findViewById returns null for an id the item layout lacks, leaving that field null.
            this.mImageTextView = (TextView)view.findViewById(R.id.image_text_view);
        }
    }

}
