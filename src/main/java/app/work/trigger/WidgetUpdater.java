package app.work.trigger;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** Asks every MaterialPods widget on the home screen to redraw. */
public final class WidgetUpdater {
    public static void updateWidgets(Context context) {
        ComponentName provider = new ComponentName(context, "com.cyroro.materialpods.view.MaterialPodsWidget");
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(context).getAppWidgetIds(provider));
        context.sendBroadcast(intent);
    }
}
