/*
 * Keeps the local message store filled from several sources and serves it to readers. Vehicle list
 * changes, invites, badge medals, the 100 km mark, the welcome text and remote notifications each
 * become MessageEntity rows that are inserted or updated through messagesDao. Their text comes
 * from fireStoreProvider or from string resources. Most store methods first read every stored row
 * and look for an existing match, so a message of a given kind is written once and later calls
 * either skip it or update it in place. Deleting and viewing only flip flags on rows, and readers
 * get either plain lists or a mapped flow of the same table. A few per-vehicle and install-time
 * values live in ImsPreferences instead of the DAO.
 */
package com.melriro.telematics.messaging.repository

import android.content.Context
import com.norsatia.mobile.log.Log
import com.norsatia.mobile.utility.ImsPreferences
import com.melriro.mobile.android.imsbledevices.wedge.upload.getMonth
import com.melriro.mobile.android.imsbledevices.wedge.upload.getYear
import com.melriro.mobile.android.imsbledevices.wedge.upload.plusMonth
import com.melriro.mobile.android.imsbledevices.wedge.upload.plusYear
import com.melriro.telematics.R
import com.melriro.telematics.data.Automobiles
import com.melriro.telematics.data.guests.Invite
import com.melriro.telematics.network.api.badges.model.BadgeLevel
import com.melriro.telematics.network.api.badges.model.BadgeLocal
import com.melriro.telematics.network.api.badges.model.formatToYyMmDd
import com.melriro.telematics.network.api.vehicles.VehiclesRepository
import com.melriro.telematics.preferences.FireStoreProvider
import com.melriro.telematics.preferences.FireStoreProvider.NotificationMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessagesRepositoryImpl(
    private val messagesDao: MessagesDao,
    private val fireStoreProvider: FireStoreProvider,
    private val vehiclesRepository: VehiclesRepository,
    private val appContext: Context,
) : MessagesRepository {
    companion object {
        private const val TAG = "MessagesRepository"
    }

    /**
     * The status check ignores case, so "declined" also counts; any other status selects the
     * accepted texts in storeInviteMessages.
     */
    private fun Invite.isDeclined() = status.equals("DECLINED", ignoreCase = true)

    /**
     * Inserts an OTHER message stamped with the current time, with every "{vehicle}" placeholder
     * in the title and body replaced by the vehicle name. No duplicate check is made, so each call
     * adds a row.
     */
    private suspend fun storeVehicleAddMessage(vehicle: String) {
        Log.d(TAG, "Store Vehicle Added message for $vehicle")
        val title = fireStoreProvider.getString(R.string.mc_vehicle_added_title).replace(
            "{vehicle}",
            vehicle
        )
        val body = fireStoreProvider.getString(R.string.mc_vehicle_added_body).replace(
            "{vehicle}",
            vehicle
        )
        messagesDao.insert(
            MessageEntity(
                title = title,
                body = body,
                type = MessageType.OTHER,
                timestamp = System.currentTimeMillis()
            )
        )
    }

    /**
     * Works like the added message but uses the deleted texts; it is called once per owned vehicle
     * that disappeared from the list.
     */
    private suspend fun storeVehicleDeletedMessage(vehicle: String) {
        Log.d(TAG, "Store Vehicle Deleted message for $vehicle")
        val title = fireStoreProvider.getString(R.string.mc_vehicle_deleted_title).replace(
            "{vehicle}",
            vehicle
        )
        val body = fireStoreProvider.getString(R.string.mc_vehicle_deleted_body).replace(
            "{vehicle}",
            vehicle
        )
        messagesDao.insert(
            MessageEntity(
                title = title,
                body = body,
                type = MessageType.OTHER,
                timestamp = System.currentTimeMillis()
            )
        )
    }

    /**
     * Merges one batch of remote notifications into the stored OTHER messages, using the
     * notification date in milliseconds as the identity of a message.
     */
    private suspend fun storeRemoteMessages(remoteMessages: List<NotificationMessage>) {
        val now = Date()
        // Stored OTHER messages are indexed by timestamp. If two share a timestamp, associateBy
        // keeps the later one in the list, so only that row can be matched.
        val localMessages = messagesDao.getAll().filter {
            it.type == MessageType.OTHER
        }.associateBy { it.timestamp }
        remoteMessages.forEach {
            // A message is taken only for the Android or All platform, in any letter case, and
            // only once its date is strictly before now. Future-dated ones are skipped on this
            // pass and can be stored by a later emission.
            val isValid = ("Android".equals(it.platform, ignoreCase = true)
                    || "All".equals(it.platform, ignoreCase = true))
                    && it.date.before(now)
            if (isValid) {
                // The lookup uses the exact millisecond value, so a remote date one millisecond
                // off from a stored row creates a new row.
                val localMessage = localMessages[it.date.time]
                if (localMessage == null) {
                    Log.d(TAG, "Store new remote message $it")
                    // no such message
                    messagesDao.insert(
                        MessageEntity(
                            title = it.title,
                            body = it.text,
                            timestamp = it.date.time,
                            type = MessageType.OTHER
                        )
                    )
                } else {
                    Log.d(TAG, "Remote message exists, updating...")
                    // An unchanged title and body keep the stored viewed flag. Any edit to either
                    // text resets viewed to false, so the message shows as unread again, while the
                    // deleted flag is always carried over.
                    val isViewed = localMessage.title == it.title && localMessage.body == it.text
                    messagesDao.update(
                        MessageEntity(
                            id = localMessage.id,
                            title = it.title,
                            body = it.text,
                            timestamp = it.date.time,
                            type = MessageType.OTHER,
                            deleted = localMessage.deleted,
                            viewed = if (isViewed) localMessage.viewed else isViewed
                        )
                    )
                }
            } else {
                Log.e(TAG, "Ignore message $it")
            }
        }
    }

    /**
     * Compares the vehicles the user owns now with the stored snapshot and writes an added or
     * deleted message for each difference, then saves the fresh list as the new snapshot.
     */
    override suspend fun checkVehiclesListChanged(
        userId: String,
    ) {
        val vehiclesSnapshot = vehiclesRepository.getVehiclesSnapshot(userId = userId)
        if (vehiclesSnapshot != null) {
            Log.d(TAG, "Vehicles snapshot found: $vehiclesSnapshot, compare with vehicles list")

            // If loading fails, nothing is written and the old snapshot stays, so the same
            // differences are found again on the next call.
            vehiclesRepository.getVehicles(userId = userId).onSuccess { (allVehicles, _) ->
                val vehicles = allVehicles.filter { it.isOwner(userId) }
                // Both sides are reduced to owned vehicles: the current list through
                // isOwner(userId) and the snapshot through its imOwner flag.
                val snapshotVehicles = vehiclesSnapshot.filter { it.imOwner }

                val snapshotVehiclesIds = snapshotVehicles.map { it.vehicleId }.toSet()
                val vehiclesIds = vehicles.map { it.vehicleId }.toSet()

                // Example: the snapshot owns A and B and the current list owns B and C, so C gets
                // an added message, A gets a deleted message and B is left untouched.
                val newVehicles =
                    vehicles.filter { !snapshotVehiclesIds.contains(it.vehicleId) }
                val removedVehicles =
                    snapshotVehicles.filter { !vehiclesIds.contains(it.vehicleId) }
                Log.d(TAG, "newVehicles:$newVehicles removedVehicles:$removedVehicles")

                newVehicles.forEach { storeVehicleAddMessage(it.displayName) }
                removedVehicles.forEach { storeVehicleDeletedMessage(it.displayName) }

                // The whole list is saved, shared vehicles included; the owner filter is applied
                // again when this snapshot is next read.
                vehiclesRepository.putVehiclesSnapshot(
                    userId = userId,
                    vehicles = allVehicles
                )
            }
        } else {
            // With no snapshot yet, the refreshed list only becomes the baseline and no added or
            // deleted messages are written, so the first run never reports every vehicle as new.
            Log.d(TAG, "Vehicles snapshot is null, creating a new snapshot")
            vehiclesRepository.getVehicles(userId = userId, forceRefresh = true).onSuccess { (vehicles, _) ->
                Log.d(TAG, "Vehicles list updated, save snapshot")
                vehiclesRepository.putVehiclesSnapshot(
                    userId = userId,
                    vehicles = vehicles
                )
            }.onFailure { Log.e(TAG, "Unable to load vehicles for snapshot $it") }
        }
    }

    override suspend fun getMessages(): List<Message> =
        messagesDao.getAll().map { it.toMessage() }

    /**
     * Each read of this property wraps the DAO flow in a new mapper, and rows are converted every
     * time the DAO emits.
     */
    override val messagesFlow: Flow<List<Message>> get() =
        MessagesFlowMapper(messagesDao.getMessagesFlow())

    /**
     * Rewrites every row with viewed set to true in a single update call. The return inside let
     * leaves the method early when there are no rows, so update is never called without arguments.
     */
    override suspend fun markAllAsViewed() {
        messagesDao.getAll().map { it.copy(viewed = true) }
            .toTypedArray().let {
                if (it.isEmpty()) return
                messagesDao.update(*it)
            }
    }

    /**
     * Writes the 100 km message at most once per vehicle id, checked against all stored rows of
     * that type for any user.
     */
    override suspend fun store100kmMessage(selectedVehicle: Automobiles.Vehicle) {
        val messages = messagesDao.getAll()
        if (!messages.any { it.type == MessageType.RECORDED_100KM && it.vehicleId == selectedVehicle.vehicleId }) {
            Log.d(TAG, "Store Recorded 100 km")
            messagesDao.insert(
                MessageEntity(
                    invitationId = null,
                    title = fireStoreProvider.getString(R.string.messaging_center_100km_title),
                    body = fireStoreProvider.getString(R.string.messaging_center_100km_body),
                    vehicleId = selectedVehicle.vehicleId,
                    type = MessageType.RECORDED_100KM
                )
            )
        }
    }

    override suspend fun storeEarnedMonthlyMedal(
        badgeLocal: BadgeLocal,
        selectedVehicle: Automobiles.Vehicle,
    ) {
        // The title is the month_medal resource filled with the full month name of the badge date
        // in the device locale, followed by the vehicle name in brackets. For example, a badge
        // dated in March for "Car A" gives the resource text with "March" followed by " (Car A)".
        val title = StringBuilder(
            appContext.getString(
                R.string.month_medal,
                SimpleDateFormat("MMMM", Locale.getDefault()).format(badgeLocal.date)
            )
        )
        title.append(" (${selectedVehicle.displayName})")
        // Each badge level picks its own body text, and NEGATIVE uses the not-enough-medals text.
        val body = when (badgeLocal.level) {
            BadgeLevel.GOLD -> fireStoreProvider.getString(R.string.finished_month_message_for_gold_medal)
            BadgeLevel.SILVER -> fireStoreProvider.getString(R.string.finished_month_message_for_silver_medal)
            BadgeLevel.BRONZE -> fireStoreProvider.getString(R.string.finished_month_message_for_bronze_medal)
            BadgeLevel.NEUTRAL -> fireStoreProvider.getString(R.string.finished_month_message_for_neutral_medal)
            BadgeLevel.NEGATIVE -> fireStoreProvider.getString(R.string.finished_month_message_not_enough_medals)
        }
        val month = badgeLocal.date.getMonth()
        val year = badgeLocal.date.getYear()
        val messages = messagesDao.getAll()
        // Only one monthly medal message is kept per vehicle, year and month, so a second badge
        // for the same month and vehicle is dropped even if its level differs.
        if (!messages.any {
                it.type == MessageType.EARNED_MONTHLY_MEDAL
                        && it.year == year
                        && it.month == month
                        && it.vehicleId == selectedVehicle.vehicleId
            }
        ) {
            Log.d(
                TAG, "Store EARNED_MONTHLY_MEDAL for ${badgeLocal.date.formatToYyMmDd()}"
            )
            // The timestamp is derived from the badge date through plusMonth rather than from the
            // current time. Year and month are stored so the duplicate check above can match later
            // calls.
            messagesDao.insert(
                MessageEntity(
                    title = title.toString(),
                    body = body,
                    vehicleId = selectedVehicle.vehicleId,
                    type = MessageType.EARNED_MONTHLY_MEDAL,
                    badgeLevel = badgeLocal.level.level,
                    timestamp = badgeLocal.date.plusMonth(),
                    year = year,
                    month = month
                )
            )
        }
    }

    override suspend fun storeEarnedYearlyMedal(
        badgeLocal: BadgeLocal,
        selectedVehicle: Automobiles.Vehicle,
    ) {
        // The title is the yearly_medal resource, then the badge year, then the vehicle name in
        // brackets.
        val title = appContext.getString(R.string.yearly_medal) + " ${badgeLocal.date.getYear()} " +
                "(${selectedVehicle.displayName})"
        // NEUTRAL and NEGATIVE share the same non-medal text.
        val body = when (badgeLocal.level) {
            BadgeLevel.GOLD -> fireStoreProvider.getString(R.string.finished_year_message_for_gold_medal)
            BadgeLevel.SILVER -> fireStoreProvider.getString(R.string.finished_year_message_for_silver_medal)
            BadgeLevel.BRONZE -> fireStoreProvider.getString(R.string.finished_year_message_for_bronze_medal)
            BadgeLevel.NEUTRAL -> fireStoreProvider.getString(R.string.finished_year_message_for_non_medal)
            BadgeLevel.NEGATIVE -> fireStoreProvider.getString(R.string.finished_year_message_for_non_medal)
        }
        val month = badgeLocal.date.getMonth()
        val year = badgeLocal.date.getYear()
        val messages = messagesDao.getAll()
        // Yearly messages are unique per vehicle and year only; the month is saved on the row but
        // not compared, and the timestamp comes from plusYear on the badge date.
        if (!messages.any {
                it.type == MessageType.EARNED_YEARLY_MEDAL
                        && it.year == year
                        && it.vehicleId == selectedVehicle.vehicleId
            }
        ) {
            Log.d(
                TAG, "Store EARNED_YEARLY_MEDAL for ${badgeLocal.date.formatToYyMmDd()}"
            )
            messagesDao.insert(
                MessageEntity(
                    title = title,
                    body = body,
                    vehicleId = selectedVehicle.vehicleId,
                    type = MessageType.EARNED_YEARLY_MEDAL,
                    badgeLevel = badgeLocal.level.level,
                    timestamp = badgeLocal.date.plusYear(),
                    year = year,
                    month = month
                )
            )
        }
    }

    /**
     * Creates or refreshes one OTHER message per invite, matched by invitationId.
     */
    override suspend fun storeInviteMessages(invites: List<Invite>) {
        Log.d(TAG, "storeInviteMessages $invites")
        val acceptedTitle = fireStoreProvider.getString(R.string.invite_accepted_title)
        val declinedTitle = fireStoreProvider.getString(R.string.invite_declined_title)
        invites.forEach { invite ->
            val existingMessage = messagesDao.getAll().firstOrNull {
                it.type == MessageType.OTHER && it.invitationId == invite.invitationId
            }
            val isDeclined = invite.isDeclined()
            val title = if (isDeclined) declinedTitle else acceptedTitle
            // The body fills "{user}" with the invited user's full name and "{vehicle}" with the
            // vehicle name.
            val body = fireStoreProvider.getString(
                if (isDeclined) R.string.invite_declined_body else R.string.invite_accepted_body
            ).replace(
                "{user}", invite.toUser.fullName
            ).replace(
                "{vehicle}", invite.vehicle.displayName
            )
            if (existingMessage == null) {
                Log.d(TAG, "Store new invite: $invite")
                messagesDao.insert(
                    MessageEntity(
                        title = title,
                        body = body,
                        invitationId = invite.invitationId,
                        timestamp = invite.lastUpdatedTimestamp,
                        type = MessageType.OTHER,
                        vehicleId = invite.vehicle.vehicleId
                    )
                )
            } else {
                Log.d(
                    TAG,
                    "Invite ${invite.invitationId} " +
                            "already stored, replace $existingMessage"
                )
                // The update keeps the stored viewed and deleted flags even when the text changes.
                // For example, an invite that moves from accepted to declined gets the declined
                // title but stays read if it was already read.
                messagesDao.update(
                    MessageEntity(
                        id = existingMessage.id,
                        title = title,
                        body = body,
                        invitationId = invite.invitationId,
                        timestamp = invite.lastUpdatedTimestamp,
                        type = MessageType.OTHER,
                        vehicleId = invite.vehicle.vehicleId,
                        deleted = existingMessage.deleted,
                        viewed = existingMessage.viewed,
                    )
                )
            }
        }
    }

    /**
     * The welcome message is written only while no WELCOME row exists.
     */
    override suspend fun storeWelcomeMessage() {
        val messages = messagesDao.getAll()
        if (!messages.any { it.type == MessageType.WELCOME }) {
            Log.d(TAG, "Store WelcomeMessage")
            messagesDao.insert(
                MessageEntity(
                    title = fireStoreProvider.getString(R.string.messaging_center_welcome_title),
                    body = fireStoreProvider.getString(R.string.messaging_center_welcome_body),
                    type = MessageType.WELCOME,
                    timestamp = System.currentTimeMillis()
                )
            )
        }
    }

    /**
     * Fetches the notification list once and applies the same platform and past-date filter as
     * storeRemoteMessages, taking the current time again for each message.
     */
    override suspend fun updateNotificationsFromFirebase() {
        fireStoreProvider.getNotificationsList("messages")
            .forEach {
                if (("Android".equals(it.platform, ignoreCase = true)
                            || "All".equals(it.platform, ignoreCase = true))
                    && it.date.before(Date())
                ) {
                    updateMessagesWithNotification(it)
                }
            }
    }

    /**
     * Updates the first OTHER row whose timestamp equals the notification date, using the same
     * viewed rule as storeRemoteMessages, or inserts a new row when none matches.
     */
    private suspend fun updateMessagesWithNotification(notificationMessage: NotificationMessage) {
        messagesDao.getAll().filter {
            it.type == MessageType.OTHER && it.timestamp == notificationMessage.date.time
        }.firstOrNull()?.let {
            messagesDao.update(
                MessageEntity(
                    id = it.id,
                    title = notificationMessage.title,
                    body = notificationMessage.text,
                    timestamp = notificationMessage.date.time,
                    type = MessageType.OTHER,
                    deleted = it.deleted,
                    viewed = if (it.title == notificationMessage.title
                        && it.body == notificationMessage.text
                    ) it.viewed else false
                )
            )
        } ?: messagesDao.insert(
            MessageEntity(
                title = notificationMessage.title,
                body = notificationMessage.text,
                timestamp = notificationMessage.date.time,
                type = MessageType.OTHER,
            )
        )
    }

    /**
     * The preference key joins the prefix, vehicle id and user id with no separator; for example,
     * vehicle "v1" and user "u9" give "SHOULD_CALCULATE_100KM_v1u9".
     */
    override fun setShouldCalculate100km(selectedVehicle: Automobiles.Vehicle, userId: String, calculate: Boolean) {
        Log.d(
            TAG,
            "setShouldCalculate100km($calculate) for ${selectedVehicle.vehicleId} userId: $userId"
        )
        ImsPreferences.putBoolean(
            appContext,
            "SHOULD_CALCULATE_100KM_" + selectedVehicle.vehicleId + userId,
            calculate
        )
    }

    /**
     * Reads the same key and defaults to true, so calculation stays on until it is set to false.
     */
    override fun shouldCalculate100km(selectedVehicle: Automobiles.Vehicle, userId: String): Boolean =
        ImsPreferences.getBoolean(
            appContext,
            "SHOULD_CALCULATE_100KM_" + selectedVehicle.vehicleId + userId,
            true
        )

    /**
     * A stored 0 counts as unset: the first call saves the current time and returns it, and later
     * calls return that saved value.
     */
    override fun getAppInstallationDate(): Long =
        ImsPreferences.getLong(appContext, "APP_INSTALLATION_DATE").let { date ->
            if (date == 0L) {
                Log.d(TAG, "appInstallationDate == 0 set is new instalation to true")
                System.currentTimeMillis().also {
                    ImsPreferences.putLong(appContext, "APP_INSTALLATION_DATE", it)
                }
            } else {
                date
            }
        }

    /**
     * Marks every row as deleted in one update instead of removing it, and returns early when
     * there are no rows.
     */
    override suspend fun deleteAll() {
        messagesDao.getAll().map { it.copy(deleted = true) }
            .also {
                if (it.isEmpty()) return
                messagesDao.update(*it.toTypedArray())
            }
    }

    /**
     * Each list emitted by the remote notifications flow is merged by storeRemoteMessages. flowOn
     * runs the upstream and that merge on IO, and because the launched job is not returned,
     * collection lasts until scope is cancelled.
     */
    override fun startSyncingNotifications(scope: CoroutineScope) {
        fireStoreProvider.getNotificationsFlow("messages")
            .onEach { remoteMessages -> storeRemoteMessages(remoteMessages) }
            .flowOn(Dispatchers.IO)
            .launchIn(scope)
    }

    /**
     * Marks the row with this id as deleted; an unknown id leaves the list empty, so nothing is
     * written.
     */
    override suspend fun deleteMessage(id: Int) {
        messagesDao.getAll()
            .filter { it.id == id }
            .map { it.copy(deleted = true) }
            .also {
                if (it.isEmpty()) return
                messagesDao.update(*it.toTypedArray())
            }
    }
}
