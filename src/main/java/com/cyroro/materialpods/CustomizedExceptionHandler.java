/*
 * Saves the stack trace of an uncaught exception to a new file named after the current time in
 * milliseconds, in a folder under the app's files directory, then passes the exception on. The
 * handler it passes to is whichever default handler was set when this one was constructed.
 */
package com.cyroro.materialpods;

import android.app.Application;

import com.cyroro.materialpods.model.AppDatabase;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/** Keeps the stack trace of an uncaught exception in a folder of the app's files, then hands it on. */
public final class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final String folder;
    private final Thread.UncaughtExceptionHandler previous;

    public CustomizedExceptionHandler(String folder) {
        this.folder = folder;
        // This is read only once, so construct this handler before installing it as the default.
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Application app = AppDatabase.HeadphonesDb.app;
        if (app != null) {
            File dir = new File(app.getFilesDir(), folder);
            dir.mkdirs();
            // Any I/O failure is swallowed, including one caused by a folder that mkdirs could not
            // create, so the chained handler below still runs.
            try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".txt")))) {
                throwable.printStackTrace(writer);
            } catch (Exception ignored) {
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
