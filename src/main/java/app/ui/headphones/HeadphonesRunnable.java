/*
 * Holds two battery levels, three charging flags and an animate flag, and hands them to one of two
 * static Headphones3DView methods chosen by action, so that call can be posted and run later.
 */
package app.ui.headphones;

import com.cyroro.materialpods.view.popup.Headphones3DView;

public final class HeadphonesRunnable implements java.lang.Runnable {
	public final Headphones3DView view;
	public final int action;
	public final boolean animate;
	public final boolean caseCharging;
	public final boolean rightCharging;
	public final boolean leftCharging;
	public final int firstLevel;
	public final int secondLevel;

	/**
	 * The constructor takes the levels first, while both static calls take view and animate first;
	 * keep both orders in mind when adding arguments.
	 */
	public HeadphonesRunnable(int firstLevel, int secondLevel, int action, Headphones3DView view, boolean animate, boolean leftCharging, boolean rightCharging, boolean caseCharging) {
		this.action = action;
		this.view = view;
		this.animate = animate;
		this.firstLevel = firstLevel;
		this.secondLevel = secondLevel;
		this.leftCharging = leftCharging;
		this.rightCharging = rightCharging;
		this.caseCharging = caseCharging;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0:
				Headphones3DView.showBothAndCase(view, animate, firstLevel, secondLevel, leftCharging, rightCharging, caseCharging);
				break;
			// Every action other than 0 lands here, not only 1.
			default:
				Headphones3DView.showLeftAndRightPods(view, animate, firstLevel, secondLevel, leftCharging, rightCharging, caseCharging);
				break;
		}
	}
}
