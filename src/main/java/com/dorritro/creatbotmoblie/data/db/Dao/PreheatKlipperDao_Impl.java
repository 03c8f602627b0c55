/*
 * Stores and reads PreheatKlipperItem rows in the preheat_klipper table for suspending Kotlin
 * callers. The constructor prepares insert, delete and update adapters that bind an item's fields
 * to SQL parameters. Each write method runs one adapter in its own transaction, and the lookup
 * runs a SELECT by uuid_imei and rebuilds an item from the first matching row. The preset data
 * travels as one JSON string column and is neither parsed nor checked here.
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

import com.dorritro.creatbotmoblie.data.db.Entity.PreheatKlipperItem;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PreheatKlipperDao_Impl implements PreheatKlipperDao {
    private final RoomDatabase __db;
    private final EntityDeletionOrUpdateAdapter<PreheatKlipperItem> __deletionAdapterOfPreheatKlipperItem;
    private final EntityInsertionAdapter<PreheatKlipperItem> __insertionAdapterOfPreheatKlipperItem;
    private final EntityDeletionOrUpdateAdapter<PreheatKlipperItem> __updateAdapterOfPreheatKlipperItem;

    public PreheatKlipperDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPreheatKlipperItem = new EntityInsertionAdapter<PreheatKlipperItem>(__db) {
            @Override
            protected String createQuery() {
                // With nullif, an id of 0 is sent as NULL, so a fresh item is not pinned to id 0.
                // OR IGNORE turns a constraint clash, such as a duplicate id, into no change and
                // no error.
                return "INSERT OR IGNORE INTO `preheat_klipper` (`id`,`uuid_imei`,`preheat_json`,`rotate`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, PreheatKlipperItem value) {
                statement.bindLong(1, value.id);
                statement.bindString(2, value.uuidImei);
                statement.bindString(3, value.preheatJson);
                // rotate is written as 1 for true and 0 for false.
                statement.bindLong(4, value.rotate ? 1L : 0L);
            }
        };
        this.__deletionAdapterOfPreheatKlipperItem = new EntityDeletionOrUpdateAdapter<PreheatKlipperItem>(__db) {
            @Override
            protected String createQuery() {
                // The delete matches on id alone, so the other fields of the passed item are
                // ignored. An item whose id is 0 or not in the table deletes nothing.
                return "DELETE FROM `preheat_klipper` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, PreheatKlipperItem value) {
                statement.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfPreheatKlipperItem = new EntityDeletionOrUpdateAdapter<PreheatKlipperItem>(__db) {
            @Override
            protected String createQuery() {
                // This rewrites every column of the row whose id equals the item's id. Parameter 5
                // repeats the id for the WHERE clause, and OR ABORT turns a constraint failure
                // into an exception.
                return "UPDATE OR ABORT `preheat_klipper` SET `id` = ?,`uuid_imei` = ?,`preheat_json` = ?,`rotate` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, PreheatKlipperItem value) {
                statement.bindLong(1, value.id);
                statement.bindString(2, value.uuidImei);
                statement.bindString(3, value.preheatJson);
                statement.bindLong(4, value.rotate ? 1L : 0L);
                statement.bindLong(5, value.id);
            }
        };
    }

    @Override
    public Object insertPreheatKlipper(final PreheatKlipperItem preheatKlipper, Continuation<? super Unit> $completion) {
        // The true flag sends this work down Room's transaction path, and the call completes the
        // caller's Continuation with Unit.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If the adapter throws, setTransactionSuccessful is never reached and
                // endTransaction in finally rolls back. Otherwise the same call commits.
                PreheatKlipperDao_Impl.this.__db.beginTransaction();
                try {
                    PreheatKlipperDao_Impl.this.__insertionAdapterOfPreheatKlipperItem.insert(preheatKlipper);
                    PreheatKlipperDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PreheatKlipperDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object deletePreheatKlipper(final PreheatKlipperItem preheatKlipper, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                PreheatKlipperDao_Impl.this.__db.beginTransaction();
                try {
                    // The count of deleted rows is discarded, so deleting a missing item succeeds
                    // quietly.
                    PreheatKlipperDao_Impl.this.__deletionAdapterOfPreheatKlipperItem.handle(preheatKlipper);
                    PreheatKlipperDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PreheatKlipperDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object updatePreheatKlipper(final PreheatKlipperItem preheatKlipper, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                PreheatKlipperDao_Impl.this.__db.beginTransaction();
                try {
                    // This follows the same transaction pattern as the delete, and the number of
                    // updated rows is not returned to the caller.
                    PreheatKlipperDao_Impl.this.__updateAdapterOfPreheatKlipperItem.handle(preheatKlipper);
                    PreheatKlipperDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    PreheatKlipperDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object getPreheatKlipperByUuidImei(String uuidImei, Continuation<? super PreheatKlipperItem> $completion) {
        // This is a pooled query with one bound argument. It goes back to the pool in the finally
        // block, after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM preheat_klipper WHERE uuid_imei = ?", 1);
        _statement.bindString(1, uuidImei);
        CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag means the read is not wrapped in a transaction. The cancellation signal
        // lets a cancelled coroutine stop the query.
        return CoroutinesRoom.execute(this.__db, false, _cancellationSignal, new Callable<PreheatKlipperItem>() {
            @Override
            public PreheatKlipperItem call() throws Exception {
                PreheatKlipperItem preheatKlipperItem;
                Cursor _cursor = DBUtil.query(PreheatKlipperDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfUuidImei = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid_imei");
                    int _cursorIndexOfPreheatJson = CursorUtil.getColumnIndexOrThrow(_cursor, "preheat_json");
                    int _cursorIndexOfRotate = CursorUtil.getColumnIndexOrThrow(_cursor, "rotate");
                    // At most one row is read. Several rows with the same uuid_imei yield only the
                    // first, and no match yields null.
                    if (_cursor.moveToFirst()) {
                        String _tmpUuidImei = _cursor.getString(_cursorIndexOfUuidImei);
                        String _tmpPreheatJson = _cursor.getString(_cursorIndexOfPreheatJson);
                        boolean _tmpRotate = _cursor.getInt(_cursorIndexOfRotate) != 0;
                        preheatKlipperItem = new PreheatKlipperItem(_tmpUuidImei, _tmpPreheatJson, _tmpRotate);
                        // id is filled in after construction because the three-argument
                        // constructor does not take it.
                        preheatKlipperItem.id = _cursor.getInt(_cursorIndexOfId);
                    } else {
                        preheatKlipperItem = null;
                    }
                    return preheatKlipperItem;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * No type converters are needed, since id and rotate map to integers and the other fields to
     * strings.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
