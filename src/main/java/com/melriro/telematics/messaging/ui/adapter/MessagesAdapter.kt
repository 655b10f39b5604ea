/*
 * Feeds submitted MessageListItem lists to a RecyclerView. DiffUtil works out the changes between
 * lists, and each row is bound through MessageViewHolder. Every holder receives the adapter's
 * shared fireStoreProvider and its delete callback.
 */
package com.melriro.telematics.messaging.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.melriro.telematics.databinding.ItemMessageBinding
import com.melriro.telematics.preferences.FireStoreProvider

class MessagesAdapter(
    private val fireStoreProvider: FireStoreProvider,
    private val onDelete: (messageId: Int) -> Unit,
) : ListAdapter<MessageListItem, RecyclerView.ViewHolder>(diffUtil) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MessageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = currentList[position]
        // onCreateViewHolder only ever creates a MessageViewHolder, so this check always passes.
        if (holder is MessageViewHolder) {
            holder.bind(item, item.vehicleName, fireStoreProvider, onDelete)
        }
    }

    companion object {
        private val diffUtil = object : DiffUtil.ItemCallback<MessageListItem>() {
            // Both callbacks compare by full data class equality. Any changed field, such as
            // viewed, therefore makes DiffUtil treat the row as removed and inserted rather than
            // updated in place.
            override fun areItemsTheSame(oldItem: MessageListItem, newItem: MessageListItem) = oldItem == newItem
            override fun areContentsTheSame(oldItem: MessageListItem, newItem: MessageListItem) = oldItem == newItem
        }
    }
}
