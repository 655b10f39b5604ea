/*
 * Defines the schema of the crash database and hands out its single data-access object. The open
 * delegate creates, drops and validates the Crash table and writes the identity string into
 * room_master_table. Room's open logic calls the delegate as the file is created, opened or
 * migrated. crashDao builds one CrashDao_Impl on first use and binds it to this database.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.db;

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

public final class CrashDb_Impl extends CrashDb {
  /**
   * Volatile, so a CrashDao_Impl stored by one thread inside the synchronized block is seen fully
   * built by threads that read it without the lock.
   */
  private volatile CrashDao _crashDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 2; the first string must equal the value written into room_master_table
    // below, since Room compares the stored value with it on open.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "8a184809667767170a3ec3586f5b2099", "b335a435c4c9a02b628e4536098b2248") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // impactId is the only primary key column, which is what lets INSERT OR REPLACE in
        // CrashDao_Impl replace rows by impactId.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Crash` (`impactId` INTEGER NOT NULL, `journeyId` INTEGER NOT NULL, `deviceIdentifier` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `data` TEXT NOT NULL, PRIMARY KEY(`impactId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8a184809667767170a3ec3586f5b2099')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Removes only the Crash table; the metadata table created in createAllTables is not
        // dropped here.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Crash`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts the invalidation tracker on each freshly opened connection; without this step,
        // change tracking for the Crash table would not be set up.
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
        final Map<String, TableInfo.Column> _columnsCrash = new HashMap<String, TableInfo.Column>(5);
        // Arguments are name, SQL type, not-null flag and position in the primary key, so impactId
        // at position 1 is the key and the columns at 0 are not part of it.
        _columnsCrash.put("impactId", new TableInfo.Column("impactId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrash.put("journeyId", new TableInfo.Column("journeyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrash.put("deviceIdentifier", new TableInfo.Column("deviceIdentifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrash.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrash.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysCrash = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesCrash = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCrash = new TableInfo("Crash", _columnsCrash, _foreignKeysCrash, _indicesCrash);
        final TableInfo _existingCrash = TableInfo.read(connection, "Crash");
        // A difference in columns, types, nullability, key, foreign keys or indices fails
        // validation, and the message prints both the expected and the found table so the mismatch
        // can be seen.
        if (!_infoCrash.equals(_existingCrash)) {
          return new RoomOpenDelegate.ValidationResult(false, "Crash(com.melriro.mobile.android.imsbledevices.wedge.upload.db.Crash).\n"
                  + " Expected:\n" + _infoCrash + "\n"
                  + " Found:\n" + _existingCrash);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Passes false because the Crash table has no foreign keys, as the empty foreign-key set used
    // in validation shows.
    super.performClear(false, "Crash");
  }

  @Override
  public CrashDao crashDao() {
    // Double-checked locking: the fast path skips the lock once the object exists, and the second
    // check inside the lock stops two threads from each building one.
    if (_crashDao != null) {
      return _crashDao;
    } else {
      synchronized(this) {
        if(_crashDao == null) {
          _crashDao = new CrashDao_Impl(this);
        }
        return _crashDao;
      }
    }
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are involved, so only Crash is tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Crash");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so this method and getRequiredAutoMigrationSpecs both
    // return empty collections.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converters its implementation needs, which here is an empty
    // list.
    _typeConvertersMap.put(CrashDao.class, CrashDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
