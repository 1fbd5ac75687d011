/*
 * Runs on each frame of a level animator and sets that fraction as the progress of a Lottie view
 * and as a whole percentage in a text view. Both views sit in Kotlin Ref.ObjectRef holders, and
 * each frame reads their current element.
 */
package animators;

import android.animation.ValueAnimator;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.jvm.internal.Ref;
import kotlin.math.MathKt;

/** Kind 2 (Classic view): the animated level moves the battery animation and its percentage text. */
public final class BatteryAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final Ref.ObjectRef animationRef;
    public final int kind;
    public final Ref.ObjectRef textRef;

    public BatteryAnimationListener(Ref.ObjectRef animationRef, int kind, Ref.ObjectRef textRef) {
        this.animationRef = animationRef;
        this.kind = kind;
        this.textRef = textRef;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        ((LottieAnimationView) this.animationRef.element).setProgress(value);
        // The fraction is scaled to a percent and rounded: 0.734 gives 73.4, then 73, shown as "73
        // %"; -0.01 gives -1, shown as "-".
        int percent = MathKt.roundToInt(value * 100.0f);
        ((TextView) this.textRef.element).setText(percent >= 0 ? percent + " %" : "-");
    }
}
