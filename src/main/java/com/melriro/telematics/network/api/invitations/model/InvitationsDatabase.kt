/*
 * Room database for invitation request rows; Room generates the code behind invitationDao.
 */
package com.melriro.telematics.network.api.invitations.model

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [InvitationRequestEntity::class], version = 1)
abstract class InvitationsDatabase : RoomDatabase() {
    abstract fun invitationDao(): InvitationDao
}
