/*
 * Persists firmware state per device in the fwstates table, keyed by MAC address, and reads rows
 * back as FwStateEntity objects. The constructor builds three statement adapters once. insert,
 * delete and update pass their entity arrays to these adapters inside a write transaction that
 * runs as a suspending call. deleteAll, deleteByMac, getAll and getByMac instead prepare their own
 * SQL on each call. getAll suspends, but getByMac blocks the calling thread, and every call takes
 * its connection from the RoomDatabase given to the constructor.
 */
package com.melriro.telematics.network.api.fwupdate.model;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FwStateDao_Impl implements FwStateDao {
  // Shared by every operation; each call receives a connection from it through the lambda and does
  // not keep one.
  private final RoomDatabase __db;

  // Built once and reused for every insert; it binds all six columns in the order of the column
  // list in its SQL.
  private final EntityInsertAdapter<FwStateEntity> __insertAdapterOfFwStateEntity;

  private final EntityDeleteOrUpdateAdapter<FwStateEntity> __deleteAdapterOfFwStateEntity;

  private final EntityDeleteOrUpdateAdapter<FwStateEntity> __updateAdapterOfFwStateEntity;

  public FwStateDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Placeholders 1 to 6 follow the column order of the INSERT, and a null field is bound as SQL
    // NULL. Change bind indexes and the SQL column list together or values land in the wrong
    // columns.
    this.__insertAdapterOfFwStateEntity = new EntityInsertAdapter<FwStateEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final FwStateEntity entity) {
        // macAddress is NOT NULL with no default, so binding NULL here ends the insert in a
        // constraint error instead of storing a row.
        if (entity.getMacAddress() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getMacAddress());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getModel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getModel());
        }
        if (entity.getFirmware() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getFirmware());
        }
        // The boolean is stored as an integer, 1 for true and 0 for false, to fit the NOT NULL
        // INTEGER column failed.
        final int _tmp = entity.getFailed() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // A null timestamp stays SQL NULL, so reading it back gives null and not 0.
        if (entity.getTimestamp() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getTimestamp());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE removes an existing row with the same macAddress and writes the new one
        // whole, so fields left null on the entity clear the stored values.
        return "INSERT OR REPLACE INTO `fwstates` (`macAddress`,`name`,`model`,`firmware`,`failed`,`timestamp`) VALUES (?,?,?,?,?,?)";
      }
    };
    // Deletes match on the primary key alone, and the entity's other fields are ignored.
    this.__deleteAdapterOfFwStateEntity = new EntityDeleteOrUpdateAdapter<FwStateEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final FwStateEntity entity) {
        if (entity.getMacAddress() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getMacAddress());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `fwstates` WHERE `macAddress` = ?";
      }
    };
    // Binds the six SET values, then binds the MAC again at 7 for the WHERE clause, so the key is
    // rewritten to the value it already had. An entity whose MAC has no row changes nothing.
    this.__updateAdapterOfFwStateEntity = new EntityDeleteOrUpdateAdapter<FwStateEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final FwStateEntity entity) {
        if (entity.getMacAddress() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getMacAddress());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getModel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getModel());
        }
        if (entity.getFirmware() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getFirmware());
        }
        final int _tmp = entity.getFailed() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getTimestamp() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getTimestamp());
        }
        if (entity.getMacAddress() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getMacAddress());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // On a constraint error, OR ABORT stops this statement with an exception, which leaves the
        // enclosing transaction opened by update without a commit.
        return "UPDATE OR ABORT `fwstates` SET `macAddress` = ?,`name` = ?,`model` = ?,`firmware` = ?,`failed` = ?,`timestamp` = ? WHERE `macAddress` = ?";
      }
    };
  }

  @Override
  public Object insert(final FwStateEntity[] fwStateEntity,
      final Continuation<? super Unit> $completion) {
    // The explicit null check fails before any transaction is opened.
    if (fwStateEntity == null) throw new NullPointerException();
    // The arguments false and true ask for a writable connection inside a transaction, so either
    // every entity in the array is written or, if one fails, none are.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      FwStateDao_Impl.this.__insertAdapterOfFwStateEntity.insert(_connection, fwStateEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object delete(final FwStateEntity[] fwStateEntity,
      final Continuation<? super Unit> $completion) {
    if (fwStateEntity == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // handleMultiple runs the DELETE once per array element and discards its count of removed
      // rows. A MAC with no row is passed over without error.
      FwStateDao_Impl.this.__deleteAdapterOfFwStateEntity.handleMultiple(_connection, fwStateEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object update(final FwStateEntity[] fwStateEntity,
      final Continuation<? super Unit> $completion) {
    if (fwStateEntity == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Follows the same per-element pattern as delete, and the update count is dropped, so
      // callers cannot tell whether any row matched.
      FwStateDao_Impl.this.__updateAdapterOfFwStateEntity.handleMultiple(_connection, fwStateEntity);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // Clears the whole table with one statement, in the same write-transaction mode as the other
    // mutators.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM fwstates";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        // Closing in finally releases the prepared statement even when step throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteByMac(final String macAddress, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM fwstates WHERE macAddress = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // An SQL equality test against NULL is never true, so a null MAC deletes no rows.
        if (macAddress == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, macAddress);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAll(
      final Continuation<? super List<FwStateEntity>> $completion) {
    // SELECT * is read through the column-name lookups below, not fixed positions, so the column
    // order in the table does not matter.
    final String _sql = "SELECT * FROM fwstates";
    // The arguments true and false ask for a read-only connection with no transaction, since a
    // single SELECT needs none.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Each index is looked up once before the loop, and the lookup throws if the result lacks
        // that column.
        final int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "macAddress");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfFirmware = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firmware");
        final int _columnIndexOfFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failed");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final List<FwStateEntity> _result = new ArrayList<FwStateEntity>();
        // step returns false once the rows run out, so an empty table gives an empty list, not
        // null.
        while (_stmt.step()) {
          final FwStateEntity _item;
          final String _tmpMacAddress;
          if (_stmt.isNull(_columnIndexOfMacAddress)) {
            _tmpMacAddress = null;
          } else {
            _tmpMacAddress = _stmt.getText(_columnIndexOfMacAddress);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final String _tmpFirmware;
          if (_stmt.isNull(_columnIndexOfFirmware)) {
            _tmpFirmware = null;
          } else {
            _tmpFirmware = _stmt.getText(_columnIndexOfFirmware);
          }
          final boolean _tmpFailed;
          final int _tmp;
          // Any non-zero value reads as true: a stored 1 gives true and 0 gives false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfFailed));
          _tmpFailed = _tmp != 0;
          final Long _tmpTimestamp;
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmpTimestamp = null;
          } else {
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          }
          // Arguments follow the entity constructor order, which is also the table's column order.
          _item = new FwStateEntity(_tmpMacAddress,_tmpName,_tmpModel,_tmpFirmware,_tmpFailed,_tmpTimestamp);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Blocks the calling thread until the query finishes, unlike the other methods, which suspend.
  // Because macAddress is the primary key, the list holds at most one entity. It is empty when no
  // row matches or when macAddress is null, since NULL never equals a stored key.
  @Override
  @NonNull
  public List<FwStateEntity> getByMac(final String macAddress) {
    final String _sql = "SELECT * FROM fwstates WHERE macAddress = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The query has a single placeholder, at index 1.
        int _argIndex = 1;
        if (macAddress == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, macAddress);
        }
        // Uses the same row mapping as getAll, so a change to one copy needs the same change in
        // the other.
        final int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "macAddress");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfFirmware = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firmware");
        final int _columnIndexOfFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failed");
        final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
        final List<FwStateEntity> _result = new ArrayList<FwStateEntity>();
        while (_stmt.step()) {
          final FwStateEntity _item;
          final String _tmpMacAddress;
          if (_stmt.isNull(_columnIndexOfMacAddress)) {
            _tmpMacAddress = null;
          } else {
            _tmpMacAddress = _stmt.getText(_columnIndexOfMacAddress);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final String _tmpFirmware;
          if (_stmt.isNull(_columnIndexOfFirmware)) {
            _tmpFirmware = null;
          } else {
            _tmpFirmware = _stmt.getText(_columnIndexOfFirmware);
          }
          final boolean _tmpFailed;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFailed));
          _tmpFailed = _tmp != 0;
          final Long _tmpTimestamp;
          if (_stmt.isNull(_columnIndexOfTimestamp)) {
            _tmpTimestamp = null;
          } else {
            _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp);
          }
          _item = new FwStateEntity(_tmpMacAddress,_tmpName,_tmpModel,_tmpFirmware,_tmpFailed,_tmpTimestamp);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // No type converters are needed, because every column maps directly to a String, long or
  // boolean.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
