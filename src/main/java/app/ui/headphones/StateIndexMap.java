package app.ui.headphones;

import com.cyroro.materialpods.model.AIRPOD_STATE;

/** The branch of the headphone views for each pod state: 1 in the air, 2 in the ear, 3 in the case, 4 somewhere. */
public final class StateIndexMap {
    public static final int[] podStateCases = new int[AIRPOD_STATE.values().length];

    static {
        podStateCases[AIRPOD_STATE.IN_AIR.ordinal()] = 1;
        podStateCases[AIRPOD_STATE.IN_EAR.ordinal()] = 2;
        podStateCases[AIRPOD_STATE.IN_CASE.ordinal()] = 3;
        podStateCases[AIRPOD_STATE.SOMEWHERE.ordinal()] = 4;
    }
}
