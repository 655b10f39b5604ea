package com.melriro.telematics.network.api.wedge.model;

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
 * Room access to the wedges table. Writes run in one transaction per call; the two blocking
 * lookups run on the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WedgesDao_Impl implements WedgesDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<WedgeEntity> __insertAdapterOfWedgeEntity;

  private final EntityDeleteOrUpdateAdapter<WedgeEntity> __deleteAdapterOfWedgeEntity;

  private final EntityDeleteOrUpdateAdapter<WedgeEntity> __updateAdapterOfWedgeEntity;

  public WedgesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfWedgeEntity = new EntityInsertAdapter<WedgeEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WedgeEntity entity) {
        bindEntity(statement, entity);
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `wedges` (`deviceAssociationId`,`name`,`macAddress`,`vehicleId`,`battery`,`firmware`,`type`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfWedgeEntity = new EntityDeleteOrUpdateAdapter<WedgeEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WedgeEntity entity) {
        statement.bindText(1, entity.getDeviceAssociationId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `wedges` WHERE `deviceAssociationId` = ?";
      }
    };
    this.__updateAdapterOfWedgeEntity = new EntityDeleteOrUpdateAdapter<WedgeEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final WedgeEntity entity) {
        bindEntity(statement, entity);
        statement.bindText(8, entity.getDeviceAssociationId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `wedges` SET `deviceAssociationId` = ?,`name` = ?,`macAddress` = ?,`vehicleId` = ?,`battery` = ?,`firmware` = ?,`type` = ? WHERE `deviceAssociationId` = ?";
      }
    };
  }

  private static void bindEntity(@NonNull final SQLiteStatement statement,
      @NonNull final WedgeEntity entity) {
    statement.bindText(1, entity.getDeviceAssociationId());
    statement.bindText(2, entity.getName());
    statement.bindText(3, entity.getMacAddress());
    statement.bindText(4, entity.getVehicleId());
    if (entity.getBattery() == null) {
      statement.bindNull(5);
    } else {
      statement.bindText(5, entity.getBattery());
    }
    if (entity.getFirmware() == null) {
      statement.bindNull(6);
    } else {
      statement.bindText(6, entity.getFirmware());
    }
    statement.bindText(7, entity.getType());
  }

  private static List<WedgeEntity> readAll(@NonNull final SQLiteStatement _stmt) {
    final int _columnIndexOfDeviceAssociationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceAssociationId");
    final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
    final int _columnIndexOfMacAddress = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "macAddress");
    final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
    final int _columnIndexOfBattery = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "battery");
    final int _columnIndexOfFirmware = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firmware");
    final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
    final List<WedgeEntity> _result = new ArrayList<WedgeEntity>();
    while (_stmt.step()) {
      final String _tmpBattery = _stmt.isNull(_columnIndexOfBattery) ? null : _stmt.getText(_columnIndexOfBattery);
      final String _tmpFirmware = _stmt.isNull(_columnIndexOfFirmware) ? null : _stmt.getText(_columnIndexOfFirmware);
      _result.add(new WedgeEntity(_stmt.getText(_columnIndexOfDeviceAssociationId),
          _stmt.getText(_columnIndexOfName), _stmt.getText(_columnIndexOfMacAddress),
          _stmt.getText(_columnIndexOfVehicleId), _tmpBattery, _tmpFirmware,
          _stmt.getText(_columnIndexOfType)));
    }
    return _result;
  }

  @Nullable
  private static WedgeEntity readFirst(@NonNull final SQLiteStatement _stmt) {
    final List<WedgeEntity> _list = readAll(_stmt);
    return _list.isEmpty() ? null : _list.get(0);
  }

  @Override
  public Object insert(final WedgeEntity[] messages, final Continuation<? super Unit> $completion) {
    if (messages == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      WedgesDao_Impl.this.__insertAdapterOfWedgeEntity.insert(_connection, messages);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object update(final WedgeEntity[] message, final Continuation<? super Unit> $completion) {
    if (message == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      WedgesDao_Impl.this.__updateAdapterOfWedgeEntity.handleMultiple(_connection, message);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object delete(final WedgeEntity[] message, final Continuation<? super Unit> $completion) {
    if (message == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      WedgesDao_Impl.this.__deleteAdapterOfWedgeEntity.handleMultiple(_connection, message);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<WedgeEntity>> $completion) {
    final String _sql = "SELECT * FROM wedges";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return readAll(_stmt);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  @Nullable
  public WedgeEntity getByAssociationId(final int id) {
    final String _sql = "SELECT * FROM wedges WHERE deviceAssociationId = ? Limit 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, id);
        return readFirst(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object getByMac(final String macAddress,
      final Continuation<? super WedgeEntity> $completion) {
    final String _sql = "SELECT * FROM wedges WHERE macAddress = ? Limit 1";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, macAddress);
        return readFirst(_stmt);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  @Nullable
  public WedgeEntity getByVehicleId(final int id) {
    final String _sql = "SELECT * FROM wedges WHERE vehicleId = ? Limit 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, id);
        return readFirst(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  private Object execute(final String _sql, @Nullable final Object arg,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (arg instanceof Integer) {
          _stmt.bindLong(1, (Integer) arg);
        } else if (arg != null) {
          _stmt.bindText(1, (String) arg);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteByMac(final String macAddress, final Continuation<? super Unit> $completion) {
    return execute("DELETE FROM wedges WHERE macAddress = ?", macAddress, $completion);
  }

  @Override
  public Object deleteByAssociationId(final int id, final Continuation<? super Unit> $completion) {
    return execute("DELETE FROM wedges WHERE deviceAssociationId = ?", id, $completion);
  }

  @Override
  public Object deleteByVehicleId(final int id, final Continuation<? super Unit> $completion) {
    return execute("DELETE FROM wedges WHERE vehicleId = ?", id, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return execute("DELETE FROM wedges", null, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
