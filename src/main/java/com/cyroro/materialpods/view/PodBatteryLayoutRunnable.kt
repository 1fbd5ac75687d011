/*
 * Runnable that arranges a Headphones3DView to show a single pod-side battery, reading the level
 * from an AirPods object instead of taking levels as arguments. Position 0 centres the
 * combined-pods layout and gives the other three layouts -1f. Position 1 centres the left-pod
 * layout alone. Each branch sets the indicators that are not placed to 0 and sets the charge icons
 * from the three flags.
 */
package com.cyroro.materialpods.view

import android.view.View

import com.cyroro.materialpods.model.AirPods

class PodBatteryLayoutRunnable(
    val position: Int,
    val headphones: Any,
    val airPods: Any,
    val animate: Boolean,
    val isLeftCharging: Boolean,
    val isRightCharging: Boolean,
    val isCaseCharging: Boolean
) : Runnable {
    override fun run() {
        // updateBattery indicator index: 0 both pods, 1 case, 2 left pod, 3 right pod
        when (position) {
            0 -> {
                (headphones as Headphones3DView).changePosition(headphones.layoutLeft, -1f, animate)
                headphones.changePosition(headphones.layoutRight, -1f, animate)
                headphones.changePosition(headphones.layoutCase, -1f, animate)
                headphones.changePosition(headphones.layoutBoth, Headphones3DView.centerOf(headphones), animate)
                headphones.updateBattery(0, 2)
                headphones.updateBattery(0, 3)
                headphones.updateBattery(0, 1)
                // The combined indicator takes the left pod's level; a null leftPod gives -1
                // instead of a level.
                headphones.updateBattery((airPods as AirPods).leftPod?.batteryLevel ?: -1, 0)
                // The combined icon needs both flags; with only the right charging, only
                // chargeIconRight is visible.
                headphones.chargeIconBoth.visibility = if (isLeftCharging && isRightCharging) View.VISIBLE else View.GONE
                headphones.chargeIconLeft.visibility = if (isLeftCharging) View.VISIBLE else View.GONE
                headphones.chargeIconRight.visibility = if (isRightCharging) View.VISIBLE else View.GONE
                headphones.chargeIconCase.visibility = if (isCaseCharging) View.VISIBLE else View.GONE
            }
            1 -> {
                (headphones as Headphones3DView).changePosition(headphones.layoutBoth, -1f, animate)
                headphones.changePosition(headphones.layoutCase, -1f, animate)
                // Only the left layout gets a target on this page; the right layout gets -1f and
                // its indicator 0, yet chargeIconRight still follows isRightCharging.
                headphones.changePosition(headphones.layoutLeft, Headphones3DView.centerOf(headphones), animate)
                headphones.changePosition(headphones.layoutRight, -1f, animate)
                headphones.updateBattery(0, 0)
                headphones.updateBattery(0, 1)
                // The left indicator takes the same leftPod level as position 0, again -1 when
                // leftPod is null.
                headphones.updateBattery((airPods as AirPods).leftPod?.batteryLevel ?: -1, 2)
                headphones.updateBattery(0, 3)
                headphones.chargeIconBoth.visibility = if (isLeftCharging && isRightCharging) View.VISIBLE else View.GONE
                headphones.chargeIconLeft.visibility = if (isLeftCharging) View.VISIBLE else View.GONE
                headphones.chargeIconRight.visibility = if (isRightCharging) View.VISIBLE else View.GONE
                headphones.chargeIconCase.visibility = if (isCaseCharging) View.VISIBLE else View.GONE
            }
            else -> throw NullPointerException()
        }
    }
}
