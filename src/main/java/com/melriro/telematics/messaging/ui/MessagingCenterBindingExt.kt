/*
 * Extension functions that wire up and render the messaging center screen. init must run before
 * bind: it creates the MessagesAdapter, attaches it to the list and stores it in the file-level
 * messagesAdapter, which bind then fills from State. An attach listener keeps that shared
 * reference in step with whether the list is on screen.
 */
package com.melriro.telematics.messaging.ui

import android.graphics.Color
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.melriro.telematics.R
import com.melriro.telematics.databinding.MessagingCenterBinding
import com.melriro.telematics.messaging.ui.adapter.MarginItemDecoration
import com.melriro.telematics.messaging.ui.adapter.MessagesAdapter
import com.melriro.telematics.preferences.FireStoreProvider
import unnamed.setHtmlText

/**
 * Shared by every MessagingCenterBinding in the process; it is null before init and after its list
 * detaches.
 */
private var messagesAdapter: MessagesAdapter? = null

fun MessagingCenterBinding.bind(state: MessagingCenterView.State) {
    progressBar.isVisible = state.screenState is MessagingCenterView.ScreenState.Loading
    when (state.screenState) {
        MessagingCenterView.ScreenState.Loading -> Unit
        MessagingCenterView.ScreenState.Loaded -> {
            // When no adapter is held, the list is left unchanged, but the views below still
            // update.
            messagesAdapter?.submitList(state.messages)
            noMessages.isVisible = state.messages.isEmpty()
            noMessagesIcon.isVisible = state.messages.isEmpty()
            list.isVisible = state.messages.isNotEmpty()
            // An empty list shows the white empty-state screen; otherwise the profile_background
            // colour sits behind the cards.
            if (state.messages.isEmpty()) {
                root.setBackgroundColor(Color.WHITE)
            } else {
                root.setBackgroundColor(root.context.getColor(R.color.profile_background))
            }
        }
    }
}

fun MessagingCenterBinding.init(
    fireStoreProvider: FireStoreProvider,
    onDelete: (Int) -> Unit
) {
    val adapter = MessagesAdapter(fireStoreProvider, onDelete)
    messagesAdapter = adapter
    val context = progressBar.context
    list.adapter = adapter
    list.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Detaching clears the reference, so reattaching restores it.
            messagesAdapter = adapter
        }

        override fun onViewDetachedFromWindow(v: View) {
            // The identity check stops an older list's detach from clearing an adapter that a
            // later init stored.
            if (messagesAdapter === adapter) messagesAdapter = null
        }
    })
    list.layoutManager = LinearLayoutManager(context)
    list.addItemDecoration(
        MarginItemDecoration(list.resources.getDimensionPixelSize(R.dimen.recycler_padding))
    )
    noMessages.setHtmlText(fireStoreProvider.getString(R.string.empty_notifications_message))
}
