/*
 * Supplies the current value of one stored setting, picked by the index given at construction, so
 * one class can serve as the getter for many settings. Each call reads fresh from one of three
 * PreferenceStore objects reached through the fragment's settings: indexes 0 to 11 read
 * popupPrefs, 12 to 25 read widgetPrefs, and 26 upward read notificationPrefs. Several int
 * settings come back as Strings, float values as Float, switches as Boolean and four color values
 * as Integer. Each key has its own default for when it is unset.
 */
package app.pods.settings;

import kotlin.jvm.functions.Function0;

import app.donation.AppUtilsKt;

import app.scan.AppConstants;


import app.scan.AppComponent.PreferenceStore;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceGetter implements Function0 {
  public final int getterIndex;
  public final PodsFragment fragment;

  public PreferenceGetter(PodsFragment podsFragment, int index) {
    this.getterIndex = index;
    this.fragment = podsFragment;
  }

  @Override
  public final Object invoke() {
    // Any index outside 0 to 27 falls to the default branch, so a wrong index reads
    // ALTERNATIVE_PERCENTAGE_IN_STATUSBAR instead of failing.
    switch (this.getterIndex) {
      case 0:
        // The int is turned into its decimal string, e.g. 2 becomes "2"; PreferenceSetter parses
        // such strings back with Integer.parseInt when it stores this key.
        return String.valueOf(
            this.fragment.getSettings().popupPrefs.preferences
                .getInt("MATERIAL_COLORS_STYLE", 2));
      case 1:
        return String.valueOf(
            this.fragment.getSettings().popupPrefs.preferences
                .getInt("CLOSE_BUTTON_STYLE", 4));
      case 2:
        String closeButtonText =
            this.fragment.getSettings().popupPrefs.preferences
                .getString("CLOSE_BUTTON_TEXT", "none");
        // A null result is mapped to the same "none" default, so callers never get a null String
        // from this branch.
        return closeButtonText != null ? closeButtonText : "none";
      case 3:
        return this.fragment.getSettings().popupPrefs.preferences
            .getBoolean("AIRPODS_NAME_TEXT", false);
      case 4:
        return this.fragment.getSettings().popupPrefs.preferences
            .getBoolean("SHOW_PERCENTAGE", true);
      case 5:
        return String.valueOf(
            this.fragment.getSettings().popupPrefs.preferences
                .getInt("CURRENT_THEME", -1));
      case 6:
        return Float.valueOf(
            this.fragment.getSettings().popupPrefs.preferences
                .getFloat("LEFT_RIGHT_MARGIN", 4.0f));
      case 7:
        SharedPreferences prefs =
            this.fragment.getSettings().popupPrefs.preferences;
        long defaultValue = 450L;
        // POPUP_SPEED is stored as a long but returned as a float, e.g. the default 450 comes back
        // as 450.0f; PreferenceSetter rounds the float back to a long when writing.
        long speed = prefs.getLong("POPUP_SPEED", defaultValue);
        return (float) speed;
      case 8:
        PreferenceStore popupPrefs = this.fragment.getSettings().popupPrefs;
        Context context = this.fragment.getAppContext();
        // The default is not a constant: it is the navigation bar height converted from pixels to
        // dp for the app context, and it is computed on every call even when BTN_MARGIN is already
        // set.
        float buttonMargin =
            AppUtilsKt.pxToDp(context, AppUtilsKt.getNavigationBarHeight(context));
        return Float.valueOf(
            popupPrefs.preferences.getFloat("BTN_MARGIN", buttonMargin));
      case 9:
        return Float.valueOf(
            this.fragment.getSettings().popupPrefs.preferences
                .getFloat("CORNER_RADIUS", 24.0f));
      case 10:
        return Float.valueOf(
            this.fragment.getSettings().popupPrefs.preferences
                .getFloat("POPUP_ALPHA", 100.0f));
      case 11:
        return Float.valueOf(
            this.fragment.getSettings().popupPrefs.preferences
                .getFloat("POPUP_SCALE", 100.0f));
      case 12:
        // Unlike the widget colors at 17 to 20, this int is returned as a String, matching the
        // parseInt in PreferenceSetter's WIDGET_BACKGROUD_COLOR branch.
        return String.valueOf(
            this.fragment.getSettings().widgetPrefs.preferences.getInt("WIDGET_BACKGROUD_COLOR", 0));
      case 13:
        return Float.valueOf(
            this.fragment.getSettings().widgetPrefs.preferences.getFloat("WIDGET_CORNER_RADIUS", 48.0f));
      case 14:
        return Float.valueOf(
            this.fragment.getSettings().widgetPrefs.preferences
                .getFloat("WIDGET_BACKGROUD_TRANSITION", 100.0f));
      case 15:
        return Boolean.valueOf(
            this.fragment.getSettings().widgetPrefs.preferences
                .getBoolean("WIDGET_HIDE_WIDGET_NOT_CONNECTED", false));
      case 16:
        return Boolean.valueOf(
            this.fragment.getSettings().widgetPrefs.preferences
                .getBoolean("WIDGET_CHANGE_COLORS", false));
      case 17:
        PreferenceStore preferenceStore = this.fragment.getSettings().widgetPrefs;
        // getClass() throws NullPointerException here if the store is null, before its preferences
        // are read.
        preferenceStore.getClass();
        return Integer.valueOf(
            preferenceStore.preferences.getInt(
                "WIDGET_CONTENT_DAY_COLOR", AppConstants.DEFAULT_WIDGET_CONTENT_DAY_COLOR));
      case 18:
        PreferenceStore preferenceStore2 = this.fragment.getSettings().widgetPrefs;
        preferenceStore2.getClass();
        return Integer.valueOf(
            preferenceStore2.preferences.getInt(
                "WIDGET_CONTENT_NIGHT_COLOR", AppConstants.DEFAULT_WIDGET_CONTENT_NIGHT_COLOR));
      case 19:
        PreferenceStore preferenceStore3 = this.fragment.getSettings().widgetPrefs;
        preferenceStore3.getClass();
        return Integer.valueOf(
            preferenceStore3.preferences.getInt(
                "WIDGET_BACKGROUND_DAY_COLOR", AppConstants.DEFAULT_WIDGET_BACKGROUND_DAY_COLOR));
      case 20:
        PreferenceStore preferenceStore4 = this.fragment.getSettings().widgetPrefs;
        preferenceStore4.getClass();
        return Integer.valueOf(
            preferenceStore4.preferences.getInt(
                "WIDGET_BACKGROUND_NIGHT_COLOR", AppConstants.DEFAULT_WIDGET_BACKGROUND_NIGHT_COLOR));
      case 21:
        return Boolean.valueOf(
            this.fragment.getSettings().widgetPrefs.preferences
                .getBoolean("WIDGET_USE_MATERIAL_COLORS", false));
      case 22:
        return String.valueOf(
            this.fragment.getSettings().widgetPrefs.preferences.getInt("WIDGET_BATTERY_STYLE", 0));
      case 23:
        return Boolean.valueOf(
            this.fragment.getSettings().widgetPrefs.preferences
                .getBoolean("WIDGET_ALWAYS_FLAT_ICONS", false));
      case 24:
        return Float.valueOf(
            this.fragment.getSettings().widgetPrefs.preferences
                .getFloat("WIDGET_MARGIN_LEFT_RIGHT", 16.0f));
      case 25:
        return Float.valueOf(
            this.fragment.getSettings().widgetPrefs.preferences
                .getFloat("WIDGET_MARGIN_BOTTON", 8.0f));
      case 26:
        // NOTIFICATION_GRAVITY defaults to 1 and, like the other int choices, is handed back as a
        // String.
        return String.valueOf(
            this.fragment.getSettings().notificationPrefs.preferences
                .getInt("NOTIFICATION_GRAVITY", 1));
      case 27:
        return Boolean.valueOf(
            this.fragment.getSettings().notificationPrefs.preferences
                .getBoolean("PERCENTAGE_IN_STATUSBAR", false));
      default:
        return Boolean.valueOf(
            this.fragment.getSettings().notificationPrefs.preferences
                .getBoolean("ALTERNATIVE_PERCENTAGE_IN_STATUSBAR", false));
    }
  }
}
