/*
 * Bundles every popup-related preference into one immutable object that is filled once through a
 * constructor and then only read. The main constructor checks the three strings for null before
 * storing all twenty-seven values as given. The second constructor takes the same arguments plus a
 * bit mask and a marker, may replace adsEnabled with true, and then hands everything to the main
 * one, so both paths end in the same null checks. Colors come as separate day and night pairs for
 * content and background, and picking one is left to the reader of the object.
 */
package com.cyroro.materialpods.model.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Field names mix camelCase and snake_case, and the getters copy them exactly; for example,
 * auto_close is read through getAuto_close.
 */
public final class PopupSettings {
    public static final int $stable = 0;
    private final boolean adsEnabled;
    private final float alpha;
    private final boolean auto_close;
    private final boolean change_colors;
    private final float cornerRadius;
    private final float leftRightMargin;
    private final boolean use_material_colors;
    private final int material_colors_style;
    /**
     * Background colors form a day/night pair apart from the content pair; the constructor takes
     * content day, content night, background day and background night in that order.
     */
    private final int background_color_day;
    private final int background_color_night;
    private final float btnMargin;

    private final String buttonText;
    private final int buttonStyle;

    private final String currentLanguage;
    private final boolean isPercentageVisible;
    private final boolean isSettingsVisible;

    private final String titleText;
    private final boolean isTitleVisible;
    private final int indicatorStyle;
    private final int content_color_night;
    private final int content_color_day;
    private final int last_model;
    private final float scale;
    private final int showPopupMode;
    /**
     * speed is the only long value, and it is stored without any unit conversion or limit.
     */
    private final long speed;
    private final int theme;
    private final float titleSize;

    /**
     * The twenty-seven parameters follow neither alphabetical nor field order, and long runs share
     * a type, so positional callers get no compile error if two floats, ints or booleans are
     * swapped.
     */
    public PopupSettings(int last_model, int theme, String currentLanguage, float scale, float alpha, long speed, int showPopupMode, float cornerRadius, float btnMargin, float leftRightMargin, String buttonText, int buttonStyle, String titleText, float titleSize, boolean isSettingsVisible, boolean isTitleVisible, boolean isPercentageVisible, int indicatorStyle, boolean change_colors, int content_color_day, int content_color_night, int background_color_day, int background_color_night, boolean use_material_colors, int material_colors_style, boolean auto_close, boolean adsEnabled) {
        // Any null among currentLanguage, buttonText or titleText throws here, before the first
        // assignment. Numeric values such as scale, alpha or titleSize are accepted with no range
        // check.
        Intrinsics.checkNotNullParameter(currentLanguage, "currentLanguage");
        Intrinsics.checkNotNullParameter(buttonText, "buttonText");
        Intrinsics.checkNotNullParameter(titleText, "titleText");
        this.last_model = last_model;
        this.theme = theme;
        this.currentLanguage = currentLanguage;
        this.scale = scale;
        this.alpha = alpha;
        this.speed = speed;
        this.showPopupMode = showPopupMode;
        this.cornerRadius = cornerRadius;
        this.btnMargin = btnMargin;
        this.leftRightMargin = leftRightMargin;
        this.buttonText = buttonText;
        this.buttonStyle = buttonStyle;
        this.titleText = titleText;
        this.titleSize = titleSize;
        this.isSettingsVisible = isSettingsVisible;
        this.isTitleVisible = isTitleVisible;
        this.isPercentageVisible = isPercentageVisible;
        this.indicatorStyle = indicatorStyle;
        this.change_colors = change_colors;
        this.content_color_day = content_color_day;
        this.content_color_night = content_color_night;
        this.background_color_day = background_color_day;
        this.background_color_night = background_color_night;
        this.use_material_colors = use_material_colors;
        this.material_colors_style = material_colors_style;
        this.auto_close = auto_close;
        // adsEnabled is the last value stored, and it is the one the mask-taking constructor may
        // overwrite before reaching this point.
        this.adsEnabled = adsEnabled;
    }

    // Defaults adsEnabled to true when its bit is set in the mask
    public /* synthetic */ PopupSettings(int last_model, int theme, String currentLanguage, float scale, float alpha, long speed, int showPopupMode, float cornerRadius, float btnMargin, float leftRightMargin, String buttonText, int buttonStyle, String titleText, float titleSize, boolean isSettingsVisible, boolean isTitleVisible, boolean isPercentageVisible, int indicatorStyle, boolean change_colors, int content_color_day, int content_color_night, int background_color_day, int background_color_night, boolean use_material_colors, int material_colors_style, boolean auto_close, boolean adsEnabled, int defaultsMask, DefaultConstructorMarker marker) {
        // 67108864 is 1 shifted left 26 places, and adsEnabled is the parameter at index 26
        // counting from zero, so only that bit is tested. A mask of 67108864 with adsEnabled false
        // yields true, a mask of 0 keeps false, and no other bit changes any other argument. Null
        // checks still happen because this delegates to the main constructor.
        this(last_model, theme, currentLanguage, scale, alpha, speed, showPopupMode, cornerRadius, btnMargin, leftRightMargin, buttonText, buttonStyle, titleText, titleSize, isSettingsVisible, isTitleVisible, isPercentageVisible, indicatorStyle, change_colors, content_color_day, content_color_night, background_color_day, background_color_night, use_material_colors, material_colors_style, auto_close, (defaultsMask & 67108864) != 0 ? true : adsEnabled);
    }

    public final boolean getAdsEnabled() {
        return this.adsEnabled;
    }

    public final float getAlpha() {
        return this.alpha;
    }

    public final boolean getAuto_close() {
        return this.auto_close;
    }

    public final int getBackground_color_day() {
        return this.background_color_day;
    }

    public final int getBackground_color_night() {
        return this.background_color_night;
    }

    public final float getBtnMargin() {
        return this.btnMargin;
    }

    public final int getButtonStyle() {
        return this.buttonStyle;
    }

    public final String getButtonText() {
        return this.buttonText;
    }

    public final boolean getChange_colors() {
        return this.change_colors;
    }

    public final int getContent_color_day() {
        return this.content_color_day;
    }

    public final int getContent_color_night() {
        return this.content_color_night;
    }

    public final float getCornerRadius() {
        return this.cornerRadius;
    }

    public final String getCurrentLanguage() {
        return this.currentLanguage;
    }

    public final int getIndicatorStyle() {
        return this.indicatorStyle;
    }

    public final int getLast_model() {
        return this.last_model;
    }

    public final float getLeftRightMargin() {
        return this.leftRightMargin;
    }

    public final int getMaterial_colors_style() {
        return this.material_colors_style;
    }

    public final float getScale() {
        return this.scale;
    }

    public final int getShowPopupMode() {
        return this.showPopupMode;
    }

    public final long getSpeed() {
        return this.speed;
    }

    public final int getTheme() {
        return this.theme;
    }

    public final float getTitleSize() {
        return this.titleSize;
    }

    public final String getTitleText() {
        return this.titleText;
    }

    public final boolean getUse_material_colors() {
        return this.use_material_colors;
    }

    /**
     * The three visibility flags use the is prefix for their getters, while the other booleans use
     * get, such as getChange_colors and getAdsEnabled.
     */
    public final boolean isPercentageVisible() {
        return this.isPercentageVisible;
    }

    public final boolean isSettingsVisible() {
        return this.isSettingsVisible;
    }

    public final boolean isTitleVisible() {
        return this.isTitleVisible;
    }
}
