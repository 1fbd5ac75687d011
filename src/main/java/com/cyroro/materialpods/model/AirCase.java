/*
 * Holds the last known battery level, charging flag and lid state of a charging case as a mutable
 * Device.
 */
package com.cyroro.materialpods.model;

import kotlin.jvm.internal.Intrinsics;

public final class AirCase extends Device {
    private boolean isCharging;
    /**
     * Stays -1 until setBatteryLevel stores a reading.
     */
    private int batteryLevel = -1;
    /**
     * Stays UNKNOWN until setState assigns a state; passing null throws.
     */
    private CASE_STATE state = CASE_STATE.UNKNOWN;

    public final CASE_STATE getState() {
        return state;
    }

    public final void setState(CASE_STATE state) {
        Intrinsics.checkNotNullParameter(state, "<set-?>");
        this.state = state;
    }

    @Override
    public int getBatteryLevel() {
        return batteryLevel;
    }

    @Override
    public boolean isCharging() {
        return isCharging;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setCharging(boolean isCharging) {
        this.isCharging = isCharging;
    }

    public static final int $stable = 8;
}
