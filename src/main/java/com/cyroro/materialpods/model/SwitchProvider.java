/*
 * A single Function0 class that serves as four different zero-argument suppliers, chosen by the
 * variant fixed at construction.
 */
package com.cyroro.materialpods.model;

import kotlin.jvm.functions.Function0;

import app.ui.main.MainFragment;

import android.view.VelocityTracker;

import kotlin.Unit;

public final class SwitchProvider implements Function0 {
    public final int variant;

    public SwitchProvider(int variant) {
        this.variant = variant;
    }

    // The variant picks which value this shared supplier produces
    @Override
    public final Object invoke() {
        // Variant 2 returns the shared Unit instance, and any value outside 0 to 2, negatives
        // included, falls to the default and obtains a VelocityTracker.
        switch (this.variant) {
            case 0:
                return AppDatabase.HeadphonesDb.createDatabase();
            case 1:
                return new MainFragment();
            case 2:
                return Unit.INSTANCE;
            default:
                return VelocityTracker.obtain();
        }
    }
}
