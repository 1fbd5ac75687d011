/*
 * Flat-layout counterpart of BatteryAnimationListener: each frame updates one battery indicator of
 * a HeadphonesFlatView, looking up its Lottie view and percentage TextView by id. Here type 0 is
 * the left pod, 1 the case and 2 the right pod, which differs from the 3D listener's order.
 */
package com.cyroro.materialpods.view

import android.animation.ValueAnimator
import android.widget.TextView

import base.core.common.ui.AirPodsView

import com.airbnb.lottie.LottieAnimationView
import com.cyroro.materialpods.R

class FlatBatteryAnimationListener(val type: Int, val flatView: Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                // The animated value must be a Float fraction; the cast fails for any other type.
                val percentage = animation.animatedValue as Float
                // Views are looked up by id on every frame. If the id is missing, findViewById
                // returns null and assigning it to this non-null type throws.
                val left: LottieAnimationView = (flatView as HeadphonesFlatView).findViewById(R.id.anim_lottie_battery_left)
                left.progress = percentage
                // Progress is a 0–1 fraction, so multiplying by 100 passes roundPercent a
                // percentage: 0.5f becomes 50f.
                val outPercent = AirPodsView.percentHelper.roundPercent(
                    percentage * 100
                )
                (flatView.findViewById<TextView>(R.id.txt_percentage_left)).text = if (outPercent >= 0) "$outPercent%" else "-"
            }
            1 -> {
                val percentage = animation.animatedValue as Float
                // This branch updates the case indicator even though the variable is named all.
                val all: LottieAnimationView = (flatView as HeadphonesFlatView).findViewById(R.id.anim_lottie_battery_case)
                all.progress = percentage
                val outPercent = AirPodsView.percentHelper.roundPercent(
                    percentage * 100
                )
                (flatView.findViewById<TextView>(R.id.txt_percentage_case)).text = if (outPercent >= 0) "$outPercent%" else "-"
            }
            2 -> {
                val percentage = animation.animatedValue as Float
                val right: LottieAnimationView = (flatView as HeadphonesFlatView).findViewById(R.id.anim_lottie_battery_right)
                right.progress = percentage
                val outPercent = AirPodsView.percentHelper.roundPercent(
                    percentage * 100
                )
                (flatView.findViewById<TextView>(R.id.txt_percentage_right)).text = if (outPercent >= 0) "$outPercent%" else "-"
            }
            else -> throw NullPointerException()
        }
    }
}
