package app.ui.headphones;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.dispatch.ActionRunnable;

public final class ClickDebounceListener implements View.OnClickListener {

	public final int delay;
	public final FrameLayout layout;
	public int clickCount;
	public final Handler handler;
  	public final ActionRunnable hideTask;

	public ClickDebounceListener(@NonNull FrameLayout layout, int delay) {
		this.delay = delay;
		this.layout = layout;
		this.handler = new Handler();
		this.hideTask = new ActionRunnable(15 , this);
	}

	@Override
	public final void onClick(@NonNull View v) {
		this.clickCount++;

		this.handler.removeCallbacks(this.hideTask);
		this.handler.postDelayed(this.hideTask, 200L);
	}
}
