/*
 * Holds one InsetsCalculator reference, fixed at construction.
 */
package app.scan;

import app.donation.InsetsCalculator;

public final class StateHolder {

    public final InsetsCalculator wrapped;

    public StateHolder(InsetsCalculator wrapped) {
        this.wrapped = wrapped;
    }
}
