/*
 * Runs one of a fixed set of MaterialPodsService tasks, chosen by taskId, each time it is invoked,
 * so one class can stand in for many zero-argument callbacks. Most tasks act on the service and
 * return Unit. Ids 6 and 7 build and return a settings client or a notification helper. Any other
 * id builds a ServiceHooks whose slots hold further ErrorCallback and ResultCallback instances,
 * then requests the headset proxy for it.
 */
package app.servicecontrol

import android.app.Service
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build
import app.bluetooth.HeadsetProfileListener
import androidx.core.app.NotificationManagerCompat
import app.bluetooth.ServiceHooks
import com.cyroro.materialpods.service.mpodsq.MaterialPodsService
import app.donation.isNightMode
import gestures.TapListener
import app.scan.AirPodsScanner
import app.scan.NotificationHelper
import settings.SettingsClient

// Runs the service task selected by taskId
class ErrorCallback(
    val service: MaterialPodsService,
    val taskId: Int,
) : () -> Any {
    /**
     * The return type is Any because results differ: for example, ErrorCallback(service, 6)()
     * yields a SettingsClient, while ErrorCallback(service, 3)() refreshes the notification and
     * yields Unit.
     */
    override fun invoke(): Any {
        return when (taskId) {
            0 -> {
                service.disconnectHeadphone()
                Unit
            }
            1 -> {
                // The notification is refreshed only after the reset.
                service.resetConnection()
                service.updateNotification()
                Unit
            }
            2 -> {
                // Clear notifications, leave the foreground state and stop the service
                with(service) {
                    val helper = notificationHelper
                    val sdk = Build.VERSION.SDK_INT
                    // Cancelling all notifications happens only on API 33 and up.
                    if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                        NotificationManagerCompat.from(helper.service).cancelAll()
                    }

                    notificationHelper.service.stopForeground(true)

                    // Service teardown runs here, before the foreground detach and stopSelf.
                    onDestroy()

                    if (sdk >= Build.VERSION_CODES.O) {
                        stopForeground(Service.STOP_FOREGROUND_DETACH)
                    }
                    stopSelf()
                }
                Unit
            }
            3 -> {
                service.updateNotification()
                Unit
            }
            4 -> {
                // A missing setting counts as off. When it is on, an existing tap listener is
                // reused rather than replaced. When it is off, the listener is stopped and
                // dropped, so a later enable builds a new one.
                if (service.settings.getBoolean("EVENT_ON_TAPS", false)) {
                    service.tapController = service.tapController ?: TapListener(service, 9)
                    service.tapController?.start()
                } else {
                    service.tapController?.stop()
                    service.tapController = null
                }
                Unit
            }
            5 -> {
                service.mainHandler.post(
                    ServiceRunnable(service, 2)
                )
                Unit
            }
            6 -> {
                SettingsClient(service)
            }
            7 -> {
                NotificationHelper(service, service.settings)
            }
            8 -> {
                // Monitoring starts only while the hooks report a connected headset; a null
                // monitor is skipped.
                if (service.receiver.headsetConnected) {
                    service.headphoneMonitor?.start(true, false)
                }
                Unit
            }
            9 -> {
                if (service.receiver.headsetConnected) {
                    service.headphoneMonitor?.apply { AirPodsScanner.scheduleScan(this, 3) }
                }
                Unit
            }
            10 -> {
                // Posts to the main handler only while no AirPods state is held.
                if (service.airPods == null) {
                    service.mainHandler.post(
                        ServiceRunnable(service, 0)
                    )
                }
                Unit
            }
            else -> {
                // Build the Bluetooth hooks and request the headset profile proxy
                val hooks = ServiceHooks(
                    ErrorCallback(service, 0),
                    ResultCallback(service, 2),
                    ErrorCallback(service, 1),
                    ErrorCallback(service, 2),
                    ResultCallback(service, 3),
                    ErrorCallback(service, 3),
                    ResultCallback(service, 4),
                    ErrorCallback(service, 4),
                    ResultCallback(service, 5),
                    ErrorCallback(service, 5),
                    ResultCallback(service, 0),
                    ResultCallback(service, 1)
                )
                // Any id outside 0 to 10, for example 11, reaches this branch. Night mode is read
                // once, when the hooks are built.
                hooks.nightMode = service.isNightMode()
                try {
                    val bluetoothManager = service.getSystemService(
                        Context.BLUETOOTH_SERVICE
                    ) as BluetoothManager
                    val adapter = bluetoothManager.adapter

                    if (hooks.profileListener == null) {
                        // Kind 1 sends the listener down its ServiceHooks path.
                        hooks.profileListener = HeadsetProfileListener(service, hooks, 1)
                    }

                    adapter?.getProfileProxy(
                        service,
                        hooks.profileListener!!,
                        BluetoothProfile.HEADSET
                    )
                } catch (e: Exception) {
                }
                // The hooks are returned even if the proxy request failed, so callers get them in
                // either case.
                hooks
            }
        }
    }
}
