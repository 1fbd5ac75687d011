/*
 * Turns broadcasts into calls on the service's callbacks, and keeps a little headset state of its
 * own. ACL connects from devices that report the AirPods UUIDs set headsetConnected and
 * headsetAddress, and the disconnect of that same address clears them. ResultCallback and
 * ServiceRunnable read headsetConnected through service.receiver to decide whether in-ear
 * detection and rescans run. Configuration changes fire the night-mode callback only when the mode
 * actually flips. The receiver must be registered with both intentFilter() and appIntentFilter()
 * to hear every action it handles.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.donation.getBluetoothDeviceExtra
import app.donation.isAirPodsDevice
import app.donation.isNightMode
import app.scan.AppConstants
import app.servicecontrol.ErrorCallback
import app.servicecontrol.ResultCallback

/** The service's receiver: headset connections and the app's broadcasts, each handed to its callback. */
internal class ServiceHooks(
    val onHeadsetDisconnected: ErrorCallback,
    val onHeadsetConnected: ResultCallback,
    val onRetry: ErrorCallback,
    val onStop: ErrorCallback,
    val onOpenPopup: ResultCallback,
    val onUpdateNotification: ErrorCallback,
    val onScreenOn: ResultCallback,
    val onEventOnTaps: ErrorCallback,
    val onScreenOff: ResultCallback,
    val onChangeScanDelay: ErrorCallback,
    val onUserPresent: ResultCallback,
    val onNightModeChanged: ResultCallback,
) : BroadcastReceiver() {
    var profileListener: HeadsetProfileListener? = null
    /**
     * Set by an accepted connect and cleared by the matching disconnect; nothing else here changes
     * it.
     */
    var headsetConnected = false
    var headsetAddress: String? = null
    /**
     * The night mode last reported. It starts false, so the first configuration change while the
     * system is dark fires onNightModeChanged with true.
     */
    var nightMode = false

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            BluetoothDevice.ACTION_ACL_CONNECTED -> {
                // A broadcast without a device extra is dropped.
                val device = getBluetoothDeviceExtra(intent) ?: return
                // Other Bluetooth devices leave the state untouched. So does any device while
                // BLUETOOTH_CONNECT is missing on Android 12 and up.
                if (!isAirPodsDevice(device, context)) return
                headsetConnected = true
                headsetAddress = device.address
                onHeadsetConnected.invoke(device.address)
            }
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                // Only the disconnect of the address stored at connect time clears the state;
                // other devices' disconnects are ignored.
                if (getBluetoothDeviceExtra(intent)?.address != headsetAddress) return
                headsetAddress = null
                headsetConnected = false
                onHeadsetDisconnected.invoke()
            }
            AppConstants.EXTRA_UPDATE_HEADPHONES -> onRetry.invoke()
            AppConstants.EXTRA_STOP_SERVICE -> onStop.invoke()
            AppConstants.EXTRA_OPEN_POPUP -> onOpenPopup.invoke(intent)
            AppConstants.EXTRA_UPDATE_NOTIFICATION -> onUpdateNotification.invoke()
            AppConstants.EXTRA_EVENT_ONTAPS -> onEventOnTaps.invoke()
            AppConstants.EXTRA_CHANGE_SCAN_DELAY -> onChangeScanDelay.invoke()
            // Flipping the flag is the same as storing the new mode, because this branch runs only
            // when they differ. For example, a dark system with nightMode false stores and reports
            // true.
            Intent.ACTION_CONFIGURATION_CHANGED -> if (context.isNightMode() != nightMode) {
                nightMode = !nightMode
                onNightModeChanged.invoke(nightMode)
            }
        }
    }

    companion object {
        /** The system's and the Bluetooth stack's broadcasts. */
        @JvmStatic
        fun intentFilter() = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            addAction(Intent.ACTION_CONFIGURATION_CHANGED)
        }

        /** The app's own broadcasts, which no other app may send. */
        @JvmStatic
        fun appIntentFilter() = IntentFilter().apply {
            addAction(AppConstants.EXTRA_UPDATE_HEADPHONES)
            addAction(AppConstants.EXTRA_STOP_SERVICE)
            addAction(AppConstants.EXTRA_OPEN_POPUP)
            addAction(AppConstants.EXTRA_UPDATE_NOTIFICATION)
            addAction(AppConstants.EXTRA_EVENT_ONTAPS)
            addAction(AppConstants.EXTRA_CHANGE_SCAN_DELAY)
        }
    }
}
