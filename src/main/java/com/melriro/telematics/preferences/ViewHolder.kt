/*
 * Wraps a CheckBox as a RecyclerView row view. The constructor accepts only a CheckBox as the item
 * view.
 */
package com.melriro.telematics.preferences

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView

class ViewHolder(itemView: CheckBox) : RecyclerView.ViewHolder(itemView)
