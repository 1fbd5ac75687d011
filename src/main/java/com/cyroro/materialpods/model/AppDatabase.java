package com.cyroro.materialpods.model;

import kotlin.jvm.internal.Intrinsics;

import app.work.trigger.WidgetUpdater;

import android.app.Application;
import android.content.Intent;

import androidx.room.MultiInstanceInvalidationService;
import androidx.room.u_2;
import androidx.room.w_2;

import u5.Lazy;
import delegates.LazyDelegate;

import migration.Migration;

import app.db.SqlDatabase;

public abstract class AppDatabase extends w_2 {
    public abstract HeadphonesDao headphonesDao();

    public static final int $stable = 0;

    public static final class HeadphonesDb {
        public static Application app;
        public static final HeadphonesDb INSTANCE = new HeadphonesDb();
        private static final LazyDelegate db$delegate;

        private HeadphonesDb() {
        }

        public static AppDatabase createDatabase() {
            return db_delegate_lambda();
        }

        public final AppDatabase getDb() {
            return (AppDatabase) db$delegate.getValue();
        }

        public final Application getApp() {
            Application application = app;

            if (application != null) {
                return application;
            }

            Intrinsics.throwUninitializedPropertyAccessException("app");

            return null;
        }

        public final void setApp(Application application) {
            Intrinsics.checkNotNullParameter(application, "<set-?>");

            app = application;
        }

        public final void init(Application application) {
            Intrinsics.checkNotNullParameter(application, "application");
            INSTANCE.setApp(application);
        }

        private static final AppDatabase db_delegate_lambda() {
            u_2 databaseBuilder = WidgetUpdater.databaseBuilder(
                    INSTANCE.getApp(),
                    AppDatabase.class,
                    "database");
            databaseBuilder.a(MIGRATION_2_3);
            databaseBuilder.j = true;
            // Multi-instance invalidation only applies to a named database
            databaseBuilder.l = databaseBuilder.c != null
                    ? new Intent(databaseBuilder.a, MultiInstanceInvalidationService.class)
                    : null;
            databaseBuilder.m = false;
            databaseBuilder.n = true;

            return (AppDatabase) databaseBuilder.b();
        }

        private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
            @Override
            public void migrate(SqlDatabase sqlDatabase) {
                Intrinsics.checkNotNullParameter(sqlDatabase, "database");
                sqlDatabase.execSQL(
                        "ALTER TABLE 'headphone' ADD COLUMN 'disonnectionTime' INTEGER NOT NULL DEFAULT 0");
            }
        };

        public final Migration getMIGRATION_2_3() {
            return MIGRATION_2_3;
        }

        public static final int $stable = 8;

        static {
           SwitchProvider switchProvider = new SwitchProvider(0);

            db$delegate = new Lazy(switchProvider);
        }
    }
}
