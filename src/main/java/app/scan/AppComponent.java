package app.scan;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preference stores, all over one SharedPreferences file. */
public final class AppComponent {
    public static final String PREFERENCES_NAME = "materialpods";

    public final PreferenceStore appPreferences;

    public AppComponent(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.appPreferences = new PreferenceStore(preferences);
    }

    public static final class PreferenceStore {
        public final SharedPreferences preferences;

        public PreferenceStore(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }
}
