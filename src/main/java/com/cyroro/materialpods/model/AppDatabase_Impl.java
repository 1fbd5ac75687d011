package com.cyroro.materialpods.model;

import schema.Column;
import schema.TableInfo;

import app.db.ScreenStateMonitor;
import app.db.SqlDatabase;
import sqlite.SqlOpenHelper;

import framework.RoomOpenHelperWrapper;

import callbacks.Callback;

import dbhelper.RoomOpenHelper;

import app.work.trigger.WidgetUpdater;

import migration.Migration;

import android.content.Context;

import androidx.room.c_2;
import androidx.room.m_2;
import androidx.room.x_2;
import androidx.room.y_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    private volatile HeadphonesDao _headphonesDao;

    @Override
    public SqlOpenHelper createOpenHelper(c_2 databaseConfiguration) {
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(
                databaseConfiguration,
                new x_2(3) {
                    @Override
                    public void createAllTables(SqlDatabase sqlDatabase) {
                        sqlDatabase.execSQL(
                                "CREATE TABLE IF NOT EXISTS `headphone` (`address` TEXT NOT NULL, `name` TEXT NOT NULL,"
                                        + " `modelId` INTEGER NOT NULL, `lastCaseBattery` INTEGER NOT NULL, `lastLeftBattery` INTEGER NOT NULL, "
                                        + "`lastRightBattery` INTEGER NOT NULL, `time` INTEGER NOT NULL, `disonnectionTime` INTEGER NOT NULL,"
                                        + " PRIMARY KEY(`address`))");
                        sqlDatabase.execSQL(
                                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        sqlDatabase.execSQL(
                                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f76d74297f902f641596dc73e78b0aa1')");
                    }

                    @Override
                    public void dropAllTables(SqlDatabase sqlDatabase) {
                        sqlDatabase.execSQL("DROP TABLE IF EXISTS `headphone`");

                        List callbacks = AppDatabase_Impl.this.mCallbacks;

                        if (callbacks != null) {
                            for (Callback callback : (List<Callback>) callbacks) {
                                callback.getClass();
                            }
                        }
                    }

                    @Override
                    public void onCreate(SqlDatabase sqlDatabase) {
                        List callbacks = AppDatabase_Impl.this.mCallbacks;

                        if (callbacks != null) {
                            for (Callback callback : (List<Callback>) callbacks) {
                                callback.getClass();
                                Intrinsics.checkNotNullParameter(sqlDatabase, "db");
                            }
                        }
                    }

                    @Override
                    public void onOpen(SqlDatabase sqlDatabase) {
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
                    public void onPostMigrate(SqlDatabase sqlDatabase) {
                    }

                    @Override
                    public void onPreMigrate(SqlDatabase sqlDatabase) {
                        WidgetUpdater.prepareMigration(sqlDatabase);
                    }

                    @Override
                    public y_2 onValidateSchema(SqlDatabase sqlDatabase) {
                        HashMap columns = new HashMap(8);
                        columns.put("address", new Column(1, 1, "address", "TEXT", null, true));
                        columns.put("name", new Column(0, 1, "name", "TEXT", null, true));
                        columns.put("modelId", new Column(0, 1, "modelId", "INTEGER", null, true));
                        columns.put(
                                "lastCaseBattery",
                                new Column(0, 1, "lastCaseBattery", "INTEGER", null, true));
                        columns.put(
                                "lastLeftBattery",
                                new Column(0, 1, "lastLeftBattery", "INTEGER", null, true));
                        columns.put(
                                "lastRightBattery",
                                new Column(0, 1, "lastRightBattery", "INTEGER", null, true));
                        columns.put("time", new Column(0, 1, "time", "INTEGER", null, true));
                        columns.put(
                                "disonnectionTime",
                                new Column(0, 1, "disonnectionTime", "INTEGER", null, true));
                        HashSet foreignKeys = new HashSet(0);
                        HashSet indices = new HashSet(0);
                        TableInfo expected = new TableInfo("headphone", columns, foreignKeys, indices);
                        TableInfo existing = TableInfo.read(sqlDatabase, "headphone");

                        if (!expected.equals(existing)) {
                            return new y_2(
                                    "headphone(com.cyroro.materialpods.model.Headphone).\n Expected:\n"
                                            + expected
                                            + "\n Found:\n"
                                            + existing,
                                    false);
                        } else {
                            return new y_2(null, true);
                        }
                    }
                },
                "f76d74297f902f641596dc73e78b0aa1",
                "fa7f8f197edcd512cbd4059c93916941");

        Context context = databaseConfiguration.a;

        Intrinsics.checkNotNullParameter(context, "context");

        ScreenStateMonitor configuration = new ScreenStateMonitor(
                context,
                databaseConfiguration.b,
                roomOpenHelper,
                false,
                false);
        return databaseConfiguration.c.create(configuration);
    }

    @Override
    public HeadphonesDao headphonesDao() {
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
        requiredTypeConverters.put(HeadphonesDao.class, HeadphonesDao_Impl.getRequiredConverters());
        return requiredTypeConverters;
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SqlDatabase sqlDatabase = ((RoomOpenHelperWrapper) super.getOpenHelper()).getDatabase();

        try {
            super.beginTransaction();
            sqlDatabase.execSQL("DELETE FROM `headphone`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            sqlDatabase.query("PRAGMA wal_checkpoint(FULL)").close();

            if (!sqlDatabase.inTransaction()) {
                sqlDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public m_2 createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new m_2(this, shadowTablesMap, viewTables, "headphone");
    }

    @Override
    public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<Object>, Object> autoMigrationSpecsMap) {
        List<Migration> migrations = new ArrayList<>();
        return migrations;
    }
}
