/*
 * Runnable that arranges a Headphones3DView for one of two charge-state pages and fills in its
 * indicators. Position 0 places the combined-pods and case layouts at the points oneOfFourOf and
 * threeOfFourOf return and gives the left and right layouts -1f. Position 1 places left and right
 * on either side of centerOf and gives the combined and case layouts -1f. In both branches the
 * indicators that are not placed are set to 0 before the two passed levels are applied, and each
 * charge icon follows the three flags.
 */
package com.cyroro.materialpods.view

import android.view.View

class ChargeStateLayoutRunnable(
    val position: Int,
    val batteryLevel1: Int,
    val batteryLevel2: Int,
    val headphones: Any,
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
                headphones.changePosition(headphones.layoutCase, Headphones3DView.threeOfFourOf(headphones), animate)
                headphones.changePosition(headphones.layoutBoth, Headphones3DView.oneOfFourOf(headphones), animate)
                headphones.updateBattery(0, 2)
                headphones.updateBattery(0, 3)
                // batteryLevel1 and batteryLevel2 mean different things per page: both pods and
                // case here, left and right pod in branch 1.
                headphones.updateBattery(batteryLevel1, 0)
                headphones.updateBattery(batteryLevel2, 1)
                // The combined icon shows only when both pods charge; with only the left charging,
                // only chargeIconLeft is visible.
                headphones.chargeIconBoth.visibility = if (isLeftCharging && isRightCharging) View.VISIBLE else View.GONE
                headphones.chargeIconLeft.visibility = if (isLeftCharging) View.VISIBLE else View.GONE
                headphones.chargeIconRight.visibility = if (isRightCharging) View.VISIBLE else View.GONE
                headphones.chargeIconCase.visibility = if (isCaseCharging) View.VISIBLE else View.GONE
            }
            1 -> {
                (headphones as Headphones3DView).changePosition(headphones.layoutBoth, -1f, animate)
                headphones.changePosition(headphones.layoutCase, -1f, animate)
                // Each pod sits half its own measured width from centre, with Int division: a
                // centre of 500 and widths of 121 give 440 and 560. measuredWidth is 0 before the
                // layout is measured, which would stack both layouts on the centre.
                headphones.changePosition(headphones.layoutLeft, Headphones3DView.centerOf(headphones) - headphones.layoutLeft.measuredWidth / 2, animate)
                headphones.changePosition(headphones.layoutRight, Headphones3DView.centerOf(headphones) + headphones.layoutRight.measuredWidth / 2, animate)
                headphones.updateBattery(0, 0)
                headphones.updateBattery(0, 1)
                headphones.updateBattery(batteryLevel1, 2)
                headphones.updateBattery(batteryLevel2, 3)
                headphones.chargeIconBoth.visibility = if (isLeftCharging && isRightCharging) View.VISIBLE else View.GONE
                headphones.chargeIconLeft.visibility = if (isLeftCharging) View.VISIBLE else View.GONE
                headphones.chargeIconRight.visibility = if (isRightCharging) View.VISIBLE else View.GONE
                headphones.chargeIconCase.visibility = if (isCaseCharging) View.VISIBLE else View.GONE
            }
            else -> throw NullPointerException()
        }
    }
}
