/*
 * RecyclerView holder that exposes a TextView: the item view itself when it is one, otherwise its
 * child with the platform id text1.
 */
package com.melriro.telematics.views;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TextViewHolder
        extends RecyclerView.ViewHolder {
    public final TextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);
        if (itemView instanceof TextView) {
            textView = (TextView) itemView;
        } else {
            textView = itemView.findViewById(android.R.id.text1);
        }
    }
}
