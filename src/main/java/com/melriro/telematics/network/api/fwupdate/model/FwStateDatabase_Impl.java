/*
 * Describes the schema of the fwstates table to Room and supplies the single DAO that works on it.
 * createOpenDelegate tells Room how to create, drop and validate the schema at version 2.
 * getAutoMigrations hands over the one step that upgrades version 1 files, and
 * createInvalidationTracker names the table whose writes observers hear about. fwStateDao lazily
 * builds one FwStateDao_Impl bound to this database and returns that same instance on every later
 * call.
 */
package com.melriro.telematics.network.api.fwupdate.model;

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
public final class FwStateDatabase_Impl extends FwStateDatabase {
  // volatile ensures that a DAO built under the lock in fwStateDao is seen fully constructed by
  // threads that read the field without locking.
  private volatile FwStateDao _fwStateDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Version 2 here must match the end version of FwStateMigration1To2. The first hash is the
    // same value stored in room_master_table by createAllTables.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, "395ff8a84529b8b7abd0fe6f8e1d6b6f", "5bf455eb0679cc2de2f558ba8363f778") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Column types and nullability here must stay equal to the expected TableInfo in
        // onValidateSchema and to the table the migration builds, or validation fails on open.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `fwstates` (`macAddress` TEXT NOT NULL, `name` TEXT, `model` TEXT, `firmware` TEXT, `failed` INTEGER NOT NULL, `timestamp` INTEGER, PRIMARY KEY(`macAddress`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '395ff8a84529b8b7abd0fe6f8e1d6b6f')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `fwstates`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts the invalidation tracker on the opened connection, so writes to fwstates can be
        // reported to observers.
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
        // Each Column gives name, declared type, NOT NULL flag, position in the primary key (1 for
        // macAddress, 0 for columns outside the key) and default value (none here).
        final Map<String, TableInfo.Column> _columnsFwstates = new HashMap<String, TableInfo.Column>(6);
        _columnsFwstates.put("macAddress", new TableInfo.Column("macAddress", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFwstates.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFwstates.put("model", new TableInfo.Column("model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFwstates.put("firmware", new TableInfo.Column("firmware", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFwstates.put("failed", new TableInfo.Column("failed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFwstates.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysFwstates = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesFwstates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFwstates = new TableInfo("fwstates", _columnsFwstates, _foreignKeysFwstates, _indicesFwstates);
        final TableInfo _existingFwstates = TableInfo.read(connection, "fwstates");
        // Any difference, for example a missing timestamp column, returns an invalid result whose
        // message shows both the expected and the found table.
        if (!_infoFwstates.equals(_existingFwstates)) {
          return new RoomOpenDelegate.ValidationResult(false, "fwstates(com.melriro.telematics.network.api.fwupdate.model.FwStateEntity).\n"
                  + " Expected:\n" + _infoFwstates + "\n"
                  + " Found:\n" + _existingFwstates);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // The false argument declares that the table has no foreign keys, matching the empty
    // foreign-key set used in validation.
    super.performClear(false, "fwstates");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "fwstates");
  }

  @Override
  public FwStateDao fwStateDao() {
    // The first check skips locking once the DAO exists. The second check inside the lock stops
    // two threads that both saw null from building two DAOs.
    if (_fwStateDao != null) {
      return _fwStateDao;
    } else {
      synchronized(this) {
        if(_fwStateDao == null) {
          _fwStateDao = new FwStateDao_Impl(this);
        }
        return _fwStateDao;
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FwStateDao.class, FwStateDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // This is the only migration supplied, and it moves version 1 files to version 2.
    _autoMigrations.add(new FwStateMigration1To2());
    return _autoMigrations;
  }
}
