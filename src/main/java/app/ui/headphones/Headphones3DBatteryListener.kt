/*
 * Drives one battery indicator of a Headphones3DView from a float animator. On each frame, the
 * animated value sets the progress of the chosen animation and is shown as a whole percentage in
 * the matching text view. The index fixed at construction picks the pair: 0 is both, 1 is case, 2
 * is left, and any other value is right. Every branch applies the same rounding and text rule.
 */
package app.ui.headphones

import android.animation.ValueAnimator
import com.cyroro.materialpods.view.popup.Headphones3DView
import kotlin.math.roundToInt

/** Applies the animated battery level to one of the battery indicators of a [Headphones3DView]. */
class Headphones3DBatteryListener(val view: Headphones3DView, val index: Int) : ValueAnimator.AnimatorUpdateListener {
    /**
     * The animator must produce Float values, because any other value type makes the cast throw a
     * ClassCastException.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (index) {
            0 -> animation.animatedValue.let { it as Float }.let {
                // The animation gets the raw value, while the label gets it scaled by 100 and
                // rounded. For example, 0.456 becomes 46 and shows "46 %". A value of -0.01 rounds
                // to -1 and shows "-", but -0.004 rounds to 0 and shows "0 %".
                view.animBatteryBoth.setProgress(it)
                (it * 100F).roundToInt().let { hs_battery_percent ->
                    view.txtBatteryBoth.text = if (hs_battery_percent >= 0) {
                        "$hs_battery_percent %"
                    } else "-"
                }
            }
            1 -> animation.animatedValue.let { it as Float }.let {
                view.animBatteryCase.setProgress(it)
                (it * 100F).roundToInt().let { hs_battery_percent ->
                    view.txtBatteryCase.text = if (hs_battery_percent >= 0) {
                        "$hs_battery_percent %"
                    } else "-"
                }
            }
            2 -> animation.animatedValue.let { it as Float }.let {
                view.animBatteryLeft.setProgress(it)
                (it * 100F).roundToInt().let { hs_battery_percent ->
                    view.txtBatteryLeft.text = if (hs_battery_percent >= 0) {
                        "$hs_battery_percent %"
                    } else "-"
                }
            }
            else -> animation.animatedValue.let { it as Float }.let {
                // Every index other than 0, 1 and 2 lands here, including negative ones.
                view.animBatteryRight.setProgress(it)
                (it * 100F).roundToInt().let { hs_battery_percent ->
                    view.txtBatteryRight.text = if (hs_battery_percent >= 0) {
                        "$hs_battery_percent %"
                    } else "-"
                }
            }
        }
    }
}
