/*
 * Shows one TextView row per title in a RecyclerView, with an optional start-side icon from the
 * resource id at the same index.
 */
package com.melriro.telematics.data.generics

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.R

open class SimpleTextViewAdapter(
    private val titles: Array<String>,
    private val resIds: Array<Int>
) : RecyclerView.Adapter<SimpleTextViewAdapter.TextHolder>() {

    override fun getItemCount(): Int = titles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextHolder {
        // The layout's root view must be a TextView, or this cast throws.
        val holder = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_simple_text_1, parent, false) as TextView
        return TextHolder(holder)
    }

    override fun onBindViewHolder(holder: TextHolder, position: Int) {
        holder.textView.text = titles[position]
        // resIds may be shorter than titles. Rows past its end get their drawables cleared so that
        // a recycled holder does not keep an earlier row's icon.
        if (resIds.size > position) {
            holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                resIds[position],
                0,
                0,
                0
            )
            // This gap between icon and text is in pixels.
            holder.textView.compoundDrawablePadding = 20
        } else
            holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    }

    class TextHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}
