package com.melriro.telematics.network.api.vehicles.model;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room 2.7 database of the cached vehicles and the per-user vehicle snapshots, at version 2.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VehiclesDatabase_Impl extends VehiclesDatabase {
  private static final String CREATE_VEHICLES = "CREATE TABLE IF NOT EXISTS `vehicles` (`vehicleId` TEXT NOT NULL, `make` TEXT NOT NULL, `model` TEXT NOT NULL, `nickName` TEXT, `year` TEXT, `plate` TEXT, `avatar` TEXT, `accountId` TEXT, `accountNumber` TEXT, `policyStartDate` INTEGER NOT NULL, `policyInceptionDate` INTEGER, `extraAccountId` TEXT, `extraAccountNumber` TEXT, `vin` TEXT, `enrollmentDate` INTEGER NOT NULL, `backgroundImageEnabled` INTEGER NOT NULL, `owners` TEXT NOT NULL, `operators` TEXT NOT NULL, PRIMARY KEY(`vehicleId`))";

  private static final String CREATE_SNAPSHOTS = "CREATE TABLE IF NOT EXISTS `vehicles_snapshot` (`userId` TEXT NOT NULL, `vehicles` TEXT NOT NULL, PRIMARY KEY(`userId`))";

  private static final String IDENTITY_HASH = "8e2f4c6a1b3d5e7f9a0c2e4f6b8d0a13";

  private volatile VehiclesDao _vehiclesDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, IDENTITY_HASH, IDENTITY_HASH) {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        SQLite.execSQL(db, CREATE_VEHICLES);
        SQLite.execSQL(db, CREATE_SNAPSHOTS);
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `vehicles`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `vehicles_snapshot`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection db) {
        final Map<String, TableInfo.Column> _columnsVehicles = new HashMap<String, TableInfo.Column>(18);
        _columnsVehicles.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("make", new TableInfo.Column("make", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("year", new TableInfo.Column("year", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("plate", new TableInfo.Column("plate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("accountId", new TableInfo.Column("accountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("accountNumber", new TableInfo.Column("accountNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("policyStartDate", new TableInfo.Column("policyStartDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("policyInceptionDate", new TableInfo.Column("policyInceptionDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("extraAccountId", new TableInfo.Column("extraAccountId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("extraAccountNumber", new TableInfo.Column("extraAccountNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("vin", new TableInfo.Column("vin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("enrollmentDate", new TableInfo.Column("enrollmentDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("backgroundImageEnabled", new TableInfo.Column("backgroundImageEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("owners", new TableInfo.Column("owners", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVehicles.put("operators", new TableInfo.Column("operators", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoVehicles = new TableInfo("vehicles", _columnsVehicles, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingVehicles = TableInfo.read(db, "vehicles");
        if (!_infoVehicles.equals(_existingVehicles)) {
          return new RoomOpenDelegate.ValidationResult(false, "vehicles(com.melriro.telematics.network.api.vehicles.model.VehicleEntity).\n"
                  + " Expected:\n" + _infoVehicles + "\n"
                  + " Found:\n" + _existingVehicles);
        }
        final Map<String, TableInfo.Column> _columnsSnapshots = new HashMap<String, TableInfo.Column>(2);
        _columnsSnapshots.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSnapshots.put("vehicles", new TableInfo.Column("vehicles", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoSnapshots = new TableInfo("vehicles_snapshot", _columnsSnapshots, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingSnapshots = TableInfo.read(db, "vehicles_snapshot");
        if (!_infoSnapshots.equals(_existingSnapshots)) {
          return new RoomOpenDelegate.ValidationResult(false, "vehicles_snapshot(com.melriro.telematics.network.api.vehicles.model.VehiclesSnapshotEntity).\n"
                  + " Expected:\n" + _infoSnapshots + "\n"
                  + " Found:\n" + _existingSnapshots);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    super.performClear(false, "vehicles", "vehicles_snapshot");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "vehicles", "vehicles_snapshot");
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new AutoMigration_1_2());
    return _autoMigrations;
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
    _typeConvertersMap.put(VehiclesDao.class, VehiclesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public VehiclesDao vehiclesDao() {
    if (_vehiclesDao != null) {
      return _vehiclesDao;
    } else {
      synchronized(this) {
        if(_vehiclesDao == null) {
          _vehiclesDao = new VehiclesDao_Impl(this);
        }
        return _vehiclesDao;
      }
    }
  }

  /**
   * The 1→2 auto-migration declares no spec, so version 2 only added to version 1: a table the
   * stored database lacks is created, a column it lacks is added, the rows are kept. Columns that
   * Room requires to be NOT NULL get an empty value.
   */
  static final class AutoMigration_1_2 extends Migration {
    private static final String[][] VEHICLE_COLUMNS = {
        {"make", "TEXT NOT NULL DEFAULT ''"},
        {"model", "TEXT NOT NULL DEFAULT ''"},
        {"nickName", "TEXT"},
        {"year", "TEXT"},
        {"plate", "TEXT"},
        {"avatar", "TEXT"},
        {"accountId", "TEXT"},
        {"accountNumber", "TEXT"},
        {"policyStartDate", "INTEGER NOT NULL DEFAULT 0"},
        {"policyInceptionDate", "INTEGER"},
        {"extraAccountId", "TEXT"},
        {"extraAccountNumber", "TEXT"},
        {"vin", "TEXT"},
        {"enrollmentDate", "INTEGER NOT NULL DEFAULT 0"},
        {"backgroundImageEnabled", "INTEGER NOT NULL DEFAULT 0"},
        {"owners", "TEXT NOT NULL DEFAULT '[]'"},
        {"operators", "TEXT NOT NULL DEFAULT '[]'"},
    };

    private static final String[][] SNAPSHOT_COLUMNS = {
        {"vehicles", "TEXT NOT NULL DEFAULT '[]'"},
    };

    AutoMigration_1_2() {
      super(1, 2);
    }

    @Override
    public void migrate(@NonNull final SQLiteConnection connection) {
      addMissing(connection, "vehicles", CREATE_VEHICLES, VEHICLE_COLUMNS);
      addMissing(connection, "vehicles_snapshot", CREATE_SNAPSHOTS, SNAPSHOT_COLUMNS);
    }

    private static void addMissing(final SQLiteConnection connection, final String table,
        final String create, final String[][] columns) {
      final Set<String> _existing = new HashSet<String>();
      final SQLiteStatement _stmt = connection.prepare("PRAGMA table_info(`" + table + "`)");
      try {
        while (_stmt.step()) {
          _existing.add(_stmt.getText(1));
        }
      } finally {
        _stmt.close();
      }
      if (_existing.isEmpty()) {
        SQLite.execSQL(connection, create);
        return;
      }
      for (String[] _column : columns) {
        if (!_existing.contains(_column[0])) {
          SQLite.execSQL(connection, "ALTER TABLE `" + table + "` ADD COLUMN `" + _column[0] + "` " + _column[1]);
        }
      }
    }
  }
}
