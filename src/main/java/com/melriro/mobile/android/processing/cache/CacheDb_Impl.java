/*
 * Declares to Room the schema, version 15, of a six-table SQLite cache and supplies the single
 * CacheDao that reads and writes it. Four tables are keyed by a journey number, and within a
 * journey by a time, a seconds-since-start count or a timestamp. FNOLConfigPOJO keeps one row per
 * device id, and ModelVersion keeps version strings keyed by nr. Room drives the open delegate:
 * createAllTables builds a fresh file, dropAllTables clears the entity tables for a destructive
 * reset, onValidateSchema compares the live tables with the expected ones, and onOpen starts
 * change tracking. Each table name is repeated in the create, drop, validation, clear and tracker
 * lists, so a table added or renamed must be changed in every one of them.
 */
package com.melriro.mobile.android.processing.cache;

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
public final class CacheDb_Impl extends CacheDb {
  // Cached DAO. It is volatile so that the unlocked read in cacheDao never sees a partly built
  // instance.
  private volatile CacheDao _cacheDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Room compares version 15 with the version stored in the file to decide whether migrations
    // must run. The first hash string must equal the value createAllTables writes into
    // room_master_table, so the two change together whenever the schema changes.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(15, "93ecad0f718c14f046e0cd3fd4603bd8", "b8b95216b191a0eb8b68e3a99ee844b2") {
      @Override
      public void createAllTables(@NonNull SQLiteConnection connection) {
        // The composite key allows one row per journey and time. For example, journey 7 at time
        // 1000 can exist only once, while journey 8 at time 1000 is a separate row. Neither key
        // column auto-increments, so the writer supplies both.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `LocationData` (`journeyNumber` INTEGER NOT NULL, `time` INTEGER NOT NULL, `speed` REAL NOT NULL, `bearing` REAL NOT NULL, `accuracy` REAL NOT NULL, `satellites` INTEGER NOT NULL, PRIMARY KEY(`journeyNumber`, `time`))");
        // A single INTEGER primary key column is an alias for the SQLite rowid, so journeyNumber
        // is the row id itself and holds one start time per journey.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `JourneyData` (`journeyNumber` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, PRIMARY KEY(`journeyNumber`))");
        // This is the only table with nullable columns. A row keyed by (journeyNumber,
        // secondsSinceStart) may therefore store any of its nine min, max or avg values as NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `AccelData` (`journeyNumber` INTEGER NOT NULL, `secondsSinceStart` INTEGER NOT NULL, `minX` REAL, `minY` REAL, `minZ` REAL, `maxX` REAL, `maxY` REAL, `maxZ` REAL, `avgX` REAL, `avgY` REAL, `avgZ` REAL, PRIMARY KEY(`journeyNumber`, `secondsSinceStart`))");
        // Keyed by (journeyNumber, timeStamp). The fourteen columns are all NOT NULL, so every om
        // value must be present on insert.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `CurrentState` (`journeyNumber` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `omScore` REAL NOT NULL, `omType` INTEGER NOT NULL, `looseBox` INTEGER NOT NULL, `om00` REAL NOT NULL, `om01` REAL NOT NULL, `om02` REAL NOT NULL, `om10` REAL NOT NULL, `om11` REAL NOT NULL, `om12` REAL NOT NULL, `om20` REAL NOT NULL, `om21` REAL NOT NULL, `om22` REAL NOT NULL, PRIMARY KEY(`journeyNumber`, `timeStamp`))");
        // The key is text, and the explicit NOT NULL matters because SQLite otherwise accepts NULL
        // in a non-integer primary key. checkVehicleStopSeconds and userResponseWaitSeconds are
        // stored as TEXT, while the other two seconds columns are INTEGER; the validation map
        // below expects exactly these types.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `FNOLConfigPOJO` (`deviceID` TEXT NOT NULL, `lastUpdate` INTEGER NOT NULL, `version` TEXT NOT NULL, `configVersion` TEXT NOT NULL, `endUserWebFormUrl` TEXT NOT NULL, `fineLooseBoxDetectionThreshold` REAL NOT NULL, `oneHertzLooseBoxDetectionThreshold` REAL NOT NULL, `orientationMatrixHasChangedThreshold` REAL NOT NULL, `crashThreshold` REAL NOT NULL, `checkVehicleStopSeconds` TEXT NOT NULL, `userResponseWaitSeconds` TEXT NOT NULL, `maximumImpactAgeSeconds` INTEGER NOT NULL, `disableFnolProcessing` INTEGER NOT NULL, `disableLooseBox` INTEGER NOT NULL, `minimumSpeedStandstillMetersPerSecond` REAL NOT NULL, `maximumSpeedAgeSeconds` INTEGER NOT NULL, PRIMARY KEY(`deviceID`))");
        // nr is a single INTEGER primary key and therefore aliases the rowid; each nr maps to one
        // version string.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `ModelVersion` (`nr` INTEGER NOT NULL, `version` TEXT NOT NULL, PRIMARY KEY(`nr`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under id 42, holding the same hash given to the
        // delegate above.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '93ecad0f718c14f046e0cd3fd4603bd8')");
      }

      @Override
      public void dropAllTables(@NonNull SQLiteConnection connection) {
        // Drops the six entity tables only; room_master_table stays, and its row is replaced when
        // createAllTables runs again.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `LocationData`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `JourneyData`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `AccelData`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CurrentState`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `FNOLConfigPOJO`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `ModelVersion`");
      }

      @Override
      public void onCreate(@NonNull SQLiteConnection connection) {
      }

      @Override
      public void onPreMigrate(@NonNull SQLiteConnection connection) {
        // Called before migrations run; it drops the FTS content-sync triggers found on the
        // connection.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull SQLiteConnection connection) {
        // Runs on every open so that the tracker follows writes to the six tables on this
        // connection.
        internalInitInvalidationTracker(connection);
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
        // Expected LocationData shape. The fourth Column argument is the position in the primary
        // key: 1 for journeyNumber and 2 for time, which follows the order in PRIMARY
        // KEY(`journeyNumber`, `time`). Swapping that order in the CREATE statement would make
        // this comparison fail. All other columns carry 0.
        final Map<String, TableInfo.Column> _columnsLocationData = new HashMap<String, TableInfo.Column>(6);
        _columnsLocationData.put("journeyNumber", new TableInfo.Column("journeyNumber", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationData.put("time", new TableInfo.Column("time", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationData.put("speed", new TableInfo.Column("speed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationData.put("bearing", new TableInfo.Column("bearing", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationData.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationData.put("satellites", new TableInfo.Column("satellites", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLocationData = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLocationData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocationData = new TableInfo("LocationData", _columnsLocationData, _foreignKeysLocationData, _indicesLocationData);
        // Reads the live table's columns, foreign keys and indices from the connection so they can
        // be compared with the expected description.
        final TableInfo _existingLocationData = TableInfo.read(connection, "LocationData");
        // The tables are checked in the order LocationData, JourneyData, AccelData, CurrentState,
        // FNOLConfigPOJO, ModelVersion, and the first mismatch returns at once. The message names
        // that table's entity class and prints the expected and found descriptions.
        if (!_infoLocationData.equals(_existingLocationData)) {
          return new RoomOpenDelegate.ValidationResult(false, "LocationData(com.melriro.mobile.android.processing.cache.LocationData).\n"
                  + " Expected:\n" + _infoLocationData + "\n"
                  + " Found:\n" + _existingLocationData);
        }
        // Two columns, with journeyNumber as the sole key column at position 1.
        final Map<String, TableInfo.Column> _columnsJourneyData = new HashMap<String, TableInfo.Column>(2);
        _columnsJourneyData.put("journeyNumber", new TableInfo.Column("journeyNumber", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJourneyData.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysJourneyData = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesJourneyData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJourneyData = new TableInfo("JourneyData", _columnsJourneyData, _foreignKeysJourneyData, _indicesJourneyData);
        final TableInfo _existingJourneyData = TableInfo.read(connection, "JourneyData");
        if (!_infoJourneyData.equals(_existingJourneyData)) {
          return new RoomOpenDelegate.ValidationResult(false, "JourneyData(com.melriro.mobile.android.processing.cache.JourneyData).\n"
                  + " Expected:\n" + _infoJourneyData + "\n"
                  + " Found:\n" + _existingJourneyData);
        }
        // The nine statistic columns are expected with notNull false. If the file declared minX as
        // NOT NULL, that column would read back with notNull true and the comparison would fail.
        final Map<String, TableInfo.Column> _columnsAccelData = new HashMap<String, TableInfo.Column>(11);
        _columnsAccelData.put("journeyNumber", new TableInfo.Column("journeyNumber", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccelData.put("secondsSinceStart", new TableInfo.Column("secondsSinceStart", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccelData.put("minX", new TableInfo.Column("minX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccelData.put("minY", new TableInfo.Column("minY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccelData.put("minZ", new TableInfo.Column("minZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccelData.put("maxX", new TableInfo.Column("maxX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccelData.put("maxY", new TableInfo.Column("maxY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccelData.put("maxZ", new TableInfo.Column("maxZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccelData.put("avgX", new TableInfo.Column("avgX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccelData.put("avgY", new TableInfo.Column("avgY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccelData.put("avgZ", new TableInfo.Column("avgZ", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysAccelData = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesAccelData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccelData = new TableInfo("AccelData", _columnsAccelData, _foreignKeysAccelData, _indicesAccelData);
        final TableInfo _existingAccelData = TableInfo.read(connection, "AccelData");
        if (!_infoAccelData.equals(_existingAccelData)) {
          return new RoomOpenDelegate.ValidationResult(false, "AccelData(com.melriro.mobile.android.processing.cache.AccelData).\n"
                  + " Expected:\n" + _infoAccelData + "\n"
                  + " Found:\n" + _existingAccelData);
        }
        // Fourteen columns, all non-null, with a two-column key in the order journeyNumber then
        // timeStamp.
        final Map<String, TableInfo.Column> _columnsCurrentState = new HashMap<String, TableInfo.Column>(14);
        _columnsCurrentState.put("journeyNumber", new TableInfo.Column("journeyNumber", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentState.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentState.put("omScore", new TableInfo.Column("omScore", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentState.put("omType", new TableInfo.Column("omType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentState.put("looseBox", new TableInfo.Column("looseBox", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentState.put("om00", new TableInfo.Column("om00", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentState.put("om01", new TableInfo.Column("om01", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentState.put("om02", new TableInfo.Column("om02", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentState.put("om10", new TableInfo.Column("om10", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentState.put("om11", new TableInfo.Column("om11", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentState.put("om12", new TableInfo.Column("om12", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentState.put("om20", new TableInfo.Column("om20", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentState.put("om21", new TableInfo.Column("om21", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCurrentState.put("om22", new TableInfo.Column("om22", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysCurrentState = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesCurrentState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCurrentState = new TableInfo("CurrentState", _columnsCurrentState, _foreignKeysCurrentState, _indicesCurrentState);
        final TableInfo _existingCurrentState = TableInfo.read(connection, "CurrentState");
        if (!_infoCurrentState.equals(_existingCurrentState)) {
          return new RoomOpenDelegate.ValidationResult(false, "CurrentState(com.melriro.mobile.android.processing.cache.CurrentState).\n"
                  + " Expected:\n" + _infoCurrentState + "\n"
                  + " Found:\n" + _existingCurrentState);
        }
        // Sixteen columns, with deviceID as the only key column. Each type here must match the
        // CREATE statement, including TEXT for the two seconds columns noted there.
        final Map<String, TableInfo.Column> _columnsFNOLConfigPOJO = new HashMap<String, TableInfo.Column>(16);
        _columnsFNOLConfigPOJO.put("deviceID", new TableInfo.Column("deviceID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFNOLConfigPOJO.put("lastUpdate", new TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFNOLConfigPOJO.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFNOLConfigPOJO.put("configVersion", new TableInfo.Column("configVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFNOLConfigPOJO.put("endUserWebFormUrl", new TableInfo.Column("endUserWebFormUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFNOLConfigPOJO.put("fineLooseBoxDetectionThreshold", new TableInfo.Column("fineLooseBoxDetectionThreshold", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFNOLConfigPOJO.put("oneHertzLooseBoxDetectionThreshold", new TableInfo.Column("oneHertzLooseBoxDetectionThreshold", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFNOLConfigPOJO.put("orientationMatrixHasChangedThreshold", new TableInfo.Column("orientationMatrixHasChangedThreshold", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFNOLConfigPOJO.put("crashThreshold", new TableInfo.Column("crashThreshold", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFNOLConfigPOJO.put("checkVehicleStopSeconds", new TableInfo.Column("checkVehicleStopSeconds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFNOLConfigPOJO.put("userResponseWaitSeconds", new TableInfo.Column("userResponseWaitSeconds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFNOLConfigPOJO.put("maximumImpactAgeSeconds", new TableInfo.Column("maximumImpactAgeSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFNOLConfigPOJO.put("disableFnolProcessing", new TableInfo.Column("disableFnolProcessing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFNOLConfigPOJO.put("disableLooseBox", new TableInfo.Column("disableLooseBox", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFNOLConfigPOJO.put("minimumSpeedStandstillMetersPerSecond", new TableInfo.Column("minimumSpeedStandstillMetersPerSecond", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFNOLConfigPOJO.put("maximumSpeedAgeSeconds", new TableInfo.Column("maximumSpeedAgeSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysFNOLConfigPOJO = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesFNOLConfigPOJO = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFNOLConfigPOJO = new TableInfo("FNOLConfigPOJO", _columnsFNOLConfigPOJO, _foreignKeysFNOLConfigPOJO, _indicesFNOLConfigPOJO);
        final TableInfo _existingFNOLConfigPOJO = TableInfo.read(connection, "FNOLConfigPOJO");
        if (!_infoFNOLConfigPOJO.equals(_existingFNOLConfigPOJO)) {
          return new RoomOpenDelegate.ValidationResult(false, "FNOLConfigPOJO(com.melriro.mobile.android.processing.FNOLConfigPOJO).\n"
                  + " Expected:\n" + _infoFNOLConfigPOJO + "\n"
                  + " Found:\n" + _existingFNOLConfigPOJO);
        }
        // Two columns, with nr as the key.
        final Map<String, TableInfo.Column> _columnsModelVersion = new HashMap<String, TableInfo.Column>(2);
        _columnsModelVersion.put("nr", new TableInfo.Column("nr", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModelVersion.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysModelVersion = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesModelVersion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModelVersion = new TableInfo("ModelVersion", _columnsModelVersion, _foreignKeysModelVersion, _indicesModelVersion);
        final TableInfo _existingModelVersion = TableInfo.read(connection, "ModelVersion");
        if (!_infoModelVersion.equals(_existingModelVersion)) {
          return new RoomOpenDelegate.ValidationResult(false, "ModelVersion(com.melriro.mobile.android.processing.cache.ModelVersion).\n"
                  + " Expected:\n" + _infoModelVersion + "\n"
                  + " Found:\n" + _existingModelVersion);
        }
        // Reached only when all six tables match their expected descriptions.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public CacheDao cacheDao() {
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO after the
        // first check, so exactly one CacheDao_Impl exists per database object.
        if(_cacheDao == null) {
          _cacheDao = new CacheDao_Impl(this);
        }
        return _cacheDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // false means there are no foreign keys to handle while clearing, which agrees with the empty
    // foreign-key sets in validation. The rows of all six tables are deleted and the tables
    // remain.
    super.performClear(false, "LocationData", "JourneyData", "AccelData", "CurrentState", "FNOLConfigPOJO", "ModelVersion");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Change notifications cover the same six tables. The shadow-table and view maps are empty
    // because no table is FTS-backed or read through a view.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LocationData", "JourneyData", "AccelData", "CurrentState", "FNOLConfigPOJO", "ModelVersion");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns a fresh empty list, so no automatic migration is declared here, and the spec map
    // argument is not used.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Returns an empty set, so the database builder does not have to supply any auto-migration
    // spec.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by the DAO interface, so Room can check the converter classes that CacheDao_Impl
    // reports against those supplied to the database builder.
    _typeConvertersMap.put(CacheDao.class, CacheDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
