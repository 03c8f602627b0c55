/*
 * Implements the coroutine-based KPreheatSettingsDao over the preheat_settings table of a
 * RoomDatabase. The constructor builds an insert adapter and an update adapter that bind
 * PreheatSettingsItem fields to SQL parameters. The insert and update methods run those adapters
 * inside a write transaction, and the lookup maps the first matching cursor row back into an item.
 * Every public method hands a Callable to CoroutinesRoom.execute, which is why each one takes a
 * Continuation and returns Object.
 */
package com.dorritro.creatbotmoblie.data.db.Dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorritro.creatbotmoblie.data.db.Entity.PreheatSettingsItem;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class KPreheatSettingsDao_Impl implements KPreheatSettingsDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<PreheatSettingsItem> __insertionAdapterOfPreheatSettingsItem;
    private final EntityDeletionOrUpdateAdapter<PreheatSettingsItem> __updateAdapterOfPreheatSettingsItem;

    public KPreheatSettingsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPreheatSettingsItem = new EntityInsertionAdapter<PreheatSettingsItem>(__db) {
            @Override
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so an item still holding the default id of 0
                // is not stored with id 0, while any other id is written as given. OR ABORT makes
                // a conflicting row, such as one with an existing id, throw an error rather than
                // being skipped or overwritten.
                return "INSERT OR ABORT INTO `preheat_settings` (`id`,`pre_pent_1`,`pre_pent_2`,`pre_hot_bed`,`pre_hot_wind`,`uuid_imei`,`rotate`,`name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, PreheatSettingsItem value) {
                // The positions follow the column list in the query: 1 is id, 2 to 5 are the
                // integer settings, 6 is uuid_imei, 7 is rotate and 8 is name.
                statement.bindLong(1, value.id);
                statement.bindLong(2, value.prePent1);
                statement.bindLong(3, value.prePent2);
                statement.bindLong(4, value.preHotBed);
                statement.bindLong(5, value.preHotWind);
                statement.bindString(6, value.uuidImei);
                // The boolean is stored as 1 or 0, and the read path turns any nonzero value back
                // into true.
                statement.bindLong(7, value.rotate ? 1L : 0L);
                statement.bindString(8, value.name);
            }
        };
        this.__updateAdapterOfPreheatSettingsItem = new EntityDeletionOrUpdateAdapter<PreheatSettingsItem>(__db) {
            @Override
            protected String createQuery() {
                // The id appears in both SET and WHERE, so the row keeps its id and is matched by
                // it. An item whose id matches no row changes nothing. OR ABORT makes a constraint
                // violation throw instead of being skipped.
                return "UPDATE OR ABORT `preheat_settings` SET `id` = ?,`pre_pent_1` = ?,`pre_pent_2` = ?,`pre_hot_bed` = ?,`pre_hot_wind` = ?,`uuid_imei` = ?,`rotate` = ?,`name` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, PreheatSettingsItem value) {
                statement.bindLong(1, value.id);
                statement.bindLong(2, value.prePent1);
                statement.bindLong(3, value.prePent2);
                statement.bindLong(4, value.preHotBed);
                statement.bindLong(5, value.preHotWind);
                statement.bindString(6, value.uuidImei);
                statement.bindLong(7, value.rotate ? 1L : 0L);
                statement.bindString(8, value.name);
                statement.bindLong(9, value.id);
            }
        };
    }

    @Override
    public Object insertPreheatSettings(final PreheatSettingsItem preheatSettings, Continuation<? super Unit> $completion) {
        // The true flag marks this work as transactional, so Room runs it on its transaction
        // executor.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The order of steps matters. If insert throws, setTransactionSuccessful is
                // skipped and endTransaction in finally rolls the insert back. On success, the
                // same finally commits it.
                KPreheatSettingsDao_Impl.this.__db.beginTransaction();
                try {
                    KPreheatSettingsDao_Impl.this.__insertionAdapterOfPreheatSettingsItem.insert(preheatSettings);
                    KPreheatSettingsDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    KPreheatSettingsDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object updatePreheatSettings(final PreheatSettingsItem preheatSettings, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                KPreheatSettingsDao_Impl.this.__db.beginTransaction();
                try {
                    // handle returns the number of rows changed, but the count is dropped here, so
                    // callers cannot tell whether any row matched.
                    KPreheatSettingsDao_Impl.this.__updateAdapterOfPreheatSettingsItem.handle(preheatSettings);
                    KPreheatSettingsDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    KPreheatSettingsDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object getPreheatSettingsByUuidImei(String uuidImei, Continuation<? super PreheatSettingsItem> $completion) {
        // The statement is taken from a shared pool and bound before the work is scheduled. It is
        // released only after the cursor closes and must not be used after release.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM preheat_settings WHERE uuid_imei = ?", 1);
        _statement.bindString(1, uuidImei);
        // This lets cancelling the calling coroutine abort the running query. The false flag below
        // means no transaction is opened for this read.
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<PreheatSettingsItem>() {
            @Override
            public PreheatSettingsItem call() throws Exception {
                PreheatSettingsItem preheatSettingsItem;
                Cursor _cursor = DBUtil.query(KPreheatSettingsDao_Impl.this.__db, _statement, false, null);
                try {
                    // Columns are found by name, so this throws if the table lacks any of them
                    // rather than reading the wrong column.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfPrePent1 = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_pent_1");
                    int _cursorIndexOfPrePent2 = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_pent_2");
                    int _cursorIndexOfPreHotBed = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_hot_bed");
                    int _cursorIndexOfPreHotWind = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_hot_wind");
                    int _cursorIndexOfUuidImei = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid_imei");
                    int _cursorIndexOfRotate = CursorUtil.getColumnIndexOrThrow(_cursor, "rotate");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    // Only the first row is read. If several rows share the same uuid_imei the
                    // rest are ignored, and with no match the result is null.
                    if (_cursor.moveToFirst()) {
                        int _tmpPrePent1 = _cursor.getInt(_cursorIndexOfPrePent1);
                        int _tmpPrePent2 = _cursor.getInt(_cursorIndexOfPrePent2);
                        int _tmpPreHotBed = _cursor.getInt(_cursorIndexOfPreHotBed);
                        int _tmpPreHotWind = _cursor.getInt(_cursorIndexOfPreHotWind);
                        String _tmpUuidImei = _cursor.getString(_cursorIndexOfUuidImei);
                        boolean _tmpRotate = _cursor.getInt(_cursorIndexOfRotate) != 0;
                        String _tmpName = _cursor.getString(_cursorIndexOfName);
                        preheatSettingsItem = new PreheatSettingsItem(_tmpName, _tmpPrePent1, _tmpPrePent2, _tmpPreHotBed, _tmpPreHotWind, _tmpUuidImei, _tmpRotate);
                        preheatSettingsItem.id = _cursor.getInt(_cursorIndexOfId);
                    } else {
                        preheatSettingsItem = null;
                    }
                    return preheatSettingsItem;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * The list is empty because every column maps to an int, a String or a boolean stored as an
     * integer, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
