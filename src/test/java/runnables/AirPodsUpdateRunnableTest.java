/*
 * Unit tests for AirPodsUpdateRunnable.layoutState, which picks the LayoutState columns from the
 * left and right pod states and the case state. columns wraps blank pods and a case in the given
 * state into an AirPods value. With both pods in the case the columns are normal, and with both
 * out of it both are shown. With one pod out and the case closed, only that side is shown.
 */
package runnables;

import static org.junit.Assert.assertEquals;

import app.ui.headphones.LayoutState;

import com.cyroro.materialpods.model.AIRPOD_STATE;
import com.cyroro.materialpods.model.AirCase;
import com.cyroro.materialpods.model.AirPod;
import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.CASE_STATE;

import org.junit.Test;

import java.util.Collections;

public class AirPodsUpdateRunnableTest {
    private static LayoutState columns(AIRPOD_STATE left, AIRPOD_STATE right, CASE_STATE caseState) {
        AirCase airCase = new AirCase();
        airCase.setState(caseState);
        AirPods airPods = new AirPods(new AirPods.Info("AirPods", "", -50, Collections.emptySet(), 0L), new AirPod(), new AirPod(), airCase);
        return AirPodsUpdateRunnable.layoutState(left, right, airPods);
    }

    @Test
    public void thePlacementOfThePodsChoosesTheColumns() {
        assertEquals(LayoutState.NORMAL_STATE, columns(AIRPOD_STATE.IN_CASE, AIRPOD_STATE.IN_CASE, CASE_STATE.UNKNOWN));
        assertEquals(LayoutState.SHOW_BOTH_STATE, columns(AIRPOD_STATE.IN_EAR, AIRPOD_STATE.IN_EAR, CASE_STATE.UNKNOWN));
        assertEquals(LayoutState.SHOW_BOTH_STATE, columns(AIRPOD_STATE.SOMEWHERE, AIRPOD_STATE.SOMEWHERE, CASE_STATE.CLOSED));
        assertEquals(LayoutState.SHOW_RIGHT_STATE, columns(AIRPOD_STATE.IN_CASE, AIRPOD_STATE.IN_EAR, CASE_STATE.CLOSED));
        assertEquals(LayoutState.SHOW_LEFT_STATE, columns(AIRPOD_STATE.IN_AIR, AIRPOD_STATE.IN_CASE, CASE_STATE.CLOSED));
        // Unlike the closed-case rows above, one pod in an ear with the case UNKNOWN gives
        // NORMAL_STATE rather than a single side.
        assertEquals(LayoutState.NORMAL_STATE, columns(AIRPOD_STATE.IN_EAR, AIRPOD_STATE.IN_CASE, CASE_STATE.UNKNOWN));
    }
}
