/*
 * Maps a battery level to one of ten bar icons in the array for the chosen theme. Only exact
 * matches of the listed levels get their own icon, and everything else gets the low icon.
 */
package com.cyroro.materialpods.view;

import com.cyroro.materialpods.R;

/** The icon of a battery level in the bar style, for the theme (-1 follows the system, 0 light, 1 dark); the circle style's icons are chosen where they are drawn. */
public final class BatteryIcons {
    /**
     * Nine levels against ten icons in each array, so index 9, reached when nothing matches, is
     * the low icon.
     */
    private static final int[] LEVELS = {100, 95, 85, 75, 65, 55, 45, 35, 25};
    private static final int[] AUTO = {R.drawable.battery_bar_100, R.drawable.battery_bar_95, R.drawable.battery_bar_85,
            R.drawable.battery_bar_75, R.drawable.battery_bar_65, R.drawable.battery_bar_55, R.drawable.battery_bar_45,
            R.drawable.battery_bar_35, R.drawable.battery_bar_25, R.drawable.battery_bar_low};
    private static final int[] LIGHT = {R.drawable.battery_bar_100_light, R.drawable.battery_bar_95_light, R.drawable.battery_bar_85_light,
            R.drawable.battery_bar_75_light, R.drawable.battery_bar_65_light, R.drawable.battery_bar_55_light, R.drawable.battery_bar_45_light,
            R.drawable.battery_bar_35_light, R.drawable.battery_bar_25_light, R.drawable.battery_bar_low_light};
    private static final int[] DARK = {R.drawable.battery_bar_100_dark, R.drawable.battery_bar_95_dark, R.drawable.battery_bar_85_dark,
            R.drawable.battery_bar_75_dark, R.drawable.battery_bar_65_dark, R.drawable.battery_bar_55_dark, R.drawable.battery_bar_45_dark,
            R.drawable.battery_bar_35_dark, R.drawable.battery_bar_25_dark, R.drawable.battery_bar_low_dark};

    public BatteryIcons(int kind) {
    }

    public static int getIconRes(int theme, Integer level) {
        // Any theme other than 0 or 1 takes the system-following set.
        int[] icons = theme == 0 ? LIGHT : theme == 1 ? DARK : AUTO;
        int index = 0;
        // The search is linear and needs an exact match, and null is checked before unboxing.
        // Level 85 stops at index 2 (battery_bar_85), while level 90 or null runs to index 9 (the
        // low icon).
        while (index < LEVELS.length && (level == null || LEVELS[index] != level)) {
            index++;
        }
        return icons[index];
    }
}
