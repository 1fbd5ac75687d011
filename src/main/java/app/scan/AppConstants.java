/*
 * Gathers app-wide constants in one static class: intent actions and extra keys, notification
 * channel and notification IDs, request codes, scan timings, web addresses, colors, and lists of
 * color resource IDs. All are assigned once in the static initializer. The two scan timeouts
 * depend on the device's SDK level when the class loads. Several default colors are copies of base
 * colors rather than separate values.
 */
package app.scan;

import android.graphics.Color;
import android.os.Build;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class AppConstants {
    /**
     * Channel IDs are passed as-is to notification builders and compared with equals, so changing
     * one changes which channel a notification goes to.
     */
    public static final String CHANNEL_LOADING;
    public static final String CHANNEL_LOADING_POPUP;
    public static final String CHANNEL_RESULT;
    public static final String CHANNEL_RESULT_POPUP;
    /**
     * Must stay nonzero, because Service.startForeground rejects an ID of 0.
     */
    public static final int FOREGROUND_NOTIFICATION_ID;
    public static final String PRIVACY_POLICY_URL;
    public static final String EXTRA_CHANGE_SCAN_DELAY;
    public static final String EXTRA_EVENT_ONTAPS;
    public static final String BLUETOOTH_PERMISSIONS_URL;
    public static final String EXTRA_SERVICE_STOPPED;
    /**
     * These colors are ARGB ints from Color.parseColor; six-digit strings give fully opaque
     * values.
     */
    public static final int WHITE_1;
    public static final int BLACK_1;
    public static final int GRAY_1;
    public static final int GRAY_2;
    public static final int WHITE_2;
    public static final int BLACK_2;
    public static final String OVERLAY_PERMISSION_URL;
    public static final String STORE_URL;
    public static final int PRIMARY_DARK;
    public static final int PRIMARY_LIGHT;
    public static final int SECONDARY_DARK;
    public static final int SECONDARY_LIGHT;
    /**
     * NotificationHelper compares channel IDs against this one. Standby notifications are not
     * ongoing on API 31 and up, and in text notifications.
     */
    public static final String CHANNEL_STANDBY;
    public static final String DOZE_STANDBY_URL;
    /**
     * Used as the broadcast action in NotificationHelper.createPendingIntent.
     */
    public static final String EXTRA_OPEN_POPUP;
    /**
     * In milliseconds, because ScanTask passes it to Handler.postDelayed as the wait before a scan
     * restarts.
     */
    public static final long SCAN_DELAY;
    public static final long SCAN_DURATION;
    public static final long SCAN_INTERVAL;
    /**
     * Chosen by SDK level when the class loads: 1080000 on API 33 and up, otherwise 720000.
     * SCAN_TIMEOUT_SHORT uses the same split with 960000 and 600000.
     */
    public static final long SCAN_TIMEOUT_LONG;
    public static final long SCAN_TIMEOUT_SHORT;
    public static final long ANIMATION_DURATION;
    public static final String CHANNEL_ERROR;
    public static final String EXTRA_SERVICE_STARTED;
    public static final String EXTRA_STOP_SERVICE;
    public static final String EXTRA_UPDATE_HEADPHONES;
    public static final int REQUEST_CODE_BROADCAST;
    public static final int REQUEST_CODE_RETRY;
    public static final String EXTRA_SHOW_DONATE_DIALOG;
    public static final String APPLE_COVERAGE_URL;
    public static final String EXTRA_UPDATE_NOTIFICATION;
    /**
     * Three fixed identifier strings, kept as a list built from an array.
     */
    public static final List<String> skus;
    /**
     * These day and night defaults are copies of the base colors, so editing PRIMARY_DARK,
     * PRIMARY_LIGHT, the SECONDARY values, WHITE_1 or BLACK_1 changes them too.
     */
    public static final int DEFAULT_POPUP_CONTENT_COLOR_DAY;
    public static final int DEFAULT_POPUP_CONTENT_COLOR_NIGHT;
    public static final int DEFAULT_POPUP_BACKGROUND_COLOR_DAY;
    public static final int DEFAULT_POPUP_BACKGROUND_COLOR_NIGHT;
    public static final int DEFAULT_WIDGET_CONTENT_DAY_COLOR;
    public static final int DEFAULT_WIDGET_CONTENT_NIGHT_COLOR;
    public static final int DEFAULT_WIDGET_BACKGROUND_DAY_COLOR;
    public static final int DEFAULT_WIDGET_BACKGROUND_NIGHT_COLOR;
    public static final int DEFAULT_NOTIFICATION_CONTENT_COLOR_DAY;
    public static final int DEFAULT_NOTIFICATION_CONTENT_COLOR_NIGHT;

    /**
     * Each list holds four color resource IDs that mix palette tones with light and dark system
     * roles. The order differs between lists, and ON_SURFACE_VARIANT_COLORS puts the roles first,
     * so read each list by its own order.
     */
    public static final List SURFACE_CONTAINER_COLORS;
    public static final List ON_SURFACE_COLORS;
    public static final List SURFACE_VARIANT_COLORS;
    public static final List ON_SURFACE_VARIANT_COLORS;
    public static final List ACCENT_COLORS;
    public static final List ON_PRIMARY_COLORS;

    static {
        skus = CollectionsKt.listOf(new String[]{"sku_one_dollar", "sku_two_dollars", "sku_five_dollars"});
        EXTRA_SHOW_DONATE_DIALOG = "showDialog";
        EXTRA_OPEN_POPUP = "extra.open.popup_from_main";
        EXTRA_UPDATE_HEADPHONES = "extra.update_headphones";
        EXTRA_EVENT_ONTAPS = "extra.event.ontaps";
        EXTRA_CHANGE_SCAN_DELAY = "extra.change.scan.delay";
        FOREGROUND_NOTIFICATION_ID = 13312;
        REQUEST_CODE_RETRY = 132;
        REQUEST_CODE_BROADCAST = 123241;
        SCAN_TIMEOUT_LONG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? 1080000 : 720000;
        SCAN_TIMEOUT_SHORT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? 960000 : 600000;
        ANIMATION_DURATION = 600;
        SCAN_DELAY = 900;
        SCAN_INTERVAL = 6500;
        SCAN_DURATION = 15000;
        STORE_URL = "https://play.google.com/store/apps/details?id=" + "com.example.earbuds";
        APPLE_COVERAGE_URL = "https://checkcoverage.apple.com";
        PRIVACY_POLICY_URL = "https://earbuds.example/privacy.html";
        BLUETOOTH_PERMISSIONS_URL = "https://developer.android.com/guide/topics/connectivity/bluetooth-le#permissions";
        OVERLAY_PERMISSION_URL = "https://developer.android.com/reference/android/Manifest.permission#SYSTEM_ALERT_WINDOW";
        DOZE_STANDBY_URL = "https://developer.android.com/training/monitoring-device-state/doze-standby";
        EXTRA_SERVICE_STARTED = "extra.service.was.started";
        EXTRA_SERVICE_STOPPED = "extra.service.was.stopped";
        EXTRA_UPDATE_NOTIFICATION = "extra.update.notification";
        EXTRA_STOP_SERVICE = "extra.stop.service";
        CHANNEL_STANDBY = "channel_id_standby";
        CHANNEL_ERROR = "channel_id_error";
        CHANNEL_LOADING = "channgel_id_loading";
        CHANNEL_LOADING_POPUP = "channel_id_loading_popup";
        CHANNEL_RESULT = "channel_id_result";
        CHANNEL_RESULT_POPUP = "channel_id_result_popup";
        // PRIMARY and SECONDARY share the same dark and light values, as do the 1 and 2 variants
        // of white, black and gray. Each can still be changed on its own.
        PRIMARY_DARK = Color.parseColor("#202122");
        PRIMARY_LIGHT = Color.parseColor("#B1B2B3");
        SECONDARY_DARK = Color.parseColor("#202122");
        SECONDARY_LIGHT = Color.parseColor("#B1B2B3");
        WHITE_1 = Color.parseColor("#FFFFFF");
        BLACK_1 = Color.parseColor("#1D1D1D");
        GRAY_1 = Color.parseColor("#707070");
        GRAY_2 = Color.parseColor("#707070");
        WHITE_2 = Color.parseColor("#FFFFFF");
        BLACK_2 = Color.parseColor("#1D1D1D");
        DEFAULT_POPUP_CONTENT_COLOR_DAY = PRIMARY_DARK;
        DEFAULT_POPUP_CONTENT_COLOR_NIGHT = PRIMARY_LIGHT;
        DEFAULT_POPUP_BACKGROUND_COLOR_DAY = WHITE_1;
        DEFAULT_POPUP_BACKGROUND_COLOR_NIGHT = BLACK_1;
        DEFAULT_WIDGET_CONTENT_DAY_COLOR = SECONDARY_DARK;
        DEFAULT_WIDGET_CONTENT_NIGHT_COLOR = SECONDARY_LIGHT;
        DEFAULT_WIDGET_BACKGROUND_DAY_COLOR = WHITE_1;
        DEFAULT_WIDGET_BACKGROUND_NIGHT_COLOR = BLACK_1;
        DEFAULT_NOTIFICATION_CONTENT_COLOR_DAY = PRIMARY_DARK;
        DEFAULT_NOTIFICATION_CONTENT_COLOR_NIGHT = PRIMARY_LIGHT;
        // Two of the entries are raw numeric resource IDs rather than android.R references.
        SURFACE_CONTAINER_COLORS = CollectionsKt.listOf(new Integer[]{
                2131099906,
                2131099890,
                android.R.color.system_surface_container_light,
                android.R.color.system_surface_container_dark
        });
        CollectionsKt.listOf(new Integer[]{android.R.color.system_neutral2_0, 2131099896, android.R.color.system_surface_container_lowest_light, android.R.color.system_surface_container_lowest_dark});
        ON_SURFACE_COLORS = CollectionsKt.listOf(new Integer[]{android.R.color.system_neutral1_900, android.R.color.system_neutral1_100, android.R.color.system_on_surface_light, android.R.color.system_on_surface_dark});
        SURFACE_VARIANT_COLORS = CollectionsKt.listOf(new Integer[]{android.R.color.system_neutral2_100, android.R.color.system_neutral2_700, android.R.color.system_surface_variant_light, android.R.color.system_surface_variant_dark});
        ON_SURFACE_VARIANT_COLORS = CollectionsKt.listOf(new Integer[]{android.R.color.system_on_surface_variant_light, android.R.color.system_on_surface_variant_dark, android.R.color.system_neutral2_700, android.R.color.system_neutral2_200});
        ACCENT_COLORS = CollectionsKt.listOf(new Integer[]{android.R.color.system_accent1_600, android.R.color.system_accent1_200, android.R.color.system_primary_light, android.R.color.system_primary_dark});
        ON_PRIMARY_COLORS = CollectionsKt.listOf(new Integer[]{android.R.color.system_accent1_0, android.R.color.system_accent1_800, android.R.color.system_on_primary_light, android.R.color.system_on_primary_dark});
    }
}
