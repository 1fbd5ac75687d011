/*
 * Lists the lid states a case can report, with UNKNOWN as AirCase's default; getEntries returns a
 * list of the values built once.
 */
package com.cyroro.materialpods.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CASE_STATE {
    CLOSED,
    UNKNOWN;

    private static final EnumEntries<CASE_STATE> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CASE_STATE> getEntries() {
        return $ENTRIES;
    }
}
