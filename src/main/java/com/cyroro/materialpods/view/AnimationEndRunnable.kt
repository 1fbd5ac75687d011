/*
 * Runnable that, when a target is given, centres the view horizontally on xPosition and fades it
 * in over half the configured animation duration.
 */
package com.cyroro.materialpods.view

import android.util.Log
import android.view.View

import base.core.common.config.AnimationConfig

class AnimationEndRunnable(val view: View, val xPosition: Float) : Runnable {
    override fun run() {
        Log.i("TETTEST", "end action")
        // -1 means there is no target position
        if (xPosition != -1f) {
            // Subtracting half the width centres the view, so xPosition 300 with width 100 puts
            // its left edge at 250.
            view.x = (xPosition - (view.width / 2f))
            view.animate().setDuration(AnimationConfig.animationDuration / 2).alpha(1f).start()
        }
    }
}
