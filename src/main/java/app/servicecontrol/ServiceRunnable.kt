package app.servicecontrol

import com.cyroro.materialpods.service.mpodsq.MaterialPodsService

// Runs the service task selected by taskId on the handler it is posted to
class ServiceRunnable(
    val service: MaterialPodsService,
    val taskId: Int,
) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> service.onErrorCallback()
            1 -> service.updateNotification()
            else -> if (service.receiver.headsetConnected) service.headphoneMonitor?.start(true, false)
        }
    }
}
