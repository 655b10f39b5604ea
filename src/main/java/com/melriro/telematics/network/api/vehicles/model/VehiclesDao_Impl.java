/*
 * Persists vehicle records and per-user vehicle snapshots in a SQLite database through Room,
 * turning each entity into positional statement parameters and each result row back into an
 * entity. The constructor builds four reusable statement adapters: insert-or-replace for vehicles
 * and snapshots, delete by vehicleId, and a full-row update keyed on vehicleId. Each public write
 * runs through DBUtil.performSuspending inside a write transaction. Each read runs read-only
 * without a transaction and maps rows column by column. Two converter instances turn the owners,
 * operators and snapshot lists to and from single text columns, so every read and write of those
 * columns passes through them.
 */
package com.melriro.telematics.network.api.vehicles.model;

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

/**
 * Implements VehiclesDao over the `vehicles` and `vehicles_snapshot` tables. Every
 * Continuation-taking method is the Java form of a Kotlin suspend function: it returns either the
 * result or the coroutine suspension marker, and the real value arrives through $completion.
 * getAllBlocking is the only method that runs on the caller's thread and returns its value
 * directly.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VehiclesDao_Impl implements VehiclesDao {
  // Database that every call borrows a connection from. performSuspending and performBlocking pick
  // the connection and the transaction mode from the flags passed with it.
  private final RoomDatabase __db;

  // Writes whole vehicle rows. Its bind order must match the column list in its INSERT text, so a
  // new column has to be added in both places.
  private final EntityInsertAdapter<VehicleEntity> __insertionAdapterOfVehicleEntity;

  // Writes one snapshot row per entity: a userId plus the whole vehicle list, stored as one text
  // value.
  private final EntityInsertAdapter<VehiclesSnapshotEntity> __insertionAdapterOfVehiclesSnapshotEntity;

  // Binds only vehicleId, so an entity is deleted by its id and none of its other fields are
  // compared.
  private final EntityDeleteOrUpdateAdapter<VehicleEntity> __deletionAdapterOfVehicleEntity;

  // Rewrites all 18 columns of the row whose vehicleId equals the entity's vehicleId. It needs 19
  // parameters because the id is bound once in SET and once in WHERE.
  private final EntityDeleteOrUpdateAdapter<VehicleEntity> __updateAdapterOfVehicleEntity;

  // Shared by the two write adapters that bind owners and operators, and by all three vehicle
  // readers. A change to its text format changes how rows already stored are read back.
  private final VehicleConverters __vehicleConverters = new VehicleConverters();

  // Used only for the `vehicles` column of `vehicles_snapshot`, both when writing and in
  // getVehiclesSnapshot.
  private final VehiclesSnapshotConverter __vehiclesSnapshotConverter = new VehiclesSnapshotConverter();

  // The adapters are built once here and reused by every call. Each adapter only holds its SQL
  // text and bind logic, and each method supplies the connection, so no connection is kept between
  // calls.
  public VehiclesDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVehicleEntity = new EntityInsertAdapter<VehicleEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final VehicleEntity entity) {
        // SQLite parameter indexes start at 1 and follow the order of the column list in
        // createQuery. A null String is bound as SQL NULL, because bindText needs a real string.
        if (entity.getVehicleId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getVehicleId());
        }
        if (entity.getMake() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getMake());
        }
        if (entity.getModel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getModel());
        }
        if (entity.getNickName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getNickName());
        }
        if (entity.getYear() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getYear());
        }
        if (entity.getPlate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPlate());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getAvatar());
        }
        if (entity.getAccountId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getAccountId());
        }
        if (entity.getAccountNumber() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getAccountNumber());
        }
        // policyStartDate is a primitive long, so it is always bound as a number and never as
        // NULL.
        statement.bindLong(10, entity.getPolicyStartDate());
        // policyInceptionDate is a boxed Long, so only this date column can be stored as NULL.
        // Unboxing happens only in the non-null branch.
        if (entity.getPolicyInceptionDate() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getPolicyInceptionDate());
        }
        if (entity.getExtraAccountId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getExtraAccountId());
        }
        if (entity.getExtraAccountNumber() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getExtraAccountNumber());
        }
        if (entity.getVin() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getVin());
        }
        // Like policyStartDate, enrollmentDate has no null branch and is always stored as a
        // number.
        statement.bindLong(15, entity.getEnrollmentDate());
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // readers turn any non-zero value back into true.
        final int _tmp = entity.getBackgroundImageEnabled() ? 1 : 0;
        statement.bindLong(16, _tmp);
        // The owners list is stored as the single text value returned by the converter. If the
        // converter returns null, the column is set to SQL NULL instead of text.
        final String _tmp_1 = __vehicleConverters.fromUsers(entity.getOwners());
        if (_tmp_1 == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, _tmp_1);
        }
        // operators goes through the same converter method as owners, so both columns share one
        // text format.
        final String _tmp_2 = __vehicleConverters.fromUsers(entity.getOperators());
        if (_tmp_2 == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, _tmp_2);
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a conflict on a uniqueness constraint delete the existing row and
        // insert this one. Saving a vehicle twice therefore leaves the later values instead of
        // failing.
        return "INSERT OR REPLACE INTO `vehicles` (`vehicleId`,`make`,`model`,`nickName`,`year`,`plate`,`avatar`,`accountId`,`accountNumber`,`policyStartDate`,`policyInceptionDate`,`extraAccountId`,`extraAccountNumber`,`vin`,`enrollmentDate`,`backgroundImageEnabled`,`owners`,`operators`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__insertionAdapterOfVehiclesSnapshotEntity = new EntityInsertAdapter<VehiclesSnapshotEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final VehiclesSnapshotEntity entity) {
        // userId is parameter 1 and the converted vehicle list is parameter 2, in the order of the
        // INSERT column list below.
        if (entity.getUserId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getUserId());
        }
        // The whole vehicle list becomes one text value. Changing the snapshot only means
        // replacing the row, and no per-vehicle rows exist for this table.
        final String _tmp = __vehiclesSnapshotConverter.fromVehicleSnapshot(entity.getVehicles());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, _tmp);
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, a second snapshot that conflicts on a uniqueness constraint replaces
        // the first, so repeated saves for a user do not raise a conflict error.
        return "INSERT OR REPLACE INTO `vehicles_snapshot` (`userId`,`vehicles`) VALUES (?,?)";
      }
    };
    this.__deletionAdapterOfVehicleEntity = new EntityDeleteOrUpdateAdapter<VehicleEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final VehicleEntity entity) {
        // Only the key is bound. An entity whose other fields differ from the stored row still
        // deletes that row.
        if (entity.getVehicleId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getVehicleId());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // In SQL, `= NULL` is never true, so an entity with a null vehicleId matches and deletes
        // nothing.
        return "DELETE FROM `vehicles` WHERE `vehicleId` = ?";
      }
    };
    this.__updateAdapterOfVehicleEntity = new EntityDeleteOrUpdateAdapter<VehicleEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final VehicleEntity entity) {
        // Parameters 1 to 18 are bound exactly as in the insert adapter, in the order of the SET
        // list.
        if (entity.getVehicleId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getVehicleId());
        }
        if (entity.getMake() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getMake());
        }
        if (entity.getModel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getModel());
        }
        if (entity.getNickName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getNickName());
        }
        if (entity.getYear() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getYear());
        }
        if (entity.getPlate() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPlate());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getAvatar());
        }
        if (entity.getAccountId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getAccountId());
        }
        if (entity.getAccountNumber() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getAccountNumber());
        }
        statement.bindLong(10, entity.getPolicyStartDate());
        if (entity.getPolicyInceptionDate() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getPolicyInceptionDate());
        }
        if (entity.getExtraAccountId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getExtraAccountId());
        }
        if (entity.getExtraAccountNumber() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getExtraAccountNumber());
        }
        if (entity.getVin() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getVin());
        }
        statement.bindLong(15, entity.getEnrollmentDate());
        final int _tmp = entity.getBackgroundImageEnabled() ? 1 : 0;
        statement.bindLong(16, _tmp);
        final String _tmp_1 = __vehicleConverters.fromUsers(entity.getOwners());
        if (_tmp_1 == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, _tmp_1);
        }
        final String _tmp_2 = __vehicleConverters.fromUsers(entity.getOperators());
        if (_tmp_2 == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, _tmp_2);
        }
        // Parameter 19 feeds the WHERE clause with the same id as parameter 1. For example, an
        // entity with id "A" updates only the row whose vehicleId is "A", and its id stays "A".
        if (entity.getVehicleId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getVehicleId());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation fail this statement with an exception. Because the
        // caller runs inside a transaction, the exception also rolls back rows changed earlier in
        // the same batch.
        return "UPDATE OR ABORT `vehicles` SET `vehicleId` = ?,`make` = ?,`model` = ?,`nickName` = ?,`year` = ?,`plate` = ?,`avatar` = ?,`accountId` = ?,`accountNumber` = ?,`policyStartDate` = ?,`policyInceptionDate` = ?,`extraAccountId` = ?,`extraAccountNumber` = ?,`vin` = ?,`enrollmentDate` = ?,`backgroundImageEnabled` = ?,`owners` = ?,`operators` = ? WHERE `vehicleId` = ?";
      }
    };
  }

  // The flags false and true mean a writable connection and a transaction. All entities in the
  // array are therefore written together, or none of them are if one insert throws.
  @Override
  public Object insert(final VehicleEntity[] entitys, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The adapter prepares its INSERT once, then binds and runs it for each element in array
      // order. With a duplicate id in the array, the later element wins because of OR REPLACE.
      __insertionAdapterOfVehicleEntity.insert(_connection, entitys);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Same flow as the vehicle insert, but against vehicles_snapshot. With an empty array, the
  // transaction opens and commits without running any statements.
  @Override
  public Object insert(final VehiclesSnapshotEntity[] entitys,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertionAdapterOfVehiclesSnapshotEntity.insert(_connection, entitys);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Each entity runs one DELETE by vehicleId inside a single transaction. Entities with no
  // matching row are skipped without error.
  @Override
  public Object delete(final VehicleEntity[] entitys, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // handleMultiple reports how many rows changed, but the value is dropped because the
      // interface returns Unit.
      __deletionAdapterOfVehicleEntity.handleMultiple(_connection, entitys);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Updates run inside a transaction, so a failure part-way through leaves every row as it was
  // before the call.
  @Override
  public Object update(final VehicleEntity[] entitys, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // An entity whose vehicleId matches no row changes nothing. Update never inserts, so a
      // missing vehicle has to be written with insert.
      __updateAdapterOfVehicleEntity.handleMultiple(_connection, entitys);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Clears every vehicle row in one write transaction. vehicles_snapshot is a separate table and
  // keeps its rows.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM vehicles";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A DELETE returns no rows, so one step runs the statement to completion.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        // Closing in finally releases the prepared statement even when step throws, before the
        // transaction ends.
        _stmt.close();
      }
    }, $completion);
  }

  // Removes every user's snapshot at once. The vehicles table is left untouched, so the two tables
  // can be cleared separately.
  @Override
  public Object deleteAllVehiclesSnapshots(final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM vehicles_snapshot";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Deletes by key alone without needing an entity. If no row has that id, nothing changes.
  @Override
  public Object deleteById(final String vehicleId, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "DELETE FROM vehicles WHERE vehicleId = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The id is bound as a parameter rather than joined into the SQL text, so any characters
        // in it are compared literally.
        _stmt.bindText(_argIndex, vehicleId);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // The flags true and false request a read-only connection without a transaction. The whole table
  // is read into a list before the coroutine resumes.
  @Override
  public Object getAll(final Continuation<? super List<VehicleEntity>> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM vehicles";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Columns are looked up by name once, before the loop, so the mapping does not depend on
        // the column order of `SELECT *`. A missing column throws here, before any row is read.
        final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
        final int _columnIndexOfMake = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "make");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfNickName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nickName");
        final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
        final int _columnIndexOfPlate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "plate");
        final int _columnIndexOfAvatar = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatar");
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfAccountNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountNumber");
        final int _columnIndexOfPolicyStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "policyStartDate");
        final int _columnIndexOfPolicyInceptionDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "policyInceptionDate");
        final int _columnIndexOfExtraAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraAccountId");
        final int _columnIndexOfExtraAccountNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraAccountNumber");
        final int _columnIndexOfVin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vin");
        final int _columnIndexOfEnrollmentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enrollmentDate");
        final int _columnIndexOfBackgroundImageEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "backgroundImageEnabled");
        final int _columnIndexOfOwners = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "owners");
        final int _columnIndexOfOperators = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operators");
        // An empty table leaves this list empty. The method never returns null.
        final List<VehicleEntity> _result = new ArrayList<VehicleEntity>();
        // step moves to the next row and returns false after the last one. Each pass builds one
        // VehicleEntity from the current row.
        while (_stmt.step()) {
          final VehicleEntity _item;
          final String _tmpVehicleId;
          // Each nullable text column is checked with isNull first, so SQL NULL becomes Java null
          // instead of text.
          if (_stmt.isNull(_columnIndexOfVehicleId)) {
            _tmpVehicleId = null;
          } else {
            _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
          }
          final String _tmpMake;
          if (_stmt.isNull(_columnIndexOfMake)) {
            _tmpMake = null;
          } else {
            _tmpMake = _stmt.getText(_columnIndexOfMake);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final String _tmpNickName;
          if (_stmt.isNull(_columnIndexOfNickName)) {
            _tmpNickName = null;
          } else {
            _tmpNickName = _stmt.getText(_columnIndexOfNickName);
          }
          final String _tmpYear;
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _stmt.getText(_columnIndexOfYear);
          }
          final String _tmpPlate;
          if (_stmt.isNull(_columnIndexOfPlate)) {
            _tmpPlate = null;
          } else {
            _tmpPlate = _stmt.getText(_columnIndexOfPlate);
          }
          final String _tmpAvatar;
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar);
          }
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final String _tmpAccountNumber;
          if (_stmt.isNull(_columnIndexOfAccountNumber)) {
            _tmpAccountNumber = null;
          } else {
            _tmpAccountNumber = _stmt.getText(_columnIndexOfAccountNumber);
          }
          final long _tmpPolicyStartDate;
          // policyStartDate is read without a null check. Under SQLite's conversion rules a stored
          // NULL would read as 0.
          _tmpPolicyStartDate = _stmt.getLong(_columnIndexOfPolicyStartDate);
          final Long _tmpPolicyInceptionDate;
          // The nullable date gets its own null check so it can come back as a null Long instead
          // of 0.
          if (_stmt.isNull(_columnIndexOfPolicyInceptionDate)) {
            _tmpPolicyInceptionDate = null;
          } else {
            _tmpPolicyInceptionDate = _stmt.getLong(_columnIndexOfPolicyInceptionDate);
          }
          final String _tmpExtraAccountId;
          if (_stmt.isNull(_columnIndexOfExtraAccountId)) {
            _tmpExtraAccountId = null;
          } else {
            _tmpExtraAccountId = _stmt.getText(_columnIndexOfExtraAccountId);
          }
          final String _tmpExtraAccountNumber;
          if (_stmt.isNull(_columnIndexOfExtraAccountNumber)) {
            _tmpExtraAccountNumber = null;
          } else {
            _tmpExtraAccountNumber = _stmt.getText(_columnIndexOfExtraAccountNumber);
          }
          final String _tmpVin;
          if (_stmt.isNull(_columnIndexOfVin)) {
            _tmpVin = null;
          } else {
            _tmpVin = _stmt.getText(_columnIndexOfVin);
          }
          final long _tmpEnrollmentDate;
          _tmpEnrollmentDate = _stmt.getLong(_columnIndexOfEnrollmentDate);
          final boolean _tmpBackgroundImageEnabled;
          final int _tmp;
          // The stored integer is narrowed to int and compared with zero. For example, a stored 1
          // reads as true and a stored 0 as false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfBackgroundImageEnabled));
          _tmpBackgroundImageEnabled = _tmp != 0;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfOwners)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfOwners);
          }
          // The owners text, or null, is passed to the converter, which rebuilds the list in the
          // format that fromUsers wrote.
          final List<VehicleUserLocal> _tmpOwners = __vehicleConverters.toUsers(_tmp_1);
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfOperators)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfOperators);
          }
          final List<VehicleUserLocal> _tmpOperators = __vehicleConverters.toUsers(_tmp_2);
          // The constructor arguments follow the column order of the write adapters. A new column
          // has to be added here, in getAllBlocking and in getById as well.
          _item = new VehicleEntity(_tmpVehicleId,_tmpMake,_tmpModel,_tmpNickName,_tmpYear,_tmpPlate,_tmpAvatar,_tmpAccountId,_tmpAccountNumber,_tmpPolicyStartDate,_tmpPolicyInceptionDate,_tmpExtraAccountId,_tmpExtraAccountNumber,_tmpVin,_tmpEnrollmentDate,_tmpBackgroundImageEnabled,_tmpOwners,_tmpOperators);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Same query and row mapping as getAll, but for callers outside a coroutine. It must not be
  // called on a thread that cannot block, because it waits for the database.
  @Override
  public List<VehicleEntity> getAllBlocking() {
    // performBlocking runs the block on the calling thread and returns its value directly, using
    // the same read-only, no-transaction flags as getAll.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM vehicles";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
        final int _columnIndexOfMake = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "make");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfNickName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nickName");
        final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
        final int _columnIndexOfPlate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "plate");
        final int _columnIndexOfAvatar = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatar");
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfAccountNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountNumber");
        final int _columnIndexOfPolicyStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "policyStartDate");
        final int _columnIndexOfPolicyInceptionDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "policyInceptionDate");
        final int _columnIndexOfExtraAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraAccountId");
        final int _columnIndexOfExtraAccountNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraAccountNumber");
        final int _columnIndexOfVin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vin");
        final int _columnIndexOfEnrollmentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enrollmentDate");
        final int _columnIndexOfBackgroundImageEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "backgroundImageEnabled");
        final int _columnIndexOfOwners = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "owners");
        final int _columnIndexOfOperators = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operators");
        // Returns an empty list, never null, when the table has no rows. Each row becomes one
        // element in read order.
        final List<VehicleEntity> _result = new ArrayList<VehicleEntity>();
        while (_stmt.step()) {
          final VehicleEntity _item;
          final String _tmpVehicleId;
          if (_stmt.isNull(_columnIndexOfVehicleId)) {
            _tmpVehicleId = null;
          } else {
            _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
          }
          final String _tmpMake;
          if (_stmt.isNull(_columnIndexOfMake)) {
            _tmpMake = null;
          } else {
            _tmpMake = _stmt.getText(_columnIndexOfMake);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final String _tmpNickName;
          if (_stmt.isNull(_columnIndexOfNickName)) {
            _tmpNickName = null;
          } else {
            _tmpNickName = _stmt.getText(_columnIndexOfNickName);
          }
          final String _tmpYear;
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _stmt.getText(_columnIndexOfYear);
          }
          final String _tmpPlate;
          if (_stmt.isNull(_columnIndexOfPlate)) {
            _tmpPlate = null;
          } else {
            _tmpPlate = _stmt.getText(_columnIndexOfPlate);
          }
          final String _tmpAvatar;
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar);
          }
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final String _tmpAccountNumber;
          if (_stmt.isNull(_columnIndexOfAccountNumber)) {
            _tmpAccountNumber = null;
          } else {
            _tmpAccountNumber = _stmt.getText(_columnIndexOfAccountNumber);
          }
          final long _tmpPolicyStartDate;
          _tmpPolicyStartDate = _stmt.getLong(_columnIndexOfPolicyStartDate);
          final Long _tmpPolicyInceptionDate;
          if (_stmt.isNull(_columnIndexOfPolicyInceptionDate)) {
            _tmpPolicyInceptionDate = null;
          } else {
            _tmpPolicyInceptionDate = _stmt.getLong(_columnIndexOfPolicyInceptionDate);
          }
          final String _tmpExtraAccountId;
          if (_stmt.isNull(_columnIndexOfExtraAccountId)) {
            _tmpExtraAccountId = null;
          } else {
            _tmpExtraAccountId = _stmt.getText(_columnIndexOfExtraAccountId);
          }
          final String _tmpExtraAccountNumber;
          if (_stmt.isNull(_columnIndexOfExtraAccountNumber)) {
            _tmpExtraAccountNumber = null;
          } else {
            _tmpExtraAccountNumber = _stmt.getText(_columnIndexOfExtraAccountNumber);
          }
          final String _tmpVin;
          if (_stmt.isNull(_columnIndexOfVin)) {
            _tmpVin = null;
          } else {
            _tmpVin = _stmt.getText(_columnIndexOfVin);
          }
          final long _tmpEnrollmentDate;
          _tmpEnrollmentDate = _stmt.getLong(_columnIndexOfEnrollmentDate);
          final boolean _tmpBackgroundImageEnabled;
          final int _tmp;
          // The 1/0 boolean is decoded the same way as in getAll, so both read paths agree on the
          // flag's value.
          _tmp = (int) (_stmt.getLong(_columnIndexOfBackgroundImageEnabled));
          _tmpBackgroundImageEnabled = _tmp != 0;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfOwners)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfOwners);
          }
          final List<VehicleUserLocal> _tmpOwners = __vehicleConverters.toUsers(_tmp_1);
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfOperators)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfOperators);
          }
          // The operators text is decoded with the same converter as owners, exactly as in getAll.
          final List<VehicleUserLocal> _tmpOperators = __vehicleConverters.toUsers(_tmp_2);
          _item = new VehicleEntity(_tmpVehicleId,_tmpMake,_tmpModel,_tmpNickName,_tmpYear,_tmpPlate,_tmpAvatar,_tmpAccountId,_tmpAccountNumber,_tmpPolicyStartDate,_tmpPolicyInceptionDate,_tmpExtraAccountId,_tmpExtraAccountNumber,_tmpVin,_tmpEnrollmentDate,_tmpBackgroundImageEnabled,_tmpOwners,_tmpOperators);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Suspending lookup by key. The entity arrives through $completion, and it is null when no row
  // has that vehicleId.
  @Override
  public Object getById(final String vehicleId, final Continuation<? super VehicleEntity> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      // LIMIT 1 stops the query after the first match, so at most one row is ever read.
      final String _sql = "SELECT * FROM vehicles WHERE vehicleId = ? Limit 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // vehicleId is bound with bindText and has no null branch, unlike the userId parameter in
        // getVehiclesSnapshot.
        _stmt.bindText(_argIndex, vehicleId);
        final int _columnIndexOfVehicleId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicleId");
        final int _columnIndexOfMake = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "make");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfNickName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nickName");
        final int _columnIndexOfYear = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "year");
        final int _columnIndexOfPlate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "plate");
        final int _columnIndexOfAvatar = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "avatar");
        final int _columnIndexOfAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountId");
        final int _columnIndexOfAccountNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "accountNumber");
        final int _columnIndexOfPolicyStartDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "policyStartDate");
        final int _columnIndexOfPolicyInceptionDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "policyInceptionDate");
        final int _columnIndexOfExtraAccountId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraAccountId");
        final int _columnIndexOfExtraAccountNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "extraAccountNumber");
        final int _columnIndexOfVin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vin");
        final int _columnIndexOfEnrollmentDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "enrollmentDate");
        final int _columnIndexOfBackgroundImageEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "backgroundImageEnabled");
        final int _columnIndexOfOwners = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "owners");
        final int _columnIndexOfOperators = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "operators");
        final VehicleEntity _result;
        // step runs once instead of looping. true means a row matched and is mapped. false means
        // no match and leads to the null result.
        if (_stmt.step()) {
          final String _tmpVehicleId;
          if (_stmt.isNull(_columnIndexOfVehicleId)) {
            _tmpVehicleId = null;
          } else {
            _tmpVehicleId = _stmt.getText(_columnIndexOfVehicleId);
          }
          final String _tmpMake;
          if (_stmt.isNull(_columnIndexOfMake)) {
            _tmpMake = null;
          } else {
            _tmpMake = _stmt.getText(_columnIndexOfMake);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final String _tmpNickName;
          if (_stmt.isNull(_columnIndexOfNickName)) {
            _tmpNickName = null;
          } else {
            _tmpNickName = _stmt.getText(_columnIndexOfNickName);
          }
          final String _tmpYear;
          if (_stmt.isNull(_columnIndexOfYear)) {
            _tmpYear = null;
          } else {
            _tmpYear = _stmt.getText(_columnIndexOfYear);
          }
          final String _tmpPlate;
          if (_stmt.isNull(_columnIndexOfPlate)) {
            _tmpPlate = null;
          } else {
            _tmpPlate = _stmt.getText(_columnIndexOfPlate);
          }
          final String _tmpAvatar;
          if (_stmt.isNull(_columnIndexOfAvatar)) {
            _tmpAvatar = null;
          } else {
            _tmpAvatar = _stmt.getText(_columnIndexOfAvatar);
          }
          final String _tmpAccountId;
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null;
          } else {
            _tmpAccountId = _stmt.getText(_columnIndexOfAccountId);
          }
          final String _tmpAccountNumber;
          if (_stmt.isNull(_columnIndexOfAccountNumber)) {
            _tmpAccountNumber = null;
          } else {
            _tmpAccountNumber = _stmt.getText(_columnIndexOfAccountNumber);
          }
          final long _tmpPolicyStartDate;
          _tmpPolicyStartDate = _stmt.getLong(_columnIndexOfPolicyStartDate);
          final Long _tmpPolicyInceptionDate;
          if (_stmt.isNull(_columnIndexOfPolicyInceptionDate)) {
            _tmpPolicyInceptionDate = null;
          } else {
            _tmpPolicyInceptionDate = _stmt.getLong(_columnIndexOfPolicyInceptionDate);
          }
          final String _tmpExtraAccountId;
          if (_stmt.isNull(_columnIndexOfExtraAccountId)) {
            _tmpExtraAccountId = null;
          } else {
            _tmpExtraAccountId = _stmt.getText(_columnIndexOfExtraAccountId);
          }
          final String _tmpExtraAccountNumber;
          if (_stmt.isNull(_columnIndexOfExtraAccountNumber)) {
            _tmpExtraAccountNumber = null;
          } else {
            _tmpExtraAccountNumber = _stmt.getText(_columnIndexOfExtraAccountNumber);
          }
          final String _tmpVin;
          if (_stmt.isNull(_columnIndexOfVin)) {
            _tmpVin = null;
          } else {
            _tmpVin = _stmt.getText(_columnIndexOfVin);
          }
          final long _tmpEnrollmentDate;
          _tmpEnrollmentDate = _stmt.getLong(_columnIndexOfEnrollmentDate);
          final boolean _tmpBackgroundImageEnabled;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfBackgroundImageEnabled));
          _tmpBackgroundImageEnabled = _tmp != 0;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfOwners)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfOwners);
          }
          final List<VehicleUserLocal> _tmpOwners = __vehicleConverters.toUsers(_tmp_1);
          final String _tmp_2;
          if (_stmt.isNull(_columnIndexOfOperators)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfOperators);
          }
          final List<VehicleUserLocal> _tmpOperators = __vehicleConverters.toUsers(_tmp_2);
          _result = new VehicleEntity(_tmpVehicleId,_tmpMake,_tmpModel,_tmpNickName,_tmpYear,_tmpPlate,_tmpAvatar,_tmpAccountId,_tmpAccountNumber,_tmpPolicyStartDate,_tmpPolicyInceptionDate,_tmpExtraAccountId,_tmpExtraAccountNumber,_tmpVin,_tmpEnrollmentDate,_tmpBackgroundImageEnabled,_tmpOwners,_tmpOperators);
        } else {
          // null stands for "no such vehicle". Callers have to handle it, since the method does
          // not throw.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Reads one user's stored vehicle list. The entity arrives through $completion, and it is null
  // when that user has no snapshot row.
  @Override
  public Object getVehiclesSnapshot(final String userId,
      final Continuation<? super VehiclesSnapshotEntity> $completion) {
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final String _sql = "SELECT * FROM vehicles_snapshot WHERE userId = ? Limit 1";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null userId is bound as SQL NULL. Because `userId = NULL` is never true in SQL, this
        // call then always returns null.
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        final int _columnIndexOfUserId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "userId");
        final int _columnIndexOfVehicles = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vehicles");
        final VehiclesSnapshotEntity _result;
        if (_stmt.step()) {
          final String _tmpUserId;
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null;
          } else {
            _tmpUserId = _stmt.getText(_columnIndexOfUserId);
          }
          final String _tmp;
          if (_stmt.isNull(_columnIndexOfVehicles)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getText(_columnIndexOfVehicles);
          }
          // The vehicles text, or null, is passed to the snapshot converter, which rebuilds the
          // list in the format that fromVehicleSnapshot wrote.
          final List<VehicleSnapshot> _tmpVehicles = __vehiclesSnapshotConverter.toVehicleSnapshot(_tmp);
          // userId comes from the stored row, not from the argument. After a match through `=`,
          // the two are equal.
          _result = new VehiclesSnapshotEntity(_tmpUserId,_tmpVehicles);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns an empty list because both converters are created directly in the field initialisers
  // above, so no converter instances have to be supplied from outside.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
