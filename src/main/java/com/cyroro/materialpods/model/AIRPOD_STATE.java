/*
 * Lists the places an AirPod can be, with SOMEWHERE as AirPod's default; getEntries returns a list
 * of the values built once.
 */
package com.cyroro.materialpods.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AIRPOD_STATE {
    IN_CASE,
    IN_EAR,
    IN_AIR,
    SOMEWHERE;

    private static final EnumEntries<AIRPOD_STATE> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AIRPOD_STATE> getEntries() {
        return $ENTRIES;
    }
}
