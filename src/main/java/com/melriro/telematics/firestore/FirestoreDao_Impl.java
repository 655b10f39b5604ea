/*
 * Stores and reads JSON strings keyed by text in the SQLite table firestore_data through Room, one
 * row per key with its JSON value and an update-date string. Writes go through one reusable insert
 * adapter that replaces any row with the same key. Deletes and reads prepare a statement on a
 * connection handed over by DBUtil and close it in a finally block. Reads come in three forms:
 * suspending calls that finish through a Continuation, a blocking call that runs on the caller's
 * thread, and a Flow that re-runs its query when the table changes.
 */
package com.melriro.telematics.firestore;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FirestoreDao_Impl implements FirestoreDao {
  private final RoomDatabase __db;

  // Built once in the constructor and shared by every insertAll call; it binds and executes one
  // row per entity.
  private final EntityInsertAdapter<FirestoreEntity> __insertAdapterOfFirestoreEntity;

  public FirestoreDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfFirestoreEntity = new EntityInsertAdapter<FirestoreEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final FirestoreEntity entity) {
        // Parameter indexes 1 to 3 follow the column order in createQuery, so reordering only one
        // side puts values in the wrong columns; a null field is bound as SQL NULL rather than
        // skipped.
        if (entity.getKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getKey());
        }
        if (entity.getValueJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getValueJson());
        }
        if (entity.getFirestoreUpdateDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getFirestoreUpdateDate());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes an insert of an existing key overwrite that row, because key is the
        // table's primary key, so the same entities can be written again without duplicate-key
        // failures.
        return "INSERT OR REPLACE INTO `firestore_data` (`key`,`valueJson`,`firestoreUpdateDate`) VALUES (?,?,?)";
      }
    };
  }

  @Override
  public Object insertAll(final List<FirestoreEntity> entities,
      final Continuation<? super Unit> $completion) {
    // Fails before any database work; an empty list passes and inserts nothing.
    if (entities == null) throw new NullPointerException();
    // Opened writable and inside a transaction, so the whole list is written together and an
    // exception partway through leaves none of it stored.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfFirestoreEntity.insert(_connection, entities);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public void deleteAll() {
    // Runs on the calling thread and waits for completion, so a caller on the main thread is held
    // for the whole delete.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM firestore_data";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step executes the DELETE; it produces no rows to read.
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  @Override
  public Object getAll(final Continuation<? super List<FirestoreEntity>> $completion) {
    final String _sql = "SELECT * FROM firestore_data";
    // Read-only and outside a transaction; an empty table gives an empty list, never null.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name because SELECT * returns them in table order, and a missing
        // column throws instead of reading the wrong field.
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key");
        final int _columnIndexOfValueJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "valueJson");
        final int _columnIndexOfFirestoreUpdateDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firestoreUpdateDate");
        final List<FirestoreEntity> _result = new ArrayList<FirestoreEntity>();
        // Each step advances one row and returns false after the last, which ends the loop.
        while (_stmt.step()) {
          final FirestoreEntity _item;
          final String _tmpKey;
          if (_stmt.isNull(_columnIndexOfKey)) {
            _tmpKey = null;
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfKey);
          }
          final String _tmpValueJson;
          if (_stmt.isNull(_columnIndexOfValueJson)) {
            _tmpValueJson = null;
          } else {
            _tmpValueJson = _stmt.getText(_columnIndexOfValueJson);
          }
          final String _tmpFirestoreUpdateDate;
          if (_stmt.isNull(_columnIndexOfFirestoreUpdateDate)) {
            _tmpFirestoreUpdateDate = null;
          } else {
            _tmpFirestoreUpdateDate = _stmt.getText(_columnIndexOfFirestoreUpdateDate);
          }
          _item = new FirestoreEntity(_tmpKey,_tmpValueJson,_tmpFirestoreUpdateDate);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public List<FirestoreEntity> getAllSync() {
    final String _sql = "SELECT * FROM firestore_data";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "key");
        final int _columnIndexOfValueJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "valueJson");
        final int _columnIndexOfFirestoreUpdateDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "firestoreUpdateDate");
        final List<FirestoreEntity> _result = new ArrayList<FirestoreEntity>();
        while (_stmt.step()) {
          final FirestoreEntity _item;
          final String _tmpKey;
          if (_stmt.isNull(_columnIndexOfKey)) {
            _tmpKey = null;
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfKey);
          }
          final String _tmpValueJson;
          if (_stmt.isNull(_columnIndexOfValueJson)) {
            _tmpValueJson = null;
          } else {
            _tmpValueJson = _stmt.getText(_columnIndexOfValueJson);
          }
          final String _tmpFirestoreUpdateDate;
          if (_stmt.isNull(_columnIndexOfFirestoreUpdateDate)) {
            _tmpFirestoreUpdateDate = null;
          } else {
            _tmpFirestoreUpdateDate = _stmt.getText(_columnIndexOfFirestoreUpdateDate);
          }
          _item = new FirestoreEntity(_tmpKey,_tmpValueJson,_tmpFirestoreUpdateDate);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object getValue(final String key, final Continuation<? super String> $completion) {
    // Reads the first column of the matching row; since key is the primary key, at most one row
    // can match.
    final String _sql = "SELECT valueJson FROM firestore_data WHERE `key` = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding null makes the condition key = NULL, which SQL never treats as true, so a null
        // key yields null just like an unknown key.
        if (key == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, key);
        }
        final String _result;
        // No row means the key is absent; that case and a stored NULL both give null, so callers
        // cannot tell them apart.
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getFirestoreUpdateDate(final String key,
      final Continuation<? super String> $completion) {
    // Same lookup as getValue but reading the update-date column; an absent or null key gives
    // null.
    final String _sql = "SELECT firestoreUpdateDate FROM firestore_data WHERE `key` = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (key == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, key);
        }
        final String _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Flow<String> getJsonFlow(final String key) {
    final String _sql = "SELECT valueJson FROM firestore_data WHERE `key` = ?";
    // Naming the table registers the query with the database's invalidation tracker, so every
    // committed change to firestore_data, not only to this key's row, re-runs the read; once the
    // key's row is deleted the read yields null.
    return FlowUtil.createFlow(__db, false, new String[] {"firestore_data"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (key == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, key);
        }
        final String _result;
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null;
          } else {
            _result = _stmt.getText(0);
          }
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
    return Collections.emptyList();
  }
}
