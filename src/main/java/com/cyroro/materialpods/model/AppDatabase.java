/*
 * Declares the Room database that exposes the headphones DAO, and a process-wide holder that
 * builds it lazily. Application startup must call HeadphonesDb.INSTANCE.init first, because
 * building the database reads the stored application through getApp, which throws while it is
 * unset. The build opens a database file named "database" and registers the 2-to-3 migration. When
 * no migration path exists, it falls back to recreating the tables.
 */
package com.cyroro.materialpods.model;

import kotlin.jvm.internal.Intrinsics;

import androidx.room.Room;

import android.app.Application;

import androidx.room.RoomDatabase;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract HeadphonesDao headphonesDao();

    public static final int $stable = 0;

    public static final class HeadphonesDb {
        public static Application app;
        public static final HeadphonesDb INSTANCE = new HeadphonesDb();
        private static final Lazy db$delegate;

        private HeadphonesDb() {
        }

        public static AppDatabase createDatabase() {
            return buildDatabase();
        }

        public final AppDatabase getDb() {
            return (AppDatabase) db$delegate.getValue();
        }

        public final Application getApp() {
            Application application = app;

            if (application != null) {
                return application;
            }

            // Throws when init has not run, so the return below is never reached.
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

        private static final AppDatabase buildDatabase() {
            RoomDatabase.Builder<AppDatabase> databaseBuilder = Room.databaseBuilder(
                    INSTANCE.getApp(),
                    AppDatabase.class,
                    "database");
            databaseBuilder.addMigrations(MIGRATION_2_3);
            // Lets DAO calls run on the main thread without Room rejecting them.
            databaseBuilder.allowMainThreadQueries();
            // Multi-instance invalidation only applies to a named database
            databaseBuilder.enableMultiInstanceInvalidation();
            // When a version jump has no registered migration, Room drops and recreates the tables
            // instead of failing, and the stored rows are lost.
            databaseBuilder.fallbackToDestructiveMigration();

            return databaseBuilder.build();
        }

        private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
            @Override
            public void migrate(SupportSQLiteDatabase sqlDatabase) {
                Intrinsics.checkNotNullParameter(sqlDatabase, "database");
                // The default of 0 lets existing rows satisfy NOT NULL, and the column name must
                // match the one the schema check in AppDatabase_Impl expects.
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

            // The lazy value is computed on the first getDb call, not when the class loads.
            db$delegate = LazyKt.lazy(switchProvider);
        }
    }
}
