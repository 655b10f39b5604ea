/*
 * Drives the messaging center screen. On creation it starts notification syncing in the view
 * model's scope and begins collecting the repository's message flow, so each emission rebuilds the
 * list state. Screen events become repository calls (delete one, delete all, mark all viewed).
 * Deletions then reload vehicles, and marking as viewed closes the screen. Vehicle names come from
 * the shared Automobiles singleton at the moment a message list arrives, so rows built before
 * vehicles are cached show empty names.
 */
package com.melriro.telematics.messaging.ui

import androidx.lifecycle.viewModelScope
import com.norsatia.mobile.log.Log
import com.melriro.telematics.base.provider.makeRequest
import com.melriro.telematics.base.udf.UdfViewModel
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.carriage.horseless.provider.VehicleProvider
import com.melriro.telematics.data.users.Session
import com.melriro.telematics.messaging.repository.Message
import com.melriro.telematics.messaging.repository.MessagesRepository
import com.melriro.telematics.messaging.ui.adapter.MessageListItem
import kotlinx.coroutines.launch

/**
 * Messaging center view model
 */

class MessagingCenterViewModel(
    private val messagesRepo: MessagesRepository,
    private val vehicleProvider: VehicleProvider,
) : UdfViewModel<MessagingCenterView.State, MessagingCenterView.Effect, MessagingCenterView.Event>(
    "MessagingCenter", MessagingCenterView.State(
        MessagingCenterView.ScreenState.Loading, listOf()
    )
) {

    /**
     * Both calls run in viewModelScope, so syncing and observing stop when the view model is
     * cleared.
     */
    init {
        messagesRepo.startSyncingNotifications(viewModelScope)
        startObservingMessages()
    }

    override fun handleEvent(event: MessagingCenterView.Event) {
        when (event) {
            is MessagingCenterView.Event.Init -> {
                loadVehicles()
            }

            is MessagingCenterView.Event.Delete -> {
                deleteMessage(event.deleteId)
            }

            is MessagingCenterView.Event.MarkAsViewed -> {
                markAllAsViewed()
            }

            is MessagingCenterView.Event.DeleteAll -> {
                deleteAll()
            }

        }
    }

    /**
     * No state is set here, so the list changes only through the collected messages flow; the
     * vehicle reload ends by playing UpdateMenu.
     */
    private fun deleteMessage(id: Int) {
        viewModelScope.launch {
            messagesRepo.deleteMessage(id)
            loadVehicles()
        }
    }

    private fun deleteAll() {
        Log.d(TAG, "handleDeleteAll")
        viewModelScope.launch {
            messagesRepo.deleteAll()
            loadVehicles()
        }
    }

    /**
     * UpdateMenu is played in every case: vehicles already cached, loaded now, or failed to load.
     */
    private fun loadVehicles() {
        viewModelScope.launch {
            val instance = Automobiles.getInstance()
            // Only request vehicles when none are cached yet
            if (instance.vehicles.isNullOrEmpty()) {
                val result =
                    makeRequest<Automobiles> { observer ->
                        vehicleProvider.getVehicles(
                            Session.getUserId(), observer
                        )
                    }
                if (result.isSuccess) {
                    Log.d(TAG, "Vehicles loaded")
                    Automobiles.getInstance().vehicles?.toList()
                }
                // A failure is only logged and the cache stays empty, so the next Init or deletion
                // requests vehicles again.
                result.exceptionOrNull()?.let {
                    Log.e(TAG, "Unable to load vehicles $it")
                }
            }
            playEffect { MessagingCenterView.Effect.UpdateMenu }
        }
    }

    private fun markAllAsViewed() {
        Log.d(TAG, "handleMarkAsViewed")

        // Close is played only after the repository has finished marking, so the screen never
        // closes before the update completes.
        viewModelScope.launch {
            messagesRepo.markAllAsViewed()
            playEffect { MessagingCenterView.Effect.Close }
        }
    }

    private fun startObservingMessages() {
        Log.d(TAG, "startObservingMessages")

        viewModelScope.launch {
            // Collection suspends for the life of the scope, and each emitted list replaces the
            // whole item list.
            messagesRepo.messagesFlow.collect { updateMessageItems(it) }
        }
    }

    /**
     * Deleted messages are dropped and the rest sorted newest first. For example, timestamps 5
     * (deleted), 9 and 7 give rows for 9 then 7. The vehicle name is matched by vehicleId and is
     * empty when nothing matches or no vehicles are cached.
     */
    private suspend fun updateMessageItems(list: List<Message>) {
        val items =
            list.filter { !it.deleted }.sortedByDescending { it.timestamp }.let { messagesList ->
                val vehicles = Automobiles.getInstance().vehicles?.toList()

                messagesList.map { message ->
                    val vehiclesName =
                        vehicles?.find { it.vehicleId == message.vehicleId }?.displayName ?: ""

                    MessageListItem(message, vehiclesName)
                }
            }

        // The screen becomes Loaded even when the filtered list is empty.
        setState { copy(MessagingCenterView.ScreenState.Loaded, items) }
    }

    /**
     * Companion object is used to store static information
     *
     */
    companion object {
        /**
         * Tag is used when logging this view model
         *
         */
        private const val TAG = "MessagingCenterViewModel";
    }
}
