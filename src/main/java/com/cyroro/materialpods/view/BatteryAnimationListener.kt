/*
 * Animator update listener that drives one battery indicator of a Headphones3DView, chosen by
 * type: 0 the case, 1 the left pod, 2 the right pod. On each frame the animated fraction becomes
 * the progress of the matching animation view, and the rounded percentage goes into its text.
 */
package com.cyroro.materialpods.view

import android.animation.ValueAnimator

import base.core.common.ui.AirPodsView

class BatteryAnimationListener(val type: Int, val view: Any) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (type) {
            0 -> {
                // The animator must produce Float values, or this cast throws; the fraction is
                // scaled by 100 before rounding, so 0.42f is passed as 42f.
                val percentage = animation.animatedValue as Float
                (view as Headphones3DView).animBatteryCase.progress = percentage
                val outPercent = AirPodsView.percentHelper.roundPercent(
                    percentage * 100
                )
                // A negative rounded value shows "-" instead of a percentage.
                view.txtBatteryCase.text = if (outPercent >= 0) "$outPercent%" else "-"
            }
            1 -> {
                val percentage = animation.animatedValue as Float
                (view as Headphones3DView).animBatteryLeft.progress = percentage
                val outPercent = AirPodsView.percentHelper.roundPercent(
                    percentage * 100
                )
                view.txtBatteryLeft.text = if (outPercent >= 0) "$outPercent%" else "-"
            }
            2 -> {
                val percentage = animation.animatedValue as Float
                (view as Headphones3DView).animBatteryRight.progress = percentage
                val outPercent = AirPodsView.percentHelper.roundPercent(
                    percentage * 100
                )
                view.txtBatteryRight.text = if (outPercent >= 0) "$outPercent%" else "-"
            }
            else -> throw NullPointerException()
        }
    }
}
