/*
 * Stores, removes and reads LogUpdatePojo rows. Each row holds an id, several text fields, and a
 * list of Logs entries saved as one text column. The constructor builds an insert adapter and a
 * delete adapter, and the two write methods run them in a blocking write transaction. The three
 * reads run read-only, look up columns by name and rebuild objects. The converters field turns the
 * Logs list into text on the way in and back into a list on the way out. Every method blocks its
 * caller until the database work is done.
 */
package com.melriro.mobile.android.imsbledevices.wedge.upload.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.LogUpdatePojo;
import com.melriro.mobile.android.imsbledevices.wedge.upload.pojo.Logs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogUpdateDao_Impl implements LogUpdateDao {
  /**
   * Database whose connections every method obtains through DBUtil.performBlocking.
   */
  private final RoomDatabase __db;

  /**
   * Binds seven parameters in the order of the column list in its SQL; converters serializes the
   * Logs list before it is bound.
   */
  private final EntityInsertAdapter<LogUpdatePojo> __insertAdapterOfLogUpdatePojo;

  /**
   * Removes by id alone; the other fields of the passed object are ignored.
   */
  private final EntityDeleteOrUpdateAdapter<LogUpdatePojo> __deleteAdapterOfLogUpdatePojo;

  /**
   * One converter instance, shared by the insert adapter and all three reads, turns the Logs list
   * into a single text value and back; both directions must agree for a stored row to read back as
   * the same list.
   */
  private final LogUpdateDBConverters converters = new LogUpdateDBConverters();

  public LogUpdateDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfLogUpdatePojo = new EntityInsertAdapter<LogUpdatePojo>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LogUpdatePojo entity) {
        // The id is bound as-is; the SQL in createQuery turns an id of 0 into NULL.
        statement.bindLong(1, entity.getId());
        // Each text field is bound as SQL NULL when absent, since bindText takes a value.
        if (entity.getVersion() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getVersion());
        }
        if (entity.getDevice_identifier() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDevice_identifier());
        }
        if (entity.getDevice_firmwareVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getDevice_firmwareVersion());
        }
        if (entity.getAFnolID() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getAFnolID());
        }
        if (entity.getCustomerId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCustomerId());
        }
        // The list is serialized first; if the converter returns null, the column gets NULL rather
        // than text.
        final String _tmp = converters.ListToString(entity.getLogs());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp);
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) sends NULL for id 0, so an object whose id is still 0 is not stored under
        // key 0; any other id, say 12, is used as given, and OR REPLACE overwrites an existing row
        // 12.
        return "INSERT OR REPLACE INTO `LogUpdatePojo` (`id`,`version`,`device_identifier`,`device_firmwareVersion`,`aFnolID`,`customerId`,`logs`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfLogUpdatePojo = new EntityDeleteOrUpdateAdapter<LogUpdatePojo>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LogUpdatePojo entity) {
        statement.bindLong(1, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `LogUpdatePojo` WHERE `id` = ?";
      }
    };
  }

  @Override
  public long insertLogUpdate(final LogUpdatePojo logUpdatePojo) {
    // Rejects null before borrowing a connection.
    if (logUpdatePojo == null) throw new NullPointerException();
    // Runs on a writable connection inside a transaction; the returned value is the rowid that
    // insertAndReturnId reports for the written row.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfLogUpdatePojo.insertAndReturnId(_connection, logUpdatePojo);
    });
  }

  @Override
  public void delete(final LogUpdatePojo logUpdatePojo) {
    if (logUpdatePojo == null) throw new NullPointerException();
    // The delete runs in a write transaction and returns nothing, so the caller does not learn
    // whether a row was missing.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfLogUpdatePojo.handle(_connection, logUpdatePojo);
      return null;
    });
  }

  @Override
  public List<LogUpdatePojo> getAllLogUpdates() {
    // Rows come back in ascending id order, e.g. ids 5, 2 and 9 are returned as 2, 5, 9; the
    // lower-case table name matches because SQLite ignores case in table names.
    final String _sql = "SELECT * FROM logupdatepojo ORDER BY id ASC";
    // Reads use a read-only connection with no transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are located by name because the query selects *, so the table's column order
        // does not matter; a missing column throws before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfDeviceIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_identifier");
        final int _columnIndexOfDeviceFirmwareVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_firmwareVersion");
        final int _columnIndexOfAFnolID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "aFnolID");
        final int _columnIndexOfCustomerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customerId");
        final int _columnIndexOfLogs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logs");
        final List<LogUpdatePojo> _result = new ArrayList<LogUpdatePojo>();
        // No rows yields an empty list, never null.
        while (_stmt.step()) {
          final LogUpdatePojo _item;
          final long _tmpId;
          // id is read as a full 64-bit value, matching the long that the constructor takes.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpVersion;
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null;
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion);
          }
          final String _tmpDevice_identifier;
          if (_stmt.isNull(_columnIndexOfDeviceIdentifier)) {
            _tmpDevice_identifier = null;
          } else {
            _tmpDevice_identifier = _stmt.getText(_columnIndexOfDeviceIdentifier);
          }
          final String _tmpDevice_firmwareVersion;
          if (_stmt.isNull(_columnIndexOfDeviceFirmwareVersion)) {
            _tmpDevice_firmwareVersion = null;
          } else {
            _tmpDevice_firmwareVersion = _stmt.getText(_columnIndexOfDeviceFirmwareVersion);
          }
          final String _tmpAFnolID;
          if (_stmt.isNull(_columnIndexOfAFnolID)) {
            _tmpAFnolID = null;
          } else {
            _tmpAFnolID = _stmt.getText(_columnIndexOfAFnolID);
          }
          final String _tmpCustomerId;
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null;
          } else {
            _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId);
          }
          final List<Logs> _tmpLogs;
          final String _tmp;
          // The stored text, or null for SQL NULL, is passed to stringToList either way; what an
          // absent value becomes is decided by the converter.
          if (_stmt.isNull(_columnIndexOfLogs)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfLogs);
          }
          _tmpLogs = converters.stringToList(_tmp);
          _item = new LogUpdatePojo(_tmpId,_tmpVersion,_tmpDevice_identifier,_tmpDevice_firmwareVersion,_tmpAFnolID,_tmpCustomerId,_tmpLogs);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally frees the statement even if a column lookup, a row read or the
        // converter throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<LogUpdatePojo> getLogUpdatesByFnolID(final String fnolID) {
    // There is no ORDER BY here, so matching rows come back in whatever order SQLite produces, not
    // sorted by id as in getAllLogUpdates.
    final String _sql = "SELECT * FROM logupdatepojo WHERE aFnolID = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null fnolID binds NULL, and because a comparison with NULL is never true in SQL, the
        // result is then an empty list.
        if (fnolID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, fnolID);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfDeviceIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_identifier");
        final int _columnIndexOfDeviceFirmwareVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_firmwareVersion");
        final int _columnIndexOfAFnolID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "aFnolID");
        final int _columnIndexOfCustomerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customerId");
        final int _columnIndexOfLogs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logs");
        final List<LogUpdatePojo> _result = new ArrayList<LogUpdatePojo>();
        while (_stmt.step()) {
          final LogUpdatePojo _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpVersion;
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null;
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion);
          }
          final String _tmpDevice_identifier;
          if (_stmt.isNull(_columnIndexOfDeviceIdentifier)) {
            _tmpDevice_identifier = null;
          } else {
            _tmpDevice_identifier = _stmt.getText(_columnIndexOfDeviceIdentifier);
          }
          final String _tmpDevice_firmwareVersion;
          if (_stmt.isNull(_columnIndexOfDeviceFirmwareVersion)) {
            _tmpDevice_firmwareVersion = null;
          } else {
            _tmpDevice_firmwareVersion = _stmt.getText(_columnIndexOfDeviceFirmwareVersion);
          }
          final String _tmpAFnolID;
          if (_stmt.isNull(_columnIndexOfAFnolID)) {
            _tmpAFnolID = null;
          } else {
            _tmpAFnolID = _stmt.getText(_columnIndexOfAFnolID);
          }
          final String _tmpCustomerId;
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null;
          } else {
            _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId);
          }
          final List<Logs> _tmpLogs;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfLogs)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfLogs);
          }
          // Each matching row's logs text goes through the same converter as in getAllLogUpdates,
          // so both reads return identical lists for the same row.
          _tmpLogs = converters.stringToList(_tmp);
          _item = new LogUpdatePojo(_tmpId,_tmpVersion,_tmpDevice_identifier,_tmpDevice_firmwareVersion,_tmpAFnolID,_tmpCustomerId,_tmpLogs);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public LogUpdatePojo getLogUpdateByID(final long id) {
    // Looks up one row by id, the same column the delete adapter keys on.
    final String _sql = "SELECT * FROM logupdatepojo WHERE id = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final int _columnIndexOfDeviceIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_identifier");
        final int _columnIndexOfDeviceFirmwareVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "device_firmwareVersion");
        final int _columnIndexOfAFnolID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "aFnolID");
        final int _columnIndexOfCustomerId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "customerId");
        final int _columnIndexOfLogs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "logs");
        final LogUpdatePojo _result;
        // Only the first row is read; with no match the method returns null rather than throwing.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpVersion;
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null;
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion);
          }
          final String _tmpDevice_identifier;
          if (_stmt.isNull(_columnIndexOfDeviceIdentifier)) {
            _tmpDevice_identifier = null;
          } else {
            _tmpDevice_identifier = _stmt.getText(_columnIndexOfDeviceIdentifier);
          }
          final String _tmpDevice_firmwareVersion;
          if (_stmt.isNull(_columnIndexOfDeviceFirmwareVersion)) {
            _tmpDevice_firmwareVersion = null;
          } else {
            _tmpDevice_firmwareVersion = _stmt.getText(_columnIndexOfDeviceFirmwareVersion);
          }
          final String _tmpAFnolID;
          if (_stmt.isNull(_columnIndexOfAFnolID)) {
            _tmpAFnolID = null;
          } else {
            _tmpAFnolID = _stmt.getText(_columnIndexOfAFnolID);
          }
          final String _tmpCustomerId;
          if (_stmt.isNull(_columnIndexOfCustomerId)) {
            _tmpCustomerId = null;
          } else {
            _tmpCustomerId = _stmt.getText(_columnIndexOfCustomerId);
          }
          final List<Logs> _tmpLogs;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfLogs)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfLogs);
          }
          // The logs column is converted back only once a row is found, so a lookup that finds
          // nothing never calls the converter.
          _tmpLogs = converters.stringToList(_tmp);
          _result = new LogUpdatePojo(_tmpId,_tmpVersion,_tmpDevice_identifier,_tmpDevice_firmwareVersion,_tmpAFnolID,_tmpCustomerId,_tmpLogs);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list; the converter this class uses is created in its own converters field.
    return Collections.emptyList();
  }
}
