package com.google.gson.internal;

import com.cyroro.materialpods.R;

/** The icon of a battery level in the bar style; the circle style's icons are chosen where they are drawn. */
public final class BatteryIcons {
    private BatteryIcons() {
    }

    public static int getIconRes(int theme, Integer level) {
        int value = level != null ? level : -1;
        return value == 100 ? R.drawable.battery_bar_100
                : value == 95 ? R.drawable.battery_bar_95
                : value == 85 ? R.drawable.battery_bar_85
                : value == 75 ? R.drawable.battery_bar_75
                : value == 65 ? R.drawable.battery_bar_65
                : value == 55 ? R.drawable.battery_bar_55
                : value == 45 ? R.drawable.battery_bar_45
                : value == 35 ? R.drawable.battery_bar_35
                : value == 25 ? R.drawable.battery_bar_25
                : R.drawable.battery_bar_low;
    }
}
