package app.ui.headphones;

import com.cyroro.materialpods.view.popup.Headphones3DView;

public final class HeadphonesRunnable implements java.lang.Runnable {
	public final Headphones3DView view;
	public final int action;
	public final boolean animate;
	public final boolean force;
	public final boolean showLabel;
	public final boolean hasIcon;
	public final int position;
	public final int duration;

	public HeadphonesRunnable(int position, int duration, int action, Headphones3DView view, boolean animate, boolean hasIcon, boolean showLabel, boolean force) {
		this.action = action;
		this.view = view;
		this.animate = animate;
		this.position = position;
		this.duration = duration;
		this.hasIcon = hasIcon;
		this.showLabel = showLabel;
		this.force = force;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0:
				Headphones3DView.showBothAndCase(view, animate, position, duration, hasIcon, showLabel, force);
				break;
			default:
				Headphones3DView.showLeftAndRightPods(view, animate, position, duration, hasIcon, showLabel, force);
				break;
		}
	}
}
