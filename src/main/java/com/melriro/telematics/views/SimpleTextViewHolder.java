/*
 * RecyclerView holder that caches the TextView with id holder_text from its item layout, so
 * binding skips the lookup.
 */
package com.melriro.telematics.views;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melriro.telematics.R;

public class SimpleTextViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;

    public SimpleTextViewHolder(View itemView) {
        super(itemView);
        this.textView = itemView.findViewById(R.id.holder_text);
    }
}
