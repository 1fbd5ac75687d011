/*
 * Carries the widget preferences as fifteen final values, set once by the constructor and read
 * back through getters. None of the values is a reference type, so the constructor performs no
 * null checks and simply copies each primitive. The floats for margins, transition and corner
 * radius get no range check. Day and night content and background colors are all stored, and
 * choosing between them is left to the reader.
 */
package com.cyroro.materialpods.model.settings;

public final class WidgetSettings {
    public static final int $stable = 0;
    private final boolean widgetAlwaysFlatIcons;
    private final int widgetBackgroundColorDay;
    private final int widgetBackgroundColorNight;
    private final float widgetBackgroundTransition;
    private final int widgetBatteryStyle;
    private final boolean widgetChangeColor;
    private final int widgetContentColorDay;
    private final int widgetContentColorNight;
    private final float widgetCornerRadius;
    private final boolean widgetHideNotConnected;
    private final boolean widgetHideText;
    private final float widgetMarginLeftRight;
    private final float widgetMarginTopBotton;
    private final int widgetTheme;
    private final boolean widgetUseMaterialColors;

    /**
     * The four colors come last and interleave content and background, day before night:
     * contentDay, backgroundDay, contentNight, backgroundNight. This differs from the field order,
     * and since all four are int, a swapped pair compiles silently and only shows up as wrong
     * colors.
     */
    public WidgetSettings(int widgetTheme, int widgetBatteryStyle, boolean widgetAlwaysFlatIcons, boolean widgetHideText, boolean widgetHideNotConnected, float widgetMarginTopBotton, float widgetMarginLeftRight, float widgetBackgroundTransition, float widgetCornerRadius, boolean widgetChangeColor, boolean widgetUseMaterialColors, int widgetContentColorDay, int widgetBackgroundColorDay, int widgetContentColorNight, int widgetBackgroundColorNight) {
        this.widgetTheme = widgetTheme;
        this.widgetBatteryStyle = widgetBatteryStyle;
        this.widgetAlwaysFlatIcons = widgetAlwaysFlatIcons;
        this.widgetHideText = widgetHideText;
        this.widgetHideNotConnected = widgetHideNotConnected;
        // The top-bottom margin precedes the left-right one in the parameter list; both are float,
        // so callers must keep that order themselves.
        this.widgetMarginTopBotton = widgetMarginTopBotton;
        this.widgetMarginLeftRight = widgetMarginLeftRight;
        this.widgetBackgroundTransition = widgetBackgroundTransition;
        this.widgetCornerRadius = widgetCornerRadius;
        this.widgetChangeColor = widgetChangeColor;
        this.widgetUseMaterialColors = widgetUseMaterialColors;
        this.widgetContentColorDay = widgetContentColorDay;
        this.widgetBackgroundColorDay = widgetBackgroundColorDay;
        this.widgetContentColorNight = widgetContentColorNight;
        this.widgetBackgroundColorNight = widgetBackgroundColorNight;
    }

    /**
     * widgetAlwaysFlatIcons, widgetHideText and widgetHideNotConnected are plain stored flags, and
     * nothing here combines them.
     */
    public final boolean getWidgetAlwaysFlatIcons() {
        return this.widgetAlwaysFlatIcons;
    }

    public final int getWidgetBackgroundColorDay() {
        return this.widgetBackgroundColorDay;
    }

    public final int getWidgetBackgroundColorNight() {
        return this.widgetBackgroundColorNight;
    }

    public final float getWidgetBackgroundTransition() {
        return this.widgetBackgroundTransition;
    }

    public final int getWidgetBatteryStyle() {
        return this.widgetBatteryStyle;
    }

    public final boolean getWidgetChangeColor() {
        return this.widgetChangeColor;
    }

    public final int getWidgetContentColorDay() {
        return this.widgetContentColorDay;
    }

    public final int getWidgetContentColorNight() {
        return this.widgetContentColorNight;
    }

    public final float getWidgetCornerRadius() {
        return this.widgetCornerRadius;
    }

    public final boolean getWidgetHideNotConnected() {
        return this.widgetHideNotConnected;
    }

    public final boolean getWidgetHideText() {
        return this.widgetHideText;
    }

    public final float getWidgetMarginLeftRight() {
        return this.widgetMarginLeftRight;
    }

    /**
     * The getter keeps the field's spelling TopBotton, so callers must use that exact name.
     */
    public final float getWidgetMarginTopBotton() {
        return this.widgetMarginTopBotton;
    }

    public final int getWidgetTheme() {
        return this.widgetTheme;
    }

    public final boolean getWidgetUseMaterialColors() {
        return this.widgetUseMaterialColors;
    }
}
