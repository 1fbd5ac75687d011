/*
 * On each frame of the lid animator, reads its float value and sets that same progress on the
 * whole, left and right case animations of a flat headphones view, so the three stay on one frame.
 * The kind number takes no part in the update.
 */
package animation;

import android.animation.ValueAnimator;

import com.cyroro.materialpods.view.popup.HeadphonesFlatView;

/** Hands the animated progress of the case lid to the case animations of a headphones view (3: Flat). */
public final class AnimatorProgressListener implements ValueAnimator.AnimatorUpdateListener {
    public final ValueAnimator animator;
    public final int kind;
    public final Object view;

    public AnimatorProgressListener(ValueAnimator animator, int kind, Object view) {
        this.animator = animator;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // Reads the stored animator rather than the callback argument; the value must be a Float,
        // so the animator has to be built with ofFloat.
        float progress = (Float) this.animator.getAnimatedValue();
        // The target is cast on every frame, so any view other than a flat headphones view throws
        // here.
        HeadphonesFlatView flat = (HeadphonesFlatView) this.view;
        flat.getAnim_lottie_case().setProgress(progress);
        flat.getAnim_lottie_case_left().setProgress(progress);
        flat.getAnim_lottie_case_right().setProgress(progress);
    }
}
