/*
 * Wraps the SharedPreferences file that AppComponent opens with typed reads and writes. It also
 * turns groups of keys into the notification, popup and widget settings objects. Each getter reads
 * the stored value, or its default, at call time, so the objects it returns are snapshots that do
 * not follow later edits. Headphone status is stored as Gson JSON strings under fixed keys.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.donation.AppUtilsKt;
import app.scan.AppComponent;
import app.scan.AppConstants;

import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.settings.NotificationSettings;
import com.cyroro.materialpods.model.settings.PopupSettings;
import com.cyroro.materialpods.model.settings.WidgetSettings;
import com.google.gson.Gson;

/** The service's view of the app's preferences (the one file of {@link AppComponent}). */
public final class SettingsClient {
    /**
     * SettingsProvider reads the same file through its own AppComponent, so values written here
     * are what its queries return.
     */
    public final SharedPreferences preferences;
    /**
     * Kept only to compute the BTN_MARGIN default in getPopupSettings.
     */
    private final Context context;

    public SettingsClient(Context context) {
        this.context = context;
        this.preferences = new AppComponent(context).appPreferences.preferences;
    }

    /**
     * A key stored with a different type makes these getters throw ClassCastException instead of
     * returning the default.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * apply saves asynchronously: readers in this process see the value at once, while the disk
     * write may still be pending.
     */
    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** The status cached when the headphones last disconnected. */
    public AirPods getAirPods() {
        // Reads CACHE_LAST_STATUS, not the LAST_STATUS key that setLastPods writes. An empty or
        // missing entry gives null without calling Gson; malformed JSON makes Gson throw
        // JsonSyntaxException.
        String json = preferences.getString("CACHE_LAST_STATUS", "");
        return json.isEmpty() ? null : new Gson().fromJson(json, AirPods.class);
    }

    /** The live status of the connected headphones, which the widget shows; null once they disconnect. */
    public void setLastPods(AirPods airPods) {
        // Removing the key, rather than storing an empty string, makes contains false, so
        // SettingsProvider answers a query for LAST_STATUS with no row.
        if (airPods == null) {
            preferences.edit().remove("LAST_STATUS").apply();
        } else {
            preferences.edit().putString("LAST_STATUS", new Gson().toJson(airPods)).apply();
        }
    }

    public NotificationSettings getNotificationSettings() {
        SharedPreferences p = preferences;
        // The first argument is the fixed string "none", not read from preferences. Every other
        // field comes from its own key and falls back to the default shown when that key is unset.
        return new NotificationSettings("none", p.getInt("CURRENT_THEME", -1), p.getInt("NOTIFICATION_GRAVITY", 1),
                p.getInt("NOTIFICATION_BATTERY_STYLE", 0), p.getBoolean("COMPACT_NOTIFICATION", false),
                p.getBoolean("TEXT_NOTIFICATION", false), p.getBoolean("ALWAYS_FLAT_NOTIFICATION", false),
                p.getBoolean("PERCENTAGE_IN_STATUSBAR", false), p.getBoolean("ALTERNATIVE_PERCENTAGE_IN_STATUSBAR", false),
                p.getBoolean("NOTIFICATIONS_CHANGE_CONTENT_COLOR", false), p.getBoolean("NOTIFICATION_USE_MATERIAL_COLORS", false),
                p.getInt("NOTIFICATIONS_CONTENT_COLOR_DAY", AppConstants.PRIMARY_DARK),
                p.getInt("NOTIFICATIONS_CONTENT_COLOR_NIGHT", AppConstants.PRIMARY_LIGHT));
    }

    public PopupSettings getPopupSettings() {
        SharedPreferences p = preferences;
        // The BTN_MARGIN default is the navigation bar height passed through pxToDp, and it is
        // evaluated on every call even when the key is set. The last argument is a fixed false.
        return new PopupSettings(p.getInt("PODS_THEME_ID", -1), p.getInt("CURRENT_THEME", -1), "none",
                p.getFloat("POPUP_SCALE", 100.0f), p.getFloat("POPUP_ALPHA", 100.0f), p.getLong("POPUP_SPEED", 450L),
                p.getInt("SHOW_POPUP_MODEE", 1), p.getFloat("CORNER_RADIUS", 24.0f), p.getFloat("BTN_MARGIN",
                        AppUtilsKt.pxToDp(context, AppUtilsKt.getNavigationBarHeight(context))),
                p.getFloat("LEFT_RIGHT_MARGIN", 4.0f), p.getString("CLOSE_BUTTON_TEXT", "none"), p.getInt("CLOSE_BUTTON_STYLE", 4),
                p.getString("POPUP_TITLE_TEXT", "none"), p.getFloat("POPUP_TITLE_TEXT_SIZE", 20.0f),
                p.getBoolean("SHOW_SETTINGS_BUTTON", false), p.getBoolean("AIRPODS_NAME_TEXT", false),
                p.getBoolean("SHOW_PERCENTAGE", true), p.getInt("INDICATOR_STYLE", 2), p.getBoolean("POPUP_CHANGE_COLORS", false),
                p.getInt("POPUP_CONTENT_COLOR_DAY", AppConstants.PRIMARY_DARK), p.getInt("POPUP_CONTENT_COLOR_NIGHT", AppConstants.PRIMARY_LIGHT),
                p.getInt("POPUP_BACKGROUND_COLOR_DAY", AppConstants.WHITE_1), p.getInt("POPUP_BACKGROUND_COLOR_NIGHT", AppConstants.BLACK_1),
                p.getBoolean("POPUP_USE_MATERIAL_COLORS", false), p.getInt("MATERIAL_COLORS_STYLE", 2),
                p.getBoolean("CLOSE_POPUP", false), false);
    }

    public WidgetSettings getWidgetSettings() {
        SharedPreferences p = preferences;
        // The colour defaults come from AppConstants and apply only while their key is unset.
        return new WidgetSettings(p.getInt("WIDGET_BACKGROUD_COLOR", 0), p.getInt("WIDGET_BATTERY_STYLE", 0),
                p.getBoolean("WIDGET_ALWAYS_FLAT_ICONS", false), p.getBoolean("WIDGET_HIDE_TEXT", false),
                p.getBoolean("WIDGET_HIDE_WIDGET_NOT_CONNECTED", false), p.getFloat("WIDGET_MARGIN_BOTTON", 8.0f),
                p.getFloat("WIDGET_MARGIN_LEFT_RIGHT", 16.0f), p.getFloat("WIDGET_BACKGROUD_TRANSITION", 100.0f),
                p.getFloat("WIDGET_CORNER_RADIUS", 48.0f), p.getBoolean("WIDGET_CHANGE_COLORS", false),
                p.getBoolean("WIDGET_USE_MATERIAL_COLORS", false), p.getInt("WIDGET_CONTENT_DAY_COLOR", AppConstants.SECONDARY_DARK),
                p.getInt("WIDGET_BACKGROUND_DAY_COLOR", AppConstants.WHITE_1), p.getInt("WIDGET_CONTENT_NIGHT_COLOR", AppConstants.SECONDARY_LIGHT),
                p.getInt("WIDGET_BACKGROUND_NIGHT_COLOR", AppConstants.BLACK_1));
    }
}
