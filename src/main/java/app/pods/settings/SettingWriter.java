/*
 * Applies a new value from a settings control to one preference, with type selecting the key. Each
 * case casts the Object it receives to Integer, Boolean, Float or String; a wrong type throws
 * ClassCastException, and the String cases pass the text through Integer.parseInt, which throws
 * NumberFormatException before anything is written. Notification-preference cases then call
 * fragment.sendSettingsBroadcast. Cases 11 and 12 send their own broadcasts and also keep
 * EVENT_ON_TAPS and DETECT_IN_EAR from both being true. Most other cases only write. Every branch
 * that completes returns Unit.
 */
package app.pods.settings;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.scan.AppConstants;


import helpers.PreferencesHelper;



import app.scan.AppComponent.PreferenceStore;

import kotlin.Unit;

/**
 * Stores a changed setting value in the preferences; {@code type} selects which setting is written.
 */
public final class SettingWriter implements Function1 {
    /**
     * Chooses the switch case; cases 0 to 24 are listed, and 25 or any other value falls to the
     * default, which writes POPUP_BACKGROUND_COLOR_NIGHT.
     */
    public final int type;
    public final PodsFragment fragment;

    public SettingWriter(PodsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object newValue) {
        String packageName;
        // Function1 must return a value, so each branch returns this Unit instead of nothing.
        Unit unitValue = Unit.INSTANCE;
        switch (this.type) {
            case 0:
                int dayColor = ((Integer) newValue).intValue();
                PodsFragment fragment = this.fragment;
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the broadcast that follows comes after the change is already
                // visible through this preferences object.
                SharedPreferences.Editor edit = fragment.getSettings().notificationPrefs.preferences.edit();
                edit.putInt("NOTIFICATIONS_CONTENT_COLOR_DAY", dayColor);
                edit.apply();
                fragment.sendSettingsBroadcast();
                return unitValue;
            case 1:
                int nightColor = ((Integer) newValue).intValue();
                PodsFragment fragment2 = this.fragment;
                SharedPreferences.Editor edit2 = fragment2.getSettings().notificationPrefs.preferences.edit();
                edit2.putInt("NOTIFICATIONS_CONTENT_COLOR_NIGHT", nightColor);
                edit2.apply();
                fragment2.sendSettingsBroadcast();
                return unitValue;
            case 2:
                String gravityValue = (String) newValue;
                PodsFragment fragment3 = this.fragment;
                PreferenceStore notificationPrefs = fragment3.getSettings().notificationPrefs;
                // The text is parsed before the editor is opened; for example, "1" stores 1, while
                // "abc" throws and leaves the stored gravity unchanged.
                int gravity = Integer.parseInt(gravityValue);
                SharedPreferences.Editor edit3 = notificationPrefs.preferences.edit();
                edit3.putInt("NOTIFICATION_GRAVITY", gravity);
                edit3.apply();
                fragment3.sendSettingsBroadcast();
                return unitValue;
            case 3:
                boolean useMaterialColors = ((Boolean) newValue).booleanValue();
                PodsFragment fragment4 = this.fragment;
                SharedPreferences.Editor edit4 = fragment4.getSettings().notificationPrefs.preferences.edit();
                edit4.putBoolean("NOTIFICATION_USE_MATERIAL_COLORS", useMaterialColors);
                edit4.apply();
                fragment4.sendSettingsBroadcast();
                return unitValue;
            case 4:
                String batteryStyleValue = (String) newValue;
                PodsFragment fragment5 = this.fragment;
                PreferenceStore notificationPrefs2 = fragment5.getSettings().notificationPrefs;
                // Same parse-then-write order as the gravity case, so a bad value stores nothing
                // and sends no broadcast.
                int batteryStyle = Integer.parseInt(batteryStyleValue);
                SharedPreferences.Editor edit5 = notificationPrefs2.preferences.edit();
                edit5.putInt("NOTIFICATION_BATTERY_STYLE", batteryStyle);
                edit5.apply();
                fragment5.sendSettingsBroadcast();
                return unitValue;
            case 5:
                boolean textNotification = ((Boolean) newValue).booleanValue();
                PodsFragment fragment6 = this.fragment;
                SharedPreferences.Editor edit6 = fragment6.getSettings().notificationPrefs.preferences.edit();
                edit6.putBoolean("TEXT_NOTIFICATION", textNotification);
                edit6.apply();
                fragment6.sendSettingsBroadcast();
                return unitValue;
            case 6:
                boolean flatIcons = ((Boolean) newValue).booleanValue();
                PodsFragment fragment7 = this.fragment;
                SharedPreferences.Editor edit7 = fragment7.getSettings().notificationPrefs.preferences.edit();
                edit7.putBoolean("ALWAYS_FLAT_NOTIFICATION", flatIcons);
                edit7.apply();
                fragment7.sendSettingsBroadcast();
                return unitValue;
            case 7:
                boolean compact = ((Boolean) newValue).booleanValue();
                PodsFragment fragment8 = this.fragment;
                SharedPreferences.Editor edit8 = fragment8.getSettings().notificationPrefs.preferences.edit();
                edit8.putBoolean("COMPACT_NOTIFICATION", compact);
                edit8.apply();
                fragment8.sendSettingsBroadcast();
                return unitValue;
            case 8:
                // Cases 8 to 10 write the main preference store and send no broadcast, unlike the
                // notification cases above.
                PreferencesHelper.putBoolean(this.fragment.getSettings().preferenceStore.preferences, "ENABLE_BLUETOOTH_WITH_SERVICE", ((Boolean) newValue).booleanValue());
                return unitValue;
            case 9:
                PreferencesHelper.putBoolean(this.fragment.getSettings().preferenceStore.preferences, "DISABLE_BLUETOOTH_WITH_SERVICE", ((Boolean) newValue).booleanValue());
                return unitValue;
            case 10:
                PreferencesHelper.putBoolean(this.fragment.getSettings().preferenceStore.preferences, "DISABLE_BLUETOOTH_AFTER_DISCONNECT", ((Boolean) newValue).booleanValue());
                return unitValue;
            case 11:
                boolean eventOnTaps = ((Boolean) newValue).booleanValue();
                PodsFragment fragment9 = this.fragment;
                SharedPreferences.Editor edit9 = fragment9.getSettings().preferenceStore.preferences.edit();
                edit9.putBoolean("EVENT_ON_TAPS", eventOnTaps);
                edit9.apply();
                // Announces the tap-event change inside this package before any conflict is
                // resolved, so this broadcast is sent whether the value turned on or off.
                Context context = fragment9.requireContext();
                Intent intent = new Intent();
                intent.setAction(AppConstants.EXTRA_EVENT_ONTAPS);
                Context ownerContext = fragment9.getContext();
                intent.setPackage(ownerContext != null ? ownerContext.getPackageName() : null);
                context.sendBroadcast(intent);
                // Tap events and in-ear detection exclude each other
                if (eventOnTaps && fragment9.getSettings().preferenceStore.preferences.getBoolean("DETECT_IN_EAR", false)) {
                    // Example: turning taps on while DETECT_IN_EAR is true clears DETECT_IN_EAR,
                    // sends the scan-delay broadcast that case 12 would send, and refreshes the
                    // list. Turning taps off skips this block and leaves in-ear detection as it
                    // was.
                    SharedPreferences.Editor edit10 = fragment9.getSettings().preferenceStore.preferences.edit();
                    edit10.putBoolean("DETECT_IN_EAR", false);
                    edit10.apply();
                    Context context2 = fragment9.requireContext();
                    Intent intent2 = new Intent();
                    intent2.setAction(AppConstants.EXTRA_CHANGE_SCAN_DELAY);
                    Context ownerContext2 = fragment9.getContext();
                    if (ownerContext2 != null) {
                        packageName = ownerContext2.getPackageName();
                    } else {
                        packageName = null;
                    }
                    intent2.setPackage(packageName);
                    context2.sendBroadcast(intent2);
                    // Redraws the list so the switch that was cleared shows its new value.
                    fragment9.getAdapter().update();
                }
                return unitValue;
            case 12:
                boolean detectInEar = ((Boolean) newValue).booleanValue();
                PodsFragment fragment10 = this.fragment;
                SharedPreferences.Editor edit11 = fragment10.getSettings().preferenceStore.preferences.edit();
                edit11.putBoolean("DETECT_IN_EAR", detectInEar);
                edit11.apply();
                Context context3 = fragment10.requireContext();
                Intent intent3 = new Intent();
                intent3.setAction(AppConstants.EXTRA_CHANGE_SCAN_DELAY);
                // This takes the package from the context just required, so, unlike case 11, it
                // does not read getContext a second time.
                intent3.setPackage(context3.getPackageName());
                context3.sendBroadcast(intent3);
                // Mirrors case 11: turning in-ear detection on clears EVENT_ON_TAPS, sends the
                // tap-event broadcast and refreshes the list, while turning it off changes nothing
                // else.
                if (detectInEar && fragment10.getSettings().preferenceStore.preferences.getBoolean("EVENT_ON_TAPS", false)) {
                    SharedPreferences.Editor edit12 = fragment10.getSettings().preferenceStore.preferences.edit();
                    edit12.putBoolean("EVENT_ON_TAPS", false);
                    edit12.apply();
                    Context context4 = fragment10.requireContext();
                    Intent intent4 = new Intent();
                    intent4.setAction(AppConstants.EXTRA_EVENT_ONTAPS);
                    intent4.setPackage(context4.getPackageName());
                    context4.sendBroadcast(intent4);
                    fragment10.getAdapter().update();
                }
                return unitValue;
            case 13:
                String popupModeValue = (String) newValue;
                PreferenceStore preferenceStore = this.fragment.getSettings().preferenceStore;
                // Parsed before the write, so a non-numeric mode throws and stores nothing.
                int popupMode = Integer.parseInt(popupModeValue);
                SharedPreferences.Editor edit13 = preferenceStore.preferences.edit();
                edit13.putInt("SHOW_POPUP_MODEE", popupMode);
                edit13.apply();
                // Of the popup settings, only this mode change refreshes the list; the other popup
                // cases just write.
                this.fragment.getAdapter().update();
                return unitValue;
            case 14:
                PreferencesHelper.putBoolean(this.fragment.getSettings().preferenceStore.preferences, "CLOSE_POPUP", ((Boolean) newValue).booleanValue());
                return unitValue;
            case 15:
                PreferencesHelper.putBoolean(this.fragment.getSettings().preferenceStore.preferences, "PLAY_MUSIC_AUTOMATICALLY", ((Boolean) newValue).booleanValue());
                return unitValue;
            case 16:
                PreferencesHelper.putBoolean(this.fragment.getSettings().preferenceStore.preferences, "SYSTEM_AUTOSTART", ((Boolean) newValue).booleanValue());
                return unitValue;
            case 17:
                String title = (String) newValue;
                PreferenceStore popupPrefs = this.fragment.getSettings().popupPrefs;
                SharedPreferences.Editor edit14 = popupPrefs.preferences.edit();
                // The title is stored as given, with no parsing or broadcast.
                edit14.putString("POPUP_TITLE_TEXT", title);
                edit14.apply();
                return unitValue;
            case 18:
                // The value must arrive as a Float; an Integer or Double throws ClassCastException
                // here.
                float titleSize = ((Float) newValue).floatValue();
                PreferencesHelper.putFloat(this.fragment.getSettings().popupPrefs.preferences, "POPUP_TITLE_TEXT_SIZE", titleSize);
                return unitValue;
            case 19:
                PreferencesHelper.putBoolean(this.fragment.getSettings().popupPrefs.preferences, "SHOW_SETTINGS_BUTTON", ((Boolean) newValue).booleanValue());
                return unitValue;
            case 20:
                PreferencesHelper.putBoolean(this.fragment.getSettings().popupPrefs.preferences, "POPUP_CHANGE_COLORS", ((Boolean) newValue).booleanValue());
                return unitValue;
            case 21:
                PreferencesHelper.putInt(this.fragment.getSettings().popupPrefs.preferences, "POPUP_CONTENT_COLOR_DAY", ((Integer) newValue).intValue());
                return unitValue;
            case 22:
                String indicatorStyleValue = (String) newValue;
                PreferenceStore popupPrefs2 = this.fragment.getSettings().popupPrefs;
                // Like the other list-style settings, the text arrives as a String and is stored
                // as an int.
                int indicatorStyle = Integer.parseInt(indicatorStyleValue);
                PreferencesHelper.putInt(popupPrefs2.preferences, "INDICATOR_STYLE", indicatorStyle);
                return unitValue;
            case 23:
                PreferencesHelper.putInt(this.fragment.getSettings().popupPrefs.preferences, "POPUP_CONTENT_COLOR_NIGHT", ((Integer) newValue).intValue());
                return unitValue;
            case 24:
                PreferencesHelper.putInt(this.fragment.getSettings().popupPrefs.preferences, "POPUP_BACKGROUND_COLOR_DAY", ((Integer) newValue).intValue());
                return unitValue;
            default:
                // Reached for type 25 and for any number not listed above, so an unexpected type
                // still writes this key.
                PreferencesHelper.putInt(this.fragment.getSettings().popupPrefs.preferences, "POPUP_BACKGROUND_COLOR_NIGHT", ((Integer) newValue).intValue());
                return unitValue;
        }
    }
}
