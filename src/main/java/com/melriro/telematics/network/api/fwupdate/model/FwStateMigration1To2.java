/*
 * Upgrades a version 1 database to version 2 by copying rows into a new table, dropping the old
 * one and renaming the new one.
 */
package com.melriro.telematics.network.api.fwupdate.model;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

// Rebuilds the fwstates table for schema version 2, carrying over the columns that version 1 had.
final class FwStateMigration1To2 extends Migration {
  public FwStateMigration1To2() {
    super(1, 2);
  }

  @Override
  @SuppressWarnings("deprecation")
  public void migrate(@NonNull final SQLiteConnection connection) {
    SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `_new_fwstates` (`macAddress` TEXT NOT NULL, `name` TEXT, `model` TEXT, `firmware` TEXT, `failed` INTEGER NOT NULL, `timestamp` INTEGER, PRIMARY KEY(`macAddress`))");
    // Only macAddress, name, model and failed are copied, so every migrated row has NULL firmware
    // and timestamp until it is written again.
    SQLite.execSQL(connection, "INSERT INTO `_new_fwstates` (`macAddress`,`name`,`model`,`failed`) SELECT `macAddress`,`name`,`model`,`failed` FROM `fwstates`");
    SQLite.execSQL(connection, "DROP TABLE `fwstates`");
    // Renaming last leaves the table under the name that schema validation and the DAO expect.
    SQLite.execSQL(connection, "ALTER TABLE `_new_fwstates` RENAME TO `fwstates`");
  }
}
