/*
 * Robolectric tests of the application object. Once it has started, the six notification channels
 * named in AppConstants exist, and the headphones database singleton holds this application and
 * can store and return a row. A CustomizedExceptionHandler given a crash keeps a stack-trace file
 * and passes the same throwable on to the default handler.
 */
package com.cyroro.materialpods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;

import org.robolectric.RuntimeEnvironment;

import app.scan.AppConstants;

import com.cyroro.materialpods.model.AppDatabase;
import com.cyroro.materialpods.model.Headphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;


@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    @Test
    public void onCreateMakesTheChannelsAndTheDatabase() {
        // Robolectric has already created this application from the manifest and run its onCreate
        // before the test body starts.
        Application app = (Application) RuntimeEnvironment.getApplication();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        for (String id : new String[]{AppConstants.CHANNEL_STANDBY, AppConstants.CHANNEL_ERROR, AppConstants.CHANNEL_LOADING,
                AppConstants.CHANNEL_LOADING_POPUP, AppConstants.CHANNEL_RESULT, AppConstants.CHANNEL_RESULT_POPUP}) {
            assertNotNull(id, manager.getNotificationChannel(id));
        }
        assertSame(app, AppDatabase.HeadphonesDb.INSTANCE.getApp());
        // The write goes through the real getDb() database. Reading 'AirPods' at index 0 relies on
        // the table holding no other row.
        AppDatabase.HeadphonesDb.INSTANCE.getDb().headphonesDao().insert(new Headphone("AA:BB", "AirPods", -1, -1, -1, -1, 0L, 0L));
        assertEquals("AirPods", AppDatabase.HeadphonesDb.INSTANCE.getDb().headphonesDao().getAll().get(0).getName());
    }

    @Test
    public void uncaughtExceptionIsKeptAndHandedOn() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        // The recorder replaces the default handler before CustomizedExceptionHandler is built and
        // called, so handedOn shows what the handler passed on.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.set(throwable));
        RuntimeException crash = new RuntimeException("crash");
        new CustomizedExceptionHandler("StackTraces").uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, handedOn.get());
        // Exactly one non-empty file must be written in StackTraces under the app's files
        // directory.
        File[] kept = new File(app.getFilesDir(), "StackTraces").listFiles();
        assertEquals(1, kept.length);
        assertTrue(kept[0].length() > 0);
    }
}
