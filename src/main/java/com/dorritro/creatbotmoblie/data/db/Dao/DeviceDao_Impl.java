/*
 * Stores DeviceItem rows in the devices table through Room and returns the results as RxJava
 * Completable, Single and Observable streams, plus one LiveData. Writes use three entity adapters
 * (insert-or-replace, delete by id, update by id) and three reusable delete statements, each
 * inside a begin, mark-success, end transaction so a failure rolls all of it back. Reads bind
 * their arguments when the method is called, run the SELECT on subscription or table change, and
 * map each row by column name into a new DeviceItem. The 58 columns must keep one order in every
 * SQL list, bind method and reader.
 */
package com.dorritro.creatbotmoblie.data.db.Dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorritro.creatbotmoblie.data.db.Entity.DeviceItem;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl implements DeviceDao {
  // Database that every adapter, shared statement and query runs against; it also provides the
  // transaction calls and the invalidation tracker behind the live reads.
  private final RoomDatabase __db;

  // Insert-or-replace writer for whole DeviceItem rows, used by both insertDevice and
  // insertDevices, so both share its handling of an id of 0 and its conflict rule.
  private final EntityInsertionAdapter<DeviceItem> __insertionAdapterOfDeviceItem;

  // Deletes by id alone; every other field of the DeviceItem it is given is ignored, so an item
  // only needs the right id to remove its row.
  private final EntityDeletionOrUpdateAdapter<DeviceItem> __deletionAdapterOfDeviceItem;

  // Rewrites all 58 columns of the row whose id matches the item's id, so a partly filled
  // DeviceItem overwrites stored values with whatever it holds, not just the fields the caller
  // changed.
  private final EntityDeletionOrUpdateAdapter<DeviceItem> __updateAdapterOfDeviceItem;

  // Reusable DELETE keyed on imei only; it removes every row with that imei, whatever its uuid or
  // remote flag.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDeviceObj;

  // Reusable DELETE that needs both uuid and imei to match, narrower than the imei-only statement
  // above.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDeviceByUuidAndImei;

  // Reusable statement that empties the whole table; used only by the synchronous clearAll.
  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  // Builds every write helper up front. Each helper hands its SQL to SQLite only when it first
  // acquires its statement, so constructing the DAO does no database work and cannot fail on a bad
  // table.
  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceItem = new EntityInsertionAdapter<DeviceItem>(__db) {
      @Override
      protected String createQuery() {
        // INSERT OR REPLACE deletes any existing row that clashes on a key or uniqueness rule and
        // writes this one, so inserting an item with id 5 when row 5 exists overwrites row 5 as a
        // whole. nullif(?, 0) sends NULL instead of 0 for the id, so an item whose id is still 0
        // is not stored under key 0; the key then comes from the table's own rules.
        return "INSERT OR REPLACE INTO `devices` (`id`,`model`,`name`,`imei`,`uuid`,`remote`,`passwordStatus`,`pwd`,`host`,`port`,`targetBadTemperature`,`targetChamberTemperature`,`speed`,`Extrusion_amount`,`hot_wind`,`nozzleDiameter`,`printSpeed`,`temperature`,`filamentDiameter`,`layerResolution`,`hasAutoBedLeveling`,`hasFilamentRunoutSensor`,`type`,`version`,`state`,`firmware`,`firmwareLCD`,`nozzle`,`heatBed`,`heatChamber`,`camera`,`WiFi`,`wlan_mac`,`lan_mac`,`maxE0`,`maxE1`,`maxBed`,`maxChamber`,`taskPct`,`taskTime`,`taskName`,`feedRate`,`flowRate_E0`,`flowRate_E1`,`cool`,`createTime`,`updateTime`,`klipper`,`nickname`,`httpUrl`,`socketUrl`,`pingIp`,`klipperState`,`printState`,`location`,`localOnline`,`remoteOnline`,`retryCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DeviceItem value) {
        // Binding is by position: index N must line up with the N-th name in the column list, from
        // 1 for id to 58 for retryCount. Adding a column in the middle means renumbering every
        // later bind here and in the update adapter.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getModel());
        stmt.bindString(3, value.getName());
        stmt.bindString(4, value.getImei());
        stmt.bindString(5, value.getUuid());
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false; the
        // readers turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.isRemote() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // passwordStatus, targetBadTemperature, targetChamberTemperature, type and version are
        // read as public fields of DeviceItem rather than through getters, so renaming any of them
        // must be matched here, in the update adapter and in every reader.
        stmt.bindLong(7, value.passwordStatus);
        stmt.bindString(8, value.getPwd());
        stmt.bindString(9, value.getHost());
        // port and the other integer values go in through bindLong and are read back with getInt,
        // so only values inside the int range come back unchanged.
        stmt.bindLong(10, value.getPort());
        // Both target temperatures are text columns, unlike the numeric temperature at position
        // 18; whatever string the item holds is stored as is.
        stmt.bindString(11, value.targetBadTemperature);
        stmt.bindString(12, value.targetChamberTemperature);
        stmt.bindString(13, value.getSpeed());
        stmt.bindString(14, value.getExtrusion_amount());
        stmt.bindString(15, value.getHot_wind());
        stmt.bindLong(16, value.getNozzleDiameter());
        stmt.bindLong(17, value.getPrintSpeed());
        // temperature and filamentDiameter are bound as doubles but read back with getFloat, so
        // any precision beyond a float is rounded away on the way out; a value such as 1.75
        // survives exactly, while a longer fraction comes back as the nearest float.
        stmt.bindDouble(18, value.getTemperature());
        stmt.bindDouble(19, value.getFilamentDiameter());
        stmt.bindLong(20, value.getLayerResolution());
        final int _tmp_1;
        _tmp_1 = value.isHasAutoBedLeveling() ? 1 : 0;
        stmt.bindLong(21, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isHasFilamentRunoutSensor() ? 1 : 0;
        stmt.bindLong(22, _tmp_2);
        // type is an integer field stored as a plain number, with no mapping or validation on the
        // way in.
        stmt.bindLong(23, value.type);
        // version takes the same double-in, float-out path as temperature.
        stmt.bindDouble(24, value.version);
        stmt.bindString(25, value.getState());
        stmt.bindString(26, value.getFirmware());
        stmt.bindString(27, value.getFirmwareLCD());
        stmt.bindString(28, value.getNozzle());
        stmt.bindString(29, value.getHeatBed());
        stmt.bindString(30, value.getHeatChamber());
        stmt.bindString(31, value.getCamera());
        stmt.bindString(32, value.getWiFi());
        stmt.bindString(33, value.getWlan_mac());
        stmt.bindString(34, value.getLan_mac());
        stmt.bindString(35, value.getMaxE0());
        stmt.bindString(36, value.getMaxE1());
        stmt.bindString(37, value.getMaxBed());
        stmt.bindString(38, value.getMaxChamber());
        stmt.bindString(39, value.getTaskPct());
        stmt.bindString(40, value.getTaskTime());
        stmt.bindString(41, value.getTaskName());
        stmt.bindString(42, value.getFeedRate());
        stmt.bindString(43, value.getFlowRate_E0());
        stmt.bindString(44, value.getFlowRate_E1());
        stmt.bindString(45, value.getCool());
        // Both times go through bindLong and are read back with getLong, so full 64-bit values
        // survive the round trip.
        stmt.bindLong(46, value.getCreateTime());
        stmt.bindLong(47, value.getUpdateTime());
        final int _tmp_3;
        _tmp_3 = value.isKlipper() ? 1 : 0;
        stmt.bindLong(48, _tmp_3);
        stmt.bindString(49, value.getNickname());
        stmt.bindString(50, value.getHttpUrl());
        stmt.bindString(51, value.getSocketUrl());
        stmt.bindString(52, value.getPingIp());
        stmt.bindString(53, value.getKlipperState());
        stmt.bindString(54, value.getPrintState());
        stmt.bindString(55, value.getLocation());
        final int _tmp_4;
        _tmp_4 = value.isLocalOnline() ? 1 : 0;
        stmt.bindLong(56, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isRemoteOnline() ? 1 : 0;
        stmt.bindLong(57, _tmp_5);
        // retryCount fills the last of the 58 positions; a bind count that differs from the
        // placeholder count makes the statement fail at execution.
        stmt.bindLong(58, value.getRetryCount());
      }
    };
    // Delete adapter: binds only the id. handle runs it for one item and handleMultiple once per
    // item, summing the affected-row counts, which the callers here discard.
    this.__deletionAdapterOfDeviceItem = new EntityDeletionOrUpdateAdapter<DeviceItem>(__db) {
      @Override
      protected String createQuery() {
        // An item whose id was never set (still 0) deletes nothing unless a row really has id 0.
        return "DELETE FROM `devices` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DeviceItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter: the same 58 bindings as the insert adapter, plus the id again at position 59
    // for the WHERE clause.
    this.__updateAdapterOfDeviceItem = new EntityDeletionOrUpdateAdapter<DeviceItem>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT stops and undoes just this statement on a constraint clash and throws;
        // in the callers' transaction that skips the success mark, so the whole batch rolls back.
        // The SET list includes id itself.
        return "UPDATE OR ABORT `devices` SET `id` = ?,`model` = ?,`name` = ?,`imei` = ?,`uuid` = ?,`remote` = ?,`passwordStatus` = ?,`pwd` = ?,`host` = ?,`port` = ?,`targetBadTemperature` = ?,`targetChamberTemperature` = ?,`speed` = ?,`Extrusion_amount` = ?,`hot_wind` = ?,`nozzleDiameter` = ?,`printSpeed` = ?,`temperature` = ?,`filamentDiameter` = ?,`layerResolution` = ?,`hasAutoBedLeveling` = ?,`hasFilamentRunoutSensor` = ?,`type` = ?,`version` = ?,`state` = ?,`firmware` = ?,`firmwareLCD` = ?,`nozzle` = ?,`heatBed` = ?,`heatChamber` = ?,`camera` = ?,`WiFi` = ?,`wlan_mac` = ?,`lan_mac` = ?,`maxE0` = ?,`maxE1` = ?,`maxBed` = ?,`maxChamber` = ?,`taskPct` = ?,`taskTime` = ?,`taskName` = ?,`feedRate` = ?,`flowRate_E0` = ?,`flowRate_E1` = ?,`cool` = ?,`createTime` = ?,`updateTime` = ?,`klipper` = ?,`nickname` = ?,`httpUrl` = ?,`socketUrl` = ?,`pingIp` = ?,`klipperState` = ?,`printState` = ?,`location` = ?,`localOnline` = ?,`remoteOnline` = ?,`retryCount` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DeviceItem value) {
        // Position 1 sets id to the same getId() value that is bound again at 59, so updating item
        // 7 rewrites row 7 in place and leaves its key at 7.
        stmt.bindLong(1, value.getId());
        // Positions 2 to 58 mirror the insert adapter one for one; a column added to one adapter
        // must go in at the same position in the other, or the two write different layouts.
        stmt.bindString(2, value.getModel());
        stmt.bindString(3, value.getName());
        stmt.bindString(4, value.getImei());
        stmt.bindString(5, value.getUuid());
        final int _tmp;
        // Flags use the same 1/0 encoding as the insert adapter so rows written by either path
        // read back the same way.
        _tmp = value.isRemote() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.passwordStatus);
        stmt.bindString(8, value.getPwd());
        stmt.bindString(9, value.getHost());
        stmt.bindLong(10, value.getPort());
        stmt.bindString(11, value.targetBadTemperature);
        stmt.bindString(12, value.targetChamberTemperature);
        stmt.bindString(13, value.getSpeed());
        stmt.bindString(14, value.getExtrusion_amount());
        stmt.bindString(15, value.getHot_wind());
        stmt.bindLong(16, value.getNozzleDiameter());
        stmt.bindLong(17, value.getPrintSpeed());
        stmt.bindDouble(18, value.getTemperature());
        stmt.bindDouble(19, value.getFilamentDiameter());
        stmt.bindLong(20, value.getLayerResolution());
        final int _tmp_1;
        _tmp_1 = value.isHasAutoBedLeveling() ? 1 : 0;
        stmt.bindLong(21, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isHasFilamentRunoutSensor() ? 1 : 0;
        stmt.bindLong(22, _tmp_2);
        // type and version are read from fields here too, the same as in the insert adapter, so a
        // change to either field must be made in both.
        stmt.bindLong(23, value.type);
        stmt.bindDouble(24, value.version);
        stmt.bindString(25, value.getState());
        stmt.bindString(26, value.getFirmware());
        stmt.bindString(27, value.getFirmwareLCD());
        stmt.bindString(28, value.getNozzle());
        stmt.bindString(29, value.getHeatBed());
        stmt.bindString(30, value.getHeatChamber());
        stmt.bindString(31, value.getCamera());
        stmt.bindString(32, value.getWiFi());
        stmt.bindString(33, value.getWlan_mac());
        stmt.bindString(34, value.getLan_mac());
        stmt.bindString(35, value.getMaxE0());
        stmt.bindString(36, value.getMaxE1());
        stmt.bindString(37, value.getMaxBed());
        stmt.bindString(38, value.getMaxChamber());
        stmt.bindString(39, value.getTaskPct());
        stmt.bindString(40, value.getTaskTime());
        stmt.bindString(41, value.getTaskName());
        stmt.bindString(42, value.getFeedRate());
        stmt.bindString(43, value.getFlowRate_E0());
        stmt.bindString(44, value.getFlowRate_E1());
        stmt.bindString(45, value.getCool());
        stmt.bindLong(46, value.getCreateTime());
        // updateTime is written from whatever the item holds; nothing here stamps the current
        // time, so the caller must set it before the update if it should change.
        stmt.bindLong(47, value.getUpdateTime());
        final int _tmp_3;
        _tmp_3 = value.isKlipper() ? 1 : 0;
        stmt.bindLong(48, _tmp_3);
        stmt.bindString(49, value.getNickname());
        stmt.bindString(50, value.getHttpUrl());
        stmt.bindString(51, value.getSocketUrl());
        stmt.bindString(52, value.getPingIp());
        stmt.bindString(53, value.getKlipperState());
        stmt.bindString(54, value.getPrintState());
        stmt.bindString(55, value.getLocation());
        final int _tmp_4;
        _tmp_4 = value.isLocalOnline() ? 1 : 0;
        stmt.bindLong(56, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isRemoteOnline() ? 1 : 0;
        stmt.bindLong(57, _tmp_5);
        stmt.bindLong(58, value.getRetryCount());
        // Position 59 feeds WHERE id = ?; an id that matches no row makes the update change
        // nothing instead of raising an error.
        stmt.bindLong(59, value.getId());
      }
    };
    // acquire hands out the one compiled copy of this DELETE when it is free and release gives it
    // back, so repeated calls reuse one prepared statement instead of compiling each time.
    this.__preparedStmtOfDeleteDeviceObj = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM devices WHERE imei = ?";
        return _query;
      }
    };
    // Placeholder 1 is uuid and 2 is imei; deleteDeviceByUuidAndImei binds them in that order.
    this.__preparedStmtOfDeleteDeviceByUuidAndImei = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM devices WHERE uuid = ? and imei = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row goes; when the transaction ends, the live reads below are
        // told the table changed and emit an empty list.
        final String _query = "DELETE FROM  devices";
        return _query;
      }
    };
  }

  // Returns a deferred Completable: nothing is written until it is subscribed, and each new
  // subscription writes the whole list again. All items share one transaction, so if the third of
  // five fails none of the five remain and the Completable ends with that error.
  @Override
  public Completable insertDevices(final List<DeviceItem> users) {
    // fromCallable runs call() on whatever thread subscribes unless the caller adds subscribeOn;
    // no scheduler is chosen here.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Transaction opened before any row is written so the whole list commits together or not
        // at all.
        __db.beginTransaction();
        try {
          // Each item is bound and run through the insert-or-replace statement in list order; a
          // later item with the same id as an earlier one replaces it, so the last one wins.
          __insertionAdapterOfDeviceItem.insert(users);
          // Reached only if every insert succeeded; an exception skips it, so the endTransaction
          // in finally rolls the batch back.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // Always closes the transaction: commit when marked successful, rollback otherwise. Room
          // checks for table changes at this point and notifies the live queries.
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertDevice(final DeviceItem obj) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Even a single insert runs in an explicit transaction, so the table-change check that
        // drives the live reads happens once, when it ends.
        __db.beginTransaction();
        try {
          // If a row with this item's id exists it is replaced in full; an id of 0 is sent as NULL
          // and is not matched against row 0.
          __insertionAdapterOfDeviceItem.insert(obj);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // A failed insert leaves the table as it was, and the error goes to the Completable's
          // subscriber.
          __db.endTransaction();
        }
      }
    });
  }

  // Deletes each listed item by id within one transaction. An empty list opens and commits an
  // empty transaction and completes normally.
  @Override
  public Completable deleteDevices(final List<DeviceItem> users) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // One transaction around the whole list, so a failure on any item restores every row
        // deleted before it.
        __db.beginTransaction();
        try {
          // Items whose id is not in the table add 0 to the count and raise no error, so the
          // Completable completes even if nothing was deleted.
          __deletionAdapterOfDeviceItem.handleMultiple(users);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // Commits or rolls back; live readers of devices see the removals only after this point.
          __db.endTransaction();
        }
      }
    });
  }

  // Writes each item's full state to its row by id, all in one transaction; a constraint failure
  // on any item undoes the earlier updates too.
  @Override
  public Completable updateDevices(final List<DeviceItem> users) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Transaction opened first so a failure mid-list cannot leave some rows updated and others
        // not.
        __db.beginTransaction();
        try {
          // Runs the 59-position UPDATE once per item in list order; if two items share an id, the
          // second one's values are what remain.
          __updateAdapterOfDeviceItem.handleMultiple(users);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // Commit only if every update ran; the count of changed rows is dropped, so a list of
          // items with unknown ids still completes.
          __db.endTransaction();
        }
      }
    });
  }

  // Writes one item's full state to the row with its id. Deferred like the other writers: nothing
  // runs until the Completable is subscribed.
  @Override
  public Completable updateDevice(final DeviceItem deviceItem) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Transaction opened even for one row, so this write and its change notice behave like the
        // batch forms.
        __db.beginTransaction();
        try {
          // handle returns how many rows changed, 1 or 0, and that number is dropped, so the
          // caller cannot tell from the Completable whether the row existed.
          __updateAdapterOfDeviceItem.handle(deviceItem);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          // Ends the transaction; a thrown constraint error surfaces as the Completable's error
          // after the rollback.
          __db.endTransaction();
        }
      }
    });
  }

  // Removes every row whose imei equals the argument, whatever its uuid; deleteDeviceByUuidAndImei
  // is the narrower form.
  @Override
  public Completable deleteDeviceObj(final String imei) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is taken inside call(), so each subscription takes it anew; the
        // outer finally gives it back even if the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeviceObj.acquire();
        int _argIndex = 1;
        // The imei captured when the method was called is bound here on each run, so
        // re-subscribing deletes the same imei again.
        _stmt.bindString(_argIndex, imei);
        try {
          // The transaction wraps only the execution; the statement is acquired and released
          // outside it.
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows removed; zero is not treated as an
            // error.
            _stmt.executeUpdateDelete();
            // Marked successful only after the delete ran, so a thrown error rolls it back.
            __db.setTransactionSuccessful();
            return null;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released after the transaction has ended, so the statement is free for the next
          // caller.
          __preparedStmtOfDeleteDeviceObj.release(_stmt);
        }
      }
    });
  }

  // Deletes only rows that match both uuid and imei; a row with the same imei under another uuid
  // stays.
  @Override
  public Completable deleteDeviceByUuidAndImei(final String uuid, final String imei) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Takes the shared DELETE; if another call is using it at the same moment, the helper
        // supplies a separate copy.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeviceByUuidAndImei.acquire();
        int _argIndex = 1;
        // uuid goes to placeholder 1 and imei to placeholder 2, matching the order in the SQL
        // text.
        _stmt.bindString(_argIndex, uuid);
        _argIndex = 2;
        _stmt.bindString(_argIndex, imei);
        try {
          // Transaction begins after both values are bound, so only the delete itself runs inside
          // it.
          __db.beginTransaction();
          try {
            // Deletes every row that meets both conditions; if several rows share this pair they
            // all go.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return null;
          } finally {
            // Commit or rollback; a delete that matched nothing still completes normally.
            __db.endTransaction();
          }
        } finally {
          // Returning the statement in the outer finally keeps it available whether the delete
          // succeeded or threw.
          __preparedStmtOfDeleteDeviceByUuidAndImei.release(_stmt);
        }
      }
    });
  }

  // Runs at once on the calling thread, unlike the other writers, which return deferred
  // Completables, so the caller must call it from a thread allowed to touch the database.
  @Override
  public void clearAll() {
    // Refuses to run, by throwing, while a suspending (coroutine) transaction is active, rather
    // than mixing a blocking write into it.
    __db.assertNotSuspendingTransaction();
    // Same shared-statement pattern as the deletes above, but with nothing to bind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    try {
      // A transaction even for one statement, so the table-change check runs once when it ends and
      // every live read emits an empty list.
      __db.beginTransaction();
      try {
        // The count of removed rows is ignored; clearing an already empty table succeeds.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The statement is given back even if the delete threw, and the exception still reaches the
      // caller.
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  // Single that looks up one row by id. The id is bound now, at call time, while the query runs
  // only when subscribed, and again on each new subscription. A missing row ends the Single with
  // EmptyResultSetException instead of a null value.
  @Override
  public Single<DeviceItem> loadDeviceById(final int id) {
    final String _sql = "SELECT * FROM devices WHERE id = ?";
    // Takes a query object from Room's pool with room for one argument; it stays bound to this id
    // and goes back to the pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bindLong widens the int id; loadDeviceById(42) makes 42 the argument of WHERE id = ?.
    _statement.bindLong(_argIndex, id);
    // createSingle wraps the callable so that any exception it throws, including the empty-result
    // one below, reaches the subscriber as onError.
    return RxRoom.createSingle(new Callable<DeviceItem>() {
      @Override
      public DeviceItem call() throws Exception {
        // Runs the SELECT directly on the database, without copying the cursor and without a
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name rather than position, so SELECT * works whatever the table's
          // column order; a missing column throws here before any row is read.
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
          // Final and assigned on both branches, so the null check below is the one place an empty
          // result is handled.
          final DeviceItem _result;
          // Only the first row is mapped; any further rows the cursor holds are ignored.
          if(_cursor.moveToFirst()) {
            // A fresh DeviceItem per lookup; nothing is cached between subscriptions.
            _result = new DeviceItem();
            final int _tmpId;
            // id is read with getInt, so an id beyond the int range would not come back intact.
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
            // Stored 0/1 flag turned back into a boolean; any non-zero value, such as 2, reads as
            // true.
            _tmp = _cursor.getInt(_cursorIndexOfRemote);
            _tmpRemote = _tmp != 0;
            _result.setRemote(_tmpRemote);
            // passwordStatus is a public field and is assigned directly, as it is bound directly
            // in the adapters.
            _result.passwordStatus = _cursor.getInt(_cursorIndexOfPasswordStatus);
            final String _tmpPwd;
            _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
            _result.setPwd(_tmpPwd);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _result.setHost(_tmpHost);
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _result.setPort(_tmpPort);
            // The target temperature columns are read straight into public fields as strings, with
            // no parsing.
            _result.targetBadTemperature = _cursor.getString(_cursorIndexOfTargetBadTemperature);
            _result.targetChamberTemperature = _cursor.getString(_cursorIndexOfTargetChamberTemperature);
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
            // A REAL column read with getFloat, so a value written as double is rounded to float
            // precision here.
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
            // type and version are public fields too; version is read as float, the same narrowing
            // as temperature.
            _result.type = _cursor.getInt(_cursorIndexOfType);
            _result.version = _cursor.getFloat(_cursorIndexOfVersion);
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
            // Times are read with getLong so full 64-bit values survive.
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _result.setCreateTime(_tmpCreateTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result.setUpdateTime(_tmpUpdateTime);
            final boolean _tmpKlipper;
            final int _tmp_3;
            // The klipper flag is decoded like the other flags, so only a stored 0 reads as false.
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
            // retryCount is the last column mapped; every column fetched above is now set on the
            // item.
            _result.setRetryCount(_tmpRetryCount);
          } else {
            // Reached only when the cursor had no rows.
            _result = null;
          }
          // Null only when the cursor was empty; the message carries the SQL text, here Query
          // returned empty result set: SELECT * FROM devices WHERE id = ?.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Cursor closed on success and on every exception path, including the empty-result
          // throw.
          _cursor.close();
        }
      }

      // Gives the pooled query back when the callable is garbage-collected; until then every
      // subscription reuses the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Single list of all rows with the given uuid. No match gives an empty list, not an error,
  // unlike the one-row lookups.
  @Override
  public Single<List<DeviceItem>> getDeviceByUUID(final String uuid) {
    final String _sql = "SELECT * FROM devices WHERE uuid = ?";
    // Pooled query with one argument slot, filled once here and reused by every subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // uuid is bound at call time; changing the caller's variable later does not change this query.
    _statement.bindString(_argIndex, uuid);
    // Each subscription runs call() again and gets a list reflecting the table at that moment; it
    // does not follow later changes.
    return RxRoom.createSingle(new Callable<List<DeviceItem>>() {
      @Override
      public List<DeviceItem> call() throws Exception {
        // The cursor comes straight from the database for this one run and is closed in the
        // finally below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Name-based column lookup, done once per run and not per row, so the loop below only
          // reads values.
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
          // Capacity taken from the cursor's row count so the list never grows while rows are
          // added; three matching rows allocate exactly three slots.
          final List<DeviceItem> _result = new ArrayList<DeviceItem>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row once and is
          // skipped entirely on an empty cursor.
          while(_cursor.moveToNext()) {
            final DeviceItem _item;
            // A new DeviceItem per row; no item is shared between rows or between emissions.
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
            _tmp = _cursor.getInt(_cursorIndexOfRemote);
            // Any non-zero stored value counts as remote.
            _tmpRemote = _tmp != 0;
            _item.setRemote(_tmpRemote);
            // passwordStatus is set directly as a field, bypassing any setter.
            _item.passwordStatus = _cursor.getInt(_cursorIndexOfPasswordStatus);
            final String _tmpPwd;
            _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
            _item.setPwd(_tmpPwd);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _item.setHost(_tmpHost);
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _item.setPort(_tmpPort);
            _item.targetBadTemperature = _cursor.getString(_cursorIndexOfTargetBadTemperature);
            _item.targetChamberTemperature = _cursor.getString(_cursorIndexOfTargetChamberTemperature);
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
            // Narrowed from the stored double to float, as in every reader.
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
            _item.type = _cursor.getInt(_cursorIndexOfType);
            _item.version = _cursor.getFloat(_cursorIndexOfVersion);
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
            // createTime keeps its full 64-bit value through getLong.
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item.setCreateTime(_tmpCreateTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item.setUpdateTime(_tmpUpdateTime);
            final boolean _tmpKlipper;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfKlipper);
            // Same non-zero test for the klipper flag.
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
            // Added after every column is set, so the list only ever holds fully built items.
            _result.add(_item);
          }
          // Rows come in the order SQLite returns them; the query has no ORDER BY.
          return _result;
        } finally {
          // The cursor is closed whether mapping finished or threw.
          _cursor.close();
        }
      }

      // Releases the one-argument query to the pool only when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Single for the first row matching both uuid and imei; LIMIT 1 keeps the cursor to one row even
  // when duplicates exist. No match ends with EmptyResultSetException.
  @Override
  public Single<DeviceItem> getDeviceByUuidANDImei(final String uuid, final String imei) {
    // Both conditions must hold; a row with the right imei under another uuid is not returned.
    final String _sql = "SELECT * FROM devices WHERE uuid = ? and imei = ? LIMIT 1";
    // Pooled query with two argument slots, one per placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // uuid fills placeholder 1, as written first in the SQL.
    _statement.bindString(_argIndex, uuid);
    _argIndex = 2;
    // imei fills placeholder 2.
    _statement.bindString(_argIndex, imei);
    // As with loadDeviceById, a thrown exception reaches the subscriber as onError instead of
    // crashing the caller.
    return RxRoom.createSingle(new Callable<DeviceItem>() {
      @Override
      public DeviceItem call() throws Exception {
        // Runs the bound SELECT once per subscription.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions found by name once, before any row is read.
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
          // With LIMIT 1 at most one row exists, so moveToFirst either finds it or reports the
          // empty case.
          if(_cursor.moveToFirst()) {
            _result = new DeviceItem();
            final int _tmpId;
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
            // Flag decoded from its stored integer.
            _tmpRemote = _tmp != 0;
            _result.setRemote(_tmpRemote);
            _result.passwordStatus = _cursor.getInt(_cursorIndexOfPasswordStatus);
            final String _tmpPwd;
            _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
            _result.setPwd(_tmpPwd);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _result.setHost(_tmpHost);
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _result.setPort(_tmpPort);
            _result.targetBadTemperature = _cursor.getString(_cursorIndexOfTargetBadTemperature);
            _result.targetChamberTemperature = _cursor.getString(_cursorIndexOfTargetChamberTemperature);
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
            // Temperature comes back through the float read.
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
            // The public type field is set from an integer column; no range check is applied.
            _result.type = _cursor.getInt(_cursorIndexOfType);
            _result.version = _cursor.getFloat(_cursorIndexOfVersion);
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
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _result.setCreateTime(_tmpCreateTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result.setUpdateTime(_tmpUpdateTime);
            final boolean _tmpKlipper;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfKlipper);
            // klipper flag decoded the same way as remote.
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
            // Last column set, completing the item.
            _result.setRetryCount(_tmpRetryCount);
          } else {
            // Assigned only when no row matched both values.
            _result = null;
          }
          // An empty match becomes EmptyResultSetException, so subscribers must handle onError to
          // learn a device is absent.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closed on every path, including the empty-result throw.
          _cursor.close();
        }
      }

      // The two-argument query goes back to the pool only when this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same lookup as getDeviceByUuidANDImei with the extra condition remote = 1, so rows stored with
  // the remote flag false never match. No match ends the Single with an error.
  @Override
  public Single<DeviceItem> getRemoteDeviceByImeiAndUuid(final String imei, final String uuid) {
    // The literal 1 matches how true flags are stored by the adapters.
    final String _sql = "SELECT * FROM devices WHERE remote = 1 and uuid = ? and imei = ? LIMIT 1";
    // Two slots for uuid and imei; the remote condition is fixed in the SQL and needs no argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Parameters arrive as (imei, uuid), but the SQL names uuid first, so uuid is bound to 1 and
    // imei to 2; swapping these would look for each value in the other column.
    _statement.bindString(_argIndex, uuid);
    _argIndex = 2;
    _statement.bindString(_argIndex, imei);
    // Deferred: the lookup runs only when subscribed.
    return RxRoom.createSingle(new Callable<DeviceItem>() {
      @Override
      public DeviceItem call() throws Exception {
        // The cursor holds at most one row because of LIMIT 1.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions resolved by name before reading.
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
          // Maps the single row if present; otherwise falls to the null branch.
          if(_cursor.moveToFirst()) {
            _result = new DeviceItem();
            final int _tmpId;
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
            // Always true for rows from this query, since the SQL requires remote = 1, but it is
            // still read from the row.
            _tmpRemote = _tmp != 0;
            _result.setRemote(_tmpRemote);
            _result.passwordStatus = _cursor.getInt(_cursorIndexOfPasswordStatus);
            final String _tmpPwd;
            _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
            _result.setPwd(_tmpPwd);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _result.setHost(_tmpHost);
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _result.setPort(_tmpPort);
            _result.targetBadTemperature = _cursor.getString(_cursorIndexOfTargetBadTemperature);
            _result.targetChamberTemperature = _cursor.getString(_cursorIndexOfTargetChamberTemperature);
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
            _result.type = _cursor.getInt(_cursorIndexOfType);
            // version narrowed from the stored double to a float field.
            _result.version = _cursor.getFloat(_cursorIndexOfVersion);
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
            // No remote row with this uuid and imei.
            _result = null;
          }
          // Empty result raised as an error, as in the other one-row lookups.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Cursor closed before the Single delivers its value or error.
          _cursor.close();
        }
      }

      // Releases the pooled query once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable list of rows whose uuid equals either argument. Unlike the Singles, it re-runs the
  // query and emits a new list each time the devices table changes, until disposed.
  @Override
  public Observable<List<DeviceItem>> getAllDevices(final String uuid, final String local_uuid) {
    // IN (?,?) matches either value; passing the same uuid twice is the same as matching it once.
    // With no ORDER BY, list order is whatever SQLite returns.
    final String _sql = "SELECT * FROM devices where uuid IN (?,?)";
    // Two argument slots, both bound now and reused on every re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The first uuid goes to placeholder 1.
    _statement.bindString(_argIndex, uuid);
    _argIndex = 2;
    // The second value, local_uuid, goes to placeholder 2.
    _statement.bindString(_argIndex, local_uuid);
    // Watches the devices table with inTransaction false; each change re-invokes call(), reusing
    // the statement bound above, so later emissions still use these two uuids.
    return RxRoom.createObservable(__db, false, new String[]{"devices"}, new Callable<List<DeviceItem>>() {
      @Override
      public List<DeviceItem> call() throws Exception {
        // A fresh cursor per emission; nothing from the last emission is reused.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column lookup by name repeats on each re-run, once per run.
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
          // Sized to the row count so adding rows never grows the list.
          final List<DeviceItem> _result = new ArrayList<DeviceItem>(_cursor.getCount());
          // Empty cursor gives an empty list, which is emitted like any other.
          while(_cursor.moveToNext()) {
            final DeviceItem _item;
            // New items every emission, so a subscriber holding an older list does not see it
            // change.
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
            _tmp = _cursor.getInt(_cursorIndexOfRemote);
            // Flag decoded as non-zero means true.
            _tmpRemote = _tmp != 0;
            _item.setRemote(_tmpRemote);
            _item.passwordStatus = _cursor.getInt(_cursorIndexOfPasswordStatus);
            final String _tmpPwd;
            _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
            _item.setPwd(_tmpPwd);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _item.setHost(_tmpHost);
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _item.setPort(_tmpPort);
            _item.targetBadTemperature = _cursor.getString(_cursorIndexOfTargetBadTemperature);
            _item.targetChamberTemperature = _cursor.getString(_cursorIndexOfTargetChamberTemperature);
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
            _item.type = _cursor.getInt(_cursorIndexOfType);
            // version read as float.
            _item.version = _cursor.getFloat(_cursorIndexOfVersion);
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
            // createTime read as a full long.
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
            // Row appended once fully mapped.
            _result.add(_item);
          }
          // Each table change produces a new list object.
          return _result;
        } finally {
          // Closed after each emission's read.
          _cursor.close();
        }
      }

      // The two-argument query stays alive while the Observable can still re-run it and is freed
      // only when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Live list filtered by both the remote flag and uuid; remote = false yields the same rows as
  // getLocalDeviceList and true the same as getRemoteDeviceList.
  @Override
  public Observable<List<DeviceItem>> getLocalDevices(final boolean remote, final String uuid) {
    // The remote flag is a parameter here, unlike the two list methods below, where it is fixed in
    // the SQL.
    final String _sql = "SELECT * FROM devices  WHERE remote = ? and uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp;
    // The boolean argument uses the stored flag encoding: false becomes 0, true becomes 1.
    _tmp = remote ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // uuid fills the second placeholder.
    _statement.bindString(_argIndex, uuid);
    // Re-queried whenever devices changes, with the flag and uuid fixed at call time.
    return RxRoom.createObservable(__db, false, new String[]{"devices"}, new Callable<List<DeviceItem>>() {
      @Override
      public List<DeviceItem> call() throws Exception {
        // A new cursor for each emission.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions found by name per run.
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
          // Pre-sized list to avoid regrowth.
          final List<DeviceItem> _result = new ArrayList<DeviceItem>(_cursor.getCount());
          // Visits each matching row once; no rows means an empty emission.
          while(_cursor.moveToNext()) {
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
            // _tmp is already used for the argument above, so the cursor flags here use _tmp_1 to
            // _tmp_6, one higher than in the other readers.
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfRemote);
            // Stored flag decoded; for this query it always equals the requested remote value.
            _tmpRemote = _tmp_1 != 0;
            _item.setRemote(_tmpRemote);
            _item.passwordStatus = _cursor.getInt(_cursorIndexOfPasswordStatus);
            final String _tmpPwd;
            _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
            _item.setPwd(_tmpPwd);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _item.setHost(_tmpHost);
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _item.setPort(_tmpPort);
            _item.targetBadTemperature = _cursor.getString(_cursorIndexOfTargetBadTemperature);
            _item.targetChamberTemperature = _cursor.getString(_cursorIndexOfTargetChamberTemperature);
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
            // Float narrowing, as elsewhere.
            _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
            _item.setTemperature(_tmpTemperature);
            final float _tmpFilamentDiameter;
            _tmpFilamentDiameter = _cursor.getFloat(_cursorIndexOfFilamentDiameter);
            _item.setFilamentDiameter(_tmpFilamentDiameter);
            final int _tmpLayerResolution;
            _tmpLayerResolution = _cursor.getInt(_cursorIndexOfLayerResolution);
            _item.setLayerResolution(_tmpLayerResolution);
            final boolean _tmpHasAutoBedLeveling;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasAutoBedLeveling);
            _tmpHasAutoBedLeveling = _tmp_2 != 0;
            _item.setHasAutoBedLeveling(_tmpHasAutoBedLeveling);
            final boolean _tmpHasFilamentRunoutSensor;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasFilamentRunoutSensor);
            _tmpHasFilamentRunoutSensor = _tmp_3 != 0;
            _item.setHasFilamentRunoutSensor(_tmpHasFilamentRunoutSensor);
            _item.type = _cursor.getInt(_cursorIndexOfType);
            _item.version = _cursor.getFloat(_cursorIndexOfVersion);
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
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfKlipper);
            // klipper flag, counted via the shifted temporaries.
            _tmpKlipper = _tmp_4 != 0;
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
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfLocalOnline);
            _tmpLocalOnline = _tmp_5 != 0;
            _item.setLocalOnline(_tmpLocalOnline);
            final boolean _tmpRemoteOnline;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfRemoteOnline);
            _tmpRemoteOnline = _tmp_6 != 0;
            _item.setRemoteOnline(_tmpRemoteOnline);
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            _item.setRetryCount(_tmpRetryCount);
            // Item added after all columns are set.
            _result.add(_item);
          }
          // New list per table change.
          return _result;
        } finally {
          // Cursor closed each run.
          _cursor.close();
        }
      }

      // Releases the pooled query when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Live list of rows stored with the remote flag false for one uuid, re-emitted on each change to
  // devices.
  @Override
  public Observable<List<DeviceItem>> getLocalDeviceList(final String uuid) {
    // remote = 0 is fixed in the SQL, so only uuid needs binding.
    final String _sql = "SELECT * FROM devices  WHERE remote = 0 and uuid = ?";
    // One argument slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // uuid is bound now and reused by every re-run.
    _statement.bindString(_argIndex, uuid);
    // Emits once on subscription and again after each committed change to devices.
    return RxRoom.createObservable(__db, false, new String[]{"devices"}, new Callable<List<DeviceItem>>() {
      @Override
      public List<DeviceItem> call() throws Exception {
        // A fresh cursor per emission.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions resolved by name.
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
          // List sized to the matching row count.
          final List<DeviceItem> _result = new ArrayList<DeviceItem>(_cursor.getCount());
          // Maps every row; none gives an empty list.
          while(_cursor.moveToNext()) {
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
            _tmp = _cursor.getInt(_cursorIndexOfRemote);
            // Always false here, given remote = 0 in the query, but still read from the row.
            _tmpRemote = _tmp != 0;
            _item.setRemote(_tmpRemote);
            _item.passwordStatus = _cursor.getInt(_cursorIndexOfPasswordStatus);
            final String _tmpPwd;
            _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
            _item.setPwd(_tmpPwd);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _item.setHost(_tmpHost);
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _item.setPort(_tmpPort);
            _item.targetBadTemperature = _cursor.getString(_cursorIndexOfTargetBadTemperature);
            _item.targetChamberTemperature = _cursor.getString(_cursorIndexOfTargetChamberTemperature);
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
            _item.type = _cursor.getInt(_cursorIndexOfType);
            // version narrowed to float.
            _item.version = _cursor.getFloat(_cursorIndexOfVersion);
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
            // createTime read as long.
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
            // Complete item appended.
            _result.add(_item);
          }
          // Emitted as a new list per change.
          return _result;
        } finally {
          // Closed after each run.
          _cursor.close();
        }
      }

      // The pooled query goes back only when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Live list of rows stored with the remote flag true for one uuid; the counterpart of
  // getLocalDeviceList.
  @Override
  public Observable<List<DeviceItem>> getRemoteDeviceList(final String uuid) {
    // remote = 1 is fixed in the SQL.
    final String _sql = "SELECT * FROM devices  WHERE remote = 1 and uuid = ?";
    // One slot, for uuid.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once; every re-run queries this same uuid.
    _statement.bindString(_argIndex, uuid);
    // Re-queried after each committed change to devices.
    return RxRoom.createObservable(__db, false, new String[]{"devices"}, new Callable<List<DeviceItem>>() {
      @Override
      public List<DeviceItem> call() throws Exception {
        // New cursor per emission.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Name-based lookup once per run.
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
          // Pre-sized result list.
          final List<DeviceItem> _result = new ArrayList<DeviceItem>(_cursor.getCount());
          // Loop over all matching rows.
          while(_cursor.moveToNext()) {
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
            _tmp = _cursor.getInt(_cursorIndexOfRemote);
            // Always true for these rows, given the query's remote = 1.
            _tmpRemote = _tmp != 0;
            _item.setRemote(_tmpRemote);
            _item.passwordStatus = _cursor.getInt(_cursorIndexOfPasswordStatus);
            final String _tmpPwd;
            _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
            _item.setPwd(_tmpPwd);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _item.setHost(_tmpHost);
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _item.setPort(_tmpPort);
            _item.targetBadTemperature = _cursor.getString(_cursorIndexOfTargetBadTemperature);
            _item.targetChamberTemperature = _cursor.getString(_cursorIndexOfTargetChamberTemperature);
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
            _item.type = _cursor.getInt(_cursorIndexOfType);
            // version read as float.
            _item.version = _cursor.getFloat(_cursorIndexOfVersion);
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
            // createTime keeps its 64-bit value.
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
            // Item added once complete.
            _result.add(_item);
          }
          // A new list for each emission.
          return _result;
        } finally {
          // Cursor closed after reading.
          _cursor.close();
        }
      }

      // Pooled query released on finalization.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Single list of rows whose imei is any of the given strings; the IN list is sized to the input
  // when the method is called. Matches come back in SQLite's order, not the input's.
  @Override
  public Single<List<DeviceItem>> loadUsersByRegion(final List<String> regions) {
    // The SQL is built per call because the number of placeholders depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from devices WHERE imei IN (");
    // A null list still gets one placeholder, bound to NULL below; imei IN (NULL) matches no row,
    // so the result is an empty list. An empty list produces IN (), which SQLite treats as
    // matching nothing.
    final int _inputSize = regions == null ? 1 : regions.size();
    // For example three imeis produce SELECT * from devices WHERE imei IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Pooled query sized to the placeholder count so every ? has a bind slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    // The null case binds the single placeholder to NULL rather than leaving it unset.
    if (regions == null) {
      _statement.bindNull(_argIndex);
    } else {
      // Values are copied into the statement now, so changing the list after the call does not
      // alter the query.
      for (String _item : regions) {
        _statement.bindString(_argIndex, _item);
        // Placeholders are 1-based, so the first imei goes to 1 and the n-th to n.
        _argIndex ++;
      }
    }
    // Runs once per subscription with the imeis fixed at call time.
    return RxRoom.createSingle(new Callable<List<DeviceItem>>() {
      @Override
      public List<DeviceItem> call() throws Exception {
        // One cursor per run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions found by name.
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
          // Pre-sized list.
          final List<DeviceItem> _result = new ArrayList<DeviceItem>(_cursor.getCount());
          // Every matching row is mapped; duplicates in the input do not produce duplicate rows.
          while(_cursor.moveToNext()) {
            // Named _item_1 because _item is the loop variable of the binding loop above.
            final DeviceItem _item_1;
            _item_1 = new DeviceItem();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            _item_1.setModel(_tmpModel);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpImei;
            _tmpImei = _cursor.getString(_cursorIndexOfImei);
            _item_1.setImei(_tmpImei);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            _item_1.setUuid(_tmpUuid);
            final boolean _tmpRemote;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRemote);
            // Flag decoded as non-zero.
            _tmpRemote = _tmp != 0;
            _item_1.setRemote(_tmpRemote);
            _item_1.passwordStatus = _cursor.getInt(_cursorIndexOfPasswordStatus);
            final String _tmpPwd;
            _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
            _item_1.setPwd(_tmpPwd);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _item_1.setHost(_tmpHost);
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _item_1.setPort(_tmpPort);
            _item_1.targetBadTemperature = _cursor.getString(_cursorIndexOfTargetBadTemperature);
            _item_1.targetChamberTemperature = _cursor.getString(_cursorIndexOfTargetChamberTemperature);
            final String _tmpSpeed;
            _tmpSpeed = _cursor.getString(_cursorIndexOfSpeed);
            _item_1.setSpeed(_tmpSpeed);
            final String _tmpExtrusion_amount;
            _tmpExtrusion_amount = _cursor.getString(_cursorIndexOfExtrusionAmount);
            _item_1.setExtrusion_amount(_tmpExtrusion_amount);
            final String _tmpHot_wind;
            _tmpHot_wind = _cursor.getString(_cursorIndexOfHotWind);
            _item_1.setHot_wind(_tmpHot_wind);
            final int _tmpNozzleDiameter;
            _tmpNozzleDiameter = _cursor.getInt(_cursorIndexOfNozzleDiameter);
            _item_1.setNozzleDiameter(_tmpNozzleDiameter);
            final int _tmpPrintSpeed;
            _tmpPrintSpeed = _cursor.getInt(_cursorIndexOfPrintSpeed);
            _item_1.setPrintSpeed(_tmpPrintSpeed);
            final float _tmpTemperature;
            _tmpTemperature = _cursor.getFloat(_cursorIndexOfTemperature);
            _item_1.setTemperature(_tmpTemperature);
            final float _tmpFilamentDiameter;
            _tmpFilamentDiameter = _cursor.getFloat(_cursorIndexOfFilamentDiameter);
            _item_1.setFilamentDiameter(_tmpFilamentDiameter);
            final int _tmpLayerResolution;
            _tmpLayerResolution = _cursor.getInt(_cursorIndexOfLayerResolution);
            _item_1.setLayerResolution(_tmpLayerResolution);
            final boolean _tmpHasAutoBedLeveling;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasAutoBedLeveling);
            _tmpHasAutoBedLeveling = _tmp_1 != 0;
            _item_1.setHasAutoBedLeveling(_tmpHasAutoBedLeveling);
            final boolean _tmpHasFilamentRunoutSensor;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasFilamentRunoutSensor);
            _tmpHasFilamentRunoutSensor = _tmp_2 != 0;
            _item_1.setHasFilamentRunoutSensor(_tmpHasFilamentRunoutSensor);
            _item_1.type = _cursor.getInt(_cursorIndexOfType);
            // version narrowed to float.
            _item_1.version = _cursor.getFloat(_cursorIndexOfVersion);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item_1.setState(_tmpState);
            final String _tmpFirmware;
            _tmpFirmware = _cursor.getString(_cursorIndexOfFirmware);
            _item_1.setFirmware(_tmpFirmware);
            final String _tmpFirmwareLCD;
            _tmpFirmwareLCD = _cursor.getString(_cursorIndexOfFirmwareLCD);
            _item_1.setFirmwareLCD(_tmpFirmwareLCD);
            final String _tmpNozzle;
            _tmpNozzle = _cursor.getString(_cursorIndexOfNozzle);
            _item_1.setNozzle(_tmpNozzle);
            final String _tmpHeatBed;
            _tmpHeatBed = _cursor.getString(_cursorIndexOfHeatBed);
            _item_1.setHeatBed(_tmpHeatBed);
            final String _tmpHeatChamber;
            _tmpHeatChamber = _cursor.getString(_cursorIndexOfHeatChamber);
            _item_1.setHeatChamber(_tmpHeatChamber);
            final String _tmpCamera;
            _tmpCamera = _cursor.getString(_cursorIndexOfCamera);
            _item_1.setCamera(_tmpCamera);
            final String _tmpWiFi;
            _tmpWiFi = _cursor.getString(_cursorIndexOfWiFi);
            _item_1.setWiFi(_tmpWiFi);
            final String _tmpWlan_mac;
            _tmpWlan_mac = _cursor.getString(_cursorIndexOfWlanMac);
            _item_1.setWlan_mac(_tmpWlan_mac);
            final String _tmpLan_mac;
            _tmpLan_mac = _cursor.getString(_cursorIndexOfLanMac);
            _item_1.setLan_mac(_tmpLan_mac);
            final String _tmpMaxE0;
            _tmpMaxE0 = _cursor.getString(_cursorIndexOfMaxE0);
            _item_1.setMaxE0(_tmpMaxE0);
            final String _tmpMaxE1;
            _tmpMaxE1 = _cursor.getString(_cursorIndexOfMaxE1);
            _item_1.setMaxE1(_tmpMaxE1);
            final String _tmpMaxBed;
            _tmpMaxBed = _cursor.getString(_cursorIndexOfMaxBed);
            _item_1.setMaxBed(_tmpMaxBed);
            final String _tmpMaxChamber;
            _tmpMaxChamber = _cursor.getString(_cursorIndexOfMaxChamber);
            _item_1.setMaxChamber(_tmpMaxChamber);
            final String _tmpTaskPct;
            _tmpTaskPct = _cursor.getString(_cursorIndexOfTaskPct);
            _item_1.setTaskPct(_tmpTaskPct);
            final String _tmpTaskTime;
            _tmpTaskTime = _cursor.getString(_cursorIndexOfTaskTime);
            _item_1.setTaskTime(_tmpTaskTime);
            final String _tmpTaskName;
            _tmpTaskName = _cursor.getString(_cursorIndexOfTaskName);
            _item_1.setTaskName(_tmpTaskName);
            final String _tmpFeedRate;
            _tmpFeedRate = _cursor.getString(_cursorIndexOfFeedRate);
            _item_1.setFeedRate(_tmpFeedRate);
            final String _tmpFlowRate_E0;
            _tmpFlowRate_E0 = _cursor.getString(_cursorIndexOfFlowRateE0);
            _item_1.setFlowRate_E0(_tmpFlowRate_E0);
            final String _tmpFlowRate_E1;
            _tmpFlowRate_E1 = _cursor.getString(_cursorIndexOfFlowRateE1);
            _item_1.setFlowRate_E1(_tmpFlowRate_E1);
            final String _tmpCool;
            _tmpCool = _cursor.getString(_cursorIndexOfCool);
            _item_1.setCool(_tmpCool);
            final long _tmpCreateTime;
            // createTime read as long.
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item_1.setCreateTime(_tmpCreateTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _item_1.setUpdateTime(_tmpUpdateTime);
            final boolean _tmpKlipper;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfKlipper);
            _tmpKlipper = _tmp_3 != 0;
            _item_1.setKlipper(_tmpKlipper);
            final String _tmpNickname;
            _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            _item_1.setNickname(_tmpNickname);
            final String _tmpHttpUrl;
            _tmpHttpUrl = _cursor.getString(_cursorIndexOfHttpUrl);
            _item_1.setHttpUrl(_tmpHttpUrl);
            final String _tmpSocketUrl;
            _tmpSocketUrl = _cursor.getString(_cursorIndexOfSocketUrl);
            _item_1.setSocketUrl(_tmpSocketUrl);
            final String _tmpPingIp;
            _tmpPingIp = _cursor.getString(_cursorIndexOfPingIp);
            _item_1.setPingIp(_tmpPingIp);
            final String _tmpKlipperState;
            _tmpKlipperState = _cursor.getString(_cursorIndexOfKlipperState);
            _item_1.setKlipperState(_tmpKlipperState);
            final String _tmpPrintState;
            _tmpPrintState = _cursor.getString(_cursorIndexOfPrintState);
            _item_1.setPrintState(_tmpPrintState);
            final String _tmpLocation;
            _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
            _item_1.setLocation(_tmpLocation);
            final boolean _tmpLocalOnline;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocalOnline);
            _tmpLocalOnline = _tmp_4 != 0;
            _item_1.setLocalOnline(_tmpLocalOnline);
            final boolean _tmpRemoteOnline;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfRemoteOnline);
            _tmpRemoteOnline = _tmp_5 != 0;
            _item_1.setRemoteOnline(_tmpRemoteOnline);
            final int _tmpRetryCount;
            _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
            _item_1.setRetryCount(_tmpRetryCount);
            // Finished item appended.
            _result.add(_item_1);
          }
          // Empty list when nothing matched, never an error.
          return _result;
        } finally {
          // Cursor closed on every path.
          _cursor.close();
        }
      }

      // The query, sized for this call's list, is released on finalization.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // LiveData of every row in the table, refreshed through the invalidation tracker when devices
  // changes while the LiveData has active observers.
  @Override
  public LiveData<List<DeviceItem>> getAll() {
    final String _sql = "SELECT * FROM devices";
    // No WHERE clause, so the pooled query has zero argument slots and nothing to bind.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name tells the tracker when to re-query; inTransaction false runs each read
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"devices"}, false, new Callable<List<DeviceItem>>() {
      @Override
      public List<DeviceItem> call() throws Exception {
        // One cursor per refresh.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions looked up by name.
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
          // Pre-sized to the row count.
          final List<DeviceItem> _result = new ArrayList<DeviceItem>(_cursor.getCount());
          // Maps every row in the table.
          while(_cursor.moveToNext()) {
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
            _tmp = _cursor.getInt(_cursorIndexOfRemote);
            // Flag decoded as non-zero.
            _tmpRemote = _tmp != 0;
            _item.setRemote(_tmpRemote);
            _item.passwordStatus = _cursor.getInt(_cursorIndexOfPasswordStatus);
            final String _tmpPwd;
            _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
            _item.setPwd(_tmpPwd);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _item.setHost(_tmpHost);
            final int _tmpPort;
            _tmpPort = _cursor.getInt(_cursorIndexOfPort);
            _item.setPort(_tmpPort);
            _item.targetBadTemperature = _cursor.getString(_cursorIndexOfTargetBadTemperature);
            _item.targetChamberTemperature = _cursor.getString(_cursorIndexOfTargetChamberTemperature);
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
            _item.type = _cursor.getInt(_cursorIndexOfType);
            // version read as float.
            _item.version = _cursor.getFloat(_cursorIndexOfVersion);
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
            // createTime read as long.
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
            // Complete item appended.
            _result.add(_item);
          }
          // Posted to observers as a new list each refresh.
          return _result;
        } finally {
          // Closed after each refresh.
          _cursor.close();
        }
      }

      // Releases the query once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Empty because no type converters are needed: every column maps straight to an int, long,
  // float, double, boolean stored as an integer, or String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
