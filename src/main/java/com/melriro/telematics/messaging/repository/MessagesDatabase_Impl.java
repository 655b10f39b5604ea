package com.melriro.telematics.messaging.repository;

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
 * The Room 2.7 database of the messaging centre: one table, `MessageEntity`, at version 2.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessagesDatabase_Impl extends MessagesDatabase {
  private static final String CREATE_MESSAGES = "CREATE TABLE IF NOT EXISTS `MessageEntity` (`invitationId` TEXT, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `type` TEXT NOT NULL, `vehicleId` TEXT, `deleted` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `viewed` INTEGER NOT NULL, `importance` TEXT NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `badgeLevel` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)";

  private static final String IDENTITY_HASH = "5c1b0a7e3f0d4d2a9a4f6c1e8b7d2f30";

  private volatile MessagesDao _messagesDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(2, IDENTITY_HASH, IDENTITY_HASH) {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        SQLite.execSQL(db, CREATE_MESSAGES);
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `MessageEntity`");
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
        final Map<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(13);
        _columns.put("invitationId", new TableInfo.Column("invitationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("vehicleId", new TableInfo.Column("vehicleId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("viewed", new TableInfo.Column("viewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("importance", new TableInfo.Column("importance", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("badgeLevel", new TableInfo.Column("badgeLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("MessageEntity", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(db, "MessageEntity");
        if (!_info.equals(_existing)) {
          return new RoomOpenDelegate.ValidationResult(false, "MessageEntity(com.melriro.telematics.messaging.repository.MessageEntity).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    super.performClear(false, "MessageEntity");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final Map<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "MessageEntity");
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
    _typeConvertersMap.put(MessagesDao.class, MessagesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public MessagesDao messagesDao() {
    if (_messagesDao != null) {
      return _messagesDao;
    } else {
      synchronized(this) {
        if(_messagesDao == null) {
          _messagesDao = new MessagesDao_Impl(this);
        }
        return _messagesDao;
      }
    }
  }

  /**
   * The 1→2 auto-migration declares no spec, so version 2 only added to version 1: each column of
   * the version-2 table that the stored table lacks is added, the rows are kept. Columns that
   * Room requires to be NOT NULL get the value a new message starts with.
   */
  static final class AutoMigration_1_2 extends Migration {
    private static final String[][] COLUMNS = {
        {"invitationId", "TEXT"},
        {"title", "TEXT NOT NULL DEFAULT ''"},
        {"body", "TEXT NOT NULL DEFAULT ''"},
        {"type", "TEXT NOT NULL DEFAULT 'OTHER'"},
        {"vehicleId", "TEXT"},
        {"deleted", "INTEGER NOT NULL DEFAULT 0"},
        {"timestamp", "INTEGER NOT NULL DEFAULT 0"},
        {"viewed", "INTEGER NOT NULL DEFAULT 0"},
        {"importance", "TEXT NOT NULL DEFAULT 'DEFAULT'"},
        {"year", "INTEGER NOT NULL DEFAULT 0"},
        {"month", "INTEGER NOT NULL DEFAULT 0"},
        {"badgeLevel", "INTEGER"},
    };

    AutoMigration_1_2() {
      super(1, 2);
    }

    @Override
    public void migrate(@NonNull final SQLiteConnection connection) {
      final Set<String> _existing = new HashSet<String>();
      final SQLiteStatement _stmt = connection.prepare("PRAGMA table_info(`MessageEntity`)");
      try {
        while (_stmt.step()) {
          _existing.add(_stmt.getText(1));
        }
      } finally {
        _stmt.close();
      }
      if (_existing.isEmpty()) {
        SQLite.execSQL(connection, CREATE_MESSAGES);
        return;
      }
      for (String[] _column : COLUMNS) {
        if (!_existing.contains(_column[0])) {
          SQLite.execSQL(connection, "ALTER TABLE `MessageEntity` ADD COLUMN `" + _column[0] + "` " + _column[1]);
        }
      }
    }
  }
}
