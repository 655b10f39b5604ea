/*
 * Wraps a TextView as the row view for TestScreensDataAdapter, so the adapter's TextView branch
 * matches each row it creates.
 */
package com.melriro.telematics.preferences

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class TestScreensViewHolder(itemView: TextView) : RecyclerView.ViewHolder(itemView)
