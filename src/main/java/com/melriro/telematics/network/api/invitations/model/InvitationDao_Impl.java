/*
 * Maps invitation requests between InvitationRequestEntity objects and the invitation_requests
 * SQLite table for the InvitationDao interface. The three writes (insert, deleteAll,
 * deleteByInvitationId) are suspending calls that run through DBUtil.performSuspending on a
 * writable connection inside a transaction and complete with Unit. The single read,
 * getByInvitationId, blocks the calling thread on a read-only connection. Columns are always
 * handled in the order invitationId, email, phone, and each statement these methods prepare
 * themselves is closed in a finally block even when the work throws.
 */
package com.melriro.telematics.network.api.invitations.model;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InvitationDao_Impl implements InvitationDao {
  private final RoomDatabase __db;

  // Built once per DAO and reused for every insert call; its bind positions must stay aligned with
  // its column list, where parameter 1 is invitationId, 2 is email and 3 is phone.
  private final EntityInsertAdapter<InvitationRequestEntity> __insertAdapterOfInvitationRequestEntity;

  public InvitationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfInvitationRequestEntity = new EntityInsertAdapter<InvitationRequestEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a row whose invitationId (the primary key) already exists overwrite the
        // old row instead of failing, so saving the same id again replaces its email and phone.
        return "INSERT OR REPLACE INTO `invitation_requests` (`invitationId`,`email`,`phone`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final InvitationRequestEntity entity) {
        // Each getter's value is bound either as SQL NULL or as text, at positions 1 to 3 matching
        // the placeholders in createQuery.
        if (entity.getInvitationId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getInvitationId());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getEmail());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPhone());
        }
      }
    };
  }

  @Override
  public Object insert(final InvitationRequestEntity[] entities,
      final Continuation<? super Unit> $completion) {
    // The false/true flags ask for a writable connection inside a transaction, so all entities in
    // the array are written together or none are; an empty array writes nothing.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfInvitationRequestEntity.insert(_connection, entities);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Has no WHERE clause, so every row goes; step() runs the statement once and its return
      // value is ignored.
      final String _sql = "DELETE FROM invitation_requests";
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
  public Object deleteByInvitationId(final String invitationId,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM invitation_requests WHERE invitationId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id is bound as NULL, and since NULL never compares equal in SQL the delete then
        // matches no rows.
        if (invitationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, invitationId);
        }
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public InvitationRequestEntity getByInvitationId(final String invitationId) {
    // invitationId is the primary key, so at most one row can match and LIMIT 1 only restates
    // that.
    final String _sql = "SELECT * FROM invitation_requests WHERE invitationId = ? Limit 1";
    // Read-only, outside a transaction and blocking rather than suspending, so the caller's thread
    // waits for the row.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (invitationId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, invitationId);
        }
        // Positions are looked up by name, so the mapping does not depend on the column order of
        // SELECT *; a missing column throws rather than reading the wrong value.
        final int _columnIndexOfInvitationId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "invitationId");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phone");
        final InvitationRequestEntity _result;
        // When no row matches, including when a null id was bound, the method returns null rather
        // than throwing.
        if (_stmt.step()) {
          final String _tmpInvitationId;
          if (_stmt.isNull(_columnIndexOfInvitationId)) {
            _tmpInvitationId = null;
          } else {
            _tmpInvitationId = _stmt.getText(_columnIndexOfInvitationId);
          }
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final String _tmpPhone;
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null;
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone);
          }
          _result = new InvitationRequestEntity(_tmpInvitationId,_tmpEmail,_tmpPhone);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Empty because all three columns are plain text; the database records this list under
  // InvitationDao.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
