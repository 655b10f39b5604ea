/*
 * Defines the invitations SQLite database at schema version 1 with one table, invitation_requests,
 * and hands out a single lazily built InvitationDao_Impl bound to it. The open delegate creates
 * the table and the room_master_table identity row on first open. It starts the invalidation
 * tracker on every open and checks the live table against the expected columns before the database
 * is used. Clearing, invalidation tracking and validation each name the same table, so renaming it
 * means changing all of those places together.
 */
package com.melriro.telematics.network.api.invitations.model;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InvitationsDatabase_Impl extends InvitationsDatabase {
  // volatile so that a DAO published by one thread in invitationDao() is seen fully built by
  // threads that read it without the lock.
  private volatile InvitationDao _invitationDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 1 and the two hash strings identify this schema; the first string is also written
    // into room_master_table by createAllTables, so the two copies must stay identical.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "dcae0d90f96aa24a9c86a6723c1eac9e", "c4b70d57adba054acae285e8bc593271") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        // All three columns are NOT NULL, and invitationId is the primary key that the DAO's OR
        // REPLACE insert conflicts on.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `invitation_requests` (`invitationId` TEXT NOT NULL, `email` TEXT NOT NULL, `phone` TEXT NOT NULL, PRIMARY KEY(`invitationId`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dcae0d90f96aa24a9c86a6723c1eac9e')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `invitation_requests`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        // Runs on every open so change notifications for invitation_requests are tied to the live
        // connection.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        // Runs before any migration step; this schema declares no full-text tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection db) {
        final Map<String, TableInfo.Column> _columnsInvitationRequests = new HashMap<String, TableInfo.Column>(3);
        // The fourth argument is the column's position in the primary key, 1 for invitationId and
        // 0 for the others; true marks NOT NULL, matching the CREATE TABLE statement.
        _columnsInvitationRequests.put("invitationId", new TableInfo.Column("invitationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitationRequests.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvitationRequests.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysInvitationRequests = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesInvitationRequests = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInvitationRequests = new TableInfo("invitation_requests", _columnsInvitationRequests, _foreignKeysInvitationRequests, _indicesInvitationRequests);
        final TableInfo _existingInvitationRequests = TableInfo.read(db, "invitation_requests");
        // Any difference in columns, types, nullability, key position, foreign keys or indices
        // fails validation, and the message lists the expected and found table descriptions one
        // after the other.
        if (!_infoInvitationRequests.equals(_existingInvitationRequests)) {
          return new RoomOpenDelegate.ValidationResult(false, "invitation_requests(com.melriro.telematics.network.api.invitations.model.InvitationRequestEntity).\n"
                  + " Expected:\n" + _infoInvitationRequests + "\n"
                  + " Found:\n" + _existingInvitationRequests);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // false says no foreign keys need handling during the clear, which matches the empty foreign
    // key set used in validation.
    super.performClear(false, "invitation_requests");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Only invitation_requests is observed; there are no shadow or view tables to map.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "invitation_requests");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // No automatic migrations exist at version 1, so both this list and the required spec set stay
    // empty.
    return _autoMigrations;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InvitationDao.class, InvitationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public InvitationDao invitationDao() {
    // Double-checked locking: the unlocked read serves every call after the first, and the second
    // check under the lock keeps two concurrent first calls from each building a DAO.
    if (_invitationDao != null) {
      return _invitationDao;
    } else {
      synchronized(this) {
        if(_invitationDao == null) {
          _invitationDao = new InvitationDao_Impl(this);
        }
        return _invitationDao;
      }
    }
  }
}
