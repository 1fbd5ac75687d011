/*
 * Defers a centred display on a Headphones3DView. Action 0 calls showBothCentered and any other
 * action calls showLeftCentered, each with the stored AirPods, animate flag and three charging
 * flags.
 */
package app.ui.headphones;

import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.view.popup.Headphones3DView;

public final class PopupRunnable implements java.lang.Runnable {
	public final Headphones3DView view;
	public final int action;
	public final boolean animate;
	public final boolean leftCharging;
	public final boolean rightCharging;
	public final boolean caseCharging;
	public final AirPods pods;

	/**
	 * Unlike HeadphonesRunnable, this takes the AirPods object itself rather than separate levels,
	 * and action comes last.
	 */
	public PopupRunnable(Headphones3DView view, boolean animate, AirPods pods, boolean leftCharging, boolean rightCharging, boolean caseCharging, int action) {
		this.action = action;
		this.view = view;
		this.animate = animate;
		this.pods = pods;
		this.leftCharging = leftCharging;
		this.rightCharging = rightCharging;
		this.caseCharging = caseCharging;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0:
				Headphones3DView.showBothCentered(view, animate, pods, leftCharging, rightCharging, caseCharging);
				break;
			default:
				Headphones3DView.showLeftCentered(view, animate, pods, leftCharging, rightCharging, caseCharging);
				break;
		}
	}
}
