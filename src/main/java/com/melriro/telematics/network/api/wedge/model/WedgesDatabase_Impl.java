package com.melriro.telematics.network.api.wedge.model;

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

/**
 * Room database holding only the wedges table, at schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WedgesDatabase_Impl extends WedgesDatabase {
  private volatile WedgesDao _wedgesDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "cb184d2c71411d2b8380b1617a66fc4e", "cb184d2c71411d2b8380b1617a66fc4e") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `wedges` (`deviceAssociationId` TEXT NOT NULL, `name` TEXT NOT NULL, `macAddress` TEXT NOT NULL, `vehicleId` TEXT NOT NULL, `battery` TEXT, `firmware` TEXT, `type` TEXT NOT NULL, PRIMARY KEY(`deviceAssociationId`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cb184d2c71411d2b8380b1617a66fc4e')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `wedges`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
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
        final Map<String, TableInfo.Column> _columnsWedges = new HashMap<String, TableInfo.Column>(7);
        _columnsWedges.put("deviceAssociationId", new TableInfo.Column("deviceAssociationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWedges.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWedges.put("macAddress", new TableInfo.Column("macAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWedges.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWedges.put("battery", new TableInfo.Column("battery", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWedges.put("firmware", new TableInfo.Column("firmware", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWedges.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysWedges = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesWedges = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWedges = new TableInfo("wedges", _columnsWedges, _foreignKeysWedges, _indicesWedges);
        final TableInfo _existingWedges = TableInfo.read(connection, "wedges");
        if (!_infoWedges.equals(_existingWedges)) {
          return new RoomOpenDelegate.ValidationResult(false, "wedges(com.melriro.telematics.network.api.wedge.model.WedgeEntity).\n"
                  + " Expected:\n" + _infoWedges + "\n"
                  + " Found:\n" + _existingWedges);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    super.performClear(false, "wedges");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wedges");
  }

  @Override
  public WedgesDao wedgesDao() {
    if (_wedgesDao != null) {
      return _wedgesDao;
    } else {
      synchronized(this) {
        if(_wedgesDao == null) {
          _wedgesDao = new WedgesDao_Impl(this);
        }
        return _wedgesDao;
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WedgesDao.class, WedgesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }
}
