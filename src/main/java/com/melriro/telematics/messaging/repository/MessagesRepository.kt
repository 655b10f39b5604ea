/*
 * Contract for the app's message store: a Flow of Message lists plus suspend calls that add,
 * view-mark and delete messages. The 100 km flag accessors and getAppInstallationDate are plain
 * calls, not suspend. startSyncingNotifications is also not suspend and takes its CoroutineScope
 * from the caller.
 */
package com.melriro.telematics.messaging.repository

import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.guests.Invite
import com.melriro.telematics.network.api.badges.model.BadgeLocal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

interface MessagesRepository {
    val messagesFlow: Flow<List<Message>>
    suspend fun getMessages(): List<Message>
    suspend fun markAllAsViewed()
    suspend fun deleteMessage(id: Int)
    suspend fun deleteAll()
    suspend fun store100kmMessage(selectedVehicle: Automobiles.Vehicle)
    fun shouldCalculate100km(selectedVehicle: Automobiles.Vehicle, userId: String): Boolean
    fun setShouldCalculate100km(selectedVehicle: Automobiles.Vehicle, userId: String, calculate: Boolean)
    suspend fun updateNotificationsFromFirebase()
    suspend fun storeEarnedMonthlyMedal(badgeLocal: BadgeLocal, selectedVehicle: Automobiles.Vehicle)
    suspend fun storeEarnedYearlyMedal(badgeLocal: BadgeLocal, selectedVehicle: Automobiles.Vehicle)
    fun getAppInstallationDate(): Long
    suspend fun storeWelcomeMessage()
    suspend fun storeInviteMessages(invites: List<Invite>)
    fun startSyncingNotifications(scope: CoroutineScope)
    suspend fun checkVehiclesListChanged(userId: String)
}
