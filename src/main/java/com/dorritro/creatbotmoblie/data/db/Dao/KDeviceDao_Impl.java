/*
 * Maps DeviceItem objects to and from rows of the SQLite `devices` table and exposes every
 * operation as a suspending call that hands back its result through a Continuation. Writes go
 * through one shared insertion adapter or one of six reusable update/delete statements built in
 * the constructor, each run inside a begin/commit/end transaction. Reads acquire a pooled query,
 * bind the arguments on the calling thread, then run the cursor walk later on the database
 * executor and copy each of the 58 columns into a fresh DeviceItem. Two methods wrap a KDeviceDao
 * default body in one transaction, and one builds its SQL per call because its IN list varies in
 * length.
 */
package com.dorritro.creatbotmoblie.data.db.Dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The class keeps no per-call state of its own: every field is set once in the constructor and
 * then only read, so one instance can serve many concurrent suspending calls, with each call
 * getting its own bound statement or query.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class KDeviceDao_Impl implements KDeviceDao {
  // The one database every operation uses, both to open and close transactions and to compile
  // statements; all adapters and shared statements below are bound to this same instance.
  private final RoomDatabase __db;

  // Writes one or many DeviceItem objects with a single cached INSERT OR REPLACE, so inserting an
  // entity whose key already exists overwrites that row instead of failing.
  private final EntityInsertionAdapter<DeviceItem> __insertionAdapterOfDeviceItem;

  // Each SharedSQLiteStatement below holds fixed SQL and is borrowed with acquire() and handed
  // back with release(), so repeated calls can reuse a compiled statement rather than compiling
  // the same text again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDeviceByUuidAndImei;

  // Backs demoteAllRemoteDevices; it binds only the uuid, so it touches every matching row for
  // that uuid at once.
  private final SharedSQLiteStatement __preparedStmtOfDemoteAllRemoteDevices;

  // Backs updateDeviceNickname; its three placeholders are nickname, uuid, imei in that order.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDeviceNickname;

  // Backs updateKlipperDeviceIP; its six placeholders put the four new values first and the two
  // key values last.
  private final SharedSQLiteStatement __preparedStmtOfUpdateKlipperDeviceIP;

  // Backs updateDevicePwd; placeholder order is pwd, uuid, imei.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDevicePwd;

  // Backs clearAll; it has no placeholders, so callers bind nothing before running it.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  // Wires the adapter and statements to the given database without touching the table; the SQL
  // text each one returns is only compiled once a statement is actually used.
  public KDeviceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceItem = new EntityInsertionAdapter<DeviceItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list and the 58 placeholders must stay in the same order as the bind indices
        // below. The nullif(?, 0) on the first slot turns an id of 0 into NULL, so an entity that
        // still holds 0 lets SQLite pick the key, while a non-zero id, say 7, targets row 7 and,
        // under OR REPLACE, replaces it with these values.
        return "INSERT OR REPLACE INTO `devices` (`id`,`model`,`name`,`imei`,`uuid`,`remote`,`passwordStatus`,`pwd`,`host`,`port`,`targetBadTemperature`,`targetChamberTemperature`,`speed`,`Extrusion_amount`,`hot_wind`,`nozzleDiameter`,`printSpeed`,`temperature`,`filamentDiameter`,`layerResolution`,`hasAutoBedLeveling`,`hasFilamentRunoutSensor`,`type`,`version`,`state`,`firmware`,`firmwareLCD`,`nozzle`,`heatBed`,`heatChamber`,`camera`,`WiFi`,`wlan_mac`,`lan_mac`,`maxE0`,`maxE1`,`maxBed`,`maxChamber`,`taskPct`,`taskTime`,`taskName`,`feedRate`,`flowRate_E0`,`flowRate_E1`,`cool`,`createTime`,`updateTime`,`klipper`,`nickname`,`httpUrl`,`socketUrl`,`pingIp`,`klipperState`,`printState`,`location`,`localOnline`,`remoteOnline`,`retryCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DeviceItem entity) {
        // Index 1 is the id that nullif checks; every later index must match its column's position
        // in the INSERT list, so adding or moving a column means shifting every bind after it.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getModel());
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getImei());
        statement.bindString(5, entity.getUuid());
        // Booleans are stored as 1 or 0 in integer columns; the readers turn them back with != 0,
        // and getRemoteDeviceListByUuid depends on true being written as exactly 1.
        final int _tmp = entity.isRemote() ? 1 : 0;
        statement.bindLong(6, _tmp);
        // passwordStatus, targetBadTemperature, targetChamberTemperature, type and version are
        // read as public fields rather than through getters, and the readers below set them the
        // same way.
        statement.bindLong(7, entity.passwordStatus);
        statement.bindString(8, entity.getPwd());
        statement.bindString(9, entity.getHost());
        statement.bindLong(10, entity.getPort());
        statement.bindString(11, entity.targetBadTemperature);
        statement.bindString(12, entity.targetChamberTemperature);
        statement.bindString(13, entity.getSpeed());
        statement.bindString(14, entity.getExtrusion_amount());
        statement.bindString(15, entity.getHot_wind());
        // nozzleDiameter, printSpeed and layerResolution go in as integers, while temperature and
        // filamentDiameter at 18 and 19 go in as doubles; the readers take the doubles back with
        // getFloat.
        statement.bindLong(16, entity.getNozzleDiameter());
        statement.bindLong(17, entity.getPrintSpeed());
        statement.bindDouble(18, entity.getTemperature());
        statement.bindDouble(19, entity.getFilamentDiameter());
        statement.bindLong(20, entity.getLayerResolution());
        final int _tmp_1 = entity.isHasAutoBedLeveling() ? 1 : 0;
        statement.bindLong(21, _tmp_1);
        final int _tmp_2 = entity.isHasFilamentRunoutSensor() ? 1 : 0;
        statement.bindLong(22, _tmp_2);
        statement.bindLong(23, entity.type);
        // version is written with bindDouble but read back with getFloat, so a stored value keeps
        // only float precision once loaded.
        statement.bindDouble(24, entity.version);
        statement.bindString(25, entity.getState());
        statement.bindString(26, entity.getFirmware());
        statement.bindString(27, entity.getFirmwareLCD());
        statement.bindString(28, entity.getNozzle());
        statement.bindString(29, entity.getHeatBed());
        statement.bindString(30, entity.getHeatChamber());
        statement.bindString(31, entity.getCamera());
        statement.bindString(32, entity.getWiFi());
        statement.bindString(33, entity.getWlan_mac());
        statement.bindString(34, entity.getLan_mac());
        statement.bindString(35, entity.getMaxE0());
        statement.bindString(36, entity.getMaxE1());
        statement.bindString(37, entity.getMaxBed());
        statement.bindString(38, entity.getMaxChamber());
        statement.bindString(39, entity.getTaskPct());
        statement.bindString(40, entity.getTaskTime());
        statement.bindString(41, entity.getTaskName());
        statement.bindString(42, entity.getFeedRate());
        statement.bindString(43, entity.getFlowRate_E0());
        statement.bindString(44, entity.getFlowRate_E1());
        statement.bindString(45, entity.getCool());
        // createTime and updateTime are stored as raw longs; createTime is the sort key for both
        // list queries, so its scale must be the same across rows for their order to hold.
        statement.bindLong(46, entity.getCreateTime());
        statement.bindLong(47, entity.getUpdateTime());
        final int _tmp_3 = entity.isKlipper() ? 1 : 0;
        statement.bindLong(48, _tmp_3);
        statement.bindString(49, entity.getNickname());
        statement.bindString(50, entity.getHttpUrl());
        statement.bindString(51, entity.getSocketUrl());
        statement.bindString(52, entity.getPingIp());
        statement.bindString(53, entity.getKlipperState());
        statement.bindString(54, entity.getPrintState());
        statement.bindString(55, entity.getLocation());
        final int _tmp_4 = entity.isLocalOnline() ? 1 : 0;
        statement.bindLong(56, _tmp_4);
        final int _tmp_5 = entity.isRemoteOnline() ? 1 : 0;
        statement.bindLong(57, _tmp_5);
        // Index 58 is the last placeholder; a count that does not match the column list makes the
        // statement fail when it runs.
        statement.bindLong(58, entity.getRetryCount());
      }
    };
    // Deletes only when both uuid and imei match, so the same imei stored under another uuid is
    // left alone.
    this.__preparedStmtOfDeleteDeviceByUuidAndImei = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Under SQL's NULL rules, binding null for either key makes "= ?" never true, so a null
        // uuid or imei deletes nothing rather than every row.
        final String _query = "DELETE FROM devices WHERE uuid = ? and imei = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDemoteAllRemoteDevices = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The remote = 1 condition means rows already at 0 are not rewritten; only rows for this
        // uuid that are still marked remote flip to 0.
        final String _query = "UPDATE devices SET remote = 0 WHERE uuid = ? AND remote = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDeviceNickname = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // If no row has this uuid and imei pair the UPDATE changes zero rows without error, and
        // the caller is not told.
        final String _query = "UPDATE devices SET nickname = ? WHERE uuid = ? AND imei = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateKlipperDeviceIP = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // host, httpUrl, socketUrl and pingIp change in one statement, so a reader never sees some
        // of the four new and the rest old for the same row.
        final String _query = "UPDATE devices SET host = ?, httpUrl = ?,socketUrl = ?,pingIp = ? WHERE uuid = ? AND imei = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDevicePwd = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same key matching as the nickname update: only the row with both the given uuid and imei
        // gets the new pwd.
        final String _query = "UPDATE devices SET pwd = ? WHERE uuid = ? AND imei = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every row is removed whatever its uuid.
        final String _query = "DELETE FROM  devices";
        return _query;
      }
    };
  }

  // CoroutinesRoom.execute suspends the caller while the callable runs on the database's executor;
  // the true flag marks it as a write that runs in a transaction.
  @Override
  public Object insertDevice(final DeviceItem device, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and the endTransaction in finally
        // rolls the change back, so a failed write leaves the table as it was.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDeviceItem.insert(device);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The whole list is written in one transaction, so if any item fails none of them are kept; an
  // empty list commits without changing anything.
  @Override
  public Object insertDevices(final List<? extends DeviceItem> devices,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element goes through the same INSERT OR REPLACE, so two entries with the same key
          // in one list leave only the later one's values.
          __insertionAdapterOfDeviceItem.insert(devices);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Runs the body KDeviceDao defines for upsertDevice inside withTransaction, so every DAO call
  // that body makes on this instance commits together or rolls back together.
  @Override
  public Object upsertDevice(final DeviceItem device, final Continuation<? super Unit> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
          // KDeviceDao_Impl.this is passed so the default body calls back into the methods of this
          // class rather than into some other implementation.
          return KDeviceDao.DefaultImpls.upsertDevice(KDeviceDao_Impl.this, device, __cont);
        }, $completion);
  }

  // Runs KDeviceDao's own updateDeviceNicknameAndReturn body in one transaction, so the calls it
  // makes see one database state with no other write landing between them.
  @Override
  public Object updateDeviceNicknameAndReturn(final String uuid, final String imei,
      final String nickname, final Continuation<? super DeviceItem> $completion) {
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> {
          return KDeviceDao.DefaultImpls.updateDeviceNicknameAndReturn(KDeviceDao_Impl.this, uuid, imei, nickname, __cont);
        }, $completion);
  }

  // Each key is bound, or bound as null, before the transaction starts; the statement is borrowed
  // for the whole call and handed back in the outer finally.
  @Override
  public Object deleteDeviceByUuidAndImei(final String uuid, final String imei,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire() must come before any bind, and the release in the outer finally returns the
        // statement even if binding or execution throws, so it is never left checked out.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeviceByUuidAndImei.acquire();
        int _argIndex = 1;
        // A null argument is bound as SQL NULL rather than passed to bindString; combined with
        // "uuid = ?" that matches no row.
        if (uuid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uuid);
        }
        _argIndex = 2;
        if (imei == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, imei);
        }
        try {
          __db.beginTransaction();
          try {
            // The affected-row count is discarded, so this method completes the same way whether
            // one row or none was deleted.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteDeviceByUuidAndImei.release(_stmt);
        }
      }
    }, $completion);
  }

  // One uuid placeholder; with a null uuid no row matches and nothing changes.
  @Override
  public Object demoteAllRemoteDevices(final String uuid, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDemoteAllRemoteDevices.acquire();
        int _argIndex = 1;
        if (uuid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uuid);
        }
        try {
          __db.beginTransaction();
          try {
            // Flips every still-remote row for the uuid in a single statement, inside its own
            // transaction, so a failure leaves all of them unchanged.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDemoteAllRemoteDevices.release(_stmt);
        }
      }
    }, $completion);
  }

  // Parameters arrive as uuid, imei, nickname, but the SQL wants nickname first, so the bind
  // indices do not follow the parameter order.
  @Override
  public Object updateDeviceNickname(final String uuid, final String imei, final String nickname,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceNickname.acquire();
        int _argIndex = 1;
        // nickname takes index 1 because the SET placeholder comes before the two WHERE
        // placeholders; binding a null nickname stores NULL in the column.
        if (nickname == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, nickname);
        }
        // uuid and imei take indices 2 and 3 to match "WHERE uuid = ? AND imei = ?".
        _argIndex = 2;
        if (uuid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uuid);
        }
        _argIndex = 3;
        if (imei == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, imei);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateDeviceNickname.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateKlipperDeviceIP(final String uuid, final String imei, final String host,
      final String httpUrl, final String socketUrl, final String pingIp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateKlipperDeviceIP.acquire();
        int _argIndex = 1;
        if (host == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, host);
        }
        _argIndex = 2;
        if (httpUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, httpUrl);
        }
        _argIndex = 3;
        if (socketUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, socketUrl);
        }
        _argIndex = 4;
        if (pingIp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, pingIp);
        }
        // The key values are bound last at 5 and 6; swapping them with the SET values would write
        // the uuid into host and search on the wrong columns.
        _argIndex = 5;
        if (uuid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uuid);
        }
        _argIndex = 6;
        if (imei == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, imei);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateKlipperDeviceIP.release(_stmt);
        }
      }
    }, $completion);
  }

  // Parameters come as uuid, imei, pwd but are bound as pwd, uuid, imei to follow the placeholder
  // order of the UPDATE.
  @Override
  public Object updateDevicePwd(final String uuid, final String imei, final String pwd,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDevicePwd.acquire();
        int _argIndex = 1;
        if (pwd == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, pwd);
        }
        _argIndex = 2;
        if (uuid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uuid);
        }
        _argIndex = 3;
        if (imei == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, imei);
        }
        try {
          __db.beginTransaction();
          try {
            // The change runs in its own transaction; a zero-row result when the key pair is
            // absent is not reported.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateDevicePwd.release(_stmt);
        }
      }
    }, $completion);
  }

  // The statement is still borrowed and released even though nothing is bound, so the same cached
  // statement can be reused on the next call.
  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // The query is acquired and both keys bound on the calling thread before suspending; only the
  // cursor walk runs inside the callable, with false marking it as a read.
  @Override
  public Object getDeviceByUuidAndImei(final String uuid, final String imei,
      final Continuation<? super DeviceItem> $completion) {
    // LIMIT 1 with no ORDER BY means that if several rows share this uuid and imei, any one of
    // them may come back.
    final String _sql = "SELECT * FROM devices WHERE uuid = ? and imei = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    _argIndex = 2;
    if (imei == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imei);
    }
    // The cancellation signal is tied to this call so that cancelling the coroutine can stop the
    // read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DeviceItem>() {
      @Override
      @Nullable
      public DeviceItem call() throws Exception {
        // The cursor and the pooled query are both owned by this callable and are freed in the
        // finally at the end, whichever way the mapping ends.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read, and throw if a
          // column is missing, so a table without one of these 58 columns fails here instead of
          // yielding a half-filled item.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImei = CursorUtil.getColumnIndexOrThrow(_cursor, "imei");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
          final int _cursorIndexOfPasswordStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "passwordStatus");
          final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
          final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
          final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
          final int _cursorIndexOfTargetBadTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "targetBadTemperature");
          final int _cursorIndexOfTargetChamberTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "targetChamberTemperature");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfExtrusionAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "Extrusion_amount");
          final int _cursorIndexOfHotWind = CursorUtil.getColumnIndexOrThrow(_cursor, "hot_wind");
          final int _cursorIndexOfNozzleDiameter = CursorUtil.getColumnIndexOrThrow(_cursor, "nozzleDiameter");
          final int _cursorIndexOfPrintSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "printSpeed");
          final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
          final int _cursorIndexOfFilamentDiameter = CursorUtil.getColumnIndexOrThrow(_cursor, "filamentDiameter");
          final int _cursorIndexOfLayerResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "layerResolution");
          final int _cursorIndexOfHasAutoBedLeveling = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAutoBedLeveling");
          final int _cursorIndexOfHasFilamentRunoutSensor = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFilamentRunoutSensor");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfFirmware = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware");
          final int _cursorIndexOfFirmwareLCD = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareLCD");
          final int _cursorIndexOfNozzle = CursorUtil.getColumnIndexOrThrow(_cursor, "nozzle");
          final int _cursorIndexOfHeatBed = CursorUtil.getColumnIndexOrThrow(_cursor, "heatBed");
          final int _cursorIndexOfHeatChamber = CursorUtil.getColumnIndexOrThrow(_cursor, "heatChamber");
          final int _cursorIndexOfCamera = CursorUtil.getColumnIndexOrThrow(_cursor, "camera");
          final int _cursorIndexOfWiFi = CursorUtil.getColumnIndexOrThrow(_cursor, "WiFi");
          final int _cursorIndexOfWlanMac = CursorUtil.getColumnIndexOrThrow(_cursor, "wlan_mac");
          final int _cursorIndexOfLanMac = CursorUtil.getColumnIndexOrThrow(_cursor, "lan_mac");
          final int _cursorIndexOfMaxE0 = CursorUtil.getColumnIndexOrThrow(_cursor, "maxE0");
          final int _cursorIndexOfMaxE1 = CursorUtil.getColumnIndexOrThrow(_cursor, "maxE1");
          final int _cursorIndexOfMaxBed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBed");
          final int _cursorIndexOfMaxChamber = CursorUtil.getColumnIndexOrThrow(_cursor, "maxChamber");
          final int _cursorIndexOfTaskPct = CursorUtil.getColumnIndexOrThrow(_cursor, "taskPct");
          final int _cursorIndexOfTaskTime = CursorUtil.getColumnIndexOrThrow(_cursor, "taskTime");
          final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
          final int _cursorIndexOfFeedRate = CursorUtil.getColumnIndexOrThrow(_cursor, "feedRate");
          final int _cursorIndexOfFlowRateE0 = CursorUtil.getColumnIndexOrThrow(_cursor, "flowRate_E0");
          final int _cursorIndexOfFlowRateE1 = CursorUtil.getColumnIndexOrThrow(_cursor, "flowRate_E1");
          final int _cursorIndexOfCool = CursorUtil.getColumnIndexOrThrow(_cursor, "cool");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfKlipper = CursorUtil.getColumnIndexOrThrow(_cursor, "klipper");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfHttpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "httpUrl");
          final int _cursorIndexOfSocketUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "socketUrl");
          final int _cursorIndexOfPingIp = CursorUtil.getColumnIndexOrThrow(_cursor, "pingIp");
          final int _cursorIndexOfKlipperState = CursorUtil.getColumnIndexOrThrow(_cursor, "klipperState");
          final int _cursorIndexOfPrintState = CursorUtil.getColumnIndexOrThrow(_cursor, "printState");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfLocalOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "localOnline");
          final int _cursorIndexOfRemoteOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteOnline");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
          final DeviceItem _result;
          // moveToFirst is false when no row matches, which is the only path that returns null;
          // callers must handle a missing device.
          if (_cursor.moveToFirst()) {
            _result = new DeviceItem();
            final int _tmpId;
            // id is read with getInt though it was bound with bindLong, so the value must fit in
            // an int to load intact.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            _result.setModel(_tmpModel);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpImei;
            _tmpImei = _cursor.getString(_cursorIndexOfImei);
            _result.setImei(_tmpImei);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _result.setUuid(_tmpUuid);
            final boolean _tmpRemote;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRemote);
            // Any non-zero stored value reads as true; the insert only writes 0 or 1, but a row
            // set to 2 elsewhere would still load as remote.
            _tmpRemote = _tmp != 0;
            _result.setRemote(_tmpRemote);
            final int _tmpPasswordStatus;
            _tmpPasswordStatus = _cursor.getInt(_cursorIndexOfPasswordStatus);
            // Plain field assignment, mirroring how passwordStatus was read as a field when
            // binding.
            _result.passwordStatus = _tmpPasswordStatus;
            final String _tmpPwd;
            _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
            _result.setPwd(_tmpPwd);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _result.setHost(_tmpHost);
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _result.setPort(_tmpPort);
            final String _tmpTargetBadTemperature;
            _tmpTargetBadTemperature = _cursor.getString(_cursorIndexOfTargetBadTemperature);
            _result.targetBadTemperature = _tmpTargetBadTemperature;
            final String _tmpTargetChamberTemperature;
            _tmpTargetChamberTemperature = _cursor.getString(_cursorIndexOfTargetChamberTemperature);
            _result.targetChamberTemperature = _tmpTargetChamberTemperature;
            final String _tmpSpeed;
            _tmpSpeed = _cursor.getString(_cursorIndexOfSpeed);
            _result.setSpeed(_tmpSpeed);
            final String _tmpExtrusion_amount;
            _tmpExtrusion_amount = _cursor.getString(_cursorIndexOfExtrusionAmount);
            _result.setExtrusion_amount(_tmpExtrusion_amount);
            final String _tmpHot_wind;
            _tmpHot_wind = _cursor.getString(_cursorIndexOfHotWind);
            _result.setHot_wind(_tmpHot_wind);
            final int _tmpNozzleDiameter;
            _tmpNozzleDiameter = _cursor.getInt(_cursorIndexOfNozzleDiameter);
            _result.setNozzleDiameter(_tmpNozzleDiameter);
            final int _tmpPrintSpeed;
            _tmpPrintSpeed = _cursor.getInt(_cursorIndexOfPrintSpeed);
            _result.setPrintSpeed(_tmpPrintSpeed);
            final float _tmpTemperature;
            // Values stored with bindDouble are narrowed to float here, so 0.1 comes back as the
            // float nearest 0.1, not the double that was written.
            _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
            _result.setTemperature(_tmpTemperature);
            final float _tmpFilamentDiameter;
            _tmpFilamentDiameter = _cursor.getFloat(_cursorIndexOfFilamentDiameter);
            _result.setFilamentDiameter(_tmpFilamentDiameter);
            final int _tmpLayerResolution;
            _tmpLayerResolution = _cursor.getInt(_cursorIndexOfLayerResolution);
            _result.setLayerResolution(_tmpLayerResolution);
            final boolean _tmpHasAutoBedLeveling;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasAutoBedLeveling);
            _tmpHasAutoBedLeveling = _tmp_1 != 0;
            _result.setHasAutoBedLeveling(_tmpHasAutoBedLeveling);
            final boolean _tmpHasFilamentRunoutSensor;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasFilamentRunoutSensor);
            _tmpHasFilamentRunoutSensor = _tmp_2 != 0;
            _result.setHasFilamentRunoutSensor(_tmpHasFilamentRunoutSensor);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result.type = _tmpType;
            final float _tmpVersion;
            _tmpVersion = _cursor.getFloat(_cursorIndexOfVersion);
            _result.version = _tmpVersion;
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _result.setState(_tmpState);
            final String _tmpFirmware;
            _tmpFirmware = _cursor.getString(_cursorIndexOfFirmware);
            _result.setFirmware(_tmpFirmware);
            final String _tmpFirmwareLCD;
            _tmpFirmwareLCD = _cursor.getString(_cursorIndexOfFirmwareLCD);
            _result.setFirmwareLCD(_tmpFirmwareLCD);
            final String _tmpNozzle;
            _tmpNozzle = _cursor.getString(_cursorIndexOfNozzle);
            _result.setNozzle(_tmpNozzle);
            final String _tmpHeatBed;
            _tmpHeatBed = _cursor.getString(_cursorIndexOfHeatBed);
            _result.setHeatBed(_tmpHeatBed);
            final String _tmpHeatChamber;
            _tmpHeatChamber = _cursor.getString(_cursorIndexOfHeatChamber);
            _result.setHeatChamber(_tmpHeatChamber);
            final String _tmpCamera;
            _tmpCamera = _cursor.getString(_cursorIndexOfCamera);
            _result.setCamera(_tmpCamera);
            final String _tmpWiFi;
            _tmpWiFi = _cursor.getString(_cursorIndexOfWiFi);
            _result.setWiFi(_tmpWiFi);
            final String _tmpWlan_mac;
            _tmpWlan_mac = _cursor.getString(_cursorIndexOfWlanMac);
            _result.setWlan_mac(_tmpWlan_mac);
            final String _tmpLan_mac;
            _tmpLan_mac = _cursor.getString(_cursorIndexOfLanMac);
            _result.setLan_mac(_tmpLan_mac);
            final String _tmpMaxE0;
            _tmpMaxE0 = _cursor.getString(_cursorIndexOfMaxE0);
            _result.setMaxE0(_tmpMaxE0);
            final String _tmpMaxE1;
            _tmpMaxE1 = _cursor.getString(_cursorIndexOfMaxE1);
            _result.setMaxE1(_tmpMaxE1);
            final String _tmpMaxBed;
            _tmpMaxBed = _cursor.getString(_cursorIndexOfMaxBed);
            _result.setMaxBed(_tmpMaxBed);
            final String _tmpMaxChamber;
            _tmpMaxChamber = _cursor.getString(_cursorIndexOfMaxChamber);
            _result.setMaxChamber(_tmpMaxChamber);
            final String _tmpTaskPct;
            _tmpTaskPct = _cursor.getString(_cursorIndexOfTaskPct);
            _result.setTaskPct(_tmpTaskPct);
            final String _tmpTaskTime;
            _tmpTaskTime = _cursor.getString(_cursorIndexOfTaskTime);
            _result.setTaskTime(_tmpTaskTime);
            final String _tmpTaskName;
            _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
            _result.setTaskName(_tmpTaskName);
            final String _tmpFeedRate;
            _tmpFeedRate = _cursor.getString(_cursorIndexOfFeedRate);
            _result.setFeedRate(_tmpFeedRate);
            final String _tmpFlowRate_E0;
            _tmpFlowRate_E0 = _cursor.getString(_cursorIndexOfFlowRateE0);
            _result.setFlowRate_E0(_tmpFlowRate_E0);
            final String _tmpFlowRate_E1;
            _tmpFlowRate_E1 = _cursor.getString(_cursorIndexOfFlowRateE1);
            _result.setFlowRate_E1(_tmpFlowRate_E1);
            final String _tmpCool;
            _tmpCool = _cursor.getString(_cursorIndexOfCool);
            _result.setCool(_tmpCool);
            final long _tmpCreateTime;
            // createTime and updateTime use getLong, keeping the full 64-bit value that was bound.
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _result.setCreateTime(_tmpCreateTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result.setUpdateTime(_tmpUpdateTime);
            final boolean _tmpKlipper;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfKlipper);
            _tmpKlipper = _tmp_3 != 0;
            _result.setKlipper(_tmpKlipper);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _result.setNickname(_tmpNickname);
            final String _tmpHttpUrl;
            _tmpHttpUrl = _cursor.getString(_cursorIndexOfHttpUrl);
            _result.setHttpUrl(_tmpHttpUrl);
            final String _tmpSocketUrl;
            _tmpSocketUrl = _cursor.getString(_cursorIndexOfSocketUrl);
            _result.setSocketUrl(_tmpSocketUrl);
            final String _tmpPingIp;
            _tmpPingIp = _cursor.getString(_cursorIndexOfPingIp);
            _result.setPingIp(_tmpPingIp);
            final String _tmpKlipperState;
            _tmpKlipperState = _cursor.getString(_cursorIndexOfKlipperState);
            _result.setKlipperState(_tmpKlipperState);
            final String _tmpPrintState;
            _tmpPrintState = _cursor.getString(_cursorIndexOfPrintState);
            _result.setPrintState(_tmpPrintState);
            final String _tmpLocation;
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            _result.setLocation(_tmpLocation);
            final boolean _tmpLocalOnline;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocalOnline);
            _tmpLocalOnline = _tmp_4 != 0;
            _result.setLocalOnline(_tmpLocalOnline);
            final boolean _tmpRemoteOnline;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfRemoteOnline);
            _tmpRemoteOnline = _tmp_5 != 0;
            _result.setRemoteOnline(_tmpRemoteOnline);
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            _result.setRetryCount(_tmpRetryCount);
          } else {
            // No row matched: null is returned, which the @Nullable on call() allows.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and then releasing the query returns the pooled query for reuse;
          // because that is done here, each call must acquire its own query rather than keep one.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every row stored under one uuid, whatever its remote flag, oldest createTime first.
  @Override
  public Object getDeviceListByUuid(final String uuid,
      final Continuation<? super List<? extends DeviceItem>> $completion) {
    // ORDER BY createTime ASC gives a stable order only when createTime values differ; rows with
    // equal times may come back in any order.
    final String _sql = "SELECT * FROM devices WHERE uuid = ? ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    // As in the single-row read, the query is bound on the caller's thread and the signal lets a
    // cancelled coroutine stop the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DeviceItem>>() {
      @Override
      @NonNull
      public List<DeviceItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Resolving the indices once outside the loop means the per-row code below only does
          // positional reads, however many rows come back.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImei = CursorUtil.getColumnIndexOrThrow(_cursor, "imei");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
          final int _cursorIndexOfPasswordStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "passwordStatus");
          final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
          final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
          final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
          final int _cursorIndexOfTargetBadTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "targetBadTemperature");
          final int _cursorIndexOfTargetChamberTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "targetChamberTemperature");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfExtrusionAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "Extrusion_amount");
          final int _cursorIndexOfHotWind = CursorUtil.getColumnIndexOrThrow(_cursor, "hot_wind");
          final int _cursorIndexOfNozzleDiameter = CursorUtil.getColumnIndexOrThrow(_cursor, "nozzleDiameter");
          final int _cursorIndexOfPrintSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "printSpeed");
          final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
          final int _cursorIndexOfFilamentDiameter = CursorUtil.getColumnIndexOrThrow(_cursor, "filamentDiameter");
          final int _cursorIndexOfLayerResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "layerResolution");
          final int _cursorIndexOfHasAutoBedLeveling = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAutoBedLeveling");
          final int _cursorIndexOfHasFilamentRunoutSensor = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFilamentRunoutSensor");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfFirmware = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware");
          final int _cursorIndexOfFirmwareLCD = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareLCD");
          final int _cursorIndexOfNozzle = CursorUtil.getColumnIndexOrThrow(_cursor, "nozzle");
          final int _cursorIndexOfHeatBed = CursorUtil.getColumnIndexOrThrow(_cursor, "heatBed");
          final int _cursorIndexOfHeatChamber = CursorUtil.getColumnIndexOrThrow(_cursor, "heatChamber");
          final int _cursorIndexOfCamera = CursorUtil.getColumnIndexOrThrow(_cursor, "camera");
          final int _cursorIndexOfWiFi = CursorUtil.getColumnIndexOrThrow(_cursor, "WiFi");
          final int _cursorIndexOfWlanMac = CursorUtil.getColumnIndexOrThrow(_cursor, "wlan_mac");
          final int _cursorIndexOfLanMac = CursorUtil.getColumnIndexOrThrow(_cursor, "lan_mac");
          final int _cursorIndexOfMaxE0 = CursorUtil.getColumnIndexOrThrow(_cursor, "maxE0");
          final int _cursorIndexOfMaxE1 = CursorUtil.getColumnIndexOrThrow(_cursor, "maxE1");
          final int _cursorIndexOfMaxBed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBed");
          final int _cursorIndexOfMaxChamber = CursorUtil.getColumnIndexOrThrow(_cursor, "maxChamber");
          final int _cursorIndexOfTaskPct = CursorUtil.getColumnIndexOrThrow(_cursor, "taskPct");
          final int _cursorIndexOfTaskTime = CursorUtil.getColumnIndexOrThrow(_cursor, "taskTime");
          final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
          final int _cursorIndexOfFeedRate = CursorUtil.getColumnIndexOrThrow(_cursor, "feedRate");
          final int _cursorIndexOfFlowRateE0 = CursorUtil.getColumnIndexOrThrow(_cursor, "flowRate_E0");
          final int _cursorIndexOfFlowRateE1 = CursorUtil.getColumnIndexOrThrow(_cursor, "flowRate_E1");
          final int _cursorIndexOfCool = CursorUtil.getColumnIndexOrThrow(_cursor, "cool");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfKlipper = CursorUtil.getColumnIndexOrThrow(_cursor, "klipper");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfHttpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "httpUrl");
          final int _cursorIndexOfSocketUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "socketUrl");
          final int _cursorIndexOfPingIp = CursorUtil.getColumnIndexOrThrow(_cursor, "pingIp");
          final int _cursorIndexOfKlipperState = CursorUtil.getColumnIndexOrThrow(_cursor, "klipperState");
          final int _cursorIndexOfPrintState = CursorUtil.getColumnIndexOrThrow(_cursor, "printState");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfLocalOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "localOnline");
          final int _cursorIndexOfRemoteOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteOnline");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
          // The list is sized to the row count up front; with no matching rows it stays empty and
          // an empty list is returned, never null.
          final List<DeviceItem> _result = new ArrayList<DeviceItem>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext both moves to it and ends the
          // loop after the last row.
          while (_cursor.moveToNext()) {
            final DeviceItem _item;
            // A fresh DeviceItem per row, so no two list entries share an object.
            _item = new DeviceItem();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            _item.setModel(_tmpModel);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpImei;
            _tmpImei = _cursor.getString(_cursorIndexOfImei);
            _item.setImei(_tmpImei);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _item.setUuid(_tmpUuid);
            final boolean _tmpRemote;
            final int _tmp;
            // Same integer-to-boolean rule as in the single-row read: any non-zero value is true.
            _tmp = _cursor.getInt(_cursorIndexOfRemote);
            _tmpRemote = _tmp != 0;
            _item.setRemote(_tmpRemote);
            final int _tmpPasswordStatus;
            _tmpPasswordStatus = _cursor.getInt(_cursorIndexOfPasswordStatus);
            _item.passwordStatus = _tmpPasswordStatus;
            final String _tmpPwd;
            _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
            _item.setPwd(_tmpPwd);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _item.setHost(_tmpHost);
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _item.setPort(_tmpPort);
            final String _tmpTargetBadTemperature;
            _tmpTargetBadTemperature = _cursor.getString(_cursorIndexOfTargetBadTemperature);
            _item.targetBadTemperature = _tmpTargetBadTemperature;
            final String _tmpTargetChamberTemperature;
            _tmpTargetChamberTemperature = _cursor.getString(_cursorIndexOfTargetChamberTemperature);
            _item.targetChamberTemperature = _tmpTargetChamberTemperature;
            final String _tmpSpeed;
            _tmpSpeed = _cursor.getString(_cursorIndexOfSpeed);
            _item.setSpeed(_tmpSpeed);
            final String _tmpExtrusion_amount;
            _tmpExtrusion_amount = _cursor.getString(_cursorIndexOfExtrusionAmount);
            _item.setExtrusion_amount(_tmpExtrusion_amount);
            final String _tmpHot_wind;
            _tmpHot_wind = _cursor.getString(_cursorIndexOfHotWind);
            _item.setHot_wind(_tmpHot_wind);
            final int _tmpNozzleDiameter;
            _tmpNozzleDiameter = _cursor.getInt(_cursorIndexOfNozzleDiameter);
            _item.setNozzleDiameter(_tmpNozzleDiameter);
            final int _tmpPrintSpeed;
            _tmpPrintSpeed = _cursor.getInt(_cursorIndexOfPrintSpeed);
            _item.setPrintSpeed(_tmpPrintSpeed);
            final float _tmpTemperature;
            // temperature, filamentDiameter and version lose double precision here, as in
            // getDeviceByUuidAndImei.
            _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
            _item.setTemperature(_tmpTemperature);
            final float _tmpFilamentDiameter;
            _tmpFilamentDiameter = _cursor.getFloat(_cursorIndexOfFilamentDiameter);
            _item.setFilamentDiameter(_tmpFilamentDiameter);
            final int _tmpLayerResolution;
            _tmpLayerResolution = _cursor.getInt(_cursorIndexOfLayerResolution);
            _item.setLayerResolution(_tmpLayerResolution);
            final boolean _tmpHasAutoBedLeveling;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasAutoBedLeveling);
            _tmpHasAutoBedLeveling = _tmp_1 != 0;
            _item.setHasAutoBedLeveling(_tmpHasAutoBedLeveling);
            final boolean _tmpHasFilamentRunoutSensor;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasFilamentRunoutSensor);
            _tmpHasFilamentRunoutSensor = _tmp_2 != 0;
            _item.setHasFilamentRunoutSensor(_tmpHasFilamentRunoutSensor);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            final float _tmpVersion;
            _tmpVersion = _cursor.getFloat(_cursorIndexOfVersion);
            _item.version = _tmpVersion;
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpFirmware;
            _tmpFirmware = _cursor.getString(_cursorIndexOfFirmware);
            _item.setFirmware(_tmpFirmware);
            final String _tmpFirmwareLCD;
            _tmpFirmwareLCD = _cursor.getString(_cursorIndexOfFirmwareLCD);
            _item.setFirmwareLCD(_tmpFirmwareLCD);
            final String _tmpNozzle;
            _tmpNozzle = _cursor.getString(_cursorIndexOfNozzle);
            _item.setNozzle(_tmpNozzle);
            final String _tmpHeatBed;
            _tmpHeatBed = _cursor.getString(_cursorIndexOfHeatBed);
            _item.setHeatBed(_tmpHeatBed);
            final String _tmpHeatChamber;
            _tmpHeatChamber = _cursor.getString(_cursorIndexOfHeatChamber);
            _item.setHeatChamber(_tmpHeatChamber);
            final String _tmpCamera;
            _tmpCamera = _cursor.getString(_cursorIndexOfCamera);
            _item.setCamera(_tmpCamera);
            final String _tmpWiFi;
            _tmpWiFi = _cursor.getString(_cursorIndexOfWiFi);
            _item.setWiFi(_tmpWiFi);
            final String _tmpWlan_mac;
            _tmpWlan_mac = _cursor.getString(_cursorIndexOfWlanMac);
            _item.setWlan_mac(_tmpWlan_mac);
            final String _tmpLan_mac;
            _tmpLan_mac = _cursor.getString(_cursorIndexOfLanMac);
            _item.setLan_mac(_tmpLan_mac);
            final String _tmpMaxE0;
            _tmpMaxE0 = _cursor.getString(_cursorIndexOfMaxE0);
            _item.setMaxE0(_tmpMaxE0);
            final String _tmpMaxE1;
            _tmpMaxE1 = _cursor.getString(_cursorIndexOfMaxE1);
            _item.setMaxE1(_tmpMaxE1);
            final String _tmpMaxBed;
            _tmpMaxBed = _cursor.getString(_cursorIndexOfMaxBed);
            _item.setMaxBed(_tmpMaxBed);
            final String _tmpMaxChamber;
            _tmpMaxChamber = _cursor.getString(_cursorIndexOfMaxChamber);
            _item.setMaxChamber(_tmpMaxChamber);
            final String _tmpTaskPct;
            _tmpTaskPct = _cursor.getString(_cursorIndexOfTaskPct);
            _item.setTaskPct(_tmpTaskPct);
            final String _tmpTaskTime;
            _tmpTaskTime = _cursor.getString(_cursorIndexOfTaskTime);
            _item.setTaskTime(_tmpTaskTime);
            final String _tmpTaskName;
            _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
            _item.setTaskName(_tmpTaskName);
            final String _tmpFeedRate;
            _tmpFeedRate = _cursor.getString(_cursorIndexOfFeedRate);
            _item.setFeedRate(_tmpFeedRate);
            final String _tmpFlowRate_E0;
            _tmpFlowRate_E0 = _cursor.getString(_cursorIndexOfFlowRateE0);
            _item.setFlowRate_E0(_tmpFlowRate_E0);
            final String _tmpFlowRate_E1;
            _tmpFlowRate_E1 = _cursor.getString(_cursorIndexOfFlowRateE1);
            _item.setFlowRate_E1(_tmpFlowRate_E1);
            final String _tmpCool;
            _tmpCool = _cursor.getString(_cursorIndexOfCool);
            _item.setCool(_tmpCool);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            final boolean _tmpKlipper;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfKlipper);
            _tmpKlipper = _tmp_3 != 0;
            _item.setKlipper(_tmpKlipper);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item.setNickname(_tmpNickname);
            final String _tmpHttpUrl;
            _tmpHttpUrl = _cursor.getString(_cursorIndexOfHttpUrl);
            _item.setHttpUrl(_tmpHttpUrl);
            final String _tmpSocketUrl;
            _tmpSocketUrl = _cursor.getString(_cursorIndexOfSocketUrl);
            _item.setSocketUrl(_tmpSocketUrl);
            final String _tmpPingIp;
            _tmpPingIp = _cursor.getString(_cursorIndexOfPingIp);
            _item.setPingIp(_tmpPingIp);
            final String _tmpKlipperState;
            _tmpKlipperState = _cursor.getString(_cursorIndexOfKlipperState);
            _item.setKlipperState(_tmpKlipperState);
            final String _tmpPrintState;
            _tmpPrintState = _cursor.getString(_cursorIndexOfPrintState);
            _item.setPrintState(_tmpPrintState);
            final String _tmpLocation;
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            _item.setLocation(_tmpLocation);
            final boolean _tmpLocalOnline;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocalOnline);
            _tmpLocalOnline = _tmp_4 != 0;
            _item.setLocalOnline(_tmpLocalOnline);
            final boolean _tmpRemoteOnline;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfRemoteOnline);
            _tmpRemoteOnline = _tmp_5 != 0;
            _item.setRemoteOnline(_tmpRemoteOnline);
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            _item.setRetryCount(_tmpRetryCount);
            // The item is added only after all 58 fields are set, so a failure part-way through a
            // row leaves it out of the list and the exception propagates.
            _result.add(_item);
          }
          // Rows come back in createTime order as the SQL sorted them; the loop keeps that order.
          return _result;
        } finally {
          // The finally runs on success and on any exception during mapping, so the cursor is
          // always closed and the query returned to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Same shape as getDeviceListByUuid, limited to rows flagged remote.
  @Override
  public Object getRemoteDeviceListByUuid(final String uuid,
      final Continuation<? super List<? extends DeviceItem>> $completion) {
    // Matching remote = 1 exactly covers every row the insert marked true, since the insert only
    // writes 1 or 0 for that flag.
    final String _sql = "SELECT * FROM devices WHERE remote = 1 and uuid = ? ORDER BY createTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    // The remote filter and ordering are applied by SQLite, so the loop below copies rows as they
    // arrive without extra checks.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DeviceItem>>() {
      @Override
      @NonNull
      public List<DeviceItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by name even though SELECT * returns a fixed column set, so the
          // mapping does not depend on column order in the table.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImei = CursorUtil.getColumnIndexOrThrow(_cursor, "imei");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
          final int _cursorIndexOfRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "remote");
          final int _cursorIndexOfPasswordStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "passwordStatus");
          final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
          final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "host");
          final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
          final int _cursorIndexOfTargetBadTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "targetBadTemperature");
          final int _cursorIndexOfTargetChamberTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "targetChamberTemperature");
          final int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
          final int _cursorIndexOfExtrusionAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "Extrusion_amount");
          final int _cursorIndexOfHotWind = CursorUtil.getColumnIndexOrThrow(_cursor, "hot_wind");
          final int _cursorIndexOfNozzleDiameter = CursorUtil.getColumnIndexOrThrow(_cursor, "nozzleDiameter");
          final int _cursorIndexOfPrintSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "printSpeed");
          final int _cursorIndexOfTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "temperature");
          final int _cursorIndexOfFilamentDiameter = CursorUtil.getColumnIndexOrThrow(_cursor, "filamentDiameter");
          final int _cursorIndexOfLayerResolution = CursorUtil.getColumnIndexOrThrow(_cursor, "layerResolution");
          final int _cursorIndexOfHasAutoBedLeveling = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAutoBedLeveling");
          final int _cursorIndexOfHasFilamentRunoutSensor = CursorUtil.getColumnIndexOrThrow(_cursor, "hasFilamentRunoutSensor");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfFirmware = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware");
          final int _cursorIndexOfFirmwareLCD = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareLCD");
          final int _cursorIndexOfNozzle = CursorUtil.getColumnIndexOrThrow(_cursor, "nozzle");
          final int _cursorIndexOfHeatBed = CursorUtil.getColumnIndexOrThrow(_cursor, "heatBed");
          final int _cursorIndexOfHeatChamber = CursorUtil.getColumnIndexOrThrow(_cursor, "heatChamber");
          final int _cursorIndexOfCamera = CursorUtil.getColumnIndexOrThrow(_cursor, "camera");
          final int _cursorIndexOfWiFi = CursorUtil.getColumnIndexOrThrow(_cursor, "WiFi");
          final int _cursorIndexOfWlanMac = CursorUtil.getColumnIndexOrThrow(_cursor, "wlan_mac");
          final int _cursorIndexOfLanMac = CursorUtil.getColumnIndexOrThrow(_cursor, "lan_mac");
          final int _cursorIndexOfMaxE0 = CursorUtil.getColumnIndexOrThrow(_cursor, "maxE0");
          final int _cursorIndexOfMaxE1 = CursorUtil.getColumnIndexOrThrow(_cursor, "maxE1");
          final int _cursorIndexOfMaxBed = CursorUtil.getColumnIndexOrThrow(_cursor, "maxBed");
          final int _cursorIndexOfMaxChamber = CursorUtil.getColumnIndexOrThrow(_cursor, "maxChamber");
          final int _cursorIndexOfTaskPct = CursorUtil.getColumnIndexOrThrow(_cursor, "taskPct");
          final int _cursorIndexOfTaskTime = CursorUtil.getColumnIndexOrThrow(_cursor, "taskTime");
          final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
          final int _cursorIndexOfFeedRate = CursorUtil.getColumnIndexOrThrow(_cursor, "feedRate");
          final int _cursorIndexOfFlowRateE0 = CursorUtil.getColumnIndexOrThrow(_cursor, "flowRate_E0");
          final int _cursorIndexOfFlowRateE1 = CursorUtil.getColumnIndexOrThrow(_cursor, "flowRate_E1");
          final int _cursorIndexOfCool = CursorUtil.getColumnIndexOrThrow(_cursor, "cool");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfKlipper = CursorUtil.getColumnIndexOrThrow(_cursor, "klipper");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfHttpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "httpUrl");
          final int _cursorIndexOfSocketUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "socketUrl");
          final int _cursorIndexOfPingIp = CursorUtil.getColumnIndexOrThrow(_cursor, "pingIp");
          final int _cursorIndexOfKlipperState = CursorUtil.getColumnIndexOrThrow(_cursor, "klipperState");
          final int _cursorIndexOfPrintState = CursorUtil.getColumnIndexOrThrow(_cursor, "printState");
          final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
          final int _cursorIndexOfLocalOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "localOnline");
          final int _cursorIndexOfRemoteOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteOnline");
          final int _cursorIndexOfRetryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "retryCount");
          // An empty result, such as a uuid with no remote rows, gives an empty list.
          final List<DeviceItem> _result = new ArrayList<DeviceItem>(_cursor.getCount());
          // Each row becomes a fully populated DeviceItem before the next row is read.
          while (_cursor.moveToNext()) {
            final DeviceItem _item;
            _item = new DeviceItem();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            _item.setModel(_tmpModel);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpImei;
            _tmpImei = _cursor.getString(_cursorIndexOfImei);
            _item.setImei(_tmpImei);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _item.setUuid(_tmpUuid);
            final boolean _tmpRemote;
            final int _tmp;
            // remote is read back like the other flags, so every item here carries isRemote true
            // given the 1-only WHERE clause.
            _tmp = _cursor.getInt(_cursorIndexOfRemote);
            _tmpRemote = _tmp != 0;
            _item.setRemote(_tmpRemote);
            final int _tmpPasswordStatus;
            _tmpPasswordStatus = _cursor.getInt(_cursorIndexOfPasswordStatus);
            _item.passwordStatus = _tmpPasswordStatus;
            final String _tmpPwd;
            _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
            _item.setPwd(_tmpPwd);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _item.setHost(_tmpHost);
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _item.setPort(_tmpPort);
            final String _tmpTargetBadTemperature;
            _tmpTargetBadTemperature = _cursor.getString(_cursorIndexOfTargetBadTemperature);
            _item.targetBadTemperature = _tmpTargetBadTemperature;
            final String _tmpTargetChamberTemperature;
            _tmpTargetChamberTemperature = _cursor.getString(_cursorIndexOfTargetChamberTemperature);
            _item.targetChamberTemperature = _tmpTargetChamberTemperature;
            final String _tmpSpeed;
            _tmpSpeed = _cursor.getString(_cursorIndexOfSpeed);
            _item.setSpeed(_tmpSpeed);
            final String _tmpExtrusion_amount;
            _tmpExtrusion_amount = _cursor.getString(_cursorIndexOfExtrusionAmount);
            _item.setExtrusion_amount(_tmpExtrusion_amount);
            final String _tmpHot_wind;
            _tmpHot_wind = _cursor.getString(_cursorIndexOfHotWind);
            _item.setHot_wind(_tmpHot_wind);
            final int _tmpNozzleDiameter;
            _tmpNozzleDiameter = _cursor.getInt(_cursorIndexOfNozzleDiameter);
            _item.setNozzleDiameter(_tmpNozzleDiameter);
            final int _tmpPrintSpeed;
            _tmpPrintSpeed = _cursor.getInt(_cursorIndexOfPrintSpeed);
            _item.setPrintSpeed(_tmpPrintSpeed);
            final float _tmpTemperature;
            _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
            _item.setTemperature(_tmpTemperature);
            final float _tmpFilamentDiameter;
            _tmpFilamentDiameter = _cursor.getFloat(_cursorIndexOfFilamentDiameter);
            _item.setFilamentDiameter(_tmpFilamentDiameter);
            final int _tmpLayerResolution;
            _tmpLayerResolution = _cursor.getInt(_cursorIndexOfLayerResolution);
            _item.setLayerResolution(_tmpLayerResolution);
            final boolean _tmpHasAutoBedLeveling;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasAutoBedLeveling);
            _tmpHasAutoBedLeveling = _tmp_1 != 0;
            _item.setHasAutoBedLeveling(_tmpHasAutoBedLeveling);
            final boolean _tmpHasFilamentRunoutSensor;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasFilamentRunoutSensor);
            _tmpHasFilamentRunoutSensor = _tmp_2 != 0;
            _item.setHasFilamentRunoutSensor(_tmpHasFilamentRunoutSensor);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.type = _tmpType;
            final float _tmpVersion;
            _tmpVersion = _cursor.getFloat(_cursorIndexOfVersion);
            _item.version = _tmpVersion;
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpFirmware;
            _tmpFirmware = _cursor.getString(_cursorIndexOfFirmware);
            _item.setFirmware(_tmpFirmware);
            final String _tmpFirmwareLCD;
            _tmpFirmwareLCD = _cursor.getString(_cursorIndexOfFirmwareLCD);
            _item.setFirmwareLCD(_tmpFirmwareLCD);
            final String _tmpNozzle;
            _tmpNozzle = _cursor.getString(_cursorIndexOfNozzle);
            _item.setNozzle(_tmpNozzle);
            final String _tmpHeatBed;
            _tmpHeatBed = _cursor.getString(_cursorIndexOfHeatBed);
            _item.setHeatBed(_tmpHeatBed);
            final String _tmpHeatChamber;
            _tmpHeatChamber = _cursor.getString(_cursorIndexOfHeatChamber);
            _item.setHeatChamber(_tmpHeatChamber);
            final String _tmpCamera;
            _tmpCamera = _cursor.getString(_cursorIndexOfCamera);
            _item.setCamera(_tmpCamera);
            final String _tmpWiFi;
            _tmpWiFi = _cursor.getString(_cursorIndexOfWiFi);
            _item.setWiFi(_tmpWiFi);
            final String _tmpWlan_mac;
            _tmpWlan_mac = _cursor.getString(_cursorIndexOfWlanMac);
            _item.setWlan_mac(_tmpWlan_mac);
            final String _tmpLan_mac;
            _tmpLan_mac = _cursor.getString(_cursorIndexOfLanMac);
            _item.setLan_mac(_tmpLan_mac);
            final String _tmpMaxE0;
            _tmpMaxE0 = _cursor.getString(_cursorIndexOfMaxE0);
            _item.setMaxE0(_tmpMaxE0);
            final String _tmpMaxE1;
            _tmpMaxE1 = _cursor.getString(_cursorIndexOfMaxE1);
            _item.setMaxE1(_tmpMaxE1);
            final String _tmpMaxBed;
            _tmpMaxBed = _cursor.getString(_cursorIndexOfMaxBed);
            _item.setMaxBed(_tmpMaxBed);
            final String _tmpMaxChamber;
            _tmpMaxChamber = _cursor.getString(_cursorIndexOfMaxChamber);
            _item.setMaxChamber(_tmpMaxChamber);
            final String _tmpTaskPct;
            _tmpTaskPct = _cursor.getString(_cursorIndexOfTaskPct);
            _item.setTaskPct(_tmpTaskPct);
            final String _tmpTaskTime;
            _tmpTaskTime = _cursor.getString(_cursorIndexOfTaskTime);
            _item.setTaskTime(_tmpTaskTime);
            final String _tmpTaskName;
            _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
            _item.setTaskName(_tmpTaskName);
            final String _tmpFeedRate;
            _tmpFeedRate = _cursor.getString(_cursorIndexOfFeedRate);
            _item.setFeedRate(_tmpFeedRate);
            final String _tmpFlowRate_E0;
            _tmpFlowRate_E0 = _cursor.getString(_cursorIndexOfFlowRateE0);
            _item.setFlowRate_E0(_tmpFlowRate_E0);
            final String _tmpFlowRate_E1;
            _tmpFlowRate_E1 = _cursor.getString(_cursorIndexOfFlowRateE1);
            _item.setFlowRate_E1(_tmpFlowRate_E1);
            final String _tmpCool;
            _tmpCool = _cursor.getString(_cursorIndexOfCool);
            _item.setCool(_tmpCool);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            final boolean _tmpKlipper;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfKlipper);
            _tmpKlipper = _tmp_3 != 0;
            _item.setKlipper(_tmpKlipper);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item.setNickname(_tmpNickname);
            final String _tmpHttpUrl;
            _tmpHttpUrl = _cursor.getString(_cursorIndexOfHttpUrl);
            _item.setHttpUrl(_tmpHttpUrl);
            final String _tmpSocketUrl;
            _tmpSocketUrl = _cursor.getString(_cursorIndexOfSocketUrl);
            _item.setSocketUrl(_tmpSocketUrl);
            final String _tmpPingIp;
            _tmpPingIp = _cursor.getString(_cursorIndexOfPingIp);
            _item.setPingIp(_tmpPingIp);
            final String _tmpKlipperState;
            _tmpKlipperState = _cursor.getString(_cursorIndexOfKlipperState);
            _item.setKlipperState(_tmpKlipperState);
            final String _tmpPrintState;
            _tmpPrintState = _cursor.getString(_cursorIndexOfPrintState);
            _item.setPrintState(_tmpPrintState);
            final String _tmpLocation;
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            _item.setLocation(_tmpLocation);
            final boolean _tmpLocalOnline;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocalOnline);
            _tmpLocalOnline = _tmp_4 != 0;
            _item.setLocalOnline(_tmpLocalOnline);
            final boolean _tmpRemoteOnline;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfRemoteOnline);
            _tmpRemoteOnline = _tmp_5 != 0;
            _item.setRemoteOnline(_tmpRemoteOnline);
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            _item.setRetryCount(_tmpRetryCount);
            // Items keep the createTime ascending order from the query.
            _result.add(_item);
          }
          // Returned list holds only rows with remote = 1 for the given uuid.
          return _result;
        } finally {
          // Cursor closed and pooled query released on every exit path, as in the other reads.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // For uuid U and imeis [A, B, C], the SQL becomes "... WHERE uuid = ? AND remote = 1 AND imei
  // NOT IN (?,?,?)", with U at 1 and A, B, C at 2 to 4, so every remote row for U whose imei is
  // not A, B or C is set to remote = 0.
  @Override
  public Object demoteRemoteDevicesNotIn(final String uuid, final List<String> imeis,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The SQL is built inside the callable on every call, because the number of placeholders
        // depends on the list size and so cannot be held in a shared statement.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE devices SET remote = 0 WHERE uuid = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND remote = 1 AND imei NOT IN (");
        // One placeholder per imei in the NOT IN list
        final int _inputSize = imeis.size();
        // Adds one "?" per list entry, separated by commas; a list of three gives "?,?,?". With an
        // empty list no placeholders are added, and SQLite treats NOT IN of an empty list as true,
        // so every remote row for the uuid is demoted.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled from the per-call text and is not drawn from a shared one, so
        // its placeholder count always matches this call's list.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        if (uuid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uuid);
        }
        // Index 1 holds the uuid, so the imeis fill 2 through size + 1 in list order; that order
        // does not matter for NOT IN, but the count must match the placeholders.
        _argIndex = 2;
        for (String _item : imeis) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // Only the execute is inside the transaction; building and binding the SQL happen before
        // it, so a failure there starts no transaction at all.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The empty list states that no type converters are needed, since every column here maps
  // straight to an int, long, float, double, boolean or String field.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
