/*
 * Robolectric tests of MaterialPodsWidget and its helpers. Each test writes a status JSON and
 * widget options into the app preferences, places widgets through the shadow AppWidgetManager, and
 * reads the views Robolectric inflates from their RemoteViews. The cases are: levels, icons,
 * colours and background from a live LAST_STATUS; a dimmed CACHE_LAST_STATUS; the not-connected
 * and hidden states; WidgetUpdater redrawing every widget; a tap broadcasting to a created
 * service's receiver; and a resize redrawing the background.
 */
package com.cyroro.materialpods.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.bluetooth.ServiceHooks;
import app.scan.AppComponent;
import app.scan.AppConstants;
import app.work.trigger.WidgetUpdater;

import com.cyroro.materialpods.R;
import com.cyroro.materialpods.service.mpodsq.MaterialPodsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class MaterialPodsWidgetTest {
    /**
     * A live status with both pods and the case, and no charging fields.
     */
    private static final String STATUS = "{\"leftPod\":{\"batteryLevel\":85},\"rightPod\":{\"batteryLevel\":95},\"case\":{\"batteryLevel\":65}}";

    private Application app;
    private SharedPreferences preferences;
    private AppWidgetManager manager;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        preferences = new AppComponent(app).appPreferences.preferences;
        manager = AppWidgetManager.getInstance(app);
        widgets = shadowOf(manager);
    }

    /** Places a widget as a launcher would, with its size in the options. */
    private int place(int width) {
        int id = widgets.createWidget(MaterialPodsWidget.class, R.layout.materialpods_widget);
        // The size arrives through the options after creation, as from a launcher; idling then
        // runs whatever update that posts.
        manager.updateAppWidgetOptions(id, size(width));
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    private static Bundle size(int width) {
        Bundle options = new Bundle();
        // Only the minimum width and maximum height are set. The background tests expect a bitmap
        // of exactly that width by 40.
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 40);
        return options;
    }

    private String text(int widgetId, int viewId) {
        TextView view = widgets.getViewFor(widgetId).findViewById(viewId);
        // A view that is GONE or INVISIBLE reads as null.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private int icon(int widgetId, int viewId) {
        ImageView view = widgets.getViewFor(widgetId).findViewById(viewId);
        // Resource id the image's drawable was created from, as Robolectric records it.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private Bitmap background(int widgetId) {
        ImageView view = widgets.getViewFor(widgetId).findViewById(R.id.widget_background);
        // The background is drawn into a bitmap, so its size shows what the widget measured.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void aPlacedWidgetShowsTheLiveStatusWithTheWidgetSettings() {
        // LAST_STATUS makes the status live. The other keys set the theme, background colour,
        // transparency and side margin, the last two stored as floats.
        preferences.edit().putString("LAST_STATUS", STATUS).putInt("PODS_THEME_ID", 7).putInt("WIDGET_BACKGROUD_COLOR", 1)
                .putFloat("WIDGET_BACKGROUD_TRANSITION", 50f).putFloat("WIDGET_MARGIN_LEFT_RIGHT", 10f).apply();
        int id = place(200);

        assertEquals("85%", text(id, R.id.widget_left_text));
        assertEquals("95%", text(id, R.id.widget_right_text));
        assertEquals("65%", text(id, R.id.widget_case_text));
        // With a live status, the not-connected text is hidden.
        assertNull(text(id, R.id.widget_not_connected));
        assertEquals(R.drawable.battery_circle_85_dark, icon(id, R.id.widget_left_battery));
        assertEquals(R.drawable.battery_circle_65_dark, icon(id, R.id.widget_case_battery));
        TextView left = widgets.getViewFor(id).findViewById(R.id.widget_left_text);
        // With these settings the texts take AppConstants.SECONDARY_LIGHT, and the pod image is a
        // drawn bitmap.
        assertEquals(AppConstants.SECONDARY_LIGHT, left.getCurrentTextColor());
        assertTrue(((ImageView) widgets.getViewFor(id).findViewById(R.id.widget_left_image)).getDrawable() instanceof BitmapDrawable);
        Bitmap background = background(id);
        // 200 by 40 matches the minimum width and maximum height given in the options.
        assertEquals(200, background.getWidth());
        assertEquals(40, background.getHeight());
    }

    @Test
    public void levelIconsFollowTheBatteryStyleAndTheTheme() {
        // Style -1 at 100 gives the plain full bar, and a null level gives the plain low bar.
        // Style 0 at 55 must give the light bar, and style 1 at 40 the dark low bar.
        assertEquals(R.drawable.battery_bar_100, BatteryIcons.getIconRes(-1, 100));
        assertEquals(R.drawable.battery_bar_55_light, BatteryIcons.getIconRes(0, 55));
        assertEquals(R.drawable.battery_bar_low_dark, BatteryIcons.getIconRes(1, 40));
        assertEquals(R.drawable.battery_bar_low, BatteryIcons.getIconRes(-1, null));

        // This status has no case, and the right pod is at 15%.
        preferences.edit().putString("LAST_STATUS", "{\"leftPod\":{\"batteryLevel\":85},\"rightPod\":{\"batteryLevel\":15}}")
                .putInt("WIDGET_BATTERY_STYLE", 1).apply();
        int id = place(200);
        // In the widget, style 1 gives light bars: its own bar at 85%, the low bar at 15%. The
        // case group and image are GONE because there is no case.
        assertEquals(R.drawable.battery_bar_85_light, icon(id, R.id.widget_left_battery));
        assertEquals(R.drawable.battery_bar_low_light, icon(id, R.id.widget_right_battery));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.widget_case_group).getVisibility());
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.widget_case_image).getVisibility());
    }

    @Test
    public void changedColoursTintTheTextsAndTheLevelIcons() {
        // WIDGET_CHANGE_COLORS turns on the custom colour; the red day colour applies in
        // Robolectric's default day mode.
        preferences.edit().putString("LAST_STATUS", STATUS).putBoolean("WIDGET_CHANGE_COLORS", true)
                .putInt("WIDGET_CONTENT_DAY_COLOR", Color.RED).apply();
        int id = place(200);
        TextView left = widgets.getViewFor(id).findViewById(R.id.widget_left_text);
        assertEquals(Color.RED, left.getCurrentTextColor());
        ImageView battery = widgets.getViewFor(id).findViewById(R.id.widget_left_battery);
        // Tinted level icons are expected as bitmaps instead of resource drawables.
        assertTrue(battery.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void withoutALiveStatusTheCachedOneIsDimmedOrTheWidgetHides() {
        // With no status at all, the not-connected text shows and the content is GONE.
        int id = place(200);
        assertEquals("Not connected", text(id, R.id.widget_not_connected));
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.widget_content).getVisibility());

        preferences.edit().putString("CACHE_LAST_STATUS", STATUS).apply();
        // updateWidgets redraws the placed widget; idling lets that finish.
        WidgetUpdater.updateWidgets(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("85%", text(id, R.id.widget_left_text));
        ImageView battery = widgets.getViewFor(id).findViewById(R.id.widget_left_battery);
        // A cached status is drawn dimmed: the icon's image alpha and the text colour's alpha are
        // both 75 out of 255.
        assertEquals(75, battery.getImageAlpha());
        TextView left = widgets.getViewFor(id).findViewById(R.id.widget_left_text);
        assertEquals(75, Color.alpha(left.getCurrentTextColor()));

        preferences.edit().putBoolean("WIDGET_HIDE_WIDGET_NOT_CONNECTED", true).apply();
        WidgetUpdater.updateWidgets(app);
        shadowOf(Looper.getMainLooper()).idle();
        // With hiding on, the redrawn widget no longer contains the content view at all.
        assertNull(widgets.getViewFor(id).findViewById(R.id.widget_content));
    }

    @Test
    public void theOneUpdateRedrawsEveryPlacedWidget() {
        int first = place(200);
        int second = place(200);
        preferences.edit().putString("LAST_STATUS", STATUS).apply();
        WidgetUpdater.updateWidgets(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("95%", text(first, R.id.widget_right_text));
        assertEquals("95%", text(second, R.id.widget_right_text));
        TextView right = widgets.getViewFor(first).findViewById(R.id.widget_right_text);
        // A live status keeps full opacity, unlike the 75 of a cached one.
        assertEquals(255, Color.alpha(right.getCurrentTextColor()));
    }

    @Test
    public void tappingTheWidgetSendsOpenPopupToTheServiceReceiver() {
        // The service is created but not started, which is enough for its receiver to be
        // registered; it is destroyed at the end.
        ServiceController<MaterialPodsService> service = Robolectric.buildService(MaterialPodsService.class).create();
        int id = place(200);
        widgets.getViewFor(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last recorded broadcast is the one the click sent.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(AppConstants.EXTRA_OPEN_POPUP, sent.getAction());
        // A ServiceHooks receiver registered by the service must match the open-popup intent.
        assertTrue(shadowOf(app).getReceiversForIntent(sent).stream().anyMatch(receiver -> receiver instanceof ServiceHooks));
        service.destroy();
    }

    @Test
    public void resizingRedrawsTheBackground() {
        int id = place(200);
        // New options with width 320 must redraw the background bitmap at that width.
        manager.updateAppWidgetOptions(id, size(320));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(320, background(id).getWidth());
    }
}
