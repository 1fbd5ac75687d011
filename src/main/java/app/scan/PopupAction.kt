/*
 * Runs one popup operation, chosen by the action code given at construction, on the shared
 * PopupController state. Action 3 wires the headphone control so that a double click runs a new
 * PopupAction with code 4. That code falls into the fallback branch, which either shows a
 * countdown toast or starts a rescan.
 */
package app.scan

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.Toast
import kotlin.math.roundToInt
import app.view.ActionButton
import app.widget.PopupController
import com.cyroro.materialpods.model.SwitchProvider

/**
 * Popup actions selected by [action]: 0 dismisses the popup, 1 tells whether AirPods data is present,
 * 2 returns the WindowManager, 3 binds the headphone control clicks, any other value handles a double click.
 */
class PopupAction(val controller: PopupController, val action: Int) : () -> Any {

    /**
     * Action 1 returns a Boolean and action 2 returns a WindowManager. Every other action returns
     * Unit.
     */
    override fun invoke(): Any {
        when (action) {
            // Each step has its own guard, so the view is still removed if releasing the button
            // fails. onHidden runs even when both steps fail.
            0 -> {
                try {
                    val view = controller.popupView
                    val actionButton = view?.findViewById<ActionButton>(140398)
                    actionButton?.release()
                } catch (e: Exception) {
                }
                try {
                    val windowManager = controller.windowManager.value as WindowManager
                    windowManager.removeView(controller.popupView)
                    controller.popupView = null
                    controller.showing = false
                } catch (e: Exception) {
                }
                controller.onHidden.invoke()
            }
            1 -> return controller.airPods != null
            2 -> return controller.service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            3 -> {
                controller.popupView?.smartCardView?.headphonesControl?.setOnClick(SwitchProvider(2))
                controller.popupView?.smartCardView?.headphonesControl?.setOnDoubleClick(PopupAction(controller, 4))
            }
            else -> {
                // A missing headphone counts as connected at time 0. The elapsed time is then
                // large, so the rescan branch runs.
                val sinceConnected = System.currentTimeMillis() - (controller.headphone?.time ?: 0L)
                // Within the first seconds after the headphones connected only the remaining wait time is shown
                if (sinceConnected < 9000L) {
                    try {
                        val context: Context = controller.service
                        val toast = Toast.makeText(
                            context,
                            String.format(context.getString(2131886450), ((10000 - sinceConnected) / 1000.0f).roundToInt()),
                            Toast.LENGTH_SHORT
                        )
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.show()
                    } catch (e: Exception) {
                    }
                } else {
                    // After the rescan is requested, the control is hidden and set to loading.
                    controller.onRescan.invoke()
                    controller.popupView?.smartCardView?.headphonesControl?.hide()
                    controller.popupView?.smartCardView?.headphonesControl?.setLoading(true)
                }
            }
        }
        return Unit
    }
}
