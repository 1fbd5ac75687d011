/*
 * Passes a value from the service's components to the MaterialPodsService task chosen by taskId.
 * It returns Unit for every id, and unknown ids do nothing.
 */
package app.servicecontrol

import app.scan.pressMediaKey
import android.view.KeyEvent
import app.work.trigger.WidgetUpdater
import com.cyroro.materialpods.model.AirPods
import com.cyroro.materialpods.service.mpodsq.MaterialPodsService

// Handles the value the service is handed by the callback selected by taskId
class ResultCallback(
    val service: MaterialPodsService,
    val taskId: Int,
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (taskId) {
            1 -> service.updateNotification()
            // The value must be the device address String. The connection runs later, on the
            // service's main handler.
            2 -> service.mainHandler.post { service.connectHeadphone(value as String) }
            3 -> service.showPopup()
            6 -> {
                // A new status from the scanner
                val pods = value as AirPods
                pods.migrateBatteryIfNeeded(service.airPods)
                // Play and pause are pressed only while the headset is connected and DETECT_IN_EAR
                // is on. Both checks compare the new status with the previous service.airPods, so
                // they run before setLastPods.
                if (service.receiver.headsetConnected && service.settings.getBoolean("DETECT_IN_EAR", false)) {
                    if (pods.putInEar(service.airPods)) pressMediaKey(service, KeyEvent.KEYCODE_MEDIA_PLAY)
                    if (pods.removeFromInEar(service.airPods)) pressMediaKey(service, KeyEvent.KEYCODE_MEDIA_PAUSE)
                }
                service.settings.setLastPods(pods)
                WidgetUpdater.updateWidgets(service)
                service.onResultCallback(pods)
            }
        }
        return Unit
    }
}
