/*
 * Declares no behavior; its only member is the constant $stable, fixed at 0.
 */
package com.cyroro.materialpods.model;

public final class IntProperty {
    public static final int $stable = 0;
}
