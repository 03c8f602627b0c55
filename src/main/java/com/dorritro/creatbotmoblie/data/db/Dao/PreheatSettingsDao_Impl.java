/*
 * Implements PreheatSettingsDao on Room. The constructor builds one insertion adapter and one
 * update adapter against the same RoomDatabase, and both turn a PreheatSettingsItem into bound SQL
 * parameters. Insert and update return Completables that do nothing until subscribed, then run the
 * adapter call inside its own transaction. The lookup binds its uuid_imei argument immediately and
 * returns a Single that reads the first matching row into a new PreheatSettingsItem, or signals
 * EmptyResultSetException when no row matches. The bind indexes must follow the column order in
 * each SQL string.
 */
package com.dorritro.creatbotmoblie.data.db.Dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorritro.creatbotmoblie.data.db.Entity.PreheatSettingsItem;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PreheatSettingsDao_Impl implements PreheatSettingsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PreheatSettingsItem> __insertionAdapterOfPreheatSettingsItem;

  private final EntityDeletionOrUpdateAdapter<PreheatSettingsItem> __updateAdapterOfPreheatSettingsItem;

  public PreheatSettingsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreheatSettingsItem = new EntityInsertionAdapter<PreheatSettingsItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new key: a freshly built
        // item with id 0 gets the next rowid, while an item with id 5 keeps 5. OR IGNORE means a
        // conflict, such as an existing row with id 5, drops the insert silently, and the
        // Completable still completes.
        return "INSERT OR IGNORE INTO `preheat_settings` (`id`,`pre_pent_1`,`pre_pent_2`,`pre_hot_bed`,`pre_hot_wind`,`uuid_imei`,`rotate`,`name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PreheatSettingsItem entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.prePent1);
        statement.bindLong(3, entity.prePent2);
        statement.bindLong(4, entity.preHotBed);
        statement.bindLong(5, entity.preHotWind);
        statement.bindString(6, entity.uuidImei);
        // SQLite has no boolean type, so rotate is stored as 1 or 0. The query maps any nonzero
        // value back to true.
        final int _tmp = entity.rotate ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindString(8, entity.name);
      }
    };
    this.__updateAdapterOfPreheatSettingsItem = new EntityDeletionOrUpdateAdapter<PreheatSettingsItem>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint failure undo this statement and surface as an exception,
        // which fails the Completable. The row is matched by the entity's current id, so an item
        // whose id is not in the table updates nothing and raises no error.
        return "UPDATE OR ABORT `preheat_settings` SET `id` = ?,`pre_pent_1` = ?,`pre_pent_2` = ?,`pre_hot_bed` = ?,`pre_hot_wind` = ?,`uuid_imei` = ?,`rotate` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final PreheatSettingsItem entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.prePent1);
        statement.bindLong(3, entity.prePent2);
        statement.bindLong(4, entity.preHotBed);
        statement.bindLong(5, entity.preHotWind);
        statement.bindString(6, entity.uuidImei);
        final int _tmp = entity.rotate ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindString(8, entity.name);
        // The ninth placeholder is the WHERE key and reuses the same id that the first placeholder
        // writes back.
        statement.bindLong(9, entity.id);
      }
    };
  }

  @Override
  public Completable insertPreheatSettings(final PreheatSettingsItem preheatSettings) {
    // fromCallable defers the insert until subscription, so the subscriber's scheduler decides
    // which thread runs it.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        // The transaction is marked successful only after the insert returns and is always ended
        // in finally. If insert throws, the unmarked transaction is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPreheatSettingsItem.insert(preheatSettings);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updatePreheatSettings(final PreheatSettingsItem preheatSettings) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      @Nullable
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The affected-row count from handle is discarded, so an update that matches zero rows
          // still completes normally.
          __updateAdapterOfPreheatSettingsItem.handle(preheatSettings);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<PreheatSettingsItem> getPreheatSettingsByUuidImei(final String uuidImei) {
    final String _sql = "SELECT * FROM preheat_settings WHERE uuid_imei = ?";
    // The pooled query gets one argument slot and is bound here, before the Single exists. Every
    // subscription therefore reruns the same bound SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uuidImei);
    return RxRoom.createSingle(new Callable<PreheatSettingsItem>() {
      @Override
      public PreheatSettingsItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, so the order of SELECT * does not
          // matter. A missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPrePent1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_pent_1");
          final int _cursorIndexOfPrePent2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_pent_2");
          final int _cursorIndexOfPreHotBed = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_hot_bed");
          final int _cursorIndexOfPreHotWind = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_hot_wind");
          final int _cursorIndexOfUuidImei = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid_imei");
          final int _cursorIndexOfRotate = CursorUtil.getColumnIndexOrThrow(_cursor, "rotate");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final PreheatSettingsItem _result;
          // Only the first row is read. Any further rows with the same uuid_imei are ignored.
          if (_cursor.moveToFirst()) {
            final int _tmpPrePent1;
            _tmpPrePent1 = _cursor.getInt(_cursorIndexOfPrePent1);
            final int _tmpPrePent2;
            _tmpPrePent2 = _cursor.getInt(_cursorIndexOfPrePent2);
            final int _tmpPreHotBed;
            _tmpPreHotBed = _cursor.getInt(_cursorIndexOfPreHotBed);
            final int _tmpPreHotWind;
            _tmpPreHotWind = _cursor.getInt(_cursorIndexOfPreHotWind);
            final String _tmpUuidImei;
            if (_cursor.isNull(_cursorIndexOfUuidImei)) {
              _tmpUuidImei = null;
            } else {
              _tmpUuidImei = _cursor.getString(_cursorIndexOfUuidImei);
            }
            final boolean _tmpRotate;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRotate);
            _tmpRotate = _tmp != 0;
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            // The constructor takes no id, so id is copied from its own column afterwards.
            _result = new PreheatSettingsItem(_tmpName,_tmpPrePent1,_tmpPrePent2,_tmpPreHotBed,_tmpPreHotWind,_tmpUuidImei,_tmpRotate);
            _result.id = _cursor.getInt(_cursorIndexOfId);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty result becomes EmptyResultSetException carrying
          // the SQL text. Subscribers receive this through onError.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including when the empty-result exception is
          // thrown.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this Callable is garbage-collected, not after a
        // run, because the Single may be subscribed more than once.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed: every column maps to an int, boolean or String.
    return Collections.emptyList();
  }
}
