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
    public final int type;
    public final PodsFragment fragment;

    public SettingWriter(PodsFragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        String str;
        Unit unitValue = Unit.INSTANCE;
        switch (this.type) {
            case 0:
                int intValue = ((Integer) obj).intValue();
                PodsFragment fragment = this.fragment;
                SharedPreferences.Editor edit = ((SharedPreferences) fragment.getSettings().notificationPrefs.preferences).edit();
                edit.putInt("NOTIFICATIONS_CONTENT_COLOR_DAY", intValue);
                edit.apply();
                fragment.sendSettingsBroadcast();
                return unitValue;
            case 1:
                int intValue2 = ((Integer) obj).intValue();
                PodsFragment fragment2 = this.fragment;
                SharedPreferences.Editor edit2 = ((SharedPreferences) fragment2.getSettings().notificationPrefs.preferences).edit();
                edit2.putInt("NOTIFICATIONS_CONTENT_COLOR_NIGHT", intValue2);
                edit2.apply();
                fragment2.sendSettingsBroadcast();
                return unitValue;
            case 2:
                String str2 = (String) obj;
                PodsFragment fragment3 = this.fragment;
                PreferenceStore notificationPrefs = fragment3.getSettings().notificationPrefs;
                int gravity = Integer.parseInt(str2);
                SharedPreferences.Editor edit3 = ((SharedPreferences) notificationPrefs.preferences).edit();
                edit3.putInt("NOTIFICATION_GRAVITY", gravity);
                edit3.apply();
                fragment3.sendSettingsBroadcast();
                return unitValue;
            case 3:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                PodsFragment fragment4 = this.fragment;
                SharedPreferences.Editor edit4 = ((SharedPreferences) fragment4.getSettings().notificationPrefs.preferences).edit();
                edit4.putBoolean("NOTIFICATION_USE_MATERIAL_COLORS", booleanValue);
                edit4.apply();
                fragment4.sendSettingsBroadcast();
                return unitValue;
            case 4:
                String str3 = (String) obj;
                PodsFragment fragment5 = this.fragment;
                PreferenceStore notificationPrefs2 = fragment5.getSettings().notificationPrefs;
                int batteryStyle = Integer.parseInt(str3);
                SharedPreferences.Editor edit5 = ((SharedPreferences) notificationPrefs2.preferences).edit();
                edit5.putInt("NOTIFICATION_BATTERY_STYLE", batteryStyle);
                edit5.apply();
                fragment5.sendSettingsBroadcast();
                return unitValue;
            case 5:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                PodsFragment fragment6 = this.fragment;
                SharedPreferences.Editor edit6 = ((SharedPreferences) fragment6.getSettings().notificationPrefs.preferences).edit();
                edit6.putBoolean("TEXT_NOTIFICATION", booleanValue2);
                edit6.apply();
                fragment6.sendSettingsBroadcast();
                return unitValue;
            case 6:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                PodsFragment fragment7 = this.fragment;
                SharedPreferences.Editor edit7 = ((SharedPreferences) fragment7.getSettings().notificationPrefs.preferences).edit();
                edit7.putBoolean("ALWAYS_FLAT_NOTIFICATION", booleanValue3);
                edit7.apply();
                fragment7.sendSettingsBroadcast();
                return unitValue;
            case 7:
                boolean booleanValue4 = ((Boolean) obj).booleanValue();
                PodsFragment fragment8 = this.fragment;
                SharedPreferences.Editor edit8 = ((SharedPreferences) fragment8.getSettings().notificationPrefs.preferences).edit();
                edit8.putBoolean("COMPACT_NOTIFICATION", booleanValue4);
                edit8.apply();
                fragment8.sendSettingsBroadcast();
                return unitValue;
            case 8:
                PreferencesHelper.putBoolean(this.fragment.getSettings().preferenceStore.preferences, "ENABLE_BLUETOOTH_WITH_SERVICE", ((Boolean) obj).booleanValue());
                return unitValue;
            case 9:
                PreferencesHelper.putBoolean(this.fragment.getSettings().preferenceStore.preferences, "DISABLE_BLUETOOTH_WITH_SERVICE", ((Boolean) obj).booleanValue());
                return unitValue;
            case 10:
                PreferencesHelper.putBoolean(this.fragment.getSettings().preferenceStore.preferences, "DISABLE_BLUETOOTH_AFTER_DISCONNECT", ((Boolean) obj).booleanValue());
                return unitValue;
            case 11:
                boolean booleanValue5 = ((Boolean) obj).booleanValue();
                PodsFragment fragment9 = this.fragment;
                SharedPreferences.Editor edit9 = fragment9.getSettings().preferenceStore.preferences.edit();
                edit9.putBoolean("EVENT_ON_TAPS", booleanValue5);
                edit9.apply();
                Context context = fragment9.requireContext();
                Intent intent = new Intent();
                intent.setAction(AppConstants.EXTRA_EVENT_ONTAPS);
                Context ownerContext = fragment9.getContext();
                intent.setPackage(ownerContext != null ? ownerContext.getPackageName() : null);
                context.sendBroadcast(intent);
                // Tap events and in-ear detection exclude each other
                if (booleanValue5 && fragment9.getSettings().preferenceStore.preferences.getBoolean("DETECT_IN_EAR", false)) {
                    SharedPreferences.Editor edit10 = fragment9.getSettings().preferenceStore.preferences.edit();
                    edit10.putBoolean("DETECT_IN_EAR", false);
                    edit10.apply();
                    Context context2 = fragment9.requireContext();
                    Intent intent2 = new Intent();
                    intent2.setAction(AppConstants.EXTRA_CHANGE_SCAN_DELAY);
                    Context ownerContext2 = fragment9.getContext();
                    if (ownerContext2 != null) {
                        str = ownerContext2.getPackageName();
                    } else {
                        str = null;
                    }
                    intent2.setPackage(str);
                    context2.sendBroadcast(intent2);
                    fragment9.getAdapter().update();
                }
                return unitValue;
            case 12:
                boolean booleanValue6 = ((Boolean) obj).booleanValue();
                PodsFragment fragment10 = this.fragment;
                SharedPreferences.Editor edit11 = fragment10.getSettings().preferenceStore.preferences.edit();
                edit11.putBoolean("DETECT_IN_EAR", booleanValue6);
                edit11.apply();
                Context context3 = fragment10.requireContext();
                Intent intent3 = new Intent();
                intent3.setAction(AppConstants.EXTRA_CHANGE_SCAN_DELAY);
                intent3.setPackage(context3.getPackageName());
                context3.sendBroadcast(intent3);
                if (booleanValue6 && fragment10.getSettings().preferenceStore.preferences.getBoolean("EVENT_ON_TAPS", false)) {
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
                String str4 = (String) obj;
                PreferenceStore preferenceStore = this.fragment.getSettings().preferenceStore;
                int popupMode = Integer.parseInt(str4);
                SharedPreferences.Editor edit13 = preferenceStore.preferences.edit();
                edit13.putInt("SHOW_POPUP_MODEE", popupMode);
                edit13.apply();
                this.fragment.getAdapter().update();
                return unitValue;
            case 14:
                PreferencesHelper.putBoolean(this.fragment.getSettings().preferenceStore.preferences, "CLOSE_POPUP", ((Boolean) obj).booleanValue());
                return unitValue;
            case 15:
                PreferencesHelper.putBoolean(this.fragment.getSettings().preferenceStore.preferences, "PLAY_MUSIC_AUTOMATICALLY", ((Boolean) obj).booleanValue());
                return unitValue;
            case 16:
                PreferencesHelper.putBoolean(this.fragment.getSettings().preferenceStore.preferences, "SYSTEM_AUTOSTART", ((Boolean) obj).booleanValue());
                return unitValue;
            case 17:
                String str5 = (String) obj;
                PreferenceStore popupPrefs = this.fragment.getSettings().popupPrefs;
                SharedPreferences.Editor edit14 = ((SharedPreferences) popupPrefs.preferences).edit();
                edit14.putString("POPUP_TITLE_TEXT", str5);
                edit14.apply();
                return unitValue;
            case 18:
                float floatValue = ((Float) obj).floatValue();
                PreferencesHelper.putFloat((SharedPreferences) this.fragment.getSettings().popupPrefs.preferences, "POPUP_TITLE_TEXT_SIZE", floatValue);
                return unitValue;
            case 19:
                PreferencesHelper.putBoolean((SharedPreferences) this.fragment.getSettings().popupPrefs.preferences, "SHOW_SETTINGS_BUTTON", ((Boolean) obj).booleanValue());
                return unitValue;
            case 20:
                PreferencesHelper.putBoolean((SharedPreferences) this.fragment.getSettings().popupPrefs.preferences, "POPUP_CHANGE_COLORS", ((Boolean) obj).booleanValue());
                return unitValue;
            case 21:
                PreferencesHelper.putInt((SharedPreferences) this.fragment.getSettings().popupPrefs.preferences, "POPUP_CONTENT_COLOR_DAY", ((Integer) obj).intValue());
                return unitValue;
            case 22:
                String str6 = (String) obj;
                PreferenceStore popupPrefs2 = this.fragment.getSettings().popupPrefs;
                int indicatorStyle = Integer.parseInt(str6);
                PreferencesHelper.putInt((SharedPreferences) popupPrefs2.preferences, "INDICATOR_STYLE", indicatorStyle);
                return unitValue;
            case 23:
                PreferencesHelper.putInt((SharedPreferences) this.fragment.getSettings().popupPrefs.preferences, "POPUP_CONTENT_COLOR_NIGHT", ((Integer) obj).intValue());
                return unitValue;
            case 24:
                PreferencesHelper.putInt((SharedPreferences) this.fragment.getSettings().popupPrefs.preferences, "POPUP_BACKGROUND_COLOR_DAY", ((Integer) obj).intValue());
                return unitValue;
            default:
                PreferencesHelper.putInt((SharedPreferences) this.fragment.getSettings().popupPrefs.preferences, "POPUP_BACKGROUND_COLOR_NIGHT", ((Integer) obj).intValue());
                return unitValue;
        }
    }
}
