package com.melriro.mobile.android.imsbledevices.wedge.battery.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room access to the levels table (battery readings of the tags). Writes run in one transaction
 * per call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BatteryLevelDao_Impl implements BatteryLevelDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<BatteryLevelEntity> __insertAdapterOfBatteryLevelEntity;

  private final EntityDeleteOrUpdateAdapter<BatteryLevelEntity> __deleteAdapterOfBatteryLevelEntity;

  private final EntityDeleteOrUpdateAdapter<BatteryLevelEntity> __updateAdapterOfBatteryLevelEntity;

  public BatteryLevelDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfBatteryLevelEntity = new EntityInsertAdapter<BatteryLevelEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BatteryLevelEntity entity) {
        bindEntity(statement, entity);
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `levels` (`timestamp`,`wedgeDeviceId`,`name`,`macAddress`,`battery`,`firmware`,`model`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfBatteryLevelEntity = new EntityDeleteOrUpdateAdapter<BatteryLevelEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BatteryLevelEntity entity) {
        statement.bindLong(1, entity.getTimestamp());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `levels` WHERE `timestamp` = ?";
      }
    };
    this.__updateAdapterOfBatteryLevelEntity = new EntityDeleteOrUpdateAdapter<BatteryLevelEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BatteryLevelEntity entity) {
        bindEntity(statement, entity);
        statement.bindLong(8, entity.getTimestamp());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `levels` SET `timestamp` = ?,`wedgeDeviceId` = ?,`name` = ?,`macAddress` = ?,`battery` = ?,`firmware` = ?,`model` = ? WHERE `timestamp` = ?";
      }
    };
  }

  private static void bindEntity(@NonNull final SQLiteStatement statement,
      @NonNull final BatteryLevelEntity entity) {
    statement.bindLong(1, entity.getTimestamp());
    if (entity.getWedgeDeviceId() == null) {
      statement.bindNull(2);
    } else {
      statement.bindText(2, entity.getWedgeDeviceId());
    }
    statement.bindText(3, entity.getName());
    statement.bindText(4, entity.getMacAddress());
    statement.bindLong(5, entity.getBattery());
    if (entity.getFirmware() == null) {
      statement.bindNull(6);
    } else {
      statement.bindText(6, entity.getFirmware());
    }
    if (entity.getModel() == null) {
      statement.bindNull(7);
    } else {
      statement.bindText(7, entity.getModel());
    }
  }

  private static List<BatteryLevelEntity> readAll(@NonNull final SQLiteStatement _stmt) {
    final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
    final int _columnIndexOfWedgeDeviceId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "wedgeDeviceId");
    final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
    final int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "macAddress");
    final int _columnIndexOfBattery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "battery");
    final int _columnIndexOfFirmware = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firmware");
    final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
    final List<BatteryLevelEntity> _result = new ArrayList<BatteryLevelEntity>();
    while (_stmt.step()) {
      final String _tmpWedgeDeviceId = _stmt.isNull(_columnIndexOfWedgeDeviceId) ? null : _stmt.getText(_columnIndexOfWedgeDeviceId);
      final String _tmpFirmware = _stmt.isNull(_columnIndexOfFirmware) ? null : _stmt.getText(_columnIndexOfFirmware);
      final String _tmpModel = _stmt.isNull(_columnIndexOfModel) ? null : _stmt.getText(_columnIndexOfModel);
      _result.add(new BatteryLevelEntity(_stmt.getLong(_columnIndexOfTimestamp), _tmpWedgeDeviceId,
          _stmt.getText(_columnIndexOfName), _stmt.getText(_columnIndexOfMacAddress),
          (int) _stmt.getLong(_columnIndexOfBattery), _tmpFirmware, _tmpModel));
    }
    return _result;
  }

  private Object query(final String _sql, @Nullable final String arg, final int limit,
      final Continuation<? super List<BatteryLevelEntity>> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (arg != null) {
          _stmt.bindText(1, arg);
        }
        if (limit >= 0) {
          _stmt.bindLong(2, limit);
        }
        return readAll(_stmt);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  private Object execute(final String _sql, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object insert(final BatteryLevelEntity[] values, final Continuation<? super Unit> $completion) {
    if (values == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      BatteryLevelDao_Impl.this.__insertAdapterOfBatteryLevelEntity.insert(_connection, values);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object update(final BatteryLevelEntity[] values, final Continuation<? super Unit> $completion) {
    if (values == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      BatteryLevelDao_Impl.this.__updateAdapterOfBatteryLevelEntity.handleMultiple(_connection, values);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object delete(final BatteryLevelEntity[] values, final Continuation<? super Unit> $completion) {
    if (values == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      BatteryLevelDao_Impl.this.__deleteAdapterOfBatteryLevelEntity.handleMultiple(_connection, values);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return execute("DELETE FROM levels", $completion);
  }

  @Override
  public Object deleteOldest(final Continuation<? super Unit> $completion) {
    return execute("DELETE FROM levels WHERE timestamp IN (SELECT timestamp FROM levels ORDER BY timestamp ASC LIMIT 1)", $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<BatteryLevelEntity>> $completion) {
    return query("SELECT * FROM levels", null, -1, $completion);
  }

  @Override
  public Object getAllByMacAddress(final String macAddress,
      final Continuation<? super List<BatteryLevelEntity>> $completion) {
    return query("SELECT * FROM levels WHERE macAddress = ? ORDER BY timeStamp DESC", macAddress, -1, $completion);
  }

  @Override
  public Object getLastByMacAddress(final String macAddress, final int limit,
      final Continuation<? super List<BatteryLevelEntity>> $completion) {
    return query("SELECT * FROM levels WHERE macAddress = ? ORDER BY timeStamp DESC Limit ?", macAddress, limit, $completion);
  }

  @Override
  public Object getAllByWedgeDeviceId(final String wedgeDeviceId,
      final Continuation<? super List<BatteryLevelEntity>> $completion) {
    return query("SELECT * FROM levels WHERE wedgeDeviceId = ? ORDER BY timeStamp DESC", wedgeDeviceId, -1, $completion);
  }

  @Override
  public Object getLastByWedgeDeviceId(final String wedgeDeviceId, final int limit,
      final Continuation<? super List<BatteryLevelEntity>> $completion) {
    return query("SELECT * FROM levels WHERE wedgeDeviceId = ? ORDER BY timeStamp DESC Limit ?", wedgeDeviceId, limit, $completion);
  }

  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT COUNT(*) FROM levels");
      try {
        return _stmt.step() ? (int) _stmt.getLong(0) : 0;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
