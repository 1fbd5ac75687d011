/*
 * Holds the last known battery level, charging flag, position and master flag of one earbud as a
 * mutable Device.
 */
package com.cyroro.materialpods.model;

import kotlin.jvm.internal.Intrinsics;

public final class AirPod extends Device {
    private boolean isCharging;
    /**
     * Stays false unless setMaster(true) is called.
     */
    private boolean isMaster;
    /**
     * Stays -1 until setBatteryLevel stores a reading.
     */
    private int batteryLevel = -1;
    /**
     * Stays SOMEWHERE until setState assigns a state; passing null throws.
     */
    private AIRPOD_STATE state = AIRPOD_STATE.SOMEWHERE;

    public final AIRPOD_STATE getState() {
        return state;
    }

    public final void setState(AIRPOD_STATE state) {
        Intrinsics.checkNotNullParameter(state, "<set-?>");
        this.state = state;
    }

    public final boolean isMaster() {
        return isMaster;
    }

    public final void setMaster(boolean isMaster) {
        this.isMaster = isMaster;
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
