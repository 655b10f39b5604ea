/*
 * Describes to Room the schema, version 3, of a two-table SQLite database holding `LogUpdatePojo`
 * and `Logs` rows, and hands out one shared LogUpdateDao over it. The delegate from
 * createOpenDelegate carries the create, drop, validate and open steps that Room runs on a
 * connection, and onOpen starts the invalidation tracker that createInvalidationTracker builds.
 * The two table names are listed separately in createAllTables, dropAllTables, onValidateSchema,
 * clearAllTables and createInvalidationTracker, so a table added or renamed in one place must
 * change in all of them.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class LogUpdateDb_Impl extends LogUpdateDb {
  // Cached DAO. It is volatile so that a thread seeing it non-null in the unlocked check in
  // logUpdateDao also sees a fully built object.
  private volatile LogUpdateDao _logUpdateDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Room compares version 3 with the version stored in the file to decide whether to migrate.
    // The first hash string is the identity Room expects in room_master_table, and createAllTables
    // writes that same string, so the two must change together.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(3, "a66bdff285be2c3d88e13ef3c03cffdc", "aa20025e8bccbf3c39027447a9cba67d") {
      @Override
      public void createAllTables(@NonNull SQLiteConnection connection) {
        // IF NOT EXISTS lets this run on a file that already has the table. AUTOINCREMENT makes
        // SQLite hand out rising ids that are not reused after deletes, and every other column
        // rejects NULL.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `LogUpdatePojo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `version` TEXT NOT NULL, `device_identifier` TEXT NOT NULL, `device_firmwareVersion` TEXT NOT NULL, `aFnolID` TEXT NOT NULL, `customerId` TEXT NOT NULL, `logs` TEXT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` TEXT NOT NULL, `eventID` INTEGER NOT NULL, `message` TEXT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under id 42, so the stored hash is overwritten
        // rather than duplicated.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a66bdff285be2c3d88e13ef3c03cffdc')");
      }

      @Override
      public void dropAllTables(@NonNull SQLiteConnection connection) {
        // Only the entity tables are dropped; room_master_table stays, and its row is overwritten
        // the next time createAllTables runs.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `LogUpdatePojo`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Logs`");
      }

      @Override
      public void onCreate(@NonNull SQLiteConnection connection) {
      }

      @Override
      public void onPreMigrate(@NonNull SQLiteConnection connection) {
        // Called before any migration step; it drops the FTS content-sync triggers found on the
        // connection.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull SQLiteConnection connection) {
        // Runs on every open so that writes to the tracked tables reach the tracker on this
        // connection.
        internalInitInvalidationTracker(connection);
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull SQLiteConnection connection) {
        // Expected shape of LogUpdatePojo: seven NOT NULL columns. The key position is 1 for id
        // and 0 for every non-key column, and the null defaults match the CREATE statement, which
        // has no DEFAULT clauses.
        final Map<String, TableInfo.Column> _columnsLogUpdatePojo = new HashMap<String, TableInfo.Column>(7);
        _columnsLogUpdatePojo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogUpdatePojo.put("version", new TableInfo.Column("version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogUpdatePojo.put("device_identifier", new TableInfo.Column("device_identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogUpdatePojo.put("device_firmwareVersion", new TableInfo.Column("device_firmwareVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogUpdatePojo.put("aFnolID", new TableInfo.Column("aFnolID", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogUpdatePojo.put("customerId", new TableInfo.Column("customerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogUpdatePojo.put("logs", new TableInfo.Column("logs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLogUpdatePojo = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLogUpdatePojo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogUpdatePojo = new TableInfo("LogUpdatePojo", _columnsLogUpdatePojo, _foreignKeysLogUpdatePojo, _indicesLogUpdatePojo);
        final TableInfo _existingLogUpdatePojo = TableInfo.read(connection, "LogUpdatePojo");
        // Any difference fails here before `Logs` is checked, for example a missing `customerId`
        // column or a nullable `logs` column. The message names the entity class and prints the
        // expected shape and the shape actually found.
        if (!_infoLogUpdatePojo.equals(_existingLogUpdatePojo)) {
          return new RoomOpenDelegate.ValidationResult(false, "LogUpdatePojo(com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.LogUpdatePojo).\n"
                  + " Expected:\n" + _infoLogUpdatePojo + "\n"
                  + " Found:\n" + _existingLogUpdatePojo);
        }
        final Map<String, TableInfo.Column> _columnsLogs = new HashMap<String, TableInfo.Column>(4);
        _columnsLogs.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("eventID", new TableInfo.Column("eventID", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLogs.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysLogs = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLogs = new TableInfo("Logs", _columnsLogs, _foreignKeysLogs, _indicesLogs);
        final TableInfo _existingLogs = TableInfo.read(connection, "Logs");
        if (!_infoLogs.equals(_existingLogs)) {
          return new RoomOpenDelegate.ValidationResult(false, "Logs(com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Logs).\n"
                  + " Expected:\n" + _infoLogs + "\n"
                  + " Found:\n" + _existingLogs);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // false means there are no foreign keys to handle while clearing, which agrees with the empty
    // foreign-key sets above. The rows of both tables are deleted and their schema is kept.
    super.performClear(false, "LogUpdatePojo", "Logs");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The shadow-table and view maps are empty because neither table has an FTS shadow or is read
    // through a view.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LogUpdatePojo", "Logs");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns a new empty list on each call, so no automatic migration is declared here. The spec
    // map argument is not read.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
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
    // Keyed by the DAO interface, so Room can match the converter classes that LogUpdateDao_Impl
    // reports against those supplied when the database is built.
    _typeConvertersMap.put(LogUpdateDao.class, LogUpdateDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public LogUpdateDao logUpdateDao() {
    if (_logUpdateDao != null) {
      return _logUpdateDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and entering the block. This keeps one instance per database object.
        if(_logUpdateDao == null) {
          _logUpdateDao = new LogUpdateDao_Impl(this);
        }
        return _logUpdateDao;
      }
    }
  }
}
