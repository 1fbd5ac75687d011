package app.pods.settings;

import G5.a_2;

import android.content.SharedPreferences;

/** Reads a boolean setting from the preferences; {@code type} selects which one. */
public final class SettingReader implements a_2 {
    public final int type;
    public final PodsFragment fragment;

    public SettingReader(PodsFragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    @Override
    public final Object c() {
        switch (this.type) {
            case 0:
                return Boolean.valueOf(((SharedPreferences) this.fragment.getSettings().popupPrefs.preferences).getBoolean("POPUP_USE_MATERIAL_COLORS", false));
            default:
                return Boolean.valueOf(((SharedPreferences) this.fragment.getSettings().notificationPrefs.preferences).getBoolean("NOTIFICATIONS_CHANGE_CONTENT_COLOR", false));
        }
    }
}
