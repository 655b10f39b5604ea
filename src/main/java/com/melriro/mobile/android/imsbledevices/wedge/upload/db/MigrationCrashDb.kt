/*
 * Room migration from schema 1 to 2 that runs no SQL, leaving the tables unchanged.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}
