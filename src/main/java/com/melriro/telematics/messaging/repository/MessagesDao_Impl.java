package com.melriro.telematics.messaging.repository;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Data access for the `MessageEntity` table, in the form Room 2.7 generates. The enums are stored
 * by constant name and the booleans as 0 or 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessagesDao_Impl implements MessagesDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<MessageEntity> __insertAdapterOfMessageEntity;

  private final EntityDeleteOrUpdateAdapter<MessageEntity> __deleteAdapterOfMessageEntity;

  private final EntityDeleteOrUpdateAdapter<MessageEntity> __updateAdapterOfMessageEntity;

  public MessagesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfMessageEntity = new EntityInsertAdapter<MessageEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns the next key.
        return "INSERT OR REPLACE INTO `MessageEntity` (`invitationId`,`title`,`body`,`type`,`vehicleId`,`deleted`,`timestamp`,`viewed`,`importance`,`year`,`month`,`badgeLevel`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MessageEntity entity) {
        bindColumns(statement, entity);
      }
    };
    this.__deleteAdapterOfMessageEntity = new EntityDeleteOrUpdateAdapter<MessageEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `MessageEntity` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MessageEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfMessageEntity = new EntityDeleteOrUpdateAdapter<MessageEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `MessageEntity` SET `invitationId` = ?,`title` = ?,`body` = ?,`type` = ?,`vehicleId` = ?,`deleted` = ?,`timestamp` = ?,`viewed` = ?,`importance` = ?,`year` = ?,`month` = ?,`badgeLevel` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MessageEntity entity) {
        bindColumns(statement, entity);
        statement.bindLong(14, entity.getId());
      }
    };
  }

  /**
   * Positions 1 to 13 follow the column lists of the insert and update queries.
   */
  private void bindColumns(@NonNull final SQLiteStatement statement,
      @NonNull final MessageEntity entity) {
    if (entity.getInvitationId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindText(1, entity.getInvitationId());
    }
    statement.bindText(2, entity.getTitle());
    statement.bindText(3, entity.getBody());
    statement.bindText(4, __MessageType_enumToString(entity.getType()));
    if (entity.getVehicleId() == null) {
      statement.bindNull(5);
    } else {
      statement.bindText(5, entity.getVehicleId());
    }
    statement.bindLong(6, entity.getDeleted() ? 1 : 0);
    statement.bindLong(7, entity.getTimestamp());
    statement.bindLong(8, entity.getViewed() ? 1 : 0);
    statement.bindText(9, __MessageImportance_enumToString(entity.getImportance()));
    statement.bindLong(10, entity.getYear());
    statement.bindLong(11, entity.getMonth());
    if (entity.getBadgeLevel() == null) {
      statement.bindNull(12);
    } else {
      statement.bindLong(12, entity.getBadgeLevel());
    }
    statement.bindLong(13, entity.getId());
  }

  @Override
  public Object insert(final MessageEntity[] messages,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfMessageEntity.insert(_connection, messages);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object update(final MessageEntity[] message,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __updateAdapterOfMessageEntity.handleMultiple(_connection, message);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object delete(final MessageEntity[] message,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapterOfMessageEntity.handleMultiple(_connection, message);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteById(final int id, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM messageEntity WHERE id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindLong(1, id);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<MessageEntity>> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM messageEntity");
      try {
        return readAll(_stmt);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  /**
   * Re-runs the query after every write to the table.
   */
  @Override
  public Flow<List<MessageEntity>> getMessagesFlow() {
    final String _sql = "SELECT * FROM messageEntity ORDER BY timestamp DESC";
    return FlowUtil.createFlow(__db, false, new String[] {"MessageEntity"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return readAll(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  /**
   * Columns are looked up by name, so `SELECT *` reads correctly whatever their order.
   */
  private List<MessageEntity> readAll(@NonNull final SQLiteStatement _stmt) {
    final int _columnIndexOfInvitationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "invitationId");
    final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
    final int _columnIndexOfBody = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "body");
    final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
    final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
    final int _columnIndexOfDeleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deleted");
    final int _columnIndexOfTimestamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timestamp");
    final int _columnIndexOfViewed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "viewed");
    final int _columnIndexOfImportance = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "importance");
    final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
    final int _columnIndexOfMonth = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "month");
    final int _columnIndexOfBadgeLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "badgeLevel");
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
    final List<MessageEntity> _result = new ArrayList<MessageEntity>();
    while (_stmt.step()) {
      final String _tmpInvitationId = _stmt.isNull(_columnIndexOfInvitationId) ? null : _stmt.getText(_columnIndexOfInvitationId);
      final String _tmpVehicleId = _stmt.isNull(_columnIndexOfVehicleId) ? null : _stmt.getText(_columnIndexOfVehicleId);
      final Integer _tmpBadgeLevel = _stmt.isNull(_columnIndexOfBadgeLevel) ? null : (int) _stmt.getLong(_columnIndexOfBadgeLevel);
      _result.add(new MessageEntity(
          _tmpInvitationId,
          _stmt.getText(_columnIndexOfTitle),
          _stmt.getText(_columnIndexOfBody),
          __MessageType_stringToEnum(_stmt.getText(_columnIndexOfType)),
          _tmpVehicleId,
          _stmt.getLong(_columnIndexOfDeleted) != 0,
          _stmt.getLong(_columnIndexOfTimestamp),
          _stmt.getLong(_columnIndexOfViewed) != 0,
          __MessageImportance_stringToEnum(_stmt.getText(_columnIndexOfImportance)),
          (int) _stmt.getLong(_columnIndexOfYear),
          (int) _stmt.getLong(_columnIndexOfMonth),
          _tmpBadgeLevel,
          (int) _stmt.getLong(_columnIndexOfId)));
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private String __MessageType_enumToString(@NonNull final MessageType _value) {
    return _value.name();
  }

  private MessageType __MessageType_stringToEnum(@NonNull final String _value) {
    return MessageType.valueOf(_value);
  }

  private String __MessageImportance_enumToString(@NonNull final MessageImportance _value) {
    return _value.name();
  }

  private MessageImportance __MessageImportance_stringToEnum(@NonNull final String _value) {
    return MessageImportance.valueOf(_value);
  }
}
