/*
 * Carries one status snapshot, made of the two pod states and the AirPods record, to a Flat
 * headphones view. When run, it applies the record, each pod's state and three battery levels,
 * then the column layout that layoutState picks. layoutState is static and reads only its
 * arguments, so it can be used without a view.
 */
package runnables;

import app.ui.headphones.LayoutState;

import com.cyroro.materialpods.model.AIRPOD_STATE;
import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.model.CASE_STATE;
import com.cyroro.materialpods.model.Device;
import com.cyroro.materialpods.view.popup.HeadphonesFlatView;

/** Shows a new status on a headphones view (2: Flat): the pods, the levels and the columns that their placement calls for. */
public final class AirPodsUpdateRunnable implements Runnable {
    public final Object view;
    public final AIRPOD_STATE left;
    public final AIRPOD_STATE right;
    public final AirPods airPods;
    public final int kind;

    public AirPodsUpdateRunnable(Object view, AIRPOD_STATE left, AIRPOD_STATE right, AirPods airPods, int kind) {
        this.view = view;
        this.left = left;
        this.right = right;
        this.airPods = airPods;
        this.kind = kind;
    }

    /** Both pods in the case: all columns; else the pods out of a closed case, or both. */
    public static LayoutState layoutState(AIRPOD_STATE left, AIRPOD_STATE right, AirPods airPods) {
        // A missing case counts as not closed.
        boolean caseClosed = airPods.getCase() != null && airPods.getCase().getState() == CASE_STATE.CLOSED;
        if (left == AIRPOD_STATE.IN_CASE && right == AIRPOD_STATE.IN_CASE) {
            return LayoutState.NORMAL_STATE;
        } else if (left == AIRPOD_STATE.SOMEWHERE && right == AIRPOD_STATE.SOMEWHERE) {
            return LayoutState.SHOW_BOTH_STATE;
        } else if (left == AIRPOD_STATE.IN_CASE && caseClosed) {
            return LayoutState.SHOW_RIGHT_STATE;
        } else if (right == AIRPOD_STATE.IN_CASE && caseClosed) {
            return LayoutState.SHOW_LEFT_STATE;
        } else if (left != AIRPOD_STATE.IN_CASE && right != AIRPOD_STATE.IN_CASE) {
            return LayoutState.SHOW_BOTH_STATE;
        }
        return LayoutState.NORMAL_STATE;
    }

    private static int level(Device device) {
        // A pod or case absent from the record is shown as level 0.
        return device != null ? device.getBatteryLevel() : 0;
    }

    @Override
    public final void run() {
        // view must be a HeadphonesFlatView, or this cast throws ClassCastException.
        HeadphonesFlatView flat = (HeadphonesFlatView) this.view;
        flat.setAirpods(this.airPods);
        flat.updateLeftState(this.left);
        flat.updateRightState(this.right);
        // Slots 1, 2 and 3 are the left pod, the case and the right pod.
        flat.updateBatteryPercent(level(this.airPods.getLeftPod()), 1);
        flat.updateBatteryPercent(level(this.airPods.getCase()), 2);
        flat.updateBatteryPercent(level(this.airPods.getRightPod()), 3);
        flat.setLayoutState(layoutState(this.left, this.right, this.airPods));
    }
}
