/*
 * Supplies a setting's current value as a Kotlin Function0: type 0 reads POPUP_USE_MATERIAL_COLORS
 * from the popup preferences, and any other type reads NOTIFICATIONS_CHANGE_CONTENT_COLOR from the
 * notification preferences, each defaulting to false.
 */
package app.pods.settings;

import kotlin.jvm.functions.Function0;

/** Reads a boolean setting from the preferences; {@code type} selects which one. */
public final class SettingReader implements Function0 {
    public final int type;
    public final PodsFragment fragment;

    public SettingReader(PodsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return Boolean.valueOf(this.fragment.getSettings().popupPrefs.preferences.getBoolean("POPUP_USE_MATERIAL_COLORS", false));
            default:
                return Boolean.valueOf(this.fragment.getSettings().notificationPrefs.preferences.getBoolean("NOTIFICATIONS_CHANGE_CONTENT_COLOR", false));
        }
    }
}
