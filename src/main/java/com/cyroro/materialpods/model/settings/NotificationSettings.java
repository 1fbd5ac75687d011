/*
 * Holds one immutable snapshot of notification preferences. The constructor takes all thirteen
 * values at once, rejects only a null language, and stores the rest unchanged; after that, each
 * value can only be read back through its getter. Nothing here chooses between the day and night
 * colors or interprets the integer codes for theme, gravity or battery style, so that is left to
 * whoever reads the object.
 */
package com.cyroro.materialpods.model.settings;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every field is final and there are no setters, so changing a preference means building a new
 * instance.
 */
public final class NotificationSettings {
    public static final int $stable = 0;
    private final boolean alternativePercentageInStatusbar;

    private final String language;
    private final boolean changeColor;
    private final int contentColorDay;
    private final int contentColorNight;
    private final boolean isCompactNotification;
    private final boolean isFlatNotificationIcons;
    private final boolean isPercentageInStatusbar;
    private final boolean isTextNotification;
    private final int notificationBatteryStyle;
    private final int notificationGravity;
    private final int theme;
    private final boolean useMaterialColors;

    /**
     * Parameters arrive in a different order from the field declarations, with several booleans in
     * a row. Callers passing them positionally must follow this signature, because swapping two
     * booleans still compiles.
     */
    public NotificationSettings(String language, int theme, int notificationGravity, int notificationBatteryStyle, boolean isCompactNotification, boolean isTextNotification, boolean isFlatNotificationIcons, boolean isPercentageInStatusbar, boolean alternativePercentageInStatusbar, boolean changeColor, boolean useMaterialColors, int contentColorDay, int contentColorNight) {
        // A null language throws here, before any field is assigned, so no partly built object can
        // exist; the ints and booleans get no range check.
        Intrinsics.checkNotNullParameter(language, "language");
        this.language = language;
        this.theme = theme;
        this.notificationGravity = notificationGravity;
        this.notificationBatteryStyle = notificationBatteryStyle;
        this.isCompactNotification = isCompactNotification;
        this.isTextNotification = isTextNotification;
        this.isFlatNotificationIcons = isFlatNotificationIcons;
        this.isPercentageInStatusbar = isPercentageInStatusbar;
        this.alternativePercentageInStatusbar = alternativePercentageInStatusbar;
        this.changeColor = changeColor;
        this.useMaterialColors = useMaterialColors;
        this.contentColorDay = contentColorDay;
        this.contentColorNight = contentColorNight;
    }

    /**
     * Booleans named with an is prefix keep it as their getter name, while the rest use get, as
     * here with getAlternativePercentageInStatusbar.
     */
    public final boolean getAlternativePercentageInStatusbar() {
        return this.alternativePercentageInStatusbar;
    }

    public final boolean getChangeColor() {
        return this.changeColor;
    }

    public final int getContentColorDay() {
        return this.contentColorDay;
    }

    public final int getContentColorNight() {
        return this.contentColorNight;
    }

    public final String getLanguage() {
        return this.language;
    }

    public final int getNotificationBatteryStyle() {
        return this.notificationBatteryStyle;
    }

    public final int getNotificationGravity() {
        return this.notificationGravity;
    }

    public final int getTheme() {
        return this.theme;
    }

    public final boolean getUseMaterialColors() {
        return this.useMaterialColors;
    }

    public final boolean isCompactNotification() {
        return this.isCompactNotification;
    }

    public final boolean isFlatNotificationIcons() {
        return this.isFlatNotificationIcons;
    }

    public final boolean isPercentageInStatusbar() {
        return this.isPercentageInStatusbar;
    }

    public final boolean isTextNotification() {
        return this.isTextNotification;
    }
}
