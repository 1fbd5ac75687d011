/*
 * Applies one round of state to a home screen widget's RemoteViews and pushes it through
 * AppWidgetManager. The constructor captures every input, and run works in three stages. First it
 * dims the listed icons and text while disconnected. Then it either fills in battery levels or
 * swaps in the no-data view. Finally it sets a background bitmap and updates the widget. Each
 * stage has its own try block, so a failure is swallowed and later stages still run; a failure in
 * the last stage means the widget is not updated.
 */
package app.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.cyroro.materialpods.model.AirCase;
import com.cyroro.materialpods.model.AirPod;
import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.settings.WidgetSettings;
import com.cyroro.materialpods.view.MaterialPodsWidget;

import java.util.Iterator;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class WidgetUpdateTask implements Runnable {
    public final MaterialPodsWidget widget;
    public final RemoteViews remoteViews;
    public final int color;
    public final boolean connected;
    public final AirPods pods;
    public final Context context;
    public final int scale;
    public final WidgetSettings settings;
    public final AppWidgetManager manager;
    public final int appWidgetId;

    public WidgetUpdateTask(MaterialPodsWidget widget, RemoteViews remoteViews, int color, boolean connected, AirPods airPods, Context context, int scale, WidgetSettings widgetSettings, AppWidgetManager appWidgetManager, int appWidgetId) {
        this.widget = widget;
        this.remoteViews = remoteViews;
        this.color = color;
        this.connected = connected;
        this.pods = airPods;
        this.context = context;
        this.scale = scale;
        this.settings = widgetSettings;
        this.manager = appWidgetManager;
        this.appWidgetId = appWidgetId;
    }

    @Override
    public final void run() {
        int color = this.color;
        int scale = this.scale;
        AppWidgetManager appWidgetManager = this.manager;
        int appWidgetId = this.appWidgetId;
        int defaultValue = MaterialPodsWidget.defaultValue;
        this.widget.getClass();
        RemoteViews remoteViews = this.remoteViews;
        try {
            // Dim icons and text while not connected
            Iterator iterator = CollectionsKt.listOf(new Integer[]{2131362521, 2131362523, 2131362524, 2131362522, 2131362529, 2131362531}).iterator();
            while (iterator.hasNext()) {
                // Icons get alpha 255 when connected and 75 otherwise.
                remoteViews.setInt(((Number) iterator.next()).intValue(), "setAlpha", this.connected ? 255 : 75);
            }
            // 0.294 is close to 75/255, so text fades by the same ratio as the icons. For example,
            // a color alpha of 255 becomes round(74.97) = 75.
            float alphaFactor = this.connected ? 1.0f : 0.294f;
            // Keeps the red, green and blue of color and scales only its alpha.
            int textColor = Color.argb(Math.round(Color.alpha(color) * alphaFactor), Color.red(color), Color.green(color), Color.blue(color));
            Iterator textIterator = CollectionsKt.listOf(new Integer[]{2131362532, 2131362530, 2131362520, 2131362533}).iterator();
            while (textIterator.hasNext()) {
                remoteViews.setTextColor(((Number) textIterator.next()).intValue(), textColor);
            }
        } catch (Exception ignored) {
        }
        Context context = this.context;
        WidgetSettings widgetSettings = this.settings;
        AirPods airPods = this.pods;
        if (airPods != null) {
            // If one updateBatteryLevel call throws, the parts after it are skipped, but the
            // background stage still runs.
            try {
                remoteViews.setViewVisibility(2131362525, View.VISIBLE);
                remoteViews.setViewVisibility(2131362533, View.GONE);
                AirPod leftPod = airPods.getLeftPod();
                // The left pod, right pod and case each pass their own four view ids. A missing
                // part is passed as level -1.
                this.widget.updateBatteryLevel(context, scale, remoteViews, leftPod != null ? leftPod.getBatteryLevel() : -1, 2131362530, 2131362527, 2131362529, 2131362523, widgetSettings);
                AirPod rightPod = airPods.getRightPod();
                this.widget.updateBatteryLevel(context, scale, remoteViews, rightPod != null ? rightPod.getBatteryLevel() : -1, 2131362532, 2131362528, 2131362531, 2131362524, widgetSettings);
                AirCase airCase = airPods.getCase();
                this.widget.updateBatteryLevel(context, scale, remoteViews, airCase != null ? airCase.getBatteryLevel() : -1, 2131362520, 2131362526, 2131362522, 2131362521, widgetSettings);
            } catch (Exception ignored) {
            }
        } else {
            // With no battery data, the two views swap visibility compared with the branch above.
            remoteViews.setViewVisibility(2131362533, View.VISIBLE);
            remoteViews.setViewVisibility(2131362525, View.GONE);
        }
        try {
            Bundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
            // Null options throw here, and the catch turns that into skipping the background and
            // the update.
            Intrinsics.checkNotNull(appWidgetOptions);
            Bitmap bitmap = MaterialPodsWidget.createBackgroundBitmap(context, widgetSettings, appWidgetOptions);
            // When no bitmap is created, the image view is left unchanged, but the widget is still
            // updated.
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(2131362519, bitmap);
            }
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        } catch (Exception ignored) {
        }
    }
}
