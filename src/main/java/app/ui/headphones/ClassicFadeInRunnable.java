/*
 * Centres the container horizontally on targetX and fades it to full opacity over the given
 * duration. A targetX of -1 skips the whole step. For example, a 100-pixel-wide container with
 * targetX 300 gets x = 250.
 */
package app.ui.headphones;

import android.widget.LinearLayout;

public final class ClassicFadeInRunnable implements java.lang.Runnable {
	public final float targetX;
	public final LinearLayout container;
	public final long duration;

	public ClassicFadeInRunnable(float targetX, LinearLayout container, long duration) {
		this.targetX = targetX;
		this.container = container;
		this.duration = duration;
	}

	@Override
	public final void run() {
		if (this.targetX != -1.0f) {
			this.container.setX(this.targetX - (this.container.getWidth() / 2.0f));
			this.container.animate().setDuration(this.duration).alpha(1.0f).start();
		}
	}
}
