/*
 * Finds every placed instance of the MaterialPods widget and sends one update broadcast that names
 * their ids.
 */
package app.work.trigger;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cyroro.materialpods.view.MaterialPodsWidget;

/** Asks every placed MaterialPods widget to redraw. */
public final class WidgetUpdater {
    private WidgetUpdater() {
    }

    public static void updateWidgets(Context context) {
        ComponentName widget = new ComponentName(context, MaterialPodsWidget.class);
        // If no widget is placed, this is an empty array.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(widget);
        // The explicit component means only this widget's provider receives the broadcast.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(widget);
        context.sendBroadcast(intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
    }
}
