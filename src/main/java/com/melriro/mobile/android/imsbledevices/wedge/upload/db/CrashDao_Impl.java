/*
 * Stores, removes and reads Crash rows in one SQLite table through Room's connection API. The
 * constructor builds two adapters once: one holds the insert SQL and one holds the delete SQL, and
 * each binds entity fields to statement parameters. The two write methods run these adapters in a
 * blocking write transaction. The three queries run read-only, find result columns by name and
 * rebuild a Crash object from each row. Every method blocks the calling thread until the database
 * work finishes, and each query closes its prepared statement before it returns.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CrashDao_Impl implements CrashDao {
  /**
   * Database whose connections every method borrows through DBUtil.performBlocking; CrashDb_Impl
   * passes itself here when it builds this object.
   */
  private final RoomDatabase __db;

  /**
   * Binds the five entity fields to parameters 1 to 5 in the order the column list in createQuery
   * names them; changing only one side would put values into the wrong columns.
   */
  private final EntityInsertAdapter<Crash> __insertAdapterOfCrash;

  /**
   * Deletes by primary key only, so a Crash whose other fields differ from the stored row still
   * removes the row with the same impactId.
   */
  private final EntityDeleteOrUpdateAdapter<Crash> __deleteAdapterOfCrash;

  public CrashDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfCrash = new EntityInsertAdapter<Crash>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Crash entity) {
        statement.bindLong(1, entity.getImpactId());
        statement.bindLong(2, entity.getJourneyId());
        // Text fields are checked first because bindText takes a value; a null field is bound as
        // SQL NULL instead.
        if (entity.getDeviceIdentifier() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDeviceIdentifier());
        }
        statement.bindLong(4, entity.getTimeStamp());
        if (entity.getData() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getData());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes an insert with an existing impactId overwrite that row instead of
        // failing, e.g. inserting impactId 7 twice leaves one row holding the later values.
        return "INSERT OR REPLACE INTO `Crash` (`impactId`,`journeyId`,`deviceIdentifier`,`timeStamp`,`data`) VALUES (?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfCrash = new EntityDeleteOrUpdateAdapter<Crash>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Crash entity) {
        statement.bindLong(1, entity.getImpactId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `Crash` WHERE `impactId` = ?";
      }
    };
  }

  @Override
  public long insertCrash(final Crash crash) {
    // Null is rejected before any connection is taken, so an invalid call opens nothing.
    if (crash == null) throw new NullPointerException();
    // The flags ask for a writable connection (not read-only) inside a transaction; the result is
    // the rowid that insertAndReturnId reports for the written row.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfCrash.insertAndReturnId(_connection, crash);
    });
  }

  @Override
  public void delete(final Crash crash) {
    if (crash == null) throw new NullPointerException();
    // The block returns null only because performBlocking expects a value; the caller is not told
    // whether any row matched.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfCrash.handle(_connection, crash);
      return null;
    });
  }

  @Override
  public List<Crash> getAllCrashes() {
    // Newest first: stored time stamps 100, 300 and 200 come back in the order 300, 200, 100; the
    // lower-case table name still matches because SQLite ignores case in table names.
    final String _sql = "SELECT * FROM crash ORDER BY timeStamp DESC";
    // Reads ask for a read-only connection without a transaction, as the flags true, false
    // request.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are found by name because the query selects *, so the column order in the table
        // does not shift values; a missing column throws before any row is read.
        final int _columnIndexOfImpactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "impactId");
        final int _columnIndexOfJourneyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "journeyId");
        final int _columnIndexOfDeviceIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceIdentifier");
        final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
        final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
        final List<Crash> _result = new ArrayList<Crash>();
        // An empty table ends the loop at once, and an empty list, not null, is returned.
        while (_stmt.step()) {
          final Crash _item;
          final int _tmpImpactId;
          // The column is read as a 64-bit integer and narrowed to the int that the Crash
          // constructor takes.
          _tmpImpactId = (int) (_stmt.getLong(_columnIndexOfImpactId));
          final int _tmpJourneyId;
          _tmpJourneyId = (int) (_stmt.getLong(_columnIndexOfJourneyId));
          final String _tmpDeviceIdentifier;
          if (_stmt.isNull(_columnIndexOfDeviceIdentifier)) {
            _tmpDeviceIdentifier = null;
          } else {
            _tmpDeviceIdentifier = _stmt.getText(_columnIndexOfDeviceIdentifier);
          }
          final long _tmpTimeStamp;
          _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
          final String _tmpData;
          if (_stmt.isNull(_columnIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _stmt.getText(_columnIndexOfData);
          }
          _item = new Crash(_tmpImpactId,_tmpJourneyId,_tmpDeviceIdentifier,_tmpTimeStamp,_tmpData);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally frees the statement even when a column lookup or row read throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<Crash> getAllCrashesForDevice(final String deviceIdentifier) {
    // Same newest-first ordering as getAllCrashes, limited to rows whose deviceIdentifier equals
    // the argument.
    final String _sql = "SELECT * FROM crash WHERE deviceIdentifier = ? ORDER BY timeStamp DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null identifier is bound as NULL, and because a comparison with NULL is never true in
        // SQL, the list is then empty.
        if (deviceIdentifier == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceIdentifier);
        }
        final int _columnIndexOfImpactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "impactId");
        final int _columnIndexOfJourneyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "journeyId");
        final int _columnIndexOfDeviceIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceIdentifier");
        final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
        final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
        final List<Crash> _result = new ArrayList<Crash>();
        while (_stmt.step()) {
          final Crash _item;
          final int _tmpImpactId;
          _tmpImpactId = (int) (_stmt.getLong(_columnIndexOfImpactId));
          final int _tmpJourneyId;
          _tmpJourneyId = (int) (_stmt.getLong(_columnIndexOfJourneyId));
          final String _tmpDeviceIdentifier;
          if (_stmt.isNull(_columnIndexOfDeviceIdentifier)) {
            _tmpDeviceIdentifier = null;
          } else {
            _tmpDeviceIdentifier = _stmt.getText(_columnIndexOfDeviceIdentifier);
          }
          final long _tmpTimeStamp;
          _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
          final String _tmpData;
          if (_stmt.isNull(_columnIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _stmt.getText(_columnIndexOfData);
          }
          _item = new Crash(_tmpImpactId,_tmpJourneyId,_tmpDeviceIdentifier,_tmpTimeStamp,_tmpData);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Crash getCrashByImpactId(final int impactId) {
    final String _sql = "SELECT * FROM crash WHERE impactId = ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, impactId);
        final int _columnIndexOfImpactId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "impactId");
        final int _columnIndexOfJourneyId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "journeyId");
        final int _columnIndexOfDeviceIdentifier = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceIdentifier");
        final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
        final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
        final Crash _result;
        // impactId is the primary key, so at most one row can match; only the first step is taken,
        // and null is returned when there is no row.
        if (_stmt.step()) {
          final int _tmpImpactId;
          _tmpImpactId = (int) (_stmt.getLong(_columnIndexOfImpactId));
          final int _tmpJourneyId;
          _tmpJourneyId = (int) (_stmt.getLong(_columnIndexOfJourneyId));
          final String _tmpDeviceIdentifier;
          if (_stmt.isNull(_columnIndexOfDeviceIdentifier)) {
            _tmpDeviceIdentifier = null;
          } else {
            _tmpDeviceIdentifier = _stmt.getText(_columnIndexOfDeviceIdentifier);
          }
          final long _tmpTimeStamp;
          _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
          final String _tmpData;
          if (_stmt.isNull(_columnIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _stmt.getText(_columnIndexOfData);
          }
          _result = new Crash(_tmpImpactId,_tmpJourneyId,_tmpDeviceIdentifier,_tmpTimeStamp,_tmpData);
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
    // No type converters are needed because every Crash field maps straight to an integer or text
    // column; CrashDb_Impl registers this empty list for CrashDao.
    return Collections.emptyList();
  }
}
