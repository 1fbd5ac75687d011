/*
 * Implements the Room database for schema version 3, with a single headphone table keyed by
 * address. createOpenHelper wires a delegate that creates or drops the table, records the schema
 * identity and checks on open that the live table matches the expected columns. The delegate then
 * hands the connection to the invalidation tracker. headphonesDao creates one DAO per database
 * instance on first use. clearAllTables deletes all rows, checkpoints the log and compacts the
 * file.
 */
package com.cyroro.materialpods.model;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;

import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.RoomDatabase.Callback;

import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile, so the unlocked read in headphonesDao sees a DAO that another thread has fully
     * published.
     */
    private volatile HeadphonesDao _headphonesDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(
                databaseConfiguration,
                new RoomOpenHelper.Delegate(3) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase sqlDatabase) {
                        // IF NOT EXISTS keeps a repeated call from failing; the column list and
                        // types must match onValidateSchema exactly.
                        sqlDatabase.execSQL(
                                "CREATE TABLE IF NOT EXISTS `headphone` (`address` TEXT NOT NULL, `name` TEXT NOT NULL,"
                                        + " `modelId` INTEGER NOT NULL, `lastCaseBattery` INTEGER NOT NULL, `lastLeftBattery` INTEGER NOT NULL, "
                                        + "`lastRightBattery` INTEGER NOT NULL, `time` INTEGER NOT NULL, `disonnectionTime` INTEGER NOT NULL,"
                                        + " PRIMARY KEY(`address`))");
                        sqlDatabase.execSQL(
                                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // Stores the identity hash under row id 42, so the helper can later
                        // compare it with the hash passed below and detect a schema change.
                        sqlDatabase.execSQL(
                                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f76d74297f902f641596dc73e78b0aa1')");
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase sqlDatabase) {
                        sqlDatabase.execSQL("DROP TABLE IF EXISTS `headphone`");

                        List callbacks = AppDatabase_Impl.this.mCallbacks;

                        if (callbacks != null) {
                            for (Callback callback : (List<Callback>) callbacks) {
                                callback.getClass();
                            }
                        }
                    }

                    @Override
                    public void onCreate(SupportSQLiteDatabase sqlDatabase) {
                        List callbacks = AppDatabase_Impl.this.mCallbacks;

                        if (callbacks != null) {
                            for (Callback callback : (List<Callback>) callbacks) {
                                callback.getClass();
                                Intrinsics.checkNotNullParameter(sqlDatabase, "db");
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase sqlDatabase) {
                        // The connection is stored and the invalidation tracker is set up before
                        // the callbacks run, so the callbacks see an initialized tracker.
                        AppDatabase_Impl.this.mDatabase = sqlDatabase;
                        AppDatabase_Impl.this.internalInitInvalidationTracker(sqlDatabase);
                        List callbacks = AppDatabase_Impl.this.mCallbacks;

                        if (callbacks != null) {
                            for (Callback callback : (List<Callback>) callbacks) {
                                callback.onOpen(sqlDatabase);
                            }
                        }
                    }

                    @Override
                    public void onPostMigrate(SupportSQLiteDatabase sqlDatabase) {
                    }

                    @Override
                    public void onPreMigrate(SupportSQLiteDatabase sqlDatabase) {
                        // Removes FTS sync triggers before migrations change tables; this schema
                        // declares no FTS tables.
                        DBUtil.dropFtsSyncTriggers(sqlDatabase);
                    }

                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase sqlDatabase) {
                        // Each Column gives the name, SQL type, not-null flag, primary key
                        // position (1 for address, 0 otherwise), default value and an origin flag.
                        // The map is compared with what TableInfo.read finds in the file.
                        HashMap columns = new HashMap(8);
                        columns.put("address", new Column("address", "TEXT", true, 1, null, 1));
                        columns.put("name", new Column("name", "TEXT", true, 0, null, 1));
                        columns.put("modelId", new Column("modelId", "INTEGER", true, 0, null, 1));
                        columns.put(
                                "lastCaseBattery",
                                new Column("lastCaseBattery", "INTEGER", true, 0, null, 1));
                        columns.put(
                                "lastLeftBattery",
                                new Column("lastLeftBattery", "INTEGER", true, 0, null, 1));
                        columns.put(
                                "lastRightBattery",
                                new Column("lastRightBattery", "INTEGER", true, 0, null, 1));
                        columns.put("time", new Column("time", "INTEGER", true, 0, null, 1));
                        columns.put(
                                "disonnectionTime",
                                new Column("disonnectionTime", "INTEGER", true, 0, null, 1));
                        HashSet foreignKeys = new HashSet(0);
                        HashSet indices = new HashSet(0);
                        TableInfo expected = new TableInfo("headphone", columns, foreignKeys, indices);
                        TableInfo existing = TableInfo.read(sqlDatabase, "headphone");

                        // Any difference, for example a column stored with another type, yields a
                        // failed result whose message lists both the expected and the found table.
                        if (!expected.equals(existing)) {
                            return new RoomOpenHelper.ValidationResult(false,
                                    "headphone(com.cyroro.materialpods.model.Headphone).\n Expected:\n"
                                            + expected
                                            + "\n Found:\n"
                                            + existing);
                        } else {
                            return new RoomOpenHelper.ValidationResult(true, null);
                        }
                    }
                },
                "f76d74297f902f641596dc73e78b0aa1",
                "fa7f8f197edcd512cbd4059c93916941");

        Context context = databaseConfiguration.context;

        Intrinsics.checkNotNullParameter(context, "context");

        // The configuration carries the database name from the builder, so the factory opens that
        // named file with the helper above.
        Configuration configuration = new Configuration(
                context,
                databaseConfiguration.name,
                roomOpenHelper,
                false,
                false);
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public HeadphonesDao headphonesDao() {
        // Uses double-checked locking: the fast path skips the lock once a DAO exists, and the
        // second check inside the lock stops two threads from each creating one.
        if (_headphonesDao != null) {
            return _headphonesDao;
        }
        HeadphonesDao dao;
        synchronized (this) {
            if (_headphonesDao == null) {
                _headphonesDao = new HeadphonesDao_Impl(this);
            }
            dao = _headphonesDao;
        }
        return dao;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> requiredTypeConverters = new HashMap<>();
        // Reports the type converters the DAO needs, as listed by HeadphonesDao_Impl.
        requiredTypeConverters.put(HeadphonesDao.class, HeadphonesDao_Impl.getRequiredConverters());
        return requiredTypeConverters;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase sqlDatabase = super.getOpenHelper().getWritableDatabase();

        try {
            super.beginTransaction();
            sqlDatabase.execSQL("DELETE FROM `headphone`");
            super.setTransactionSuccessful();
        } finally {
            // The transaction ends even if the delete fails; the checkpoint then flushes the
            // write-ahead log.
            super.endTransaction();
            sqlDatabase.query("PRAGMA wal_checkpoint(FULL)").close();

            // VACUUM cannot run inside an open transaction, so it is skipped while an outer
            // transaction is still active.
            if (!sqlDatabase.inTransaction()) {
                sqlDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Tracks the headphone table, so its observers are notified when writes change it.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "headphone");
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations are used; the only upgrade path is the manual one that AppDatabase's
        // builder registers.
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        return new ArrayList<>();
    }
}
