/*
 * Writes a new value for one stored setting, picked by the index fixed at construction, and
 * returns Unit because the Kotlin Function1 contract needs a result. Each branch casts the
 * incoming Object to the type its key needs and writes it to popupPrefs (0 to 12), widgetPrefs (13
 * to 26) or notificationPrefs (27 upward). It then runs that setting's side effect: widget keys
 * are followed by WidgetUpdater.updateWidgets, notification keys by the fragment's
 * sendSettingsBroadcast, and CURRENT_THEME also changes the app's night mode. The write always
 * comes before the side effect. Index numbering differs from PreferenceGetter's, so one key can
 * have different indexes in the two classes.
 */
package app.pods.settings;

import helpers.PreferencesHelper;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.work.trigger.WidgetUpdater;

import android.content.SharedPreferences;

import com.cyroro.materialpods.view.MaterialPodsWidget;



import androidx.appcompat.app.AppCompatDelegate;

import app.scan.AppComponent.PreferenceStore;

import kotlin.Unit;

public final class PreferenceSetter implements Function1 {
  public final int actionIndex;
  public final PodsFragment fragment;

  public PreferenceSetter(PodsFragment podsFragment, int index) {
    this.actionIndex = index;
    this.fragment = podsFragment;
  }

  @Override
  public final Object invoke(Object newValue) {
    Unit unit = Unit.INSTANCE;
    PodsFragment fragment = this.fragment;
    // A cast fails with ClassCastException when the value is not the type its branch expects, and
    // any index outside 0 to 28 writes NOTIFICATIONS_CHANGE_CONTENT_COLOR.
    switch (this.actionIndex) {
      case 0:
        // Unboxing a null Boolean throws NullPointerException, so callers must pass a non-null
        // value here and in every other Boolean, Float and Integer branch.
        boolean useMaterialColors = (Boolean) newValue;
        PreferencesHelper.putBoolean(
            fragment.getSettings().popupPrefs.preferences,
            "POPUP_USE_MATERIAL_COLORS",
            useMaterialColors);
        return unit;
      case 1:
        String value = (String) newValue;
        // String branches reject null with the Kotlin null check; Integer.parseInt then throws
        // NumberFormatException for text that is not a decimal int, so "2" is stored as 2 but
        // "two" fails before anything is written.
        Intrinsics.checkNotNullParameter(value, "it");
        PreferenceStore popupPrefs = fragment.getSettings().popupPrefs;
        int materialColorsStyle = Integer.parseInt(value);
        PreferencesHelper.putInt(popupPrefs.preferences, "MATERIAL_COLORS_STYLE", materialColorsStyle);
        return unit;
      case 2:
        String value2 = (String) newValue;
        Intrinsics.checkNotNullParameter(value2, "it");
        PreferenceStore popupPrefs2 = fragment.getSettings().popupPrefs;
        int closeButtonStyle = Integer.parseInt(value2);
        PreferencesHelper.putInt(popupPrefs2.preferences, "CLOSE_BUTTON_STYLE", closeButtonStyle);
        return unit;
      case 3:
        String value3 = (String) newValue;
        Intrinsics.checkNotNullParameter(value3, "it");
        PreferenceStore popupPrefs3 = fragment.getSettings().popupPrefs;
        popupPrefs3.getClass();
        SharedPreferences.Editor edit = popupPrefs3.preferences.edit();
        // CLOSE_BUTTON_TEXT is the only string stored as given, without parsing, and it is written
        // through a plain editor instead of PreferencesHelper.
        edit.putString("CLOSE_BUTTON_TEXT", value3);
        edit.apply();
        return unit;
      case 4:
        boolean showName = (Boolean) newValue;
        PreferencesHelper.putBoolean(
            fragment.getSettings().popupPrefs.preferences,
            "AIRPODS_NAME_TEXT",
            showName);
        return unit;
      case 5:
        boolean showPercentage = (Boolean) newValue;
        PreferencesHelper.putBoolean(
            fragment.getSettings().popupPrefs.preferences,
            "SHOW_PERCENTAGE",
            showPercentage);
        return unit;
      case 6:
        String value4 = (String) newValue;
        Intrinsics.checkNotNullParameter(value4, "it");
        PreferenceStore popupPrefs4 = fragment.getSettings().popupPrefs;
        int theme = Integer.parseInt(value4);
        SharedPreferences.Editor edit2 = popupPrefs4.preferences.edit();
        edit2.putInt("CURRENT_THEME", theme);
        edit2.apply();
        // The same text is parsed again and passed to AppCompatDelegate.setDefaultNightMode, so
        // the stored int must be one of AppCompatDelegate's MODE_NIGHT constants; the value is
        // saved before the mode is applied.
        AppCompatDelegate.setDefaultNightMode(Integer.parseInt(value4));
        return unit;
      case 7:
        float floatValue = ((Float) newValue).floatValue();
        PreferenceStore popupPrefs5 = fragment.getSettings().popupPrefs;
        double speed = floatValue;
        // Math.round would return 0 for NaN, so NaN is rejected with IllegalArgumentException
        // instead of being stored as a speed of 0.
        if (Double.isNaN(speed)) {
          throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // Rounds half up to the nearest long, e.g. 449.5f becomes 450 and 449.4f becomes 449;
        // infinities clamp to Long.MIN_VALUE or Long.MAX_VALUE.
        long roundedSpeed = Math.round(speed);
        SharedPreferences.Editor edit3 = popupPrefs5.preferences.edit();
        edit3.putLong("POPUP_SPEED", roundedSpeed);
        edit3.apply();
        return unit;
      case 8:
        // Float branches store the value unchanged, with no range check.
        PreferencesHelper.putFloat(
            fragment.getSettings().popupPrefs.preferences,
            "LEFT_RIGHT_MARGIN",
            ((Float) newValue).floatValue());
        return unit;
      case 9:
        PreferencesHelper.putFloat(
            fragment.getSettings().popupPrefs.preferences,
            "BTN_MARGIN",
            ((Float) newValue).floatValue());
        return unit;
      case 10:
        PreferencesHelper.putFloat(
            fragment.getSettings().popupPrefs.preferences,
            "CORNER_RADIUS",
            ((Float) newValue).floatValue());
        return unit;
      case 11:
        PreferencesHelper.putFloat(
            fragment.getSettings().popupPrefs.preferences,
            "POPUP_ALPHA",
            ((Float) newValue).floatValue());
        return unit;
      case 12:
        PreferencesHelper.putFloat(
            fragment.getSettings().popupPrefs.preferences,
            "POPUP_SCALE",
            ((Float) newValue).floatValue());
        return unit;
      case 13:
        PreferencesHelper.putFloat(
            fragment.getSettings().widgetPrefs.preferences,
            "WIDGET_CORNER_RADIUS",
            ((Float) newValue).floatValue());
        int widgetTag = MaterialPodsWidget.TAG;
        // Every widget branch, 13 to 26, ends with this refresh using the fragment's app context,
        // after the new value has been written.
        WidgetUpdater.updateWidgets(fragment.getAppContext());
        return unit;
      case 14:
        PreferencesHelper.putFloat(
            fragment.getSettings().widgetPrefs.preferences,
            "WIDGET_BACKGROUD_TRANSITION",
            ((Float) newValue).floatValue());
        int widgetTag2 = MaterialPodsWidget.TAG;
        WidgetUpdater.updateWidgets(fragment.getAppContext());
        return unit;
      case 15:
        PreferencesHelper.putBoolean(
            fragment.getSettings().widgetPrefs.preferences,
            "WIDGET_HIDE_WIDGET_NOT_CONNECTED",
            ((Boolean) newValue).booleanValue());
        int widgetTag3 = MaterialPodsWidget.TAG;
        WidgetUpdater.updateWidgets(fragment.getAppContext());
        return unit;
      case 16:
        PreferencesHelper.putBoolean(
            fragment.getSettings().widgetPrefs.preferences,
            "WIDGET_CHANGE_COLORS",
            ((Boolean) newValue).booleanValue());
        int widgetTag4 = MaterialPodsWidget.TAG;
        WidgetUpdater.updateWidgets(fragment.getAppContext());
        return unit;
      case 17:
        // Widget colors arrive as Integer and are stored directly, unlike WIDGET_BACKGROUD_COLOR
        // at 18, which arrives as a String.
        PreferencesHelper.putInt(
            fragment.getSettings().widgetPrefs.preferences,
            "WIDGET_CONTENT_DAY_COLOR",
            ((Integer) newValue).intValue());
        int widgetTag5 = MaterialPodsWidget.TAG;
        WidgetUpdater.updateWidgets(fragment.getAppContext());
        return unit;
      case 18:
        String value5 = (String) newValue;
        Intrinsics.checkNotNullParameter(value5, "it");
        PreferenceStore preferenceStore = fragment.getSettings().widgetPrefs;
        // This key takes a String that is parsed to int, matching the String that PreferenceGetter
        // returns for it.
        int widgetBackground = Integer.parseInt(value5);
        PreferencesHelper.putInt(preferenceStore.preferences, "WIDGET_BACKGROUD_COLOR", widgetBackground);
        int widgetTag6 = MaterialPodsWidget.TAG;
        WidgetUpdater.updateWidgets(fragment.getAppContext());
        return unit;
      case 19:
        PreferencesHelper.putInt(
            fragment.getSettings().widgetPrefs.preferences,
            "WIDGET_CONTENT_NIGHT_COLOR",
            ((Integer) newValue).intValue());
        int widgetTag7 = MaterialPodsWidget.TAG;
        WidgetUpdater.updateWidgets(fragment.getAppContext());
        return unit;
      case 20:
        PreferencesHelper.putInt(
            fragment.getSettings().widgetPrefs.preferences,
            "WIDGET_BACKGROUND_DAY_COLOR",
            ((Integer) newValue).intValue());
        int widgetTag8 = MaterialPodsWidget.TAG;
        WidgetUpdater.updateWidgets(fragment.getAppContext());
        return unit;
      case 21:
        PreferencesHelper.putInt(
            fragment.getSettings().widgetPrefs.preferences,
            "WIDGET_BACKGROUND_NIGHT_COLOR",
            ((Integer) newValue).intValue());
        int widgetTag9 = MaterialPodsWidget.TAG;
        WidgetUpdater.updateWidgets(fragment.getAppContext());
        return unit;
      case 22:
        PreferencesHelper.putBoolean(
            fragment.getSettings().widgetPrefs.preferences,
            "WIDGET_USE_MATERIAL_COLORS",
            ((Boolean) newValue).booleanValue());
        int widgetTag10 = MaterialPodsWidget.TAG;
        WidgetUpdater.updateWidgets(fragment.getAppContext());
        return unit;
      case 23:
        String value6 = (String) newValue;
        Intrinsics.checkNotNullParameter(value6, "it");
        PreferenceStore preferenceStore2 = fragment.getSettings().widgetPrefs;
        int batteryStyle = Integer.parseInt(value6);
        PreferencesHelper.putInt(preferenceStore2.preferences, "WIDGET_BATTERY_STYLE", batteryStyle);
        int widgetTag11 = MaterialPodsWidget.TAG;
        WidgetUpdater.updateWidgets(fragment.getAppContext());
        return unit;
      case 24:
        PreferencesHelper.putBoolean(
            fragment.getSettings().widgetPrefs.preferences,
            "WIDGET_ALWAYS_FLAT_ICONS",
            ((Boolean) newValue).booleanValue());
        int widgetTag12 = MaterialPodsWidget.TAG;
        WidgetUpdater.updateWidgets(fragment.getAppContext());
        return unit;
      case 25:
        PreferencesHelper.putFloat(
            fragment.getSettings().widgetPrefs.preferences,
            "WIDGET_MARGIN_LEFT_RIGHT",
            ((Float) newValue).floatValue());
        int widgetTag13 = MaterialPodsWidget.TAG;
        WidgetUpdater.updateWidgets(fragment.getAppContext());
        return unit;
      case 26:
        PreferencesHelper.putFloat(
            fragment.getSettings().widgetPrefs.preferences,
            "WIDGET_MARGIN_BOTTON",
            ((Float) newValue).floatValue());
        int widgetTag14 = MaterialPodsWidget.TAG;
        WidgetUpdater.updateWidgets(fragment.getAppContext());
        return unit;
      case 27:
        boolean percentageInStatusBar = ((Boolean) newValue).booleanValue();
        SharedPreferences.Editor edit4 =
            fragment.getSettings().notificationPrefs.preferences.edit();
        edit4.putBoolean("PERCENTAGE_IN_STATUSBAR", percentageInStatusBar);
        // apply() updates the in-memory values at once and writes to disk in the background, so
        // the broadcast that follows runs after the new value is readable from this
        // SharedPreferences instance.
        edit4.apply();
        fragment.sendSettingsBroadcast();
        return unit;
      case 28:
        boolean alternativePercentage = ((Boolean) newValue).booleanValue();
        SharedPreferences.Editor edit5 =
            fragment.getSettings().notificationPrefs.preferences.edit();
        edit5.putBoolean("ALTERNATIVE_PERCENTAGE_IN_STATUSBAR", alternativePercentage);
        edit5.apply();
        fragment.sendSettingsBroadcast();
        return unit;
      default:
        // Reached by 29 and by any other unmatched index, including negative ones.
        boolean changeContentColor = ((Boolean) newValue).booleanValue();
        SharedPreferences.Editor edit6 =
            fragment.getSettings().notificationPrefs.preferences.edit();
        edit6.putBoolean("NOTIFICATIONS_CHANGE_CONTENT_COLOR", changeContentColor);
        edit6.apply();
        fragment.sendSettingsBroadcast();
        return unit;
    }
  }
}
