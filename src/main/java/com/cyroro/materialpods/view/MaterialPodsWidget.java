/*
 * Builds the home-screen battery widget through the AppWidgetProvider callbacks. onUpdate handles
 * each widget id in turn. For each one it loads WidgetSettings and a stored theme id from
 * SettingsClient, inflates the widget layout, tints three slot images chosen by the theme id and
 * wires a click broadcast. It then either swaps in a separate layout or posts a WidgetUpdateTask
 * to the main looper, carrying the views, the colour and the AirPods status. The helpers share one
 * theme rule: widgetTheme -1 follows system night mode, 1 picks the night value and any other
 * value picks the day value, so background, content colour and battery icons agree.
 */
package com.cyroro.materialpods.view;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.graphics.drawable.DrawableCompat;

import androidx.core.graphics.drawable.DrawableKt;

import app.donation.AppUtilsKt;

import app.scan.AppConstants;

import app.widget.WidgetUpdateTask;

import app.work.trigger.WidgetUpdater;

import settings.SettingsClient;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.settings.WidgetSettings;

import kotlin.math.MathKt;

import java.util.List;

public final class MaterialPodsWidget extends AppWidgetProvider {

    /**
     * getIconRes is reached through the class, so this instance is only touched by the getClass
     * calls that come before it.
     */
    public final BatteryIcons iconResolver = new BatteryIcons(13);

    public static final int defaultValue = 0;

    public static final int TAG = 0;

    /**
     * Draws the widget background as a rounded rectangle sized from the options bundle, or returns
     * null when the reported minimum width is zero, for instance when the bundle lacks
     * appWidgetMinWidth and getInt yields 0. Width comes from the minimum width and height from
     * the maximum height, both converted from dp to pixels.
     */
    public static Bitmap createBackgroundBitmap(Context context, WidgetSettings widgetSettings, Bundle bundle) {
        Intrinsics.checkNotNullParameter(context, "context");
        float widgetBackgroundTransition = widgetSettings.getWidgetBackgroundTransition();
        float marginHorizontal = AppUtilsKt.dpToPx(widgetSettings.getWidgetMarginLeftRight());
        float marginVertical = AppUtilsKt.dpToPx(widgetSettings.getWidgetMarginTopBotton());
        float cornerRadius = AppUtilsKt.dpToPx(widgetSettings.getWidgetCornerRadius());
        int minWidth = bundle.getInt("appWidgetMinWidth");
        bundle.getInt("appWidgetMaxWidth");
        bundle.getInt("appWidgetMinHeight");
        int maxHeight = bundle.getInt("appWidgetMaxHeight");
        int width = AppUtilsKt.dpToPxInt(minWidth);
        int height = AppUtilsKt.dpToPxInt(maxHeight);
        // Bitmap.createBitmap rejects a zero width, so this early return lets callers simply skip
        // setting the background.
        if (width == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (widgetSettings.getWidgetChangeColor()) {
            // The system_accent colour resources exist only from API 31 (S), so older devices, or
            // Material colours turned off, fall back to the custom day and night background
            // colours.
            if (!widgetSettings.getWidgetUseMaterialColors() || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                int widgetBackgroundColorDay = widgetSettings.getWidgetBackgroundColorDay();
                int widgetBackgroundColorNight = widgetSettings.getWidgetBackgroundColorNight();
                int widgetTheme = widgetSettings.getWidgetTheme();
                paint.setColor((widgetTheme != -1 ? widgetTheme == 1 : AppUtilsKt.isNightMode(context)) ? widgetBackgroundColorNight : widgetBackgroundColorDay);
            } else {
                int lightAccent = ContextCompat.getColor(context, android.R.color.system_accent1_100);
                int accentColor = ContextCompat.getColor(context, android.R.color.system_accent2_800);
                int widgetTheme = widgetSettings.getWidgetTheme();
                // Night uses the darker accent2_800 and day the lighter accent1_100.
                if (!(widgetTheme != -1 ? widgetTheme == 1 : AppUtilsKt.isNightMode(context))) {
                    accentColor = lightAccent;
                }
                paint.setColor(accentColor);
            }
        } else {
            int widgetTheme = widgetSettings.getWidgetTheme();
            paint.setColor(widgetTheme != -1 ? widgetTheme != 0 ? widgetTheme != 1 ? AppConstants.WHITE_1 : AppConstants.BLACK_1 : AppConstants.WHITE_1 : AppUtilsKt.isNightMode(context) ? AppConstants.BLACK_1 : AppConstants.WHITE_1);
        }
        // setAlpha runs after setColor, so it overrides any alpha in the chosen colour. The
        // setting is a percentage: 50 gives 50 * 255 / 100 = 127.5, rounded to 128, and 100 gives
        // fully opaque 255.
        paint.setAlpha(MathKt.roundToInt((widgetBackgroundTransition * 255) / 100.0f));
        Canvas canvas = new Canvas(bitmap);
        // The rectangle is inset by the margins on each side, e.g. a 400 px wide bitmap with a 16
        // px side margin draws from x 16 to x 384.
        RectF rectF = new RectF(0.0f + marginHorizontal, 0.0f + marginVertical, width - marginHorizontal, height - marginVertical);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return bitmap;
    }

    /**
     * Returns the colour for text and icons using the same theme rule as the background. It picks
     * the custom day or night content colour, or on API 31 and newer with Material colours on the
     * system accents accent1_200 for night and accent1_700 for day, or the fixed secondary
     * constants when colour changes are off. updateBatteryLevel picks the same accent pair, so
     * changing one means changing the other.
     */
    public static int getContentColor(Context context, WidgetSettings widgetSettings) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (widgetSettings.getWidgetChangeColor()) {
            if (!widgetSettings.getWidgetUseMaterialColors() || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                int widgetTheme = widgetSettings.getWidgetTheme();
                return widgetTheme != -1 ? widgetTheme != 0 ? widgetTheme != 1 ? widgetSettings.getWidgetContentColorDay() : widgetSettings.getWidgetContentColorNight() : widgetSettings.getWidgetContentColorDay() : AppUtilsKt.isNightMode(context) ? widgetSettings.getWidgetContentColorNight() : widgetSettings.getWidgetContentColorDay();
            }
            int nightAccent = ContextCompat.getColor(context, android.R.color.system_accent1_200);
            int dayAccent = ContextCompat.getColor(context, android.R.color.system_accent1_700);
            int widgetTheme = widgetSettings.getWidgetTheme();
            return (widgetTheme != -1 ? widgetTheme == 1 : AppUtilsKt.isNightMode(context)) ? nightAccent : dayAccent;
        } else {
            int widgetTheme = widgetSettings.getWidgetTheme();
            return widgetTheme != -1 ? widgetTheme != 0 ? widgetTheme != 1 ? AppConstants.SECONDARY_DARK : AppConstants.SECONDARY_LIGHT : AppConstants.SECONDARY_DARK : AppUtilsKt.isNightMode(context) ? AppConstants.SECONDARY_LIGHT : AppConstants.SECONDARY_DARK;
        }
    }

    /**
     * Loads the drawable, tints it, renders it at its intrinsic size and scales the bitmap to
     * heightPx. RemoteViews cannot carry a Drawable object, so the tinted result is handed over as
     * a bitmap. If the resource does not resolve to a drawable, the view keeps its current image.
     */
    public static void setTintedImage(RemoteViews remoteViews, Context context, int viewId, int drawableRes, int heightPx, Integer tint) {
        Intrinsics.checkNotNullParameter(context, "context");
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            DrawableCompat.setTint(drawable, tint);
        }
        if (drawable != null) {
            remoteViews.setImageViewBitmap(viewId, AppUtilsKt.scaleBitmap(DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null), heightPx));
        }
    }

    /**
     * Hidden views use GONE, so they give up their space in the layout instead of leaving a gap.
     */
    public static void setVisible(RemoteViews remoteViews, int viewId, boolean visible) {
        remoteViews.setViewVisibility(viewId, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the three fixed slot image views to the given resources, all tinted with one colour and
     * scaled to heightPx; the widget argument is only null-checked.
     */
    public static final void setBatteryIcons(MaterialPodsWidget materialPodsWidget, RemoteViews remoteViews, Context context, int heightPx, int color, int firstIconRes, int secondIconRes, int thirdIconRes) {
        Integer tint = color;
        materialPodsWidget.getClass();
        setTintedImage(remoteViews, context, 2131362521, firstIconRes, heightPx, tint);
        setTintedImage(remoteViews, context, 2131362523, secondIconRes, heightPx, Integer.valueOf(color));
        setTintedImage(remoteViews, context, 2131362524, thirdIconRes, heightPx, Integer.valueOf(color));
    }

    /**
     * Fills one battery slot: the label text, the two container groups and the icon. A level of -1
     * hides both groups and returns without touching the label or the icon. Any other value shows
     * them, with text such as "85%".
     */
    public final void updateBatteryLevel(Context context, int heightPx, RemoteViews remoteViews, int level, int labelViewId, int groupViewId, int iconViewId, int iconGroupViewId, WidgetSettings widgetSettings) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (level == -1) {
            remoteViews.setViewVisibility(groupViewId, View.GONE);
            remoteViews.setViewVisibility(iconGroupViewId, View.GONE);
            return;
        }
        remoteViews.setTextViewText(labelViewId, level + "%");
        setVisible(remoteViews, groupViewId, true);
        setVisible(remoteViews, iconGroupViewId, true);
        // With colour changes on, the icon comes from the resolver and is tinted with the night or
        // day content colour; on API 31 and newer with Material colours enabled, the system
        // accents replace those colours.
        if (widgetSettings.getWidgetChangeColor()) {
            Integer boxedLevel = level;
            BatteryIcons resolver = this.iconResolver;
            int widgetTheme = widgetSettings.getWidgetTheme();
            resolver.getClass();
            int iconRes = BatteryIcons.getIconRes(widgetTheme, boxedLevel);
            List skuList = AppConstants.skus;
            int widgetContentColorDay = widgetSettings.getWidgetContentColorDay();
            int widgetContentColorNight = widgetSettings.getWidgetContentColorNight();
            if (widgetSettings.getWidgetUseMaterialColors() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                widgetContentColorDay = ContextCompat.getColor(context, android.R.color.system_accent1_700);
                widgetContentColorNight = ContextCompat.getColor(context, android.R.color.system_accent1_200);
            }
            int themeForTint = widgetSettings.getWidgetTheme();
            setTintedImage(remoteViews, context, iconViewId, iconRes, heightPx, Integer.valueOf((themeForTint != -1 ? themeForTint == 1 : AppUtilsKt.isNightMode(context)) ? widgetContentColorNight : widgetContentColorDay));
            return;
        }
        // Otherwise the icon is set untinted. This initial resource stays in place when battery
        // style 0 meets a theme other than -1, 0 or 1.
        int iconRes = 2131230924;
        if (widgetSettings.getWidgetBatteryStyle() == 0) {
            int widgetTheme = widgetSettings.getWidgetTheme();
            BatteryIcons resolver = this.iconResolver;
            resolver.getClass();
            // Style 0 matches only the exact levels 100, 95, 85, 75, 65, 55, 45, 35 and 25. Any
            // other level, such as 90 or 50, falls through to the last resource in that theme's
            // chain.
            if (widgetTheme == -1) {
                iconRes = level == 100 ? 2131230870 : level == 95 ? 2131230918 : level == 85 ? 2131230912 : level == 75 ? 2131230906 : level == 65 ? 2131230900 : level == 55 ? 2131230894 : level == 45 ? 2131230888 : level == 35 ? 2131230882 : level == 25 ? 2131230876 : 2131230924;
            } else if (widgetTheme == 0) {
                iconRes = level == 100 ? 2131230871 : level == 95 ? 2131230919 : level == 85 ? 2131230913 : level == 75 ? 2131230907 : level == 65 ? 2131230901 : level == 55 ? 2131230895 : level == 45 ? 2131230889 : level == 35 ? 2131230883 : level == 25 ? 2131230877 : 2131230925;
            } else if (widgetTheme == 1) {
                iconRes = level == 100 ? 2131230872 : level == 95 ? 2131230920 : level == 85 ? 2131230914 : level == 75 ? 2131230908 : level == 65 ? 2131230902 : level == 55 ? 2131230896 : level == 45 ? 2131230890 : level == 35 ? 2131230884 : level == 25 ? 2131230878 : 2131230926;
            }
        } else {
            // Any non-zero style uses the resolver, as the coloured branch does, but the icon gets
            // no tint.
            int widgetTheme = widgetSettings.getWidgetTheme();
            Integer boxedLevel = level;
            BatteryIcons resolver = this.iconResolver;
            resolver.getClass();
            iconRes = BatteryIcons.getIconRes(widgetTheme, boxedLevel);
        }
        remoteViews.setImageViewResource(iconViewId, iconRes);
    }

    /**
     * Runs when the widget is resized. It reads the current options from the manager rather than
     * from the passed bundle, builds a background for them and then calls
     * WidgetUpdater.updateWidgets. Null arguments return early, and any exception is swallowed so
     * it never leaves the callback.
     */
    @Override // android.appwidget.AppWidgetProvider
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle bundle) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, bundle);
        if (context == null || appWidgetManager == null) {
            return;
        }
        try {
            Bundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
            WidgetSettings settings = new SettingsClient(context).getWidgetSettings();
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), 2131558588);
            Intrinsics.checkNotNull(appWidgetOptions);
            Bitmap backgroundBitmap = createBackgroundBitmap(context, settings, appWidgetOptions);
            if (backgroundBitmap != null) {
                remoteViews.setImageViewBitmap(2131362519, backgroundBitmap);
            }
            WidgetUpdater.updateWidgets(context);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only validates the context; no state is set up or torn down here.
     */
    @Override // android.appwidget.AppWidgetProvider
    public final void onDisabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override // android.appwidget.AppWidgetProvider
    public final void onEnabled(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Rebuilds each listed widget on its own, with a fresh settings read and RemoteViews per id.
     * The outer catch keeps one failing widget from stopping the loop.
     */
    @Override // android.appwidget.AppWidgetProvider
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        int length = appWidgetIds.length;
        for (int index = 0; index < length; index++) {
            int appWidgetId = appWidgetIds[index];
            // Both heights use the same default: heightPx goes to the update task and iconHeightPx
            // to the slot images.
            int heightPx = AppUtilsKt.getDefaultHeightPx(context);
            int iconHeightPx = AppUtilsKt.getDefaultHeightPx(context);
            try {
                SettingsClient preferences = new SettingsClient(context);
                WidgetSettings settings = preferences.getWidgetSettings();
                // The stored theme id selects the slot icons; a missing key gives 0.
                int themeId = preferences.getInt("PODS_THEME_ID", 0);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), 2131558588);
                int contentColor = MaterialPodsWidget.getContentColor(context, settings);
                settings.getWidgetChangeColor();
                // Flat icons for the selected model
                switch (themeId) {
                    // Ids without a case here, such as 4 or 9, leave the layout's own images in
                    // the three slots.
                    case 0:
                    case 1:
                    case 5:
                    case 6:
                    case 11:
                    case 12:
                        setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231326, 2131231333, 2131231337);
                        break;
                    case 2:
                    case 7:
                    case 10:
                        setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231410, 2131231417, 2131231421);
                        break;
                    case 3:
                    case 13:
                        setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131230931, 2131230937, 2131230940);
                        break;
                    case 8:
                    case 20:
                    case 21:
                    case 75:
                    case 76:
                        setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231429, 2131231435, 2131231438);
                        break;
                    case 15:
                        setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231265, 2131231434, 2131231437);
                        break;
                    case 41:
                    case 42:
                    case 43:
                    case 50:
                    case 51:
                        setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231410, 2131231403, 2131231406);
                        break;
                }
                // The inner try covers the detailed icons, the click handler and the final update,
                // so a failure here skips only the rest of this widget.
                try {
                    // Detailed icons replace the flat ones unless flat icons are forced
                    if (!settings.getWidgetAlwaysFlatIcons()) {
                        // Runs after the flat switch and overwrites the same three views. For
                        // example, theme 5 first gets its flat set and then the detailed one,
                        // while theme 0 keeps its flat set. Themes 16 to 19 appear only here, so
                        // they get slot icons only when flat icons are not forced.
                        switch (themeId) {
                            case 5:
                            case 6:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231324, 2131231331, 2131231335);
                                break;
                            case 7:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231408, 2131231415, 2131231419);
                                break;
                            case 10:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231412, 2131231413, 2131231414);
                                break;
                            case 11:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231328, 2131231330, 2131231329);
                                break;
                            case 12:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231328, 2131231330, 2131231329);
                                break;
                            case 13:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131230933, 2131230934, 2131230935);
                                break;
                            case 15:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231262, 2131231329, 2131231330);
                                break;
                            case 16:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231269, 2131231329, 2131231330);
                                break;
                            case 17:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231268, 2131231329, 2131231330);
                                break;
                            case 18:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231263, 2131231329, 2131231330);
                                break;
                            case 19:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231267, 2131231329, 2131231330);
                                break;
                            case 20:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231425, 2131231426, 2131231427);
                                break;
                            case 21:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231431, 2131231432, 2131231433);
                                break;
                            case 42:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231396, 2131231397, 2131231398);
                                break;
                            case 43:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231399, 2131231400, 2131231401);
                                break;
                            case 50:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231399, 2131231400, 2131231401);
                                break;
                            case 75:
                                setBatteryIcons(this, remoteViews, context, iconHeightPx, contentColor, 2131231056, 2131231057, 2131231058);
                                break;
                        }
                    }
                    // The broadcast is limited to this package and uses request code 0, so every
                    // widget instance shares one PendingIntent with the same action.
                    Intent intent = new Intent();
                    intent.setAction(AppConstants.EXTRA_OPEN_POPUP);
                    intent.setPackage(context.getPackageName());
                    PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, AppUtilsKt.getPendingIntentFlags());
                    remoteViews.setOnClickPendingIntent(2131362534, broadcast);
                    AirPods airPods = null;
                    try {
                        // The last status is stored as JSON. An empty string skips parsing, and a
                        // parse failure is ignored, so airPods stays null.
                        String lastStatus = preferences.getString("LAST_STATUS", "");
                        if (lastStatus.length() > 0) {
                            airPods = new Gson().fromJson(lastStatus, AirPods.class);
                        }
                    } catch (Exception ignored) {
                    }
                    AirPods storedAirPods = preferences.getAirPods();
                    // A parsed last status takes priority; otherwise the AirPods object kept in
                    // preferences is shown.
                    AirPods shownAirPods = airPods == null ? storedAirPods : airPods;
                    // True only when the JSON parsed to a non-null object, whatever the stored
                    // fallback holds.
                    boolean hasLastStatus = airPods != null;
                    // With no last status and hide-not-connected on, the widget is replaced at
                    // once by a separate layout and no update task runs.
                    if (!hasLastStatus && settings.getWidgetHideNotConnected()) {
                        appWidgetManager.updateAppWidget(appWidgetId, new RemoteViews(context.getPackageName(), 2131558587));
                    } else {
                        // Posted to the main looper, so it runs after onUpdate has returned; it
                        // gets the prepared views, colour, status flag, AirPods and sizes for this
                        // one widget id.
                        new Handler(Looper.getMainLooper()).post(new WidgetUpdateTask(this, remoteViews, contentColor, hasLastStatus, shownAirPods, context, heightPx, settings, appWidgetManager, appWidgetId));
                    }
                } catch (Exception ignored) {
                }
            } catch (Exception ignored) {
            }
        }
    }
}
