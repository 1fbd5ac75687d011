/*
 * Static shortcuts that each write one value to SharedPreferences through apply. apply updates the
 * in-memory values at once and saves to disk in the background without reporting failure.
 */
package helpers;

import android.content.SharedPreferences;

public final class PreferencesHelper {
    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void putInt(SharedPreferences preferences, String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void putFloat(SharedPreferences preferences, String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }
}
