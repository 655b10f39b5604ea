/*
 * Stores, deletes and queries driving trips and pending trips in the SQLite tables trips and
 * pending_trips, implementing LogbookDao on top of Room. The constructor builds insert, delete and
 * update adapters once; they bind entity fields to fixed SQL placeholders and are reused by the
 * array-based write methods. Every write runs through DBUtil with the read-only flag false and the
 * transaction flag true, so a failing element rolls back the whole call, while every read runs
 * read-only without a transaction. Each read prepares a statement, binds arguments by position,
 * resolves column indices by name, maps each row into a TripEntity or PendingTripEntity, and
 * closes the statement in a finally block. The monthly statistics select trips by local start
 * time, tripStartTimestampUtc plus timeZoneOffsetMillis, inside a half-open window [monthStart,
 * nextMonthStart).
 */
package com.melriro.telematics.network.api.logbook;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.melriro.telematics.network.api.logbook.model.AssociatedUsersConverters;
import com.melriro.telematics.network.api.logbook.model.AssociatedVehicleConverters;
import com.melriro.telematics.network.api.logbook.model.LogbookUserLocal;
import com.melriro.telematics.network.api.logbook.model.LogbookVehicleLocal;
import com.melriro.telematics.network.api.logbook.model.PendingTripEntity;
import com.melriro.telematics.network.api.logbook.model.TripEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Holds one RoomDatabase plus one instance of each adapter and converter for its whole life. No
 * per-call state is kept on the object: every method prepares, uses and closes its own statements
 * on the connection that DBUtil hands to its lambda, so the shared fields are only read after
 * construction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LogbookDao_Impl implements LogbookDao {
  // The database every method runs against; DBUtil takes a connection from it for each call and
  // passes that connection into the lambda, which uses it only while the lambda runs.
  private final RoomDatabase __db;

  // Binds all 13 TripEntity fields into an INSERT OR REPLACE on trips; used by insert, which can
  // pass many entities in one call.
  private final EntityInsertAdapter<TripEntity> __insertAdapterOfTripEntity;

  // Binds the 7 PendingTripEntity fields into an INSERT OR REPLACE on pending_trips; used by
  // insertPendingTrip.
  private final EntityInsertAdapter<PendingTripEntity> __insertAdapterOfPendingTripEntity;

  // Binds only tripId into a DELETE on trips, so every other field of the passed entity is ignored
  // when deleting.
  private final EntityDeleteOrUpdateAdapter<TripEntity> __deleteAdapterOfTripEntity;

  // Same idea as the trip delete adapter but against pending_trips, keyed only by tripId.
  private final EntityDeleteOrUpdateAdapter<PendingTripEntity> __deleteAdapterOfPendingTripEntity;

  // Binds all 13 trip fields for the SET list plus tripId a second time for the WHERE clause,
  // giving 14 positions in total.
  private final EntityDeleteOrUpdateAdapter<TripEntity> __updateAdapterOfTripEntity;

  // Turns a LogbookVehicleLocal into the single text column vehicle and back; the same instance
  // serves binding on write and mapping on read, so whatever fromVehicle writes, toVehicle has to
  // be able to read back.
  private final AssociatedVehicleConverters vehicleConverters = new AssociatedVehicleConverters();

  // Turns a LogbookUserLocal into the text column user and back; like the vehicle converter it is
  // used on both the write and the read path and must round-trip its own format.
  private final AssociatedUsersConverters usersConverters = new AssociatedUsersConverters();

  // Stores the database and builds the five adapters; each adapter's bind positions must line up
  // one to one with the placeholders of its own createQuery string, so adding or reordering a
  // column means changing both together.
  public LogbookDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfTripEntity = new EntityInsertAdapter<TripEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final TripEntity entity) {
        // A null tripId is bound as SQL NULL instead of text; position 1 matches the first column,
        // tripId, in the INSERT column list below.
        if (entity.getTripId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTripId());
        }
        // The int type is widened to a long for binding; reads narrow it back with an int cast.
        statement.bindLong(2, entity.getType());
        // Kilometers goes in as a double but every read casts the stored double to float, so a
        // value such as 12.3456789 comes back rounded to float precision, roughly 12.345679.
        statement.bindDouble(3, entity.getKilometers());
        if (entity.getVehicleId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getVehicleId());
        }
        // The converter's output decides the column: a null string becomes SQL NULL, otherwise the
        // text is stored as is.
        final String _tmp = vehicleConverters.fromVehicle(entity.getVehicle());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp);
        }
        if (entity.getUserId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getUserId());
        }
        // The user object follows the same rule as the vehicle: its converted string, or NULL when
        // the converter returns null.
        final String _tmp_1 = usersConverters.fromUser(entity.getUser());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp_1);
        }
        // Positions 8 to 10 hold the UTC start, UTC end and zone offset in milliseconds; the
        // monthly queries later add position 8 and position 10 together to get the local start
        // time.
        statement.bindLong(8, entity.getTripStartTimestampUtc());
        statement.bindLong(9, entity.getTripEndTimestampUtc());
        statement.bindLong(10, entity.getTimeZoneOffsetMillis());
        statement.bindLong(11, entity.getSeconds());
        statement.bindLong(12, entity.getTripScore());
        // Position 13 is the last placeholder; the query lists exactly 13 columns and 13 question
        // marks, so the count of bind calls must stay at 13.
        statement.bindLong(13, entity.getDistractedScore());
      }

      @NonNull
      @Override
      protected String createQuery() {
        // OR REPLACE means a row that clashes with an existing unique or primary key is deleted
        // and the new row inserted in its place, so inserting a trip that is already stored
        // overwrites it rather than failing.
        return "INSERT OR REPLACE INTO `trips` (`tripId`,`type`,`kilometers`,`vehicleId`,`vehicle`,`userId`,`user`,`tripStartTimestampUtc`,`tripEndTimestampUtc`,`timeZoneOffsetMillis`,`seconds`,`tripScore`,`distractedScore`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Pending trips carry a smaller set of columns: no type, no vehicle or user objects, no
    // seconds and no scores, so their positions are numbered 1 to 7 and differ from the trip
    // adapter.
    this.__insertAdapterOfPendingTripEntity = new EntityInsertAdapter<PendingTripEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PendingTripEntity entity) {
        if (entity.getTripId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTripId());
        }
        // Kilometers sits at position 2 here, right after tripId, matching the pending_trips
        // column order in createQuery.
        statement.bindDouble(2, entity.getKilometers());
        if (entity.getVehicleId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getVehicleId());
        }
        if (entity.getUserId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getUserId());
        }
        // Positions 5 to 7 are the UTC start, UTC end and zone offset, the same three time fields
        // as trips, in the same relative order.
        statement.bindLong(5, entity.getTripStartTimestampUtc());
        statement.bindLong(6, entity.getTripEndTimestampUtc());
        statement.bindLong(7, entity.getTimeZoneOffsetMillis());
      }

      @NonNull
      @Override
      protected String createQuery() {
        // OR REPLACE lets the same pending trip be inserted again with new values instead of
        // raising a constraint error.
        return "INSERT OR REPLACE INTO `pending_trips` (`tripId`,`kilometers`,`vehicleId`,`userId`,`tripStartTimestampUtc`,`tripEndTimestampUtc`,`timeZoneOffsetMillis`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    // The delete adapter reads nothing but tripId from the entity, so an entity with stale or
    // partial fields still deletes the stored row with that id.
    this.__deleteAdapterOfTripEntity = new EntityDeleteOrUpdateAdapter<TripEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final TripEntity entity) {
        // A null id binds NULL, and tripId = NULL is never true in SQL, so such an entity deletes
        // nothing.
        if (entity.getTripId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTripId());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // Deletes at most the rows whose tripId equals the bound value; an id that is not stored
        // simply changes zero rows.
        return "DELETE FROM `trips` WHERE `tripId` = ?";
      }
    };
    // Mirrors the trip delete adapter for pending_trips, again keyed only by tripId.
    this.__deleteAdapterOfPendingTripEntity = new EntityDeleteOrUpdateAdapter<PendingTripEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PendingTripEntity entity) {
        if (entity.getTripId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTripId());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // Removes the pending row with the given id; other pending rows and all of trips are left
        // alone.
        return "DELETE FROM `pending_trips` WHERE `tripId` = ?";
      }
    };
    // Binds the full trip for an UPDATE; the first 13 positions mirror the insert adapter exactly,
    // and position 14 selects the row.
    this.__updateAdapterOfTripEntity = new EntityDeleteOrUpdateAdapter<TripEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final TripEntity entity) {
        if (entity.getTripId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getTripId());
        }
        // Positions 2 to 13 repeat the insert adapter's binding, including the converter calls, so
        // both adapters store the same text for the same entity.
        statement.bindLong(2, entity.getType());
        statement.bindDouble(3, entity.getKilometers());
        if (entity.getVehicleId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getVehicleId());
        }
        final String _tmp = vehicleConverters.fromVehicle(entity.getVehicle());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp);
        }
        if (entity.getUserId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getUserId());
        }
        final String _tmp_1 = usersConverters.fromUser(entity.getUser());
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, _tmp_1);
        }
        statement.bindLong(8, entity.getTripStartTimestampUtc());
        statement.bindLong(9, entity.getTripEndTimestampUtc());
        statement.bindLong(10, entity.getTimeZoneOffsetMillis());
        statement.bindLong(11, entity.getSeconds());
        statement.bindLong(12, entity.getTripScore());
        statement.bindLong(13, entity.getDistractedScore());
        // Position 14 feeds WHERE tripId = ?; because it comes from the same getter as position 1,
        // the SET never changes a row's id, and an entity whose id is not stored updates nothing.
        if (entity.getTripId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getTripId());
        }
      }

      @NonNull
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement and undo its own changes; inside
        // the surrounding transaction the exception then rolls back the whole update call.
        return "UPDATE OR ABORT `trips` SET `tripId` = ?,`type` = ?,`kilometers` = ?,`vehicleId` = ?,`vehicle` = ?,`userId` = ?,`user` = ?,`tripStartTimestampUtc` = ?,`tripEndTimestampUtc` = ?,`timeZoneOffsetMillis` = ?,`seconds` = ?,`tripScore` = ?,`distractedScore` = ? WHERE `tripId` = ?";
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Inserts or replaces every trip in the array in one write transaction; an empty array runs no
  // INSERT but still opens and commits the transaction.
  @Override
  public Object insert(final TripEntity[] logbookTrips,
      final Continuation<? super Unit> $completion) {
    // The flags mean read-only false and in-transaction true, so a failure on any element rolls
    // back all trips inserted earlier in the same call.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The adapter prepares its INSERT once and binds and runs it for each element in array
      // order, closing the statement afterwards.
      __insertAdapterOfTripEntity.insert(_connection, logbookTrips);
      // Returns Unit because the Kotlin interface declares a suspending function with no result,
      // and the continuation expects Unit.
      return Unit.INSTANCE;
    }, $completion);
  }

  // Same pattern as insert but for pending trips, all inside one write transaction.
  @Override
  public Object insertPendingTrip(final PendingTripEntity[] pendingTrips,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfPendingTripEntity.insert(_connection, pendingTrips);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Deletes each trip by its tripId in one transaction; handleMultiple runs the DELETE once per
  // element and its row count is discarded, so trips that were not stored are skipped without
  // error.
  @Override
  public Object delete(final TripEntity[] logbookTrips,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapterOfTripEntity.handleMultiple(_connection, logbookTrips);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Deletes pending trips by id, one DELETE per element, within a single transaction; the number
  // of removed rows is not returned.
  @Override
  public Object deletePendingTrips(final PendingTripEntity[] pendingTrips,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapterOfPendingTripEntity.handleMultiple(_connection, pendingTrips);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Rewrites each stored trip whose tripId matches an element, within one transaction; elements
  // with no stored row are silently left out.
  @Override
  public Object update(final TripEntity[] logbookTrips,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // If any element's UPDATE aborts on a conflict, the exception escapes the lambda and the
      // transaction discards the rows already updated in this call.
      __updateAdapterOfTripEntity.handleMultiple(_connection, logbookTrips);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Blocking variant: performBlocking runs the DELETE on the calling thread and returns only when
  // the transaction has finished, unlike deleteAllAsync, which suspends.
  @Override
  public void deleteAll() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // No WHERE clause, so every row in trips goes; pending_trips is untouched and needs
      // deleteAllPending.
      final String _sql = "DELETE FROM trips";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A DELETE produces no result rows, so one step executes it and the returned boolean is
        // ignored.
        _stmt.step();
      } finally {
        // Closing in finally releases the prepared statement even when step throws, before the
        // transaction is rolled back.
        _stmt.close();
      }
      // The lambda must return a value, so null stands for no result and the void method discards
      // it.
      return null;
    });
  }

  // Suspending twin of deleteAll with the same SQL; it returns Unit to the coroutine instead of
  // null.
  @Override
  public Object deleteAllAsync(final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM trips";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        // The return sits inside try, so the finally block still closes the statement before Unit
        // reaches the caller.
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Clears every pending trip on the calling thread in one write transaction; trips is left as it
  // is.
  @Override
  public void deleteAllPending() {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM pending_trips";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Suspending version of deleteAllPending; same statement, same transaction flags.
  @Override
  public Object deleteAllPendingAsync(final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM pending_trips";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes one pending trip by id inside a write transaction; a null id binds NULL, which no row
  // equals, so the call then deletes nothing.
  @Override
  public Object deletePendingTripByIdAsync(final String tripId,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM pending_trips WHERE tripId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (tripId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, tripId);
        }
        // Runs the DELETE once; how many rows matched is not reported back to the caller.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Blocking version of deletePendingTripByIdAsync; it occupies the calling thread until the
  // transaction commits.
  @Override
  public void deletePendingTripById(final String tripId) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM pending_trips WHERE tripId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        if (tripId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindText(1, tripId);
        }
        _stmt.step();
      } finally {
        _stmt.close();
      }
      return null;
    });
  }

  // Removes rows from trips only, never from pending_trips, comparing tripId with the given int.
  @Override
  public Object deleteById(final int id, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM trips WHERE tripId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int is widened and bound as an integer value, not as text.
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Counts every row in trips in a read-only call without a transaction.
  @Override
  public Object getTripsCount(final Continuation<? super Integer> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final String _sql = "SELECT COUNT(*) FROM trips";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        // COUNT(*) always yields exactly one row, 0 for an empty table, so the result is a number
        // rather than null for this query.
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // The long count is narrowed to int; a count above Integer.MAX_VALUE would wrap
            // around.
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes trips whose UTC start is strictly greater than the timestamp; no zone offset is
  // applied here, and a trip starting exactly at the timestamp stays.
  @Override
  public Object deleteTripsAfter(final long timestamp,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Example: with trips starting at 100, 200 and 300 and timestamp 200, only the trip at 300
      // is removed.
      final String _sql = "DELETE FROM trips WHERE tripStartTimestampUtc > ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, timestamp);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes one vehicle's trips whose local start falls in [monthStart, nextMonthStart) and
  // returns how many rows went.
  @Override
  public Object deleteTripsInLocalMonth(final String vehicleId, final long monthStartTimestampUtc,
      final long nextMonthStartTimestampUtc, final Continuation<? super Integer> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Local start is UTC start plus offset. Example: start 1000 with offset 3600000 gives local
      // 3601000; with a window of 0 inclusive to 3601000 exclusive the trip is outside, because
      // the upper bound is strict.
      final String _sql = "\n"
              + "        DELETE FROM trips\n"
              + "        WHERE vehicleId = ?\n"
              + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= ?\n"
              + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < ?\n"
              + "    ";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null vehicleId binds NULL, and vehicleId = NULL is never true, so nothing is deleted
        // and the count is 0.
        if (vehicleId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, vehicleId);
        }
        // Positions 2 and 3 are the lower and upper local-time bounds, in the same order as they
        // appear in the SQL.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, monthStartTimestampUtc);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, nextMonthStartTimestampUtc);
        _stmt.step();
        // Reads the change count from the connection right after the DELETE, within the same
        // transaction, so it reflects this statement's deletions.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Sums kilometers over one vehicle's trips in the local month window; with no matching trips SUM
  // returns NULL, so the caller gets null rather than 0.
  @Override
  public Object getTotalKilometersForLocalMonth(final String vehicleId,
      final long monthStartTimestampUtc, final long nextMonthStartTimestampUtc,
      final Continuation<? super Float> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final String _sql = "\n"
              + "        SELECT SUM(kilometers) \n"
              + "        FROM trips\n"
              + "        WHERE vehicleId = ? \n"
              + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= ? \n"
              + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < ?\n"
              + "    ";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (vehicleId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, vehicleId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, monthStartTimestampUtc);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, nextMonthStartTimestampUtc);
        final Float _result;
        if (_stmt.step()) {
          final Float _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // The SQL sum arrives as a double and is narrowed to float, matching the float
            // kilometers of each trip.
            _tmp = (float) (_stmt.getDouble(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Counts one vehicle's trips in the local month window; COUNT(tripId) skips rows whose tripId is
  // NULL.
  @Override
  public Object getTripsCountForLocalMonth(final String vehicleId,
      final long monthStartTimestampUtc, final long nextMonthStartTimestampUtc,
      final Continuation<? super Integer> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final String _sql = "\n"
              + "        SELECT COUNT(tripId) \n"
              + "        FROM trips\n"
              + "        WHERE vehicleId = ? \n"
              + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= ? \n"
              + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < ?\n"
              + "    ";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (vehicleId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, vehicleId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, monthStartTimestampUtc);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, nextMonthStartTimestampUtc);
        final Integer _result;
        // COUNT always returns a row, so an empty window yields 0 rather than null.
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Sums the seconds column over one vehicle's trips in the local month window; returns null when
  // no trip matches.
  @Override
  public Object getTotalSecondsForLocalMonth(final String vehicleId,
      final long monthStartTimestampUtc, final long nextMonthStartTimestampUtc,
      final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final String _sql = "\n"
              + "        SELECT SUM(seconds) \n"
              + "        FROM trips\n"
              + "        WHERE vehicleId = ? \n"
              + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= ? \n"
              + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < ?\n"
              + "    ";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (vehicleId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, vehicleId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, monthStartTimestampUtc);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, nextMonthStartTimestampUtc);
        final Long _result;
        if (_stmt.step()) {
          final Long _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // Read as a full long with no narrowing, so large totals are kept exactly.
            _tmp = _stmt.getLong(0);
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Averages kilometers over one vehicle's trips in the local window; AVG over no rows is NULL, so
  // the caller gets null. Example: trips of 10.0 and 5.0 km average to 7.5.
  @Override
  public Object getAverageTripDistanceInLocalMonth(final String vehicleId,
      final long monthStartTimestampUtc, final long nextMonthStartTimestampUtc,
      final Continuation<? super Double> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final String _sql = "\n"
              + "        SELECT AVG(kilometers) \n"
              + "        FROM trips \n"
              + "        WHERE vehicleId = ? \n"
              + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= ? \n"
              + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < ?\n"
              + "    ";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (vehicleId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, vehicleId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, monthStartTimestampUtc);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, nextMonthStartTimestampUtc);
        final Double _result;
        if (_stmt.step()) {
          final Double _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // The average is kept as a double with no float cast, unlike the kilometer sum.
            _tmp = _stmt.getDouble(0);
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Averages seconds for one vehicle in the local window; AVG yields a real even for whole
  // numbers, so 30 and 45 seconds give 37.5.
  @Override
  public Object getAverageTripTimeInLocalMonth(final String vehicleId,
      final long monthStartTimestampUtc, final long nextMonthStartTimestampUtc,
      final Continuation<? super Double> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final String _sql = "\n"
              + "        SELECT AVG(seconds) \n"
              + "        FROM trips\n"
              + "        WHERE vehicleId = ? \n"
              + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= ? \n"
              + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < ?\n"
              + "    ";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (vehicleId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, vehicleId);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, monthStartTimestampUtc);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, nextMonthStartTimestampUtc);
        final Double _result;
        if (_stmt.step()) {
          final Double _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getDouble(0);
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns the highest-scoring trip of the local month, or null when none matches, by running the
  // shared helper on the connection DBUtil provides in a read-only call.
  @Override
  public Object getBestTripScoreInLocalMonth(final String vehicleId,
      final long monthStartTimestampUtc, final long nextMonthStartTimestampUtc,
      final Continuation<? super TripEntity> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      return queryBestTripScore(vehicleId, monthStartTimestampUtc, nextMonthStartTimestampUtc, _connection);
    }, $completion);
  }

  // Returns the lowest-scoring trip of the local month via queryWorstTrip, or null when the window
  // holds no trip for the vehicle.
  @Override
  public Object getWorstTripScoreInLocalMonth(final String vehicleId,
      final long monthStartTimestampUtc, final long nextMonthStartTimestampUtc,
      final Continuation<? super TripEntity> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      return queryWorstTrip(vehicleId, monthStartTimestampUtc, nextMonthStartTimestampUtc, _connection);
    }, $completion);
  }

  // Returns the trip with the most kilometers in the local month via queryLongestTrip; longest
  // here means distance, not duration.
  @Override
  public Object getLongestTripInLocalMonth(final String vehicleId,
      final long monthStartTimestampUtc, final long nextMonthStartTimestampUtc,
      final Continuation<? super TripEntity> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      return queryLongestTrip(vehicleId, monthStartTimestampUtc, nextMonthStartTimestampUtc, _connection);
    }, $completion);
  }

  // Returns the trip with the fewest kilometers in the local month via queryShortestTrip, or null
  // when nothing matches.
  @Override
  public Object getShortestTripInLocalMonth(final String vehicleId,
      final long monthStartTimestampUtc, final long nextMonthStartTimestampUtc,
      final Continuation<? super TripEntity> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      return queryShortestTrip(vehicleId, monthStartTimestampUtc, nextMonthStartTimestampUtc, _connection);
    }, $completion);
  }

  // Pages through trips matching any of the given vehicles and any of the given users, with
  // optional start and end bounds, newest start first. The SQL text is built on the caller's
  // thread before the lambda because the number of placeholders depends on the two list sizes.
  @Override
  public Object getFilteredTrips(final int offset, final int pageSize,
      final List<String> vehicleIds, final List<String> userIds, final Long start, final Long end,
      final Continuation<? super List<TripEntity>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("SELECT * FROM trips");
    _stringBuilder.append("\n");
    _stringBuilder.append("WHERE ");
    _stringBuilder.append("\n");
    _stringBuilder.append("  (vehicleId IN (");
    // Both lists are read here, before any database work; a null list throws a
    // NullPointerException at this point.
    final int _inputSize = vehicleIds.size();
    // Appends one comma-separated question mark per id, e.g. "?,?" for two ids; an empty list
    // leaves IN () empty, which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    _stringBuilder.append("\n");
    _stringBuilder.append("  AND (userId IN (");
    final int _inputSize_1 = userIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
    _stringBuilder.append("))");
    _stringBuilder.append("\n");
    // The pattern ? IS NULL OR column >= ? turns the filter off when start is null: the same value
    // is bound to both placeholders, so a NULL in the first one makes the whole condition true.
    _stringBuilder.append("  AND (");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL OR tripStartTimestampUtc >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    // The end bound is checked against tripEndTimestampUtc, not the start, and both bounds are
    // inclusive and in UTC with no zone offset.
    _stringBuilder.append("  AND (");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL OR tripEndTimestampUtc <= ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    // Newest first by UTC start; trips with equal starts have no defined relative order, so page
    // borders can shift between calls in that case.
    _stringBuilder.append("ORDER BY tripStartTimestampUtc DESC ");
    _stringBuilder.append("\n");
    // LIMIT comes before OFFSET in the text, so pageSize is bound before offset even though the
    // method takes offset first.
    _stringBuilder.append("LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OFFSET ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // Counts the placeholders before LIMIT and OFFSET. Example: 2 vehicles and 3 users give 4 + 2
    // + 3 = 9; vehicles bind at 1 and 2, users at 3 to 5, start at 6 and 7, end at 8 and 9,
    // pageSize at 10 and offset at 11.
    final int _argCount = 4 + _inputSize + _inputSize_1;
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binds the vehicle ids in list order from position 1; a null entry binds NULL and never
        // matches any row.
        for (String _item : vehicleIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        // Resets the index to just after the vehicle ids, so the user ids start at the right
        // position whatever the loop left behind.
        _argIndex = 1 + _inputSize;
        for (String _item_1 : userIds) {
          if (_item_1 == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item_1);
          }
          _argIndex++;
        }
        // Positions for the optional bounds are counted back from _argCount, so they follow the
        // user ids however long either list is.
        _argIndex = 1 + _argCount - 4;
        if (start == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, start);
        }
        // The start value is bound a second time because the SQL names it twice, once for the IS
        // NULL test and once for the comparison.
        _argIndex = 1 + _argCount - 3;
        if (start == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, start);
        }
        _argIndex = 1 + _argCount - 2;
        if (end == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, end);
        }
        _argIndex = 1 + _argCount - 1;
        if (end == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, end);
        }
        // pageSize takes the position right after the four bound slots; a negative pageSize makes
        // SQLite return all remaining rows.
        _argIndex = 1 + _argCount;
        _stmt.bindLong(_argIndex, pageSize);
        _argIndex = 1 + _argCount + 1;
        _stmt.bindLong(_argIndex, offset);
        // Column indices are resolved once by name before the loop; a column missing from the
        // SELECT * result makes getColumnIndexOrThrow throw, so renaming a column breaks every
        // read that maps trips.
        final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfKilometers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kilometers");
        final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
        final int _columnIndexOfVehicle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
        final int _columnIndexOfTripStartTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripStartTimestampUtc");
        final int _columnIndexOfTripEndTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripEndTimestampUtc");
        final int _columnIndexOfTimeZoneOffsetMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZoneOffsetMillis");
        final int _columnIndexOfSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seconds");
        final int _columnIndexOfTripScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripScore");
        final int _columnIndexOfDistractedScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distractedScore");
        final List<TripEntity> _result = new ArrayList<TripEntity>();
        // Each step moves to the next row and returns false once rows run out, so an empty page
        // produces an empty list, never null.
        while (_stmt.step()) {
          final TripEntity _item_2;
          final String _tmpTripId;
          if (_stmt.isNull(_columnIndexOfTripId)) {
            _tmpTripId = null;
          } else {
            _tmpTripId = _stmt.getText(_columnIndexOfTripId);
          }
          final int _tmpType;
          // Integer columns come back as long and are narrowed to int for type, seconds and the
          // two scores.
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final float _tmpKilometers;
          _tmpKilometers = (float) (_stmt.getDouble(_columnIndexOfKilometers));
          final String _tmpVehicleId;
          if (_stmt.isNull(_columnIndexOfVehicleId)) {
            _tmpVehicleId = null;
          } else {
            _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
          }
          final LogbookVehicleLocal _tmpVehicle;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfVehicle)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfVehicle);
          }
          // toVehicle receives null when the column is NULL; what it returns in that case is up to
          // the converter.
          _tmpVehicle = vehicleConverters.toVehicle(_tmp);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final LogbookUserLocal _tmpUser;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfUser)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfUser);
          }
          _tmpUser = usersConverters.toUser(_tmp_1);
          final long _tmpTripStartTimestampUtc;
          _tmpTripStartTimestampUtc = _stmt.getLong(_columnIndexOfTripStartTimestampUtc);
          final long _tmpTripEndTimestampUtc;
          _tmpTripEndTimestampUtc = _stmt.getLong(_columnIndexOfTripEndTimestampUtc);
          final long _tmpTimeZoneOffsetMillis;
          _tmpTimeZoneOffsetMillis = _stmt.getLong(_columnIndexOfTimeZoneOffsetMillis);
          final int _tmpSeconds;
          _tmpSeconds = (int) (_stmt.getLong(_columnIndexOfSeconds));
          final int _tmpTripScore;
          _tmpTripScore = (int) (_stmt.getLong(_columnIndexOfTripScore));
          final int _tmpDistractedScore;
          _tmpDistractedScore = (int) (_stmt.getLong(_columnIndexOfDistractedScore));
          // The constructor arguments follow the same 13-field order as the insert adapter's bind
          // positions.
          _item_2 = new TripEntity(_tmpTripId,_tmpType,_tmpKilometers,_tmpVehicleId,_tmpVehicle,_tmpUserId,_tmpUser,_tmpTripStartTimestampUtc,_tmpTripEndTimestampUtc,_tmpTimeZoneOffsetMillis,_tmpSeconds,_tmpTripScore,_tmpDistractedScore);
          _result.add(_item_2);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Pages through every trip with only the optional start and end bounds, newest first; the SQL is
  // fixed, so positions 1 to 6 are constant.
  @Override
  public Object getFilteredByDatesTrips(final int offset, final int pageSize, final Long start,
      final Long end, final Continuation<? super List<TripEntity>> $completion) {
    final String _sql = "\n"
            + "SELECT * FROM trips\n"
            + "WHERE \n"
            + "  (? IS NULL OR tripStartTimestampUtc >= ?)\n"
            + "  AND (? IS NULL OR tripEndTimestampUtc <= ?)\n"
            + "ORDER BY tripStartTimestampUtc DESC \n"
            + "LIMIT ? OFFSET ?\n"
            + "    ";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Positions 1 and 2 both carry start, so a null start makes the first condition true for
        // every row.
        if (start == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, start);
        }
        _argIndex = 2;
        if (start == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, start);
        }
        // Positions 3 and 4 carry end, compared inclusively with each trip's UTC end time.
        _argIndex = 3;
        if (end == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, end);
        }
        _argIndex = 4;
        if (end == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, end);
        }
        _argIndex = 5;
        // LIMIT at 5 and OFFSET at 6; example: pageSize 20 with offset 40 returns the 41st to 60th
        // newest trips.
        _stmt.bindLong(_argIndex, pageSize);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfKilometers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kilometers");
        final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
        final int _columnIndexOfVehicle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
        final int _columnIndexOfTripStartTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripStartTimestampUtc");
        final int _columnIndexOfTripEndTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripEndTimestampUtc");
        final int _columnIndexOfTimeZoneOffsetMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZoneOffsetMillis");
        final int _columnIndexOfSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seconds");
        final int _columnIndexOfTripScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripScore");
        final int _columnIndexOfDistractedScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distractedScore");
        final List<TripEntity> _result = new ArrayList<TripEntity>();
        while (_stmt.step()) {
          final TripEntity _item;
          final String _tmpTripId;
          if (_stmt.isNull(_columnIndexOfTripId)) {
            _tmpTripId = null;
          } else {
            _tmpTripId = _stmt.getText(_columnIndexOfTripId);
          }
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final float _tmpKilometers;
          _tmpKilometers = (float) (_stmt.getDouble(_columnIndexOfKilometers));
          final String _tmpVehicleId;
          if (_stmt.isNull(_columnIndexOfVehicleId)) {
            _tmpVehicleId = null;
          } else {
            _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
          }
          final LogbookVehicleLocal _tmpVehicle;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfVehicle)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfVehicle);
          }
          _tmpVehicle = vehicleConverters.toVehicle(_tmp);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final LogbookUserLocal _tmpUser;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfUser)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfUser);
          }
          _tmpUser = usersConverters.toUser(_tmp_1);
          final long _tmpTripStartTimestampUtc;
          _tmpTripStartTimestampUtc = _stmt.getLong(_columnIndexOfTripStartTimestampUtc);
          final long _tmpTripEndTimestampUtc;
          _tmpTripEndTimestampUtc = _stmt.getLong(_columnIndexOfTripEndTimestampUtc);
          final long _tmpTimeZoneOffsetMillis;
          _tmpTimeZoneOffsetMillis = _stmt.getLong(_columnIndexOfTimeZoneOffsetMillis);
          final int _tmpSeconds;
          _tmpSeconds = (int) (_stmt.getLong(_columnIndexOfSeconds));
          final int _tmpTripScore;
          _tmpTripScore = (int) (_stmt.getLong(_columnIndexOfTripScore));
          final int _tmpDistractedScore;
          _tmpDistractedScore = (int) (_stmt.getLong(_columnIndexOfDistractedScore));
          _item = new TripEntity(_tmpTripId,_tmpType,_tmpKilometers,_tmpVehicleId,_tmpVehicle,_tmpUserId,_tmpUser,_tmpTripStartTimestampUtc,_tmpTripEndTimestampUtc,_tmpTimeZoneOffsetMillis,_tmpSeconds,_tmpTripScore,_tmpDistractedScore);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Same as getFilteredTrips but filtering by vehicle ids only; an empty list returns an empty
  // page.
  @Override
  public Object getFilteredByVehiclesTrips(final int offset, final int pageSize,
      final List<String> vehicleIds, final Long start, final Long end,
      final Continuation<? super List<TripEntity>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("SELECT * FROM trips");
    _stringBuilder.append("\n");
    _stringBuilder.append("WHERE ");
    _stringBuilder.append("\n");
    _stringBuilder.append("  (vehicleId IN (");
    final int _inputSize = vehicleIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    _stringBuilder.append("\n");
    _stringBuilder.append("  AND (");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL OR tripStartTimestampUtc >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("  AND (");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL OR tripEndTimestampUtc <= ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("ORDER BY tripStartTimestampUtc DESC ");
    _stringBuilder.append("\n");
    _stringBuilder.append("LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OFFSET ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // Example: 2 vehicle ids give _argCount 6; ids at 1 and 2, start at 3 and 4, end at 5 and 6,
    // pageSize at 7 and offset at 8.
    final int _argCount = 4 + _inputSize;
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (String _item : vehicleIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        // For the same two ids, 1 + 6 - 4 = 3, the slot right after the last vehicle id.
        _argIndex = 1 + _argCount - 4;
        if (start == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, start);
        }
        _argIndex = 1 + _argCount - 3;
        if (start == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, start);
        }
        _argIndex = 1 + _argCount - 2;
        if (end == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, end);
        }
        _argIndex = 1 + _argCount - 1;
        if (end == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, end);
        }
        _argIndex = 1 + _argCount;
        _stmt.bindLong(_argIndex, pageSize);
        _argIndex = 1 + _argCount + 1;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfKilometers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kilometers");
        final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
        final int _columnIndexOfVehicle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
        final int _columnIndexOfTripStartTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripStartTimestampUtc");
        final int _columnIndexOfTripEndTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripEndTimestampUtc");
        final int _columnIndexOfTimeZoneOffsetMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZoneOffsetMillis");
        final int _columnIndexOfSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seconds");
        final int _columnIndexOfTripScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripScore");
        final int _columnIndexOfDistractedScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distractedScore");
        final List<TripEntity> _result = new ArrayList<TripEntity>();
        while (_stmt.step()) {
          final TripEntity _item_1;
          final String _tmpTripId;
          if (_stmt.isNull(_columnIndexOfTripId)) {
            _tmpTripId = null;
          } else {
            _tmpTripId = _stmt.getText(_columnIndexOfTripId);
          }
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final float _tmpKilometers;
          _tmpKilometers = (float) (_stmt.getDouble(_columnIndexOfKilometers));
          final String _tmpVehicleId;
          if (_stmt.isNull(_columnIndexOfVehicleId)) {
            _tmpVehicleId = null;
          } else {
            _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
          }
          final LogbookVehicleLocal _tmpVehicle;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfVehicle)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfVehicle);
          }
          _tmpVehicle = vehicleConverters.toVehicle(_tmp);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final LogbookUserLocal _tmpUser;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfUser)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfUser);
          }
          _tmpUser = usersConverters.toUser(_tmp_1);
          final long _tmpTripStartTimestampUtc;
          _tmpTripStartTimestampUtc = _stmt.getLong(_columnIndexOfTripStartTimestampUtc);
          final long _tmpTripEndTimestampUtc;
          _tmpTripEndTimestampUtc = _stmt.getLong(_columnIndexOfTripEndTimestampUtc);
          final long _tmpTimeZoneOffsetMillis;
          _tmpTimeZoneOffsetMillis = _stmt.getLong(_columnIndexOfTimeZoneOffsetMillis);
          final int _tmpSeconds;
          _tmpSeconds = (int) (_stmt.getLong(_columnIndexOfSeconds));
          final int _tmpTripScore;
          _tmpTripScore = (int) (_stmt.getLong(_columnIndexOfTripScore));
          final int _tmpDistractedScore;
          _tmpDistractedScore = (int) (_stmt.getLong(_columnIndexOfDistractedScore));
          _item_1 = new TripEntity(_tmpTripId,_tmpType,_tmpKilometers,_tmpVehicleId,_tmpVehicle,_tmpUserId,_tmpUser,_tmpTripStartTimestampUtc,_tmpTripEndTimestampUtc,_tmpTimeZoneOffsetMillis,_tmpSeconds,_tmpTripScore,_tmpDistractedScore);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Same as the vehicle filter but by user ids; an empty list matches nothing and returns an empty
  // list.
  @Override
  public Object getFilteredByUsersTrips(final int offset, final int pageSize,
      final List<String> userIds, final Long start, final Long end,
      final Continuation<? super List<TripEntity>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("SELECT * FROM trips");
    _stringBuilder.append("\n");
    // This WHERE has no trailing space, but the newline appended next keeps it apart from the
    // condition.
    _stringBuilder.append("WHERE");
    _stringBuilder.append("\n");
    _stringBuilder.append("  (userId IN (");
    final int _inputSize = userIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    _stringBuilder.append("\n");
    _stringBuilder.append("  AND (");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL OR tripStartTimestampUtc >= ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("  AND (");
    _stringBuilder.append("?");
    _stringBuilder.append(" IS NULL OR tripEndTimestampUtc <= ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("ORDER BY tripStartTimestampUtc DESC ");
    _stringBuilder.append("\n");
    _stringBuilder.append("LIMIT ");
    _stringBuilder.append("?");
    _stringBuilder.append(" OFFSET ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("    ");
    final String _sql = _stringBuilder.toString();
    // Example: 3 user ids give _argCount 7; ids at 1 to 3, start at 4 and 5, end at 6 and 7,
    // pageSize at 8 and offset at 9.
    final int _argCount = 4 + _inputSize;
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (String _item : userIds) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindText(_argIndex, _item);
          }
          _argIndex++;
        }
        _argIndex = 1 + _argCount - 4;
        if (start == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, start);
        }
        _argIndex = 1 + _argCount - 3;
        if (start == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, start);
        }
        _argIndex = 1 + _argCount - 2;
        if (end == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, end);
        }
        _argIndex = 1 + _argCount - 1;
        if (end == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, end);
        }
        _argIndex = 1 + _argCount;
        _stmt.bindLong(_argIndex, pageSize);
        _argIndex = 1 + _argCount + 1;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfKilometers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kilometers");
        final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
        final int _columnIndexOfVehicle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
        final int _columnIndexOfTripStartTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripStartTimestampUtc");
        final int _columnIndexOfTripEndTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripEndTimestampUtc");
        final int _columnIndexOfTimeZoneOffsetMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZoneOffsetMillis");
        final int _columnIndexOfSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seconds");
        final int _columnIndexOfTripScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripScore");
        final int _columnIndexOfDistractedScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distractedScore");
        final List<TripEntity> _result = new ArrayList<TripEntity>();
        while (_stmt.step()) {
          final TripEntity _item_1;
          final String _tmpTripId;
          if (_stmt.isNull(_columnIndexOfTripId)) {
            _tmpTripId = null;
          } else {
            _tmpTripId = _stmt.getText(_columnIndexOfTripId);
          }
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final float _tmpKilometers;
          _tmpKilometers = (float) (_stmt.getDouble(_columnIndexOfKilometers));
          final String _tmpVehicleId;
          if (_stmt.isNull(_columnIndexOfVehicleId)) {
            _tmpVehicleId = null;
          } else {
            _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
          }
          final LogbookVehicleLocal _tmpVehicle;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfVehicle)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfVehicle);
          }
          _tmpVehicle = vehicleConverters.toVehicle(_tmp);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final LogbookUserLocal _tmpUser;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfUser)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfUser);
          }
          _tmpUser = usersConverters.toUser(_tmp_1);
          final long _tmpTripStartTimestampUtc;
          _tmpTripStartTimestampUtc = _stmt.getLong(_columnIndexOfTripStartTimestampUtc);
          final long _tmpTripEndTimestampUtc;
          _tmpTripEndTimestampUtc = _stmt.getLong(_columnIndexOfTripEndTimestampUtc);
          final long _tmpTimeZoneOffsetMillis;
          _tmpTimeZoneOffsetMillis = _stmt.getLong(_columnIndexOfTimeZoneOffsetMillis);
          final int _tmpSeconds;
          _tmpSeconds = (int) (_stmt.getLong(_columnIndexOfSeconds));
          final int _tmpTripScore;
          _tmpTripScore = (int) (_stmt.getLong(_columnIndexOfTripScore));
          final int _tmpDistractedScore;
          _tmpDistractedScore = (int) (_stmt.getLong(_columnIndexOfDistractedScore));
          _item_1 = new TripEntity(_tmpTripId,_tmpType,_tmpKilometers,_tmpVehicleId,_tmpVehicle,_tmpUserId,_tmpUser,_tmpTripStartTimestampUtc,_tmpTripEndTimestampUtc,_tmpTimeZoneOffsetMillis,_tmpSeconds,_tmpTripScore,_tmpDistractedScore);
          _result.add(_item_1);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Pages through all trips by UTC start, newest first, with no filtering.
  @Override
  public Object getTripsFromNewest(final int offset, final int pageSize,
      final Continuation<? super List<TripEntity>> $completion) {
    final String _sql = "SELECT * FROM trips ORDER BY tripStartTimestampUtc DESC LIMIT ? OFFSET ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // pageSize is bound first and offset second to follow LIMIT ? OFFSET ?, the reverse of the
        // parameter order.
        _stmt.bindLong(_argIndex, pageSize);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfKilometers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kilometers");
        final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
        final int _columnIndexOfVehicle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
        final int _columnIndexOfTripStartTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripStartTimestampUtc");
        final int _columnIndexOfTripEndTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripEndTimestampUtc");
        final int _columnIndexOfTimeZoneOffsetMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZoneOffsetMillis");
        final int _columnIndexOfSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seconds");
        final int _columnIndexOfTripScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripScore");
        final int _columnIndexOfDistractedScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distractedScore");
        final List<TripEntity> _result = new ArrayList<TripEntity>();
        while (_stmt.step()) {
          final TripEntity _item;
          final String _tmpTripId;
          if (_stmt.isNull(_columnIndexOfTripId)) {
            _tmpTripId = null;
          } else {
            _tmpTripId = _stmt.getText(_columnIndexOfTripId);
          }
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final float _tmpKilometers;
          _tmpKilometers = (float) (_stmt.getDouble(_columnIndexOfKilometers));
          final String _tmpVehicleId;
          if (_stmt.isNull(_columnIndexOfVehicleId)) {
            _tmpVehicleId = null;
          } else {
            _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
          }
          final LogbookVehicleLocal _tmpVehicle;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfVehicle)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfVehicle);
          }
          _tmpVehicle = vehicleConverters.toVehicle(_tmp);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final LogbookUserLocal _tmpUser;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfUser)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfUser);
          }
          _tmpUser = usersConverters.toUser(_tmp_1);
          final long _tmpTripStartTimestampUtc;
          _tmpTripStartTimestampUtc = _stmt.getLong(_columnIndexOfTripStartTimestampUtc);
          final long _tmpTripEndTimestampUtc;
          _tmpTripEndTimestampUtc = _stmt.getLong(_columnIndexOfTripEndTimestampUtc);
          final long _tmpTimeZoneOffsetMillis;
          _tmpTimeZoneOffsetMillis = _stmt.getLong(_columnIndexOfTimeZoneOffsetMillis);
          final int _tmpSeconds;
          _tmpSeconds = (int) (_stmt.getLong(_columnIndexOfSeconds));
          final int _tmpTripScore;
          _tmpTripScore = (int) (_stmt.getLong(_columnIndexOfTripScore));
          final int _tmpDistractedScore;
          _tmpDistractedScore = (int) (_stmt.getLong(_columnIndexOfDistractedScore));
          _item = new TripEntity(_tmpTripId,_tmpType,_tmpKilometers,_tmpVehicleId,_tmpVehicle,_tmpUserId,_tmpUser,_tmpTripStartTimestampUtc,_tmpTripEndTimestampUtc,_tmpTimeZoneOffsetMillis,_tmpSeconds,_tmpTripScore,_tmpDistractedScore);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Pages through all trips oldest first, so page 0 starts with the earliest trip.
  @Override
  public Object getTripsFromOldest(final int offset, final int pageSize,
      final Continuation<? super List<TripEntity>> $completion) {
    final String _sql = "SELECT * FROM trips ORDER BY tripStartTimestampUtc ASC LIMIT ? OFFSET ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Same binding order as getTripsFromNewest: pageSize at 1, offset at 2.
        _stmt.bindLong(_argIndex, pageSize);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfKilometers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kilometers");
        final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
        final int _columnIndexOfVehicle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
        final int _columnIndexOfTripStartTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripStartTimestampUtc");
        final int _columnIndexOfTripEndTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripEndTimestampUtc");
        final int _columnIndexOfTimeZoneOffsetMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZoneOffsetMillis");
        final int _columnIndexOfSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seconds");
        final int _columnIndexOfTripScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripScore");
        final int _columnIndexOfDistractedScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distractedScore");
        final List<TripEntity> _result = new ArrayList<TripEntity>();
        while (_stmt.step()) {
          final TripEntity _item;
          final String _tmpTripId;
          if (_stmt.isNull(_columnIndexOfTripId)) {
            _tmpTripId = null;
          } else {
            _tmpTripId = _stmt.getText(_columnIndexOfTripId);
          }
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final float _tmpKilometers;
          _tmpKilometers = (float) (_stmt.getDouble(_columnIndexOfKilometers));
          final String _tmpVehicleId;
          if (_stmt.isNull(_columnIndexOfVehicleId)) {
            _tmpVehicleId = null;
          } else {
            _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
          }
          final LogbookVehicleLocal _tmpVehicle;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfVehicle)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfVehicle);
          }
          _tmpVehicle = vehicleConverters.toVehicle(_tmp);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final LogbookUserLocal _tmpUser;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfUser)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfUser);
          }
          _tmpUser = usersConverters.toUser(_tmp_1);
          final long _tmpTripStartTimestampUtc;
          _tmpTripStartTimestampUtc = _stmt.getLong(_columnIndexOfTripStartTimestampUtc);
          final long _tmpTripEndTimestampUtc;
          _tmpTripEndTimestampUtc = _stmt.getLong(_columnIndexOfTripEndTimestampUtc);
          final long _tmpTimeZoneOffsetMillis;
          _tmpTimeZoneOffsetMillis = _stmt.getLong(_columnIndexOfTimeZoneOffsetMillis);
          final int _tmpSeconds;
          _tmpSeconds = (int) (_stmt.getLong(_columnIndexOfSeconds));
          final int _tmpTripScore;
          _tmpTripScore = (int) (_stmt.getLong(_columnIndexOfTripScore));
          final int _tmpDistractedScore;
          _tmpDistractedScore = (int) (_stmt.getLong(_columnIndexOfDistractedScore));
          _item = new TripEntity(_tmpTripId,_tmpType,_tmpKilometers,_tmpVehicleId,_tmpVehicle,_tmpUserId,_tmpUser,_tmpTripStartTimestampUtc,_tmpTripEndTimestampUtc,_tmpTimeZoneOffsetMillis,_tmpSeconds,_tmpTripScore,_tmpDistractedScore);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Pages through one user's trips oldest first; a null userId binds NULL and yields an empty
  // list.
  @Override
  public Object getTripsFromOldestByUser(final String userId, final int offset, final int pageSize,
      final Continuation<? super List<TripEntity>> $completion) {
    final String _sql = "SELECT * FROM trips WHERE userId = ? ORDER BY tripStartTimestampUtc ASC LIMIT ? OFFSET ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        _argIndex = 2;
        // LIMIT sits at position 2 and OFFSET at 3, after the user id.
        _stmt.bindLong(_argIndex, pageSize);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, offset);
        final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfKilometers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kilometers");
        final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
        final int _columnIndexOfVehicle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
        final int _columnIndexOfTripStartTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripStartTimestampUtc");
        final int _columnIndexOfTripEndTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripEndTimestampUtc");
        final int _columnIndexOfTimeZoneOffsetMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZoneOffsetMillis");
        final int _columnIndexOfSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seconds");
        final int _columnIndexOfTripScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripScore");
        final int _columnIndexOfDistractedScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distractedScore");
        final List<TripEntity> _result = new ArrayList<TripEntity>();
        while (_stmt.step()) {
          final TripEntity _item;
          final String _tmpTripId;
          if (_stmt.isNull(_columnIndexOfTripId)) {
            _tmpTripId = null;
          } else {
            _tmpTripId = _stmt.getText(_columnIndexOfTripId);
          }
          final int _tmpType;
          _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          final float _tmpKilometers;
          _tmpKilometers = (float) (_stmt.getDouble(_columnIndexOfKilometers));
          final String _tmpVehicleId;
          if (_stmt.isNull(_columnIndexOfVehicleId)) {
            _tmpVehicleId = null;
          } else {
            _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
          }
          final LogbookVehicleLocal _tmpVehicle;
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfVehicle)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfVehicle);
          }
          _tmpVehicle = vehicleConverters.toVehicle(_tmp);
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final LogbookUserLocal _tmpUser;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfUser)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfUser);
          }
          _tmpUser = usersConverters.toUser(_tmp_1);
          final long _tmpTripStartTimestampUtc;
          _tmpTripStartTimestampUtc = _stmt.getLong(_columnIndexOfTripStartTimestampUtc);
          final long _tmpTripEndTimestampUtc;
          _tmpTripEndTimestampUtc = _stmt.getLong(_columnIndexOfTripEndTimestampUtc);
          final long _tmpTimeZoneOffsetMillis;
          _tmpTimeZoneOffsetMillis = _stmt.getLong(_columnIndexOfTimeZoneOffsetMillis);
          final int _tmpSeconds;
          _tmpSeconds = (int) (_stmt.getLong(_columnIndexOfSeconds));
          final int _tmpTripScore;
          _tmpTripScore = (int) (_stmt.getLong(_columnIndexOfTripScore));
          final int _tmpDistractedScore;
          _tmpDistractedScore = (int) (_stmt.getLong(_columnIndexOfDistractedScore));
          _item = new TripEntity(_tmpTripId,_tmpType,_tmpKilometers,_tmpVehicleId,_tmpVehicle,_tmpUserId,_tmpUser,_tmpTripStartTimestampUtc,_tmpTripEndTimestampUtc,_tmpTimeZoneOffsetMillis,_tmpSeconds,_tmpTripScore,_tmpDistractedScore);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Pages through one vehicle's trips newest first; note that the helper takes pageSize before
  // offset, the reverse of this method's parameters.
  @Override
  public Object getTripsFromNewestByVehicle(final String vehicleId, final int offset,
      final int pageSize, final Continuation<? super List<TripEntity>> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      return queryTripsByVehicleNewestFirst(vehicleId, pageSize, offset, _connection);
    }, $completion);
  }

  // Oldest-first counterpart, again passing pageSize before offset to its helper.
  @Override
  public Object getTripsFromOldestByVehicle(final String vehicleId, final int offset,
      final int pageSize, final Continuation<? super List<TripEntity>> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      return queryTripsByVehicleOldestFirst(vehicleId, pageSize, offset, _connection);
    }, $completion);
  }

  // Returns every pending trip, newest start first, with no paging, so the whole table is loaded
  // into memory at once.
  @Override
  public Object getPendingTrips(final Continuation<? super List<PendingTripEntity>> $completion) {
    final String _sql = "SELECT * FROM pending_trips ORDER BY tripStartTimestampUtc DESC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Only the seven pending columns are resolved; none of the trip-only columns exist in
        // pending_trips.
        final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
        final int _columnIndexOfKilometers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kilometers");
        final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfTripStartTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripStartTimestampUtc");
        final int _columnIndexOfTripEndTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripEndTimestampUtc");
        final int _columnIndexOfTimeZoneOffsetMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZoneOffsetMillis");
        final List<PendingTripEntity> _result = new ArrayList<PendingTripEntity>();
        while (_stmt.step()) {
          final PendingTripEntity _item;
          final String _tmpTripId;
          if (_stmt.isNull(_columnIndexOfTripId)) {
            _tmpTripId = null;
          } else {
            _tmpTripId = _stmt.getText(_columnIndexOfTripId);
          }
          final float _tmpKilometers;
          _tmpKilometers = (float) (_stmt.getDouble(_columnIndexOfKilometers));
          final String _tmpVehicleId;
          if (_stmt.isNull(_columnIndexOfVehicleId)) {
            _tmpVehicleId = null;
          } else {
            _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
          }
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final long _tmpTripStartTimestampUtc;
          _tmpTripStartTimestampUtc = _stmt.getLong(_columnIndexOfTripStartTimestampUtc);
          final long _tmpTripEndTimestampUtc;
          _tmpTripEndTimestampUtc = _stmt.getLong(_columnIndexOfTripEndTimestampUtc);
          final long _tmpTimeZoneOffsetMillis;
          _tmpTimeZoneOffsetMillis = _stmt.getLong(_columnIndexOfTimeZoneOffsetMillis);
          // The constructor argument order matches the pending insert adapter's seven bind
          // positions.
          _item = new PendingTripEntity(_tmpTripId,_tmpKilometers,_tmpVehicleId,_tmpUserId,_tmpTripStartTimestampUtc,_tmpTripEndTimestampUtc,_tmpTimeZoneOffsetMillis);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Runs on a connection the caller already holds and closes its own statement; it does not open a
  // transaction itself.
  private TripEntity queryBestTripScore(final String vehicleId,
      final long monthStartTimestampUtc, final long nextMonthStartTimestampUtc,
      final SQLiteConnection _connection) {
    // Highest tripScore wins and ties go to the earliest UTC start. Example: two trips scoring 90
    // that start at 5 and at 2 return the one at 2.
    final String _sql = "\n"
            + "        SELECT * FROM trips\n"
            + "          WHERE vehicleId = ? \n"
            + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= ? \n"
            + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < ?\n"
            + "        ORDER BY tripScore DESC, tripStartTimestampUtc ASC\n"
            + "        LIMIT 1\n"
            + "    ";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (vehicleId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, vehicleId);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, monthStartTimestampUtc);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, nextMonthStartTimestampUtc);
      final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfKilometers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kilometers");
      final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
      final int _columnIndexOfVehicle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle");
      final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
      final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
      final int _columnIndexOfTripStartTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripStartTimestampUtc");
      final int _columnIndexOfTripEndTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripEndTimestampUtc");
      final int _columnIndexOfTimeZoneOffsetMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZoneOffsetMillis");
      final int _columnIndexOfSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seconds");
      final int _columnIndexOfTripScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripScore");
      final int _columnIndexOfDistractedScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distractedScore");
      final TripEntity _result;
      // Only the first row is read, since LIMIT 1 allows no more; with no row the method returns
      // null.
      if (_stmt.step()) {
        final String _tmpTripId;
        if (_stmt.isNull(_columnIndexOfTripId)) {
          _tmpTripId = null;
        } else {
          _tmpTripId = _stmt.getText(_columnIndexOfTripId);
        }
        final int _tmpType;
        _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
        final float _tmpKilometers;
        _tmpKilometers = (float) (_stmt.getDouble(_columnIndexOfKilometers));
        final String _tmpVehicleId;
        if (_stmt.isNull(_columnIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
        }
        final LogbookVehicleLocal _tmpVehicle;
        final String _tmp;
        if (_stmt.isNull(_columnIndexOfVehicle)) {
          _tmp = null;
        } else {
          _tmp = _stmt.getText(_columnIndexOfVehicle);
        }
        _tmpVehicle = vehicleConverters.toVehicle(_tmp);
        final String _tmpUserId;
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId);
        }
        final LogbookUserLocal _tmpUser;
        final String _tmp_1;
        if (_stmt.isNull(_columnIndexOfUser)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfUser);
        }
        _tmpUser = usersConverters.toUser(_tmp_1);
        final long _tmpTripStartTimestampUtc;
        _tmpTripStartTimestampUtc = _stmt.getLong(_columnIndexOfTripStartTimestampUtc);
        final long _tmpTripEndTimestampUtc;
        _tmpTripEndTimestampUtc = _stmt.getLong(_columnIndexOfTripEndTimestampUtc);
        final long _tmpTimeZoneOffsetMillis;
        _tmpTimeZoneOffsetMillis = _stmt.getLong(_columnIndexOfTimeZoneOffsetMillis);
        final int _tmpSeconds;
        _tmpSeconds = (int) (_stmt.getLong(_columnIndexOfSeconds));
        final int _tmpTripScore;
        _tmpTripScore = (int) (_stmt.getLong(_columnIndexOfTripScore));
        final int _tmpDistractedScore;
        _tmpDistractedScore = (int) (_stmt.getLong(_columnIndexOfDistractedScore));
        _result = new TripEntity(_tmpTripId,_tmpType,_tmpKilometers,_tmpVehicleId,_tmpVehicle,_tmpUserId,_tmpUser,_tmpTripStartTimestampUtc,_tmpTripEndTimestampUtc,_tmpTimeZoneOffsetMillis,_tmpSeconds,_tmpTripScore,_tmpDistractedScore);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  // Lowest tripScore in the vehicle's local month; on a tie the earliest UTC start wins, as in
  // queryBestTripScore.
  private TripEntity queryWorstTrip(final String vehicleId, final long monthStartTimestampUtc,
      final long nextMonthStartTimestampUtc, final SQLiteConnection _connection) {
    final String _sql = "\n"
            + "        SELECT * FROM trips\n"
            + "        WHERE vehicleId = ? \n"
            + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= ? \n"
            + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < ?\n"
            + "        ORDER BY tripScore ASC, tripStartTimestampUtc ASC\n"
            + "        LIMIT 1\n"
            + "    ";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (vehicleId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, vehicleId);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, monthStartTimestampUtc);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, nextMonthStartTimestampUtc);
      final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfKilometers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kilometers");
      final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
      final int _columnIndexOfVehicle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle");
      final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
      final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
      final int _columnIndexOfTripStartTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripStartTimestampUtc");
      final int _columnIndexOfTripEndTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripEndTimestampUtc");
      final int _columnIndexOfTimeZoneOffsetMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZoneOffsetMillis");
      final int _columnIndexOfSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seconds");
      final int _columnIndexOfTripScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripScore");
      final int _columnIndexOfDistractedScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distractedScore");
      final TripEntity _result;
      // A window with no trips yields no row, so null is returned instead of a trip.
      if (_stmt.step()) {
        final String _tmpTripId;
        if (_stmt.isNull(_columnIndexOfTripId)) {
          _tmpTripId = null;
        } else {
          _tmpTripId = _stmt.getText(_columnIndexOfTripId);
        }
        final int _tmpType;
        _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
        final float _tmpKilometers;
        _tmpKilometers = (float) (_stmt.getDouble(_columnIndexOfKilometers));
        final String _tmpVehicleId;
        if (_stmt.isNull(_columnIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
        }
        final LogbookVehicleLocal _tmpVehicle;
        final String _tmp;
        if (_stmt.isNull(_columnIndexOfVehicle)) {
          _tmp = null;
        } else {
          _tmp = _stmt.getText(_columnIndexOfVehicle);
        }
        _tmpVehicle = vehicleConverters.toVehicle(_tmp);
        final String _tmpUserId;
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId);
        }
        final LogbookUserLocal _tmpUser;
        final String _tmp_1;
        if (_stmt.isNull(_columnIndexOfUser)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfUser);
        }
        _tmpUser = usersConverters.toUser(_tmp_1);
        final long _tmpTripStartTimestampUtc;
        _tmpTripStartTimestampUtc = _stmt.getLong(_columnIndexOfTripStartTimestampUtc);
        final long _tmpTripEndTimestampUtc;
        _tmpTripEndTimestampUtc = _stmt.getLong(_columnIndexOfTripEndTimestampUtc);
        final long _tmpTimeZoneOffsetMillis;
        _tmpTimeZoneOffsetMillis = _stmt.getLong(_columnIndexOfTimeZoneOffsetMillis);
        final int _tmpSeconds;
        _tmpSeconds = (int) (_stmt.getLong(_columnIndexOfSeconds));
        final int _tmpTripScore;
        _tmpTripScore = (int) (_stmt.getLong(_columnIndexOfTripScore));
        final int _tmpDistractedScore;
        _tmpDistractedScore = (int) (_stmt.getLong(_columnIndexOfDistractedScore));
        _result = new TripEntity(_tmpTripId,_tmpType,_tmpKilometers,_tmpVehicleId,_tmpVehicle,_tmpUserId,_tmpUser,_tmpTripStartTimestampUtc,_tmpTripEndTimestampUtc,_tmpTimeZoneOffsetMillis,_tmpSeconds,_tmpTripScore,_tmpDistractedScore);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  // Picks the greatest kilometers in the vehicle's local month, breaking ties by earliest UTC
  // start.
  private TripEntity queryLongestTrip(final String vehicleId,
      final long monthStartTimestampUtc, final long nextMonthStartTimestampUtc,
      final SQLiteConnection _connection) {
    final String _sql = "\n"
            + "        SELECT * FROM trips \n"
            + "        WHERE vehicleId = ?\n"
            + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= ? \n"
            + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < ?\n"
            + "        ORDER BY kilometers DESC, tripStartTimestampUtc ASC\n"
            + "        LIMIT 1\n"
            + "    ";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (vehicleId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, vehicleId);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, monthStartTimestampUtc);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, nextMonthStartTimestampUtc);
      final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfKilometers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kilometers");
      final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
      final int _columnIndexOfVehicle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle");
      final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
      final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
      final int _columnIndexOfTripStartTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripStartTimestampUtc");
      final int _columnIndexOfTripEndTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripEndTimestampUtc");
      final int _columnIndexOfTimeZoneOffsetMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZoneOffsetMillis");
      final int _columnIndexOfSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seconds");
      final int _columnIndexOfTripScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripScore");
      final int _columnIndexOfDistractedScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distractedScore");
      final TripEntity _result;
      // With matching trips of 12.5 and 30.0 km the 30.0 km one is mapped and returned.
      if (_stmt.step()) {
        final String _tmpTripId;
        if (_stmt.isNull(_columnIndexOfTripId)) {
          _tmpTripId = null;
        } else {
          _tmpTripId = _stmt.getText(_columnIndexOfTripId);
        }
        final int _tmpType;
        _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
        final float _tmpKilometers;
        _tmpKilometers = (float) (_stmt.getDouble(_columnIndexOfKilometers));
        final String _tmpVehicleId;
        if (_stmt.isNull(_columnIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
        }
        final LogbookVehicleLocal _tmpVehicle;
        final String _tmp;
        if (_stmt.isNull(_columnIndexOfVehicle)) {
          _tmp = null;
        } else {
          _tmp = _stmt.getText(_columnIndexOfVehicle);
        }
        _tmpVehicle = vehicleConverters.toVehicle(_tmp);
        final String _tmpUserId;
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId);
        }
        final LogbookUserLocal _tmpUser;
        final String _tmp_1;
        if (_stmt.isNull(_columnIndexOfUser)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfUser);
        }
        _tmpUser = usersConverters.toUser(_tmp_1);
        final long _tmpTripStartTimestampUtc;
        _tmpTripStartTimestampUtc = _stmt.getLong(_columnIndexOfTripStartTimestampUtc);
        final long _tmpTripEndTimestampUtc;
        _tmpTripEndTimestampUtc = _stmt.getLong(_columnIndexOfTripEndTimestampUtc);
        final long _tmpTimeZoneOffsetMillis;
        _tmpTimeZoneOffsetMillis = _stmt.getLong(_columnIndexOfTimeZoneOffsetMillis);
        final int _tmpSeconds;
        _tmpSeconds = (int) (_stmt.getLong(_columnIndexOfSeconds));
        final int _tmpTripScore;
        _tmpTripScore = (int) (_stmt.getLong(_columnIndexOfTripScore));
        final int _tmpDistractedScore;
        _tmpDistractedScore = (int) (_stmt.getLong(_columnIndexOfDistractedScore));
        _result = new TripEntity(_tmpTripId,_tmpType,_tmpKilometers,_tmpVehicleId,_tmpVehicle,_tmpUserId,_tmpUser,_tmpTripStartTimestampUtc,_tmpTripEndTimestampUtc,_tmpTimeZoneOffsetMillis,_tmpSeconds,_tmpTripScore,_tmpDistractedScore);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  // Picks the smallest kilometers in the local month; ties go to the earliest start.
  private TripEntity queryShortestTrip(final String vehicleId,
      final long monthStartTimestampUtc, final long nextMonthStartTimestampUtc,
      final SQLiteConnection _connection) {
    final String _sql = "\n"
            + "        SELECT * FROM trips\n"
            + "          WHERE vehicleId = ? \n"
            + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) >= ? \n"
            + "          AND (tripStartTimestampUtc + timeZoneOffsetMillis) < ?\n"
            + "        ORDER BY kilometers ASC, tripStartTimestampUtc ASC\n"
            + "        LIMIT 1\n"
            + "    ";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (vehicleId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, vehicleId);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, monthStartTimestampUtc);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, nextMonthStartTimestampUtc);
      final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfKilometers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kilometers");
      final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
      final int _columnIndexOfVehicle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle");
      final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
      final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
      final int _columnIndexOfTripStartTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripStartTimestampUtc");
      final int _columnIndexOfTripEndTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripEndTimestampUtc");
      final int _columnIndexOfTimeZoneOffsetMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZoneOffsetMillis");
      final int _columnIndexOfSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seconds");
      final int _columnIndexOfTripScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripScore");
      final int _columnIndexOfDistractedScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distractedScore");
      final TripEntity _result;
      // With trips of 3.0 and 3.0 km starting at 7 and 4, the one starting at 4 is returned.
      if (_stmt.step()) {
        final String _tmpTripId;
        if (_stmt.isNull(_columnIndexOfTripId)) {
          _tmpTripId = null;
        } else {
          _tmpTripId = _stmt.getText(_columnIndexOfTripId);
        }
        final int _tmpType;
        _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
        final float _tmpKilometers;
        _tmpKilometers = (float) (_stmt.getDouble(_columnIndexOfKilometers));
        final String _tmpVehicleId;
        if (_stmt.isNull(_columnIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
        }
        final LogbookVehicleLocal _tmpVehicle;
        final String _tmp;
        if (_stmt.isNull(_columnIndexOfVehicle)) {
          _tmp = null;
        } else {
          _tmp = _stmt.getText(_columnIndexOfVehicle);
        }
        _tmpVehicle = vehicleConverters.toVehicle(_tmp);
        final String _tmpUserId;
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId);
        }
        final LogbookUserLocal _tmpUser;
        final String _tmp_1;
        if (_stmt.isNull(_columnIndexOfUser)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfUser);
        }
        _tmpUser = usersConverters.toUser(_tmp_1);
        final long _tmpTripStartTimestampUtc;
        _tmpTripStartTimestampUtc = _stmt.getLong(_columnIndexOfTripStartTimestampUtc);
        final long _tmpTripEndTimestampUtc;
        _tmpTripEndTimestampUtc = _stmt.getLong(_columnIndexOfTripEndTimestampUtc);
        final long _tmpTimeZoneOffsetMillis;
        _tmpTimeZoneOffsetMillis = _stmt.getLong(_columnIndexOfTimeZoneOffsetMillis);
        final int _tmpSeconds;
        _tmpSeconds = (int) (_stmt.getLong(_columnIndexOfSeconds));
        final int _tmpTripScore;
        _tmpTripScore = (int) (_stmt.getLong(_columnIndexOfTripScore));
        final int _tmpDistractedScore;
        _tmpDistractedScore = (int) (_stmt.getLong(_columnIndexOfDistractedScore));
        _result = new TripEntity(_tmpTripId,_tmpType,_tmpKilometers,_tmpVehicleId,_tmpVehicle,_tmpUserId,_tmpUser,_tmpTripStartTimestampUtc,_tmpTripEndTimestampUtc,_tmpTimeZoneOffsetMillis,_tmpSeconds,_tmpTripScore,_tmpDistractedScore);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  // Shared by getTripsFromNewestByVehicle; binds vehicle id, pageSize and offset at positions 1, 2
  // and 3 on the caller's connection.
  private List<TripEntity> queryTripsByVehicleNewestFirst(final String vehicleId, final int pageSize,
      final int offset, final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM trips WHERE vehicleId = ? ORDER BY tripStartTimestampUtc DESC LIMIT ? OFFSET ?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (vehicleId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, vehicleId);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, pageSize);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, offset);
      final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfKilometers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kilometers");
      final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
      final int _columnIndexOfVehicle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle");
      final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
      final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
      final int _columnIndexOfTripStartTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripStartTimestampUtc");
      final int _columnIndexOfTripEndTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripEndTimestampUtc");
      final int _columnIndexOfTimeZoneOffsetMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZoneOffsetMillis");
      final int _columnIndexOfSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seconds");
      final int _columnIndexOfTripScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripScore");
      final int _columnIndexOfDistractedScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distractedScore");
      final List<TripEntity> _result = new ArrayList<TripEntity>();
      // An unknown or null vehicle id produces no rows, so the result is an empty list.
      while (_stmt.step()) {
        final TripEntity _item;
        final String _tmpTripId;
        if (_stmt.isNull(_columnIndexOfTripId)) {
          _tmpTripId = null;
        } else {
          _tmpTripId = _stmt.getText(_columnIndexOfTripId);
        }
        final int _tmpType;
        _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
        final float _tmpKilometers;
        _tmpKilometers = (float) (_stmt.getDouble(_columnIndexOfKilometers));
        final String _tmpVehicleId;
        if (_stmt.isNull(_columnIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
        }
        final LogbookVehicleLocal _tmpVehicle;
        final String _tmp;
        if (_stmt.isNull(_columnIndexOfVehicle)) {
          _tmp = null;
        } else {
          _tmp = _stmt.getText(_columnIndexOfVehicle);
        }
        _tmpVehicle = vehicleConverters.toVehicle(_tmp);
        final String _tmpUserId;
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId);
        }
        final LogbookUserLocal _tmpUser;
        final String _tmp_1;
        if (_stmt.isNull(_columnIndexOfUser)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfUser);
        }
        _tmpUser = usersConverters.toUser(_tmp_1);
        final long _tmpTripStartTimestampUtc;
        _tmpTripStartTimestampUtc = _stmt.getLong(_columnIndexOfTripStartTimestampUtc);
        final long _tmpTripEndTimestampUtc;
        _tmpTripEndTimestampUtc = _stmt.getLong(_columnIndexOfTripEndTimestampUtc);
        final long _tmpTimeZoneOffsetMillis;
        _tmpTimeZoneOffsetMillis = _stmt.getLong(_columnIndexOfTimeZoneOffsetMillis);
        final int _tmpSeconds;
        _tmpSeconds = (int) (_stmt.getLong(_columnIndexOfSeconds));
        final int _tmpTripScore;
        _tmpTripScore = (int) (_stmt.getLong(_columnIndexOfTripScore));
        final int _tmpDistractedScore;
        _tmpDistractedScore = (int) (_stmt.getLong(_columnIndexOfDistractedScore));
        _item = new TripEntity(_tmpTripId,_tmpType,_tmpKilometers,_tmpVehicleId,_tmpVehicle,_tmpUserId,_tmpUser,_tmpTripStartTimestampUtc,_tmpTripEndTimestampUtc,_tmpTimeZoneOffsetMillis,_tmpSeconds,_tmpTripScore,_tmpDistractedScore);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  // Shared by getTripsFromOldestByVehicle; it matches the newest-first helper except for ASC
  // order.
  private List<TripEntity> queryTripsByVehicleOldestFirst(final String vehicleId,
      final int pageSize, final int offset, final SQLiteConnection _connection) {
    final String _sql = "SELECT * FROM trips WHERE vehicleId = ? ORDER BY tripStartTimestampUtc ASC LIMIT ? OFFSET ?";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      int _argIndex = 1;
      if (vehicleId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindText(_argIndex, vehicleId);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, pageSize);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, offset);
      final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
      final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
      final int _columnIndexOfKilometers = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "kilometers");
      final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
      final int _columnIndexOfVehicle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicle");
      final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
      final int _columnIndexOfUser = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "user");
      final int _columnIndexOfTripStartTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripStartTimestampUtc");
      final int _columnIndexOfTripEndTimestampUtc = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripEndTimestampUtc");
      final int _columnIndexOfTimeZoneOffsetMillis = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeZoneOffsetMillis");
      final int _columnIndexOfSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "seconds");
      final int _columnIndexOfTripScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripScore");
      final int _columnIndexOfDistractedScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distractedScore");
      // The list keeps the SQL order, so index 0 holds the vehicle's earliest trip within the
      // page.
      final List<TripEntity> _result = new ArrayList<TripEntity>();
      while (_stmt.step()) {
        final TripEntity _item;
        final String _tmpTripId;
        if (_stmt.isNull(_columnIndexOfTripId)) {
          _tmpTripId = null;
        } else {
          _tmpTripId = _stmt.getText(_columnIndexOfTripId);
        }
        final int _tmpType;
        _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
        final float _tmpKilometers;
        _tmpKilometers = (float) (_stmt.getDouble(_columnIndexOfKilometers));
        final String _tmpVehicleId;
        if (_stmt.isNull(_columnIndexOfVehicleId)) {
          _tmpVehicleId = null;
        } else {
          _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
        }
        final LogbookVehicleLocal _tmpVehicle;
        final String _tmp;
        if (_stmt.isNull(_columnIndexOfVehicle)) {
          _tmp = null;
        } else {
          _tmp = _stmt.getText(_columnIndexOfVehicle);
        }
        _tmpVehicle = vehicleConverters.toVehicle(_tmp);
        final String _tmpUserId;
        if (_stmt.isNull(_columnIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _stmt.getText(_columnIndexOfUserId);
        }
        final LogbookUserLocal _tmpUser;
        final String _tmp_1;
        if (_stmt.isNull(_columnIndexOfUser)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfUser);
        }
        _tmpUser = usersConverters.toUser(_tmp_1);
        final long _tmpTripStartTimestampUtc;
        _tmpTripStartTimestampUtc = _stmt.getLong(_columnIndexOfTripStartTimestampUtc);
        final long _tmpTripEndTimestampUtc;
        _tmpTripEndTimestampUtc = _stmt.getLong(_columnIndexOfTripEndTimestampUtc);
        final long _tmpTimeZoneOffsetMillis;
        _tmpTimeZoneOffsetMillis = _stmt.getLong(_columnIndexOfTimeZoneOffsetMillis);
        final int _tmpSeconds;
        _tmpSeconds = (int) (_stmt.getLong(_columnIndexOfSeconds));
        final int _tmpTripScore;
        _tmpTripScore = (int) (_stmt.getLong(_columnIndexOfTripScore));
        final int _tmpDistractedScore;
        _tmpDistractedScore = (int) (_stmt.getLong(_columnIndexOfDistractedScore));
        _item = new TripEntity(_tmpTripId,_tmpType,_tmpKilometers,_tmpVehicleId,_tmpVehicle,_tmpUserId,_tmpUser,_tmpTripStartTimestampUtc,_tmpTripEndTimestampUtc,_tmpTimeZoneOffsetMillis,_tmpSeconds,_tmpTripScore,_tmpDistractedScore);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }
}
