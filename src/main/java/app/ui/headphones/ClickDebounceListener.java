/*
 * Counts clicks on the layout and merges bursts into one run of clickTask, 200 ms after the last
 * click of the burst.
 */
package app.ui.headphones;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.dispatch.ActionRunnable;

public final class ClickDebounceListener implements View.OnClickListener {

	public final int kind;
	public final FrameLayout layout;
	public int clickCount;
	public final Handler handler;
  	public final ActionRunnable clickTask;

	public ClickDebounceListener(@NonNull FrameLayout layout, int kind) {
		this.kind = kind;
		this.layout = layout;
		// The no-argument Handler binds to the Looper of the constructing thread, so the listener
		// must be built on a thread that has one.
		this.handler = new Handler();
		this.clickTask = new ActionRunnable(15 , this);
	}

	@Override
	public final void onClick(@NonNull View v) {
		this.clickCount++;

		// Removing the pending task before posting again restarts the 200 ms delay, instead of
		// queueing one run per click.
		this.handler.removeCallbacks(this.clickTask);
		this.handler.postDelayed(this.clickTask, 200L);
	}
}
