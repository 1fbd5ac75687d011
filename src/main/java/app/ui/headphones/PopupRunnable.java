package app.ui.headphones;

import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.view.popup.Headphones3DView;

public final class PopupRunnable implements java.lang.Runnable {
	public final Headphones3DView view;
	public final int action;
	public final boolean animate;
	public final boolean hasIcon;
	public final boolean showLabel;
	public final boolean force;
	public final AirPods pods;

	public PopupRunnable(Headphones3DView view, boolean animate, AirPods pods, boolean hasIcon, boolean showLabel, boolean force, int action) {
		this.action = action;
		this.view = view;
		this.animate = animate;
		this.pods = pods;
		this.hasIcon = hasIcon;
		this.showLabel = showLabel;
		this.force = force;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0:
				Headphones3DView.showBothCentered(view, animate, pods, hasIcon, showLabel, force);
				break;
			default:
				Headphones3DView.showLeftCentered(view, animate, pods, hasIcon, showLabel, force);
				break;
		}
	}
}
