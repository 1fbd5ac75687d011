/*
 * Runs process-wide setup at startup: installs an uncaught exception handler, reads the saved
 * theme, runs the startup initializer, registers the application with the headphones database
 * holder, then applies the theme as the default night mode.
 */
package com.cyroro.materialpods;

import com.cyroro.materialpods.model.AppDatabase;

import androidx.appcompat.app.AppCompatDelegate;

import app.scan.AppComponent;

import startup.AppInitializer;


public final class Application extends android.app.Application {
    @Override
    public final void onCreate() {
        Thread.setDefaultUncaughtExceptionHandler(
                new CustomizedExceptionHandler("StackTraces"));
        super.onCreate();
        // Any exception in these steps is swallowed, and the steps after it are skipped.
        try {
            AppComponent appComponent = new AppComponent(this);
            int theme = appComponent.appPreferences.preferences.getInt("CURRENT_THEME", -1);
            AppInitializer.initialize(this);
            AppDatabase.HeadphonesDb.INSTANCE.init(this);
            AppCompatDelegate.setDefaultNightMode(theme);
        } catch (Exception ignored) {}
    }
}
