/*
 * Feeds the values of a float animator into one of five Lottie animations of a HeadphonesFlatView,
 * chosen by the index set at construction. Index 0 and the else case only move the left and right
 * animations. Indices 1, 2 and 3 drive the left, case and right battery animations and also write
 * a rounded percentage to the matching label.
 */
package app.ui.headphones

import android.animation.ValueAnimator
import com.cyroro.materialpods.view.popup.HeadphonesFlatView
import kotlin.math.roundToInt

/** Applies the animated progress to one of the animations of a [HeadphonesFlatView]; battery ones also update their text. */
class HeadphonesFlatBatteryListener(val view: HeadphonesFlatView, val index: Int) : ValueAnimator.AnimatorUpdateListener {
    /**
     * The animator must emit Float values, or the cast throws a ClassCastException.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (index) {
            0 -> animation.animatedValue.let { it as Float }.let {
                view.anim_lottie_left.setProgress(it)
            }
            1 -> animation.animatedValue.let { it as Float }.let {
                // The label shows the value times 100, rounded. For example, 0.72 gives "72 %",
                // and any value rounding below zero, such as -0.01, gives "-".
                view.anim_lottie_battery_left.setProgress(it)
                (it * 100F).roundToInt().let { hs_battery_percent ->
                    view.txt_percentage_left.text = if (hs_battery_percent >= 0) {
                        "$hs_battery_percent %"
                    } else "-"
                }
            }
            2 -> animation.animatedValue.let { it as Float }.let {
                view.anim_lottie_battery_case.setProgress(it)
                (it * 100F).roundToInt().let { hs_battery_percent ->
                    view.txt_percentage_case.text = if (hs_battery_percent >= 0) {
                        "$hs_battery_percent %"
                    } else "-"
                }
            }
            3 -> animation.animatedValue.let { it as Float }.let {
                view.anim_lottie_battery_right.setProgress(it)
                (it * 100F).roundToInt().let { hs_battery_percent ->
                    view.txt_percentage_right.text = if (hs_battery_percent >= 0) {
                        "$hs_battery_percent %"
                    } else "-"
                }
            }
            else -> animation.animatedValue.let { it as Float }.let {
                // Index 4 and every other value outside 0 to 3 land here, and no text is updated.
                view.anim_lottie_right.setProgress(it)
            }
        }
    }
}
