/*
 * Tells Room how to create, check and open the database that holds the firestore_data table, and
 * hands out its one DAO. On first open createAllTables builds the table and records an identity
 * hash. On later opens onValidateSchema compares the table found on disk with the expected columns
 * and reports any mismatch. onOpen starts the invalidation tracker that the DAO's Flow queries
 * depend on.
 */
package com.melriro.telematics.firestore;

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
public final class FirestoreDatabase_Impl extends FirestoreDatabase {
  // volatile so a DAO assigned by one thread is fully visible to another thread reading it outside
  // the lock.
  private volatile FirestoreDao _daoInstance;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 1; the first string is the same hash that createAllTables writes into
    // room_master_table, which Room checks against on later opens.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "5eb744a0444db12421e06486652397ce", "398e142bc648bd2ebfe8c85175c7d251") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // All three columns are NOT NULL and key is the primary key, which is what lets the DAO's
        // INSERT OR REPLACE overwrite by key.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `firestore_data` (`key` TEXT NOT NULL, `valueJson` TEXT NOT NULL, `firestoreUpdateDate` TEXT NOT NULL, PRIMARY KEY(`key`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5eb744a0444db12421e06486652397ce')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `firestore_data`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Must run on every open so that table change notifications reach Flow queries such as
        // getJsonFlow.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final Map<String, TableInfo.Column> _columnsFirestoreData = new HashMap<String, TableInfo.Column>(3);
        // Arguments are name, type, not-null flag, primary-key position and default value; key
        // sits at position 1 and the other columns at 0 because they are not part of the key.
        _columnsFirestoreData.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirestoreData.put("valueJson", new TableInfo.Column("valueJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFirestoreData.put("firestoreUpdateDate", new TableInfo.Column("firestoreUpdateDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysFirestoreData = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesFirestoreData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFirestoreData = new TableInfo("firestore_data", _columnsFirestoreData, _foreignKeysFirestoreData, _indicesFirestoreData);
        final TableInfo _existingFirestoreData = TableInfo.read(connection, "firestore_data");
        // Any difference in columns, types, nullability, keys, foreign keys or indices fails
        // validation, and the message shows the expected and found tables one after the other.
        if (!_infoFirestoreData.equals(_existingFirestoreData)) {
          return new RoomOpenDelegate.ValidationResult(false, "firestore_data(com.melriro.telematics.firestore.FirestoreEntity).\n"
                  + " Expected:\n" + _infoFirestoreData + "\n"
                  + " Found:\n" + _existingFirestoreData);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Removes every row from firestore_data while keeping the table itself.
    super.performClear(false, "firestore_data");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only firestore_data is watched; there are no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "firestore_data");
  }

  @Override
  public FirestoreDao firestoreDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check under
    // the lock stops two threads that both saw null from creating two DAOs.
    if (_daoInstance != null) {
      return _daoInstance;
    } else {
      synchronized(this) {
        if(_daoInstance == null) {
          _daoInstance = new FirestoreDao_Impl(this);
        }
        return _daoInstance;
      }
    }
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations exist at this version, so both this list and the spec set below are
    // empty.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FirestoreDao.class, FirestoreDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
