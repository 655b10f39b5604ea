/*
 * Stores and reads back journey, location, acceleration-summary, orientation-state, model-version
 * and configuration rows in a Room SQLite database, implementing CacheDao. The constructor builds
 * one insert adapter per entity table and a delete-by-key adapter for five of them. Insert methods
 * hand those adapters to DBUtil.performSuspending for coroutine callers, while deletes and queries
 * run synchronously through DBUtil.performBlocking on a connection the database lends for the
 * call. Writes other than deleteJourneyLocAccelOlderThan pass read-only false and transaction
 * true, plain queries pass read-only true and no transaction, and every query resolves columns by
 * name, maps rows to entities and closes its statement in a finally block. The newest CurrentState
 * is also exposed as a Flow that re-runs when that table changes.
 */
package com.melriro.mobile.android.processing.cache;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.melriro.mobile.android.processing.FNOLConfigPOJO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * All fields are final and set once in the constructor. The anonymous adapters only define SQL
 * text and binding logic, and the connection they work on is passed in on each call, so one
 * instance can serve repeated calls.
 */
public final class CacheDao_Impl implements CacheDao {
  /**
   * Supplies the connection every method runs on, and is also the source of table-change
   * notifications for the Flow returned by getLatestCurrentStateFlow.
   */
  private final RoomDatabase __db;

  /**
   * Upsert adapter: its INSERT OR REPLACE statement removes a row that conflicts on a key and
   * writes the new one, instead of failing with a constraint error.
   */
  private final EntityInsertAdapter<AccelData> __insertAdapterOfAccelData;

  private final EntityInsertAdapter<CurrentState> __insertAdapterOfCurrentState;

  private final EntityInsertAdapter<FNOLConfigPOJO> __insertAdapterOfFNOLConfigPOJO;

  private final EntityInsertAdapter<JourneyData> __insertAdapterOfJourneyData;

  private final EntityInsertAdapter<LocationData> __insertAdapterOfLocationData;

  private final EntityInsertAdapter<ModelVersion> __insertAdapterOfModelVersion;

  /**
   * Delete adapters bind only the columns in their WHERE clause, so every other field of the
   * passed entity is ignored when deleting.
   */
  private final EntityDeleteOrUpdateAdapter<AccelData> __deleteAdapterOfAccelData;

  private final EntityDeleteOrUpdateAdapter<CurrentState> __deleteAdapterOfCurrentState;

  private final EntityDeleteOrUpdateAdapter<FNOLConfigPOJO> __deleteAdapterOfFNOLConfigPOJO;

  private final EntityDeleteOrUpdateAdapter<JourneyData> __deleteAdapterOfJourneyData;

  private final EntityDeleteOrUpdateAdapter<LocationData> __deleteAdapterOfLocationData;

  /**
   * Converts the two List<Integer> fields of FNOLConfigPOJO to one text column and back; it is
   * created here directly rather than supplied from outside.
   */
  private final CacheDBConverters __converters = new CacheDBConverters();

  /**
   * Only prepares adapters and stores the database; nothing touches the database until a DAO
   * method is called.
   */
  public CacheDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfAccelData = new EntityInsertAdapter<AccelData>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final AccelData entity) {
        // Parameters are 1-based and must follow the column list in createQuery: 1 journeyNumber,
        // 2 secondsSinceStart, then the nine nullable readings as min, max and avg, each in x, y,
        // z order (3 to 11).
        statement.bindLong(1, entity.getJourneyNumber());
        statement.bindLong(2, entity.getSecondsSinceStart());
        // The readings are boxed Floats; a null is written as SQL NULL because unboxing it for
        // bindDouble would throw a NullPointerException.
        if (entity.getMinX() == null) {
          statement.bindNull(3);
        } else {
          statement.bindDouble(3, entity.getMinX());
        }
        if (entity.getMinY() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getMinY());
        }
        if (entity.getMinZ() == null) {
          statement.bindNull(5);
        } else {
          statement.bindDouble(5, entity.getMinZ());
        }
        if (entity.getMaxX() == null) {
          statement.bindNull(6);
        } else {
          statement.bindDouble(6, entity.getMaxX());
        }
        if (entity.getMaxY() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.getMaxY());
        }
        if (entity.getMaxZ() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.getMaxZ());
        }
        if (entity.getAvgX() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, entity.getAvgX());
        }
        if (entity.getAvgY() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.getAvgY());
        }
        if (entity.getAvgZ() == null) {
          statement.bindNull(11);
        } else {
          statement.bindDouble(11, entity.getAvgZ());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Eleven placeholders match the eleven binds above, so adding a column means changing the
        // column list, the placeholders and bind together.
        return "INSERT OR REPLACE INTO `AccelData` (`journeyNumber`,`secondsSinceStart`,`minX`,`minY`,`minZ`,`maxX`,`maxY`,`maxZ`,`avgX`,`avgY`,`avgZ`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__insertAdapterOfCurrentState = new EntityInsertAdapter<CurrentState>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final CurrentState entity) {
        // journeyNumber and timeStamp come first; they are the same pair the CurrentState delete
        // adapter matches on.
        statement.bindLong(1, entity.getJourneyNumber());
        statement.bindLong(2, entity.getTimeStamp());
        statement.bindDouble(3, entity.getOmScore());
        statement.bindLong(4, entity.getOmType());
        // SQLite has no boolean type, so looseBox is written as 1 for true and 0 for false; the
        // readers map any nonzero value back to true.
        final int _tmp = entity.getLooseBox() ? 1 : 0;
        statement.bindLong(5, _tmp);
        // The nine om values are stored row by row, om00 at parameter 6 through om22 at parameter
        // 14, and read back in that same order by the two CurrentState queries.
        statement.bindDouble(6, entity.getOm00());
        statement.bindDouble(7, entity.getOm01());
        statement.bindDouble(8, entity.getOm02());
        statement.bindDouble(9, entity.getOm10());
        statement.bindDouble(10, entity.getOm11());
        statement.bindDouble(11, entity.getOm12());
        statement.bindDouble(12, entity.getOm20());
        statement.bindDouble(13, entity.getOm21());
        statement.bindDouble(14, entity.getOm22());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `CurrentState` (`journeyNumber`,`timeStamp`,`omScore`,`omType`,`looseBox`,`om00`,`om01`,`om02`,`om10`,`om11`,`om12`,`om20`,`om21`,`om22`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__insertAdapterOfFNOLConfigPOJO = new EntityInsertAdapter<FNOLConfigPOJO>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final FNOLConfigPOJO entity) {
        // deviceID may be null and is then written as NULL; it is also the only column the config
        // delete adapter matches on.
        if (entity.getDeviceID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getDeviceID());
        }
        // lastUpdate is a primitive long, so it is always bound as a value and never as NULL.
        statement.bindLong(2, entity.getLastUpdate());
        if (entity.getVersion() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getVersion());
        }
        if (entity.getConfigVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getConfigVersion());
        }
        if (entity.getEndUserWebFormUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getEndUserWebFormUrl());
        }
        // The four thresholds are floats widened to double for binding; the reader narrows them
        // back to float, which returns the same float value.
        statement.bindDouble(6, entity.getFineLooseBoxDetectionThreshold());
        statement.bindDouble(7, entity.getOneHertzLooseBoxDetectionThreshold());
        statement.bindDouble(8, entity.getOrientationMatrixHasChangedThreshold());
        statement.bindDouble(9, entity.getCrashThreshold());
        // Each integer list becomes text through the converter; when the converter returns null
        // the column gets NULL, and queryKnownConfigs passes that NULL back to stringToList as
        // null.
        final String _tmp = __converters.ListToString(entity.getCheckVehicleStopSeconds());
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, _tmp);
        }
        final String _tmp_1 = __converters.ListToString(entity.getUserResponseWaitSeconds());
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, _tmp_1);
        }
        statement.bindLong(12, entity.getMaximumImpactAgeSeconds());
        // Both disable flags are stored as 1 or 0, like looseBox in CurrentState.
        final int _tmp_2 = entity.getDisableFnolProcessing() ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        final int _tmp_3 = entity.getDisableLooseBox() ? 1 : 0;
        statement.bindLong(14, _tmp_3);
        statement.bindDouble(15, entity.getMinimumSpeedStandstillMetersPerSecond());
        statement.bindLong(16, entity.getMaximumSpeedAgeSeconds());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Sixteen placeholders for sixteen columns, bound above in exactly this order.
        return "INSERT OR REPLACE INTO `FNOLConfigPOJO` (`deviceID`,`lastUpdate`,`version`,`configVersion`,`endUserWebFormUrl`,`fineLooseBoxDetectionThreshold`,`oneHertzLooseBoxDetectionThreshold`,`orientationMatrixHasChangedThreshold`,`crashThreshold`,`checkVehicleStopSeconds`,`userResponseWaitSeconds`,`maximumImpactAgeSeconds`,`disableFnolProcessing`,`disableLooseBox`,`minimumSpeedStandstillMetersPerSecond`,`maximumSpeedAgeSeconds`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__insertAdapterOfJourneyData = new EntityInsertAdapter<JourneyData>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final JourneyData entity) {
        // Two columns only; journeyNumber is also the sole column matched by the JourneyData
        // delete adapter.
        statement.bindLong(1, entity.getJourneyNumber());
        statement.bindLong(2, entity.getStartTime());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `JourneyData` (`journeyNumber`,`startTime`) VALUES (?,?)";
      }
    };
    this.__insertAdapterOfLocationData = new EntityInsertAdapter<LocationData>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final LocationData entity) {
        // time is bound as a long at index 2; the LocationData delete adapter matches on
        // journeyNumber plus time.
        statement.bindLong(1, entity.getJourneyNumber());
        statement.bindLong(2, entity.getTime());
        // speed, bearing and accuracy are floats widened to double; satellites is bound as an
        // integer.
        statement.bindDouble(3, entity.getSpeed());
        statement.bindDouble(4, entity.getBearing());
        statement.bindDouble(5, entity.getAccuracy());
        statement.bindLong(6, entity.getSatellites());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `LocationData` (`journeyNumber`,`time`,`speed`,`bearing`,`accuracy`,`satellites`) VALUES (?,?,?,?,?,?)";
      }
    };
    this.__insertAdapterOfModelVersion = new EntityInsertAdapter<ModelVersion>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final ModelVersion entity) {
        // nr is the column getModelVersion and deleteModelVersion filter on; version may be NULL.
        statement.bindLong(1, entity.getNr());
        if (entity.getVersion() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getVersion());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `ModelVersion` (`nr`,`version`) VALUES (?,?)";
      }
    };
    this.__deleteAdapterOfAccelData = new EntityDeleteOrUpdateAdapter<AccelData>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final AccelData entity) {
        // Example: an AccelData with journeyNumber 7 and secondsSinceStart 30 removes only the row
        // holding that pair, whatever readings the passed object carries; if no row holds it,
        // nothing is deleted.
        statement.bindLong(1, entity.getJourneyNumber());
        statement.bindLong(2, entity.getSecondsSinceStart());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `AccelData` WHERE `journeyNumber` = ? AND `secondsSinceStart` = ?";
      }
    };
    this.__deleteAdapterOfCurrentState = new EntityDeleteOrUpdateAdapter<CurrentState>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CurrentState entity) {
        // Matches the same two leading columns that the CurrentState insert adapter binds first.
        statement.bindLong(1, entity.getJourneyNumber());
        statement.bindLong(2, entity.getTimeStamp());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `CurrentState` WHERE `journeyNumber` = ? AND `timeStamp` = ?";
      }
    };
    this.__deleteAdapterOfFNOLConfigPOJO = new EntityDeleteOrUpdateAdapter<FNOLConfigPOJO>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final FNOLConfigPOJO entity) {
        // A null deviceID binds NULL, and since "deviceID = NULL" is never true in SQL, such an
        // entity deletes no row.
        if (entity.getDeviceID() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getDeviceID());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `FNOLConfigPOJO` WHERE `deviceID` = ?";
      }
    };
    this.__deleteAdapterOfJourneyData = new EntityDeleteOrUpdateAdapter<JourneyData>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final JourneyData entity) {
        // Removes only the JourneyData row; its LocationData and AccelData rows stay until deleted
        // through their own methods.
        statement.bindLong(1, entity.getJourneyNumber());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `JourneyData` WHERE `journeyNumber` = ?";
      }
    };
    this.__deleteAdapterOfLocationData = new EntityDeleteOrUpdateAdapter<LocationData>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final LocationData entity) {
        // Location rows are matched by journey and exact time, so a time that differs by one unit
        // deletes nothing.
        statement.bindLong(1, entity.getJourneyNumber());
        statement.bindLong(2, entity.getTime());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `LocationData` WHERE `journeyNumber` = ? AND `time` = ?";
      }
    };
  }

  @Override
  public Object insertModelVersion(final ModelVersion data,
      final Continuation<? super Long> $completion) {
    // Suspends the caller instead of blocking it and runs the insert in a write transaction; the
    // value completed through the continuation is the rowid of the written row. The Object return
    // follows Kotlin's continuation convention: either the result or the suspended marker.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapterOfModelVersion.insertAndReturnId(_connection, data);
    }, $completion);
  }

  @Override
  public void deleteModelVersion(final long nr) {
    // Blocks the calling thread until the delete has been committed in its own write transaction.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // The table is written in lower case; SQLite matches identifiers without regard to case, so
      // this targets the ModelVersion table. An nr with no row is a no-op.
      final String _sql = "DELETE from modelversion where nr=? ";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, nr);
        // A DELETE returns no rows, so a single step runs it and the returned flag is ignored.
        _stmt.step();
        return null;
      } finally {
        // Closing in finally releases the prepared statement even when binding or stepping throws.
        _stmt.close();
      }
    });
  }

  @Override
  public ModelVersion getModelVersion(final long nr) {
    final String _sql = "SELECT * from modelversion where nr=? ";
    // Read-only and outside a transaction; blocks the caller until the row is mapped.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, nr);
        // Positions are looked up by name so the mapping does not depend on the column order of
        // SELECT *; a missing column throws before any row is read.
        final int _columnIndexOfNr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nr");
        final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
        final ModelVersion _result;
        // At most one row is mapped, the first that step returns; with no row for nr the method
        // returns null.
        if (_stmt.step()) {
          final int _tmpNr;
          // nr is narrowed from long to int to fit ModelVersion's constructor.
          _tmpNr = (int) (_stmt.getLong(_columnIndexOfNr));
          final String _tmpVersion;
          if (_stmt.isNull(_columnIndexOfVersion)) {
            _tmpVersion = null;
          } else {
            _tmpVersion = _stmt.getText(_columnIndexOfVersion);
          }
          _result = new ModelVersion(_tmpNr,_tmpVersion);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object insertLocation(final LocationData data,
      final Continuation<? super Long> $completion) {
    // Same pattern as insertModelVersion: a suspending write transaction that completes with the
    // new rowid.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapterOfLocationData.insertAndReturnId(_connection, data);
    }, $completion);
  }

  @Override
  public void deleteLocation(final LocationData data) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handle binds the entity's journeyNumber and time and runs the adapter's DELETE; the lambda
      // returns null because there is no result to pass back.
      __deleteAdapterOfLocationData.handle(_connection, data);
      return null;
    });
  }

  @Override
  public void deleteLocationOfJourneys(final List<Integer> journeys) {
    // The IN list is sized at runtime: for journeys [3, 8] appendPlaceholders writes "?,?", giving
    // "DELETE from LocationData where journeyNumber in (?,?)". journeys must not be null, since
    // size() is read before any connection is taken.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE from LocationData where journeyNumber in (");
    final int _inputSize = journeys.size();
    // An empty list appends no placeholders, leaving "in ()", which SQLite accepts and which
    // matches no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binds in iteration order starting at 1, so the nth element fills the nth placeholder; a
        // null element binds NULL, which never equals a stored journeyNumber.
        for (Integer _item : journeys) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // One step runs the whole delete for every listed journey at once.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<LocationData> getLocationNewerThan(final long time) {
    // Strictly greater than: a row whose time equals the argument is left out. Rows of all
    // journeys are returned together, oldest first.
    final String _sql = "SELECT * FROM locationData where time>? ORDER BY time";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        final int _columnIndexOfJourneyNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "journeyNumber");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speed");
        final int _columnIndexOfBearing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bearing");
        final int _columnIndexOfAccuracy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accuracy");
        final int _columnIndexOfSatellites = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "satellites");
        // With no matching rows the list stays empty; it is never null.
        final List<LocationData> _result = new ArrayList<LocationData>();
        while (_stmt.step()) {
          final LocationData _item;
          final int _tmpJourneyNumber;
          // journeyNumber and satellites are narrowed to int, and speed, bearing and accuracy from
          // double to float, matching LocationData's constructor.
          _tmpJourneyNumber = (int) (_stmt.getLong(_columnIndexOfJourneyNumber));
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          final float _tmpSpeed;
          _tmpSpeed = (float) (_stmt.getDouble(_columnIndexOfSpeed));
          final float _tmpBearing;
          _tmpBearing = (float) (_stmt.getDouble(_columnIndexOfBearing));
          final float _tmpAccuracy;
          _tmpAccuracy = (float) (_stmt.getDouble(_columnIndexOfAccuracy));
          final int _tmpSatellites;
          _tmpSatellites = (int) (_stmt.getLong(_columnIndexOfSatellites));
          _item = new LocationData(_tmpJourneyNumber,_tmpTime,_tmpSpeed,_tmpBearing,_tmpAccuracy,_tmpSatellites);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<LocationData> getLocationOfJourney(final int journeyNumber) {
    // Same mapping as getLocationNewerThan, but limited to one journey and ordered by time
    // ascending.
    final String _sql = "SELECT * from LocationData where journeyNumber = ? ORDER BY time";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, journeyNumber);
        final int _columnIndexOfJourneyNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "journeyNumber");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfSpeed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "speed");
        final int _columnIndexOfBearing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bearing");
        final int _columnIndexOfAccuracy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accuracy");
        final int _columnIndexOfSatellites = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "satellites");
        final List<LocationData> _result = new ArrayList<LocationData>();
        // Each step advances one row; the loop ends when step returns false after the last row.
        while (_stmt.step()) {
          final LocationData _item;
          final int _tmpJourneyNumber;
          _tmpJourneyNumber = (int) (_stmt.getLong(_columnIndexOfJourneyNumber));
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          final float _tmpSpeed;
          _tmpSpeed = (float) (_stmt.getDouble(_columnIndexOfSpeed));
          final float _tmpBearing;
          _tmpBearing = (float) (_stmt.getDouble(_columnIndexOfBearing));
          final float _tmpAccuracy;
          _tmpAccuracy = (float) (_stmt.getDouble(_columnIndexOfAccuracy));
          final int _tmpSatellites;
          _tmpSatellites = (int) (_stmt.getLong(_columnIndexOfSatellites));
          _item = new LocationData(_tmpJourneyNumber,_tmpTime,_tmpSpeed,_tmpBearing,_tmpAccuracy,_tmpSatellites);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object insertJourney(final JourneyData data,
      final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // A JourneyData that conflicts on a key with a stored row replaces it; the returned value is
      // the new rowid.
      return __insertAdapterOfJourneyData.insertAndReturnId(_connection, data);
    }, $completion);
  }

  @Override
  public void deleteJourney(final JourneyData data) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfJourneyData.handle(_connection, data);
      return null;
    });
  }

  @Override
  public void deleteJourneyOlderThan(final long time) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Strict less-than on startTime; only JourneyData rows are removed, leaving the matching
      // location and acceleration rows in place.
      final String _sql = "DELETE from JourneyData where startTime<?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<JourneyData> getJourneyNewerThan(final long time) {
    // Newest journey first because of DESC; a journey starting exactly at time is excluded.
    final String _sql = "SELECT * from JourneyData where startTime>? ORDER BY startTime DESC";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        final int _columnIndexOfJourneyNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "journeyNumber");
        final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
        final List<JourneyData> _result = new ArrayList<JourneyData>();
        while (_stmt.step()) {
          final JourneyData _item;
          final int _tmpJourneyNumber;
          // journeyNumber is narrowed to int; startTime stays a long.
          _tmpJourneyNumber = (int) (_stmt.getLong(_columnIndexOfJourneyNumber));
          final long _tmpStartTime;
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime);
          _item = new JourneyData(_tmpJourneyNumber,_tmpStartTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<JourneyData> getJourneyOlderThan(final long time) {
    // Uses the same strict boundary as deleteJourneyOlderThan, so for the same time it lists the
    // rows that call would remove. Without ORDER BY, the order of the list is not fixed.
    final String _sql = "SELECT * from JourneyData where startTime<?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, time);
        final int _columnIndexOfJourneyNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "journeyNumber");
        final int _columnIndexOfStartTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "startTime");
        final List<JourneyData> _result = new ArrayList<JourneyData>();
        while (_stmt.step()) {
          final JourneyData _item;
          final int _tmpJourneyNumber;
          _tmpJourneyNumber = (int) (_stmt.getLong(_columnIndexOfJourneyNumber));
          final long _tmpStartTime;
          _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime);
          _item = new JourneyData(_tmpJourneyNumber,_tmpStartTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object deleteJourneyLocAccelOlderThan(final long time,
      final Continuation<? super Unit> $completion) {
    // The interface's default body runs through performInTransactionSuspending, so the database
    // work it performs commits together, or is rolled back together if it throws.
    return DBUtil.performInTransactionSuspending(__db, (__cont) -> CacheDao_Impl.this.deleteJourneyLocAccelOlderThanInTransaction(time, __cont), $completion);
  }

  @Override
  public void deleteAccelOfJourneys(final List<Integer> journeys) {
    final StringBuilder _stringBuilder = new StringBuilder();
    // The table is spelled Acceldata; identifier matching in SQLite ignores case, so this targets
    // AccelData. The IN list is built exactly as in deleteLocationOfJourneys, with the same empty
    // and null rules.
    _stringBuilder.append("DELETE from Acceldata where journeyNumber in (");
    final int _inputSize = journeys.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        for (Integer _item : journeys) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            // Each element binds one placeholder; for [3, 8] parameter 1 gets 3 and parameter 2
            // gets 8.
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object insertAccel(final AccelData data, final Continuation<? super Long> $completion) {
    // Suspending write transaction; completes with the rowid of the written AccelData row.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapterOfAccelData.insertAndReturnId(_connection, data);
    }, $completion);
  }

  @Override
  public void deleteAccel(final AccelData data) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Matches on journeyNumber and secondsSinceStart only.
      __deleteAdapterOfAccelData.handle(_connection, data);
      return null;
    });
  }

  @Override
  public List<AccelData> getAccelOfJourneys(final int journeyNumber) {
    // Filters on a single journey despite the plural name; rows come back in secondsSinceStart
    // order.
    final String _sql = "SELECT * from Acceldata where journeyNumber = ? ORDER BY secondsSinceStart";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, journeyNumber);
        final int _columnIndexOfJourneyNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "journeyNumber");
        final int _columnIndexOfSecondsSinceStart = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "secondsSinceStart");
        final int _columnIndexOfMinX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minX");
        final int _columnIndexOfMinY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minY");
        final int _columnIndexOfMinZ = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minZ");
        final int _columnIndexOfMaxX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxX");
        final int _columnIndexOfMaxY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxY");
        final int _columnIndexOfMaxZ = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maxZ");
        final int _columnIndexOfAvgX = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avgX");
        final int _columnIndexOfAvgY = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avgY");
        final int _columnIndexOfAvgZ = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avgZ");
        final List<AccelData> _result = new ArrayList<AccelData>();
        while (_stmt.step()) {
          final AccelData _item;
          final int _tmpJourneyNumber;
          // The two key columns are narrowed from long to int.
          _tmpJourneyNumber = (int) (_stmt.getLong(_columnIndexOfJourneyNumber));
          final int _tmpSecondsSinceStart;
          _tmpSecondsSinceStart = (int) (_stmt.getLong(_columnIndexOfSecondsSinceStart));
          final Float _tmpMinX;
          // isNull is checked first because getDouble on a NULL column yields 0.0, which could not
          // be told apart from a real zero reading; NULL therefore comes back as a null Float.
          if (_stmt.isNull(_columnIndexOfMinX)) {
            _tmpMinX = null;
          } else {
            _tmpMinX = (float) (_stmt.getDouble(_columnIndexOfMinX));
          }
          final Float _tmpMinY;
          if (_stmt.isNull(_columnIndexOfMinY)) {
            _tmpMinY = null;
          } else {
            _tmpMinY = (float) (_stmt.getDouble(_columnIndexOfMinY));
          }
          final Float _tmpMinZ;
          if (_stmt.isNull(_columnIndexOfMinZ)) {
            _tmpMinZ = null;
          } else {
            _tmpMinZ = (float) (_stmt.getDouble(_columnIndexOfMinZ));
          }
          final Float _tmpMaxX;
          if (_stmt.isNull(_columnIndexOfMaxX)) {
            _tmpMaxX = null;
          } else {
            _tmpMaxX = (float) (_stmt.getDouble(_columnIndexOfMaxX));
          }
          final Float _tmpMaxY;
          if (_stmt.isNull(_columnIndexOfMaxY)) {
            _tmpMaxY = null;
          } else {
            _tmpMaxY = (float) (_stmt.getDouble(_columnIndexOfMaxY));
          }
          final Float _tmpMaxZ;
          if (_stmt.isNull(_columnIndexOfMaxZ)) {
            _tmpMaxZ = null;
          } else {
            _tmpMaxZ = (float) (_stmt.getDouble(_columnIndexOfMaxZ));
          }
          final Float _tmpAvgX;
          if (_stmt.isNull(_columnIndexOfAvgX)) {
            _tmpAvgX = null;
          } else {
            _tmpAvgX = (float) (_stmt.getDouble(_columnIndexOfAvgX));
          }
          final Float _tmpAvgY;
          if (_stmt.isNull(_columnIndexOfAvgY)) {
            _tmpAvgY = null;
          } else {
            _tmpAvgY = (float) (_stmt.getDouble(_columnIndexOfAvgY));
          }
          final Float _tmpAvgZ;
          if (_stmt.isNull(_columnIndexOfAvgZ)) {
            _tmpAvgZ = null;
          } else {
            _tmpAvgZ = (float) (_stmt.getDouble(_columnIndexOfAvgZ));
          }
          // Argument order must match the AccelData constructor: the two keys, then the min, max
          // and avg triples.
          _item = new AccelData(_tmpJourneyNumber,_tmpSecondsSinceStart,_tmpMinX,_tmpMinY,_tmpMinZ,_tmpMaxX,_tmpMaxY,_tmpMaxZ,_tmpAvgX,_tmpAvgY,_tmpAvgZ);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object insertConfig(final FNOLConfigPOJO data,
      final Continuation<? super Long> $completion) {
    // Suspending write transaction; a config conflicting on a key with a stored one replaces it.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapterOfFNOLConfigPOJO.insertAndReturnId(_connection, data);
    }, $completion);
  }

  @Override
  public void deleteConfig(final FNOLConfigPOJO data) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Matches on deviceID only, so every other field of data is ignored.
      __deleteAdapterOfFNOLConfigPOJO.handle(_connection, data);
      return null;
    });
  }

  @Override
  public void deleteConfigsFor(final String deviceID) {
    // The parentheses around the placeholder only group it; this behaves as deviceID = ?.
    final String _sql = "DELETE from fnolconfigpojo where deviceID = (?)";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null deviceID binds NULL, and a NULL comparison is never true, so nothing is deleted
        // in that case.
        if (deviceID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, deviceID);
        }
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<FNOLConfigPOJO> getKnownConfigs() {
    // Borrows a read-only connection and hands it to queryKnownConfigs for the actual query and
    // mapping.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      return queryKnownConfigs(_connection);
    });
  }

  /**
   * Must be called with an open connection; it neither acquires nor releases one and only closes
   * the statement it prepares itself.
   */
  private List<FNOLConfigPOJO> queryKnownConfigs(SQLiteConnection _connection) {
    // Returns every stored config ordered by deviceID; SQLite sorts NULL before any text in
    // ascending order, so rows without a deviceID come first.
    final String _sql = "SELECT * from fnolconfigpojo ORDER BY deviceID";
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    try {
      final int _columnIndexOfDeviceID = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deviceID");
      final int _columnIndexOfLastUpdate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastUpdate");
      final int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "version");
      final int _columnIndexOfConfigVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "configVersion");
      final int _columnIndexOfEndUserWebFormUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "endUserWebFormUrl");
      final int _columnIndexOfFineLooseBoxDetectionThreshold = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "fineLooseBoxDetectionThreshold");
      final int _columnIndexOfOneHertzLooseBoxDetectionThreshold = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "oneHertzLooseBoxDetectionThreshold");
      final int _columnIndexOfOrientationMatrixHasChangedThreshold = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "orientationMatrixHasChangedThreshold");
      final int _columnIndexOfCrashThreshold = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "crashThreshold");
      final int _columnIndexOfCheckVehicleStopSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "checkVehicleStopSeconds");
      final int _columnIndexOfUserResponseWaitSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userResponseWaitSeconds");
      final int _columnIndexOfMaximumImpactAgeSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maximumImpactAgeSeconds");
      final int _columnIndexOfDisableFnolProcessing = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disableFnolProcessing");
      final int _columnIndexOfDisableLooseBox = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "disableLooseBox");
      final int _columnIndexOfMinimumSpeedStandstillMetersPerSecond = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "minimumSpeedStandstillMetersPerSecond");
      final int _columnIndexOfMaximumSpeedAgeSeconds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "maximumSpeedAgeSeconds");
      final List<FNOLConfigPOJO> _result = new ArrayList<FNOLConfigPOJO>();
      while (_stmt.step()) {
        final FNOLConfigPOJO _item;
        final String _tmpDeviceID;
        // The three string columns and endUserWebFormUrl can be NULL and come back as null.
        if (_stmt.isNull(_columnIndexOfDeviceID)) {
          _tmpDeviceID = null;
        } else {
          _tmpDeviceID = _stmt.getText(_columnIndexOfDeviceID);
        }
        final long _tmpLastUpdate;
        // lastUpdate is read as a long; a NULL there would read as 0.
        _tmpLastUpdate = _stmt.getLong(_columnIndexOfLastUpdate);
        final String _tmpVersion;
        if (_stmt.isNull(_columnIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _stmt.getText(_columnIndexOfVersion);
        }
        final String _tmpConfigVersion;
        if (_stmt.isNull(_columnIndexOfConfigVersion)) {
          _tmpConfigVersion = null;
        } else {
          _tmpConfigVersion = _stmt.getText(_columnIndexOfConfigVersion);
        }
        final String _tmpEndUserWebFormUrl;
        if (_stmt.isNull(_columnIndexOfEndUserWebFormUrl)) {
          _tmpEndUserWebFormUrl = null;
        } else {
          _tmpEndUserWebFormUrl = _stmt.getText(_columnIndexOfEndUserWebFormUrl);
        }
        final float _tmpFineLooseBoxDetectionThreshold;
        // Every threshold is narrowed from double back to float.
        _tmpFineLooseBoxDetectionThreshold = (float) (_stmt.getDouble(_columnIndexOfFineLooseBoxDetectionThreshold));
        final float _tmpOneHertzLooseBoxDetectionThreshold;
        _tmpOneHertzLooseBoxDetectionThreshold = (float) (_stmt.getDouble(_columnIndexOfOneHertzLooseBoxDetectionThreshold));
        final float _tmpOrientationMatrixHasChangedThreshold;
        _tmpOrientationMatrixHasChangedThreshold = (float) (_stmt.getDouble(_columnIndexOfOrientationMatrixHasChangedThreshold));
        final float _tmpCrashThreshold;
        _tmpCrashThreshold = (float) (_stmt.getDouble(_columnIndexOfCrashThreshold));
        // Each list column is read as text, or null for NULL, and turned back into a List<Integer>
        // by the converter that wrote it.
        final List<Integer> _tmpCheckVehicleStopSeconds;
        final String _tmp;
        if (_stmt.isNull(_columnIndexOfCheckVehicleStopSeconds)) {
          _tmp = null;
        } else {
          _tmp = _stmt.getText(_columnIndexOfCheckVehicleStopSeconds);
        }
        _tmpCheckVehicleStopSeconds = __converters.stringToList(_tmp);
        final List<Integer> _tmpUserResponseWaitSeconds;
        final String _tmp_1;
        if (_stmt.isNull(_columnIndexOfUserResponseWaitSeconds)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfUserResponseWaitSeconds);
        }
        _tmpUserResponseWaitSeconds = __converters.stringToList(_tmp_1);
        final int _tmpMaximumImpactAgeSeconds;
        _tmpMaximumImpactAgeSeconds = (int) (_stmt.getLong(_columnIndexOfMaximumImpactAgeSeconds));
        final boolean _tmpDisableFnolProcessing;
        final int _tmp_2;
        // Flags are read as integers: 0 gives false, any other value true, so a stored 1
        // round-trips to true.
        _tmp_2 = (int) (_stmt.getLong(_columnIndexOfDisableFnolProcessing));
        _tmpDisableFnolProcessing = _tmp_2 != 0;
        final boolean _tmpDisableLooseBox;
        final int _tmp_3;
        _tmp_3 = (int) (_stmt.getLong(_columnIndexOfDisableLooseBox));
        _tmpDisableLooseBox = _tmp_3 != 0;
        final float _tmpMinimumSpeedStandstillMetersPerSecond;
        _tmpMinimumSpeedStandstillMetersPerSecond = (float) (_stmt.getDouble(_columnIndexOfMinimumSpeedStandstillMetersPerSecond));
        final int _tmpMaximumSpeedAgeSeconds;
        _tmpMaximumSpeedAgeSeconds = (int) (_stmt.getLong(_columnIndexOfMaximumSpeedAgeSeconds));
        // Sixteen arguments in column order; a new column needs a matching index lookup, read and
        // argument here and a bind in the insert adapter.
        _item = new FNOLConfigPOJO(_tmpDeviceID,_tmpLastUpdate,_tmpVersion,_tmpConfigVersion,_tmpEndUserWebFormUrl,_tmpFineLooseBoxDetectionThreshold,_tmpOneHertzLooseBoxDetectionThreshold,_tmpOrientationMatrixHasChangedThreshold,_tmpCrashThreshold,_tmpCheckVehicleStopSeconds,_tmpUserResponseWaitSeconds,_tmpMaximumImpactAgeSeconds,_tmpDisableFnolProcessing,_tmpDisableLooseBox,_tmpMinimumSpeedStandstillMetersPerSecond,_tmpMaximumSpeedAgeSeconds);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }

  @Override
  public Object insertCurrentState(final CurrentState data,
      final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Suspending write transaction; completes with the rowid of the written state row.
      return __insertAdapterOfCurrentState.insertAndReturnId(_connection, data);
    }, $completion);
  }

  @Override
  public void deleteCurrentState(final CurrentState data) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Matches on journeyNumber and timeStamp only.
      __deleteAdapterOfCurrentState.handle(_connection, data);
      return null;
    });
  }

  @Override
  public void deleteCurrentStateKeepNewest(final int keepCount) {
    // Keeps rows whose journeyNumber is among the first keepCount values taken in descending
    // order. The subquery counts rows, not distinct journeys: for rows of journeys 5, 5, 4 and 3
    // with keepCount 2, it yields 5 and 5, so only journey 5's rows stay. keepCount 0 makes the
    // subquery empty and deletes every row, while a negative LIMIT means no limit in SQLite and
    // keeps them all.
    final String _sql = "DELETE from CurrentState where journeyNumber not in (select journeyNumber from CurrentState  order by journeyNumber DESC LIMIT ?)";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, keepCount);
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public CurrentState getLatestCurrentState() {
    // Newest means highest journeyNumber, not latest timeStamp; when that journey has several
    // rows, this ORDER BY does not decide which of them LIMIT 1 returns.
    final String _sql = "SELECT * from CurrentState ORDER BY journeyNumber DESC Limit 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfJourneyNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "journeyNumber");
        final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
        final int _columnIndexOfOmScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "omScore");
        final int _columnIndexOfOmType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "omType");
        final int _columnIndexOfLooseBox = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "looseBox");
        final int _columnIndexOfOm00 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om00");
        final int _columnIndexOfOm01 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om01");
        final int _columnIndexOfOm02 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om02");
        final int _columnIndexOfOm10 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om10");
        final int _columnIndexOfOm11 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om11");
        final int _columnIndexOfOm12 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om12");
        final int _columnIndexOfOm20 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om20");
        final int _columnIndexOfOm21 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om21");
        final int _columnIndexOfOm22 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om22");
        final CurrentState _result;
        // Only the first row is mapped; an empty table gives null.
        if (_stmt.step()) {
          final int _tmpJourneyNumber;
          _tmpJourneyNumber = (int) (_stmt.getLong(_columnIndexOfJourneyNumber));
          final long _tmpTimeStamp;
          _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
          final float _tmpOmScore;
          _tmpOmScore = (float) (_stmt.getDouble(_columnIndexOfOmScore));
          final int _tmpOmType;
          _tmpOmType = (int) (_stmt.getLong(_columnIndexOfOmType));
          final boolean _tmpLooseBox;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfLooseBox));
          // Any nonzero stored value maps to true.
          _tmpLooseBox = _tmp != 0;
          final float _tmpOm00;
          _tmpOm00 = (float) (_stmt.getDouble(_columnIndexOfOm00));
          final float _tmpOm01;
          _tmpOm01 = (float) (_stmt.getDouble(_columnIndexOfOm01));
          final float _tmpOm02;
          _tmpOm02 = (float) (_stmt.getDouble(_columnIndexOfOm02));
          final float _tmpOm10;
          _tmpOm10 = (float) (_stmt.getDouble(_columnIndexOfOm10));
          final float _tmpOm11;
          _tmpOm11 = (float) (_stmt.getDouble(_columnIndexOfOm11));
          final float _tmpOm12;
          _tmpOm12 = (float) (_stmt.getDouble(_columnIndexOfOm12));
          final float _tmpOm20;
          _tmpOm20 = (float) (_stmt.getDouble(_columnIndexOfOm20));
          final float _tmpOm21;
          _tmpOm21 = (float) (_stmt.getDouble(_columnIndexOfOm21));
          final float _tmpOm22;
          _tmpOm22 = (float) (_stmt.getDouble(_columnIndexOfOm22));
          // Argument order matches the CurrentState constructor: keys, omScore, omType, looseBox,
          // then om00 to om22.
          _result = new CurrentState(_tmpJourneyNumber,_tmpTimeStamp,_tmpOmScore,_tmpOmType,_tmpLooseBox,_tmpOm00,_tmpOm01,_tmpOm02,_tmpOm10,_tmpOm11,_tmpOm12,_tmpOm20,_tmpOm21,_tmpOm22);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<CurrentState> getLatestCurrentStateFlow() {
    final String _sql = "SELECT * from CurrentState ORDER BY journeyNumber DESC Limit 1";
    // Given the table name CurrentState, createFlow re-runs this query and emits a new value
    // whenever that table is written; the false flag runs each query without a transaction.
    return FlowUtil.createFlow(__db, false, new String[] {"CurrentState"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are resolved again on every run because each run prepares a new
        // statement.
        final int _columnIndexOfJourneyNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "journeyNumber");
        final int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "timeStamp");
        final int _columnIndexOfOmScore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "omScore");
        final int _columnIndexOfOmType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "omType");
        final int _columnIndexOfLooseBox = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "looseBox");
        final int _columnIndexOfOm00 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om00");
        final int _columnIndexOfOm01 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om01");
        final int _columnIndexOfOm02 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om02");
        final int _columnIndexOfOm10 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om10");
        final int _columnIndexOfOm11 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om11");
        final int _columnIndexOfOm12 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om12");
        final int _columnIndexOfOm20 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om20");
        final int _columnIndexOfOm21 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om21");
        final int _columnIndexOfOm22 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "om22");
        final CurrentState _result;
        if (_stmt.step()) {
          final int _tmpJourneyNumber;
          _tmpJourneyNumber = (int) (_stmt.getLong(_columnIndexOfJourneyNumber));
          final long _tmpTimeStamp;
          _tmpTimeStamp = _stmt.getLong(_columnIndexOfTimeStamp);
          final float _tmpOmScore;
          _tmpOmScore = (float) (_stmt.getDouble(_columnIndexOfOmScore));
          final int _tmpOmType;
          _tmpOmType = (int) (_stmt.getLong(_columnIndexOfOmType));
          final boolean _tmpLooseBox;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfLooseBox));
          _tmpLooseBox = _tmp != 0;
          final float _tmpOm00;
          _tmpOm00 = (float) (_stmt.getDouble(_columnIndexOfOm00));
          final float _tmpOm01;
          _tmpOm01 = (float) (_stmt.getDouble(_columnIndexOfOm01));
          final float _tmpOm02;
          _tmpOm02 = (float) (_stmt.getDouble(_columnIndexOfOm02));
          final float _tmpOm10;
          _tmpOm10 = (float) (_stmt.getDouble(_columnIndexOfOm10));
          final float _tmpOm11;
          _tmpOm11 = (float) (_stmt.getDouble(_columnIndexOfOm11));
          final float _tmpOm12;
          _tmpOm12 = (float) (_stmt.getDouble(_columnIndexOfOm12));
          final float _tmpOm20;
          _tmpOm20 = (float) (_stmt.getDouble(_columnIndexOfOm20));
          final float _tmpOm21;
          _tmpOm21 = (float) (_stmt.getDouble(_columnIndexOfOm21));
          final float _tmpOm22;
          _tmpOm22 = (float) (_stmt.getDouble(_columnIndexOfOm22));
          _result = new CurrentState(_tmpJourneyNumber,_tmpTimeStamp,_tmpOmScore,_tmpOmType,_tmpLooseBox,_tmpOm00,_tmpOm01,_tmpOm02,_tmpOm10,_tmpOm11,_tmpOm12,_tmpOm20,_tmpOm21,_tmpOm22);
        } else {
          // An empty table emits null as a value; the flow keeps running and emits again after the
          // next write.
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed after every run, so no statement is held between emissions.
        _stmt.close();
      }
    });
  }

  // Runs the interface's default implementation inside the transaction.
  private Object deleteJourneyLocAccelOlderThanInTransaction(final long time,
      final Continuation continuation) {
    // Reached only through the lambda in deleteJourneyLocAccelOlderThan; calling it anywhere else
    // would run the default body outside the transaction. Passing this makes any DAO calls in that
    // body run on this instance.
    return CacheDao.DefaultImpls.deleteJourneyLocAccelOlderThan(this, time, continuation);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converter needs supplying from outside: CacheDBConverters, the only converter used here,
    // is created by this DAO itself.
    return Collections.emptyList();
  }
}
