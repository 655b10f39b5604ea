/*
 * Defines the logbook SQLite database at schema version 1 with two tables, trips and
 * pending_trips, and provides one lazily created LogbookDao_Impl for them. trips holds a full trip
 * row with type, kilometers, duration in seconds, two scores and optional vehicle and user text.
 * pending_trips keeps only the tripId, kilometers, vehicle and user ids and the three time
 * columns. The open delegate creates both tables and the room_master_table identity row, validates
 * both tables against expected definitions, and starts change tracking on every open. Any column
 * change must be made identically in the CREATE statements and in the validation maps, or
 * validation fails on open.
 */
package com.melriro.telematics.network.api.logbook;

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
public final class LogbookDatabase_Impl extends LogbookDatabase {
  // volatile so the DAO built under the lock in logbookDao() is seen fully built by threads that
  // read it without locking.
  private volatile LogbookDao _logbookDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hash must equal the identity_hash value inserted into room_master_table in
    // createAllTables; version 1 matches the empty automatic migration list.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "d38e78d244d21bbba31db029106839a4", "70379fa74216d8f1e9f281f37c69c1ae") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        // Only vehicle and user may be NULL; the two timestamps, the time zone offset, seconds and
        // both scores are INTEGER, and kilometers is REAL.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `trips` (`tripId` TEXT NOT NULL, `type` INTEGER NOT NULL, `kilometers` REAL NOT NULL, `vehicleId` TEXT NOT NULL, `vehicle` TEXT, `userId` TEXT NOT NULL, `user` TEXT, `tripStartTimestampUtc` INTEGER NOT NULL, `tripEndTimestampUtc` INTEGER NOT NULL, `timeZoneOffsetMillis` INTEGER NOT NULL, `seconds` INTEGER NOT NULL, `tripScore` INTEGER NOT NULL, `distractedScore` INTEGER NOT NULL, PRIMARY KEY(`tripId`))");
        // Shares tripId, kilometers, vehicleId, userId and the three time columns with trips, with
        // the same types and NOT NULL rules, but has no type, vehicle, user, seconds or score
        // columns.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `pending_trips` (`tripId` TEXT NOT NULL, `kilometers` REAL NOT NULL, `vehicleId` TEXT NOT NULL, `userId` TEXT NOT NULL, `tripStartTimestampUtc` INTEGER NOT NULL, `tripEndTimestampUtc` INTEGER NOT NULL, `timeZoneOffsetMillis` INTEGER NOT NULL, PRIMARY KEY(`tripId`))");
        // room_master_table is created together with the data tables but is not dropped in
        // dropAllTables, so the identity row is only ever replaced, never removed here.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd38e78d244d21bbba31db029106839a4')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        // Drops both data tables; IF EXISTS lets this run even when a table was never created.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `trips`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `pending_trips`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        // Starts invalidation tracking for trips and pending_trips on each newly opened
        // connection.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        // Runs before any migration step; neither table here is a full-text table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection db) {
        // Capacity 13 matches the thirteen columns of the trips CREATE statement; each Column
        // gives name, SQL type, NOT NULL flag and primary-key position, with tripId the only key
        // column at position 1.
        final Map<String, TableInfo.Column> _columnsTrips = new HashMap<String, TableInfo.Column>(13);
        _columnsTrips.put("tripId", new TableInfo.Column("tripId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("kilometers", new TableInfo.Column("kilometers", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false here and for user mirrors the only two columns the CREATE statement leaves
        // nullable.
        _columnsTrips.put("vehicle", new TableInfo.Column("vehicle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("tripStartTimestampUtc", new TableInfo.Column("tripStartTimestampUtc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("tripEndTimestampUtc", new TableInfo.Column("tripEndTimestampUtc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("timeZoneOffsetMillis", new TableInfo.Column("timeZoneOffsetMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("seconds", new TableInfo.Column("seconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("tripScore", new TableInfo.Column("tripScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrips.put("distractedScore", new TableInfo.Column("distractedScore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTrips = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTrips = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrips = new TableInfo("trips", _columnsTrips, _foreignKeysTrips, _indicesTrips);
        final TableInfo _existingTrips = TableInfo.read(db, "trips");
        // A mismatch in trips returns at once, so pending_trips is not checked and the message
        // names only trips; a broken pending_trips would then surface on a later open, after trips
        // matches.
        if (!_infoTrips.equals(_existingTrips)) {
          return new RoomOpenDelegate.ValidationResult(false, "trips(com.melriro.telematics.network.api.logbook.model.TripEntity).\n"
                  + " Expected:\n" + _infoTrips + "\n"
                  + " Found:\n" + _existingTrips);
        }
        // Capacity 7 matches the seven pending_trips columns; the shared columns repeat the same
        // types and nullability used for trips.
        final Map<String, TableInfo.Column> _columnsPendingTrips = new HashMap<String, TableInfo.Column>(7);
        _columnsPendingTrips.put("tripId", new TableInfo.Column("tripId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingTrips.put("kilometers", new TableInfo.Column("kilometers", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingTrips.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingTrips.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingTrips.put("tripStartTimestampUtc", new TableInfo.Column("tripStartTimestampUtc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingTrips.put("tripEndTimestampUtc", new TableInfo.Column("tripEndTimestampUtc", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPendingTrips.put("timeZoneOffsetMillis", new TableInfo.Column("timeZoneOffsetMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysPendingTrips = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesPendingTrips = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPendingTrips = new TableInfo("pending_trips", _columnsPendingTrips, _foreignKeysPendingTrips, _indicesPendingTrips);
        final TableInfo _existingPendingTrips = TableInfo.read(db, "pending_trips");
        // Reached only after trips has passed, so the success result below needs both tables to
        // match.
        if (!_infoPendingTrips.equals(_existingPendingTrips)) {
          return new RoomOpenDelegate.ValidationResult(false, "pending_trips(com.melriro.telematics.network.api.logbook.model.PendingTripEntity).\n"
                  + " Expected:\n" + _infoPendingTrips + "\n"
                  + " Found:\n" + _existingPendingTrips);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Both tables are cleared in one call; false reflects that neither table declares foreign
    // keys.
    super.performClear(false, "trips", "pending_trips");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified for writes to either table; no shadow or view tables exist.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "trips", "pending_trips");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // Empty because no automatic migrations are declared for version 1.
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
    // The DAO's converter list is recorded under LogbookDao, the only DAO this database exposes.
    _typeConvertersMap.put(LogbookDao.class, LogbookDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public LogbookDao logbookDao() {
    // Lock-free fast path once the DAO exists; the re-check inside synchronized keeps concurrent
    // first calls from each building their own LogbookDao_Impl.
    if (_logbookDao != null) {
      return _logbookDao;
    } else {
      synchronized(this) {
        if(_logbookDao == null) {
          _logbookDao = new LogbookDao_Impl(this);
        }
        return _logbookDao;
      }
    }
  }
}
