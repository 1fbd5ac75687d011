/*
 * Base type for devices that report a battery level and a charging flag.
 */
package com.cyroro.materialpods.model;

public abstract class Device {
    public static final int $stable = 0;

    public abstract int getBatteryLevel();

    public abstract boolean isCharging();
}
