/*
 * Stores and reads headphone records in the `headphone` SQLite table through Room. The constructor
 * builds three statement adapters (insert, delete, update) that bind a Headphone's fields to `?`
 * placeholders, and insert, delete and update each run one adapter inside its own transaction.
 * Reads acquire a pooled RoomSQLiteQuery, walk a Cursor and map each row's eight columns to a
 * Headphone, in the same column order the adapters bind. getAll and getById block on the caller's
 * thread and release cursor and query at once. getAllLiveData hands the same SELECT to the
 * invalidation tracker, which reruns it after writes to the table.
 */
package com.cyroro.materialpods.model;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.jvm.internal.Intrinsics;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class HeadphonesDao_Impl implements HeadphonesDao {
    /**
     * Every statement below runs against this database, and the three adapters are tied to it when
     * they are built.
     */
    private final RoomDatabase __db;
    /**
     * Binds all eight columns; because the statement is INSERT OR IGNORE, a row that would break a
     * table constraint is skipped without an error.
     */
    private final EntityInsertionAdapter __insertionAdapterOfHeadphone;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHeadphone;
    /**
     * Locates the row by address and rewrites every column, including address itself.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfHeadphone;

    public HeadphonesDao_Impl(RoomDatabase database) {
        this.__db = database;
        // A null database throws here, before any adapter is built.
        Intrinsics.checkNotNullParameter(database, "database");
        this.__insertionAdapterOfHeadphone = new EntityInsertionAdapter<Headphone>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Headphone entity) {
                // Placeholder indexes are 1-based and follow the column list in createQuery;
                // reordering either side puts every later value into the wrong column.
                statement.bindString(1, entity.getAddress());
                statement.bindString(2, entity.getName());
                statement.bindLong(3, entity.getModelId());
                statement.bindLong(4, entity.getLastCaseBattery());
                statement.bindLong(5, entity.getLastLeftBattery());
                statement.bindLong(6, entity.getLastRightBattery());
                statement.bindLong(7, entity.getTime());
                statement.bindLong(8, entity.getDisonnectionTime());
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `headphone` (`address`,`name`,`modelId`,`lastCaseBattery`,`lastLeftBattery`,`lastRightBattery`,`time`,`disonnectionTime`) VALUES (?,?,?,?,?,?,?,?)";
            }
        };
        this.__deletionAdapterOfHeadphone = new EntityDeletionOrUpdateAdapter<Headphone>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Headphone entity) {
                // Only the address is bound, so the row whose address matches is deleted whatever
                // the entity's other fields hold.
                statement.bindString(1, entity.getAddress());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `headphone` WHERE `address` = ?";
            }
        };
        this.__updateAdapterOfHeadphone = new EntityDeletionOrUpdateAdapter<Headphone>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Headphone entity) {
                // Indexes 1 to 8 fill the SET list and index 9 repeats the address for WHERE; for
                // an entity with address "A", the row with address "A" is rewritten and its
                // address stays "A".
                statement.bindString(1, entity.getAddress());
                statement.bindString(2, entity.getName());
                statement.bindLong(3, entity.getModelId());
                statement.bindLong(4, entity.getLastCaseBattery());
                statement.bindLong(5, entity.getLastLeftBattery());
                statement.bindLong(6, entity.getLastRightBattery());
                statement.bindLong(7, entity.getTime());
                statement.bindLong(8, entity.getDisonnectionTime());
                statement.bindString(9, entity.getAddress());
            }

            @Override
            public String createQuery() {
                // With OR ABORT, a constraint violation raises an exception that leaves update()
                // before setTransactionSuccessful, so the transaction rolls back.
                return "UPDATE OR ABORT `headphone` SET `address` = ?,`name` = ?,`modelId` = ?,`lastCaseBattery` = ?,`lastLeftBattery` = ?,`lastRightBattery` = ?,`time` = ?,`disonnectionTime` = ? WHERE `address` = ?";
            }
        };
    }

    /**
     * Returns an empty list because every column maps directly to a String, int or long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final Headphone headphone) {
        // Throws if called from inside a suspending transaction; these blocking calls must run
        // outside one.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfHeadphone.insert(headphone);
            // Reached only if the insert returned normally; endTransaction in finally then
            // commits, and otherwise rolls back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(final Headphone headphone) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The affected-row count from handle is discarded, so deleting an address that isn't
            // stored changes nothing and raises no error.
            this.__deletionAdapterOfHeadphone.handle(headphone);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void update(final Headphone headphone) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // An entity whose address matches no stored row updates nothing, and no error is
            // raised.
            this.__updateAdapterOfHeadphone.handle(headphone);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<Headphone> getAll() {
        // Taken from a shared pool with zero bind arguments; it has to be released in finally to
        // go back to the pool.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM headphone", 0);
        this.__db.assertNotSuspendingTransaction();
        // No cancellation signal is passed, so the query runs to completion.
        Cursor _cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            // Indexes are looked up by name once, before the loop, so the order of columns in
            // SELECT * doesn't matter; a missing column throws.
            int _columnIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _columnIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
            int _columnIndexOfLastCaseBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCaseBattery");
            int _columnIndexOfLastLeftBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLeftBattery");
            int _columnIndexOfLastRightBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRightBattery");
            int _columnIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _columnIndexOfDisonnectionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "disonnectionTime");
            // Sized to the row count; an empty table yields an empty list, never null.
            List<Headphone> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpAddress = _cursor.getString(_columnIndexOfAddress);
                String _tmpName = _cursor.getString(_columnIndexOfName);
                int _tmpModelId = _cursor.getInt(_columnIndexOfModelId);
                int _tmpLastCaseBattery = _cursor.getInt(_columnIndexOfLastCaseBattery);
                int _tmpLastLeftBattery = _cursor.getInt(_columnIndexOfLastLeftBattery);
                int _tmpLastRightBattery = _cursor.getInt(_columnIndexOfLastRightBattery);
                long _tmpTime = _cursor.getLong(_columnIndexOfTime);
                long _tmpDisonnectionTime = _cursor.getLong(_columnIndexOfDisonnectionTime);
                // Arguments go in the same address-to-disonnectionTime order that the insert
                // adapter binds.
                Headphone _item = new Headphone(_tmpAddress, _tmpName, _tmpModelId, _tmpLastCaseBattery, _tmpLastLeftBattery, _tmpLastRightBattery, _tmpTime, _tmpDisonnectionTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if a column lookup throws, so the cursor is closed and the query returned
            // to the pool on every path.
            _cursor.close();
            statement.release();
        }
    }

    @Override
    public Headphone getById(final String deviceAddres) {
        Headphone _result;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM headphone WHERE address = ?", 1);
        // The address is the only argument and fills the single placeholder in the WHERE clause.
        statement.bindString(1, deviceAddres);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, statement, false, null);
        try {
            int _columnIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
            int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _columnIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
            int _columnIndexOfLastCaseBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCaseBattery");
            int _columnIndexOfLastLeftBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLeftBattery");
            int _columnIndexOfLastRightBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRightBattery");
            int _columnIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            int _columnIndexOfDisonnectionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "disonnectionTime");
            // Only the first row is read; an address with no stored row gives null, so callers
            // must handle a null result.
            if (_cursor.moveToFirst()) {
                String _tmpAddress = _cursor.getString(_columnIndexOfAddress);
                String _tmpName = _cursor.getString(_columnIndexOfName);
                int _tmpModelId = _cursor.getInt(_columnIndexOfModelId);
                int _tmpLastCaseBattery = _cursor.getInt(_columnIndexOfLastCaseBattery);
                int _tmpLastLeftBattery = _cursor.getInt(_columnIndexOfLastLeftBattery);
                int _tmpLastRightBattery = _cursor.getInt(_columnIndexOfLastRightBattery);
                long _tmpTime = _cursor.getLong(_columnIndexOfTime);
                long _tmpDisonnectionTime = _cursor.getLong(_columnIndexOfDisonnectionTime);
                _result = new Headphone(_tmpAddress, _tmpName, _tmpModelId, _tmpLastCaseBattery, _tmpLastLeftBattery, _tmpLastRightBattery, _tmpTime, _tmpDisonnectionTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    @Override
    public LiveData<List<Headphone>> getAllLiveData() {
        // Unlike the blocking reads, this query outlives the method: the callable reruns it after
        // each invalidation, so it is released only when the callable is finalized.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM headphone", 0);
        InvalidationTracker invalidationTracker = this.__db.getInvalidationTracker();
        String[] tableNames = {"headphone"};
        Callable<List<Headphone>> callable = new Callable<List<Headphone>>() {
            @Override
            public List<Headphone> call() {
                // Each run opens a fresh cursor on the same statement.
                Cursor _cursor = DBUtil.query(HeadphonesDao_Impl.this.__db, statement, false, null);
                try {
                    int _columnIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    int _columnIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _columnIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
                    int _columnIndexOfLastCaseBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "lastCaseBattery");
                    int _columnIndexOfLastLeftBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLeftBattery");
                    int _columnIndexOfLastRightBattery = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRightBattery");
                    int _columnIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
                    int _columnIndexOfDisonnectionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "disonnectionTime");
                    List<Headphone> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpAddress = _cursor.getString(_columnIndexOfAddress);
                        String _tmpName = _cursor.getString(_columnIndexOfName);
                        int _tmpModelId = _cursor.getInt(_columnIndexOfModelId);
                        int _tmpLastCaseBattery = _cursor.getInt(_columnIndexOfLastCaseBattery);
                        int _tmpLastLeftBattery = _cursor.getInt(_columnIndexOfLastLeftBattery);
                        int _tmpLastRightBattery = _cursor.getInt(_columnIndexOfLastRightBattery);
                        long _tmpTime = _cursor.getLong(_columnIndexOfTime);
                        long _tmpDisonnectionTime = _cursor.getLong(_columnIndexOfDisonnectionTime);
                        Headphone _item = new Headphone(_tmpAddress, _tmpName, _tmpModelId, _tmpLastCaseBattery, _tmpLastLeftBattery, _tmpLastRightBattery, _tmpTime, _tmpDisonnectionTime);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here, because the statement is reused by the next
                    // rerun.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                statement.release();
            }
        };
        // Every observed table has to be known to the tracker
        return invalidationTracker.createLiveData(tableNames, false, callable);
    }
}
