package app.scan

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.Toast
import app.servicecontrol.ErrorCallback
import kotlin.math.roundToInt
import app.view.ActionButton
import app.widget.PopupView
import com.google.android.gms.internal.ads.lp
import com.cyroro.materialpods.model.AirPods
import com.cyroro.materialpods.model.SwitchProvider
import com.cyroro.materialpods.service.mpodsq.MaterialPodsService

/**
 * Popup actions selected by [action]: 0 dismisses the popup, 1 tells whether AirPods data is present,
 * 2 returns the WindowManager, 3 binds the headphone control clicks, any other value handles a double click.
 */
class PopupAction(val controller: lp, val action: Int) : () -> Any {

    override fun invoke(): Any {
        when (action) {
            0 -> {
                try {
                    val view = controller.B as PopupView?
                    val actionButton = view?.findViewById<ActionButton>(140398)
                    actionButton?.release()
                } catch (e: Exception) {
                }
                try {
                    val windowManager = (controller.C as Lazy<*>).value as WindowManager
                    windowManager.removeView(controller.B as PopupView)
                    controller.B = null
                    controller.w = false
                } catch (e: Exception) {
                }
                (controller.y as ErrorCallback).invoke()
            }
            1 -> return (controller.E as AirPods?) != null
            2 -> return (controller.A as MaterialPodsService).getSystemService(Context.WINDOW_SERVICE) as WindowManager
            3 -> {
                (controller.B as PopupView?)?.smartCardView?.headphonesControl?.setOnClick(SwitchProvider(2))
                (controller.B as PopupView?)?.smartCardView?.headphonesControl?.setOnDoubleClick(PopupAction(controller, 4))
            }
            else -> {
                val sinceConnected = System.currentTimeMillis() - (controller.headphone?.time ?: 0L)
                // Within the first seconds after the headphones connected only the remaining wait time is shown
                if (sinceConnected < 9000L) {
                    try {
                        val context: Context = controller.A as MaterialPodsService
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
                    (controller.x as ErrorCallback).invoke()
                    (controller.B as PopupView?)?.smartCardView?.headphonesControl?.hide()
                    (controller.B as PopupView?)?.smartCardView?.headphonesControl?.setConnected(true)
                }
            }
        }
        return Unit
    }
}
