package com.melriro.telematics.views;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melriro.telematics.R;

/**
 * Row of a check list: the item layout holds a text (R.id.text) and a check box (R.id.check_box).
 */
public class CheckBoxViewHolder extends RecyclerView.ViewHolder {

    public TextView textView;
    public CheckBox checkBox;

    public CheckBoxViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text);
        checkBox = itemView.findViewById(R.id.check_box);
    }
}
