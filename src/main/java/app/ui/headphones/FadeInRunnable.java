/*
 * Centres the container on targetX and fades it in, like ClassicFadeInRunnable, but always over
 * half of AppConstants.ANIMATION_DURATION; a targetX of -1 does nothing.
 */
package app.ui.headphones;

import android.widget.LinearLayout;

import app.scan.AppConstants;

public final class FadeInRunnable implements Runnable {

    public final LinearLayout container;
    public final float targetX;

    public FadeInRunnable(float targetX, LinearLayout container) {
        this.targetX = targetX;
        this.container = container;
    }

    @Override
    public final void run() {
        if (targetX != -1f) {
            // Subtracting half the width puts the container's centre on targetX: width 120 and
            // targetX 400 give x = 340.
            container.setX(targetX - container.getWidth() / 2f);
            container.animate()
                    .setDuration(AppConstants.ANIMATION_DURATION / 2)
                    .alpha(1f)
                    .start();
        }
    }
}
