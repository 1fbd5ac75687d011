/*
 * Opens one private SharedPreferences file and wraps it for the rest of the app. All six general
 * store fields point to the same PreferenceStore instance, so a value written through any of them
 * can be read through the others. The premium and language wrappers read their own keys from that
 * same file.
 */
package app.scan;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preference stores, all over one SharedPreferences file. */
public final class AppComponent {
    public static final String PREFERENCES_NAME = "materialpods";

    public final PreferenceStore appPreferences;
    public final PreferenceStore settingsPrefs;
    public final PreferenceStore preferenceStore;
    public final PreferenceStore popupPrefs;
    public final PreferenceStore notificationPrefs;
    public final PreferenceStore widgetPrefs;
    public final PremiumPreference premiumPreference;
    public final LanguagePreference languagePreference;

    public AppComponent(Context context) {
        // MODE_PRIVATE limits the file to this app.
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // One wrapper is shared by every general store field below.
        PreferenceStore store = new PreferenceStore(preferences);
        this.appPreferences = store;
        this.settingsPrefs = store;
        this.preferenceStore = store;
        this.popupPrefs = store;
        this.notificationPrefs = store;
        this.widgetPrefs = store;
        this.premiumPreference = new PremiumPreference(preferences);
        this.languagePreference = new LanguagePreference(preferences);
    }

    public static final class PreferenceStore {
        public final SharedPreferences preferences;

        public PreferenceStore(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }

    /** Whether a donation has been bought (it unlocks the pro settings). */
    public static final class PremiumPreference {
        public final SharedPreferences preferences;

        public PremiumPreference(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public boolean get() {
            // Reads false while the key has never been written, for example on a fresh install.
            return preferences.getBoolean("IS_PRO", false);
        }

        public void set(boolean value) {
            // apply updates the in-memory values at once and writes to disk in the background.
            preferences.edit().putBoolean("IS_PRO", value).apply();
        }
    }

    public static final class LanguagePreference {
        public final SharedPreferences preferences;

        public LanguagePreference(SharedPreferences preferences) {
            this.preferences = preferences;
        }

        public String get() {
            // Returns "none" while no language has been saved.
            return preferences.getString("LANGUAGE", "none");
        }
    }
}
