/*
 * Runs one of two layout passes on a Headphones3DView. Action 0 resets it to its default state.
 * Any other action re-applies the stored AirPods without animation, or places the default layouts
 * when no AirPods are stored.
 */
package app.ui.headphones;

import com.cyroro.materialpods.model.AirPods;
import com.cyroro.materialpods.view.popup.Headphones3DView;

public final class LayoutRunnable implements Runnable {
	public final Headphones3DView view;
	public final int action;

	public LayoutRunnable(Headphones3DView view, int action) {
		this.action = action;
		this.view = view;
	}

	@Override
	public final void run() {
		switch (action) {
			case 0:
				Headphones3DView.setDefaultState(view);
				break;
			default:
				Headphones3DView view = this.view;
				if (view.getAirpods() != null) {
					AirPods airpods = view.getAirpods();
					// getAirpods() is called twice, and this check guards the value that is
					// actually passed on.
					if (airpods != null) {
						view.updateAirPods(airpods, false);
					}
				} else {
					// The case and both layouts get positions from getThreeOfFour and
					// getOneOfFour, while left and right get -1.
					view.placeLayout(view.getLayoutCase(), Headphones3DView.getThreeOfFour(view), true);
					view.placeLayout(view.getLayoutLeft(), -1.0f, false);
					view.placeLayout(view.getLayoutRight(), -1.0f, false);
					view.placeLayout(view.getLayoutBoth(), Headphones3DView.getOneOfFour(view), true);
				}
				break;
		}
	}
}
