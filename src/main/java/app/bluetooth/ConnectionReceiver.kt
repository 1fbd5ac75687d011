/*
 * Tracks AirPods connection state for the activity from two sources: ACL broadcasts handled in
 * onReceive, and a headset profile proxy requested at construction, whose listener reports AirPods
 * that are already connected. Both sources send connects to the same callback and disconnects to
 * stopAction.
 */
package app.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.cyroro.materialpods.MainActivity
import app.donation.getBluetoothDeviceExtra
import app.donation.isAirPodsDevice
import status.StatusListener

internal class ConnectionReceiver(
    val callback: StatusListener,
    val stopAction: Runnable,
    val activity: MainActivity
) : BroadcastReceiver() {
    var profileListener: HeadsetProfileListener? = null

    /**
     * Runs at construction, so the check for already-connected AirPods starts before any broadcast
     * arrives.
     */
    init {
        requestHeadsetProxy(activity)
    }

    fun requestHeadsetProxy(context: MainActivity) {
        try {
            val bluetoothManager = context.getSystemService(
                Context.BLUETOOTH_SERVICE
            ) as BluetoothManager
            val adapter = bluetoothManager.adapter

            // The listener is reused across calls so repeated requests share it; kind 0 selects
            // its activity path.
            if (profileListener == null) {
                profileListener = HeadsetProfileListener(context, this, 0)
            }

            // A null adapter skips the request, and any failure is swallowed, leaving only the
            // broadcasts.
            adapter?.getProfileProxy(
                context,
                profileListener!!,
                BluetoothProfile.HEADSET
            )
        } catch (e: Exception) {
        }
    }

    override fun onReceive(context: Context?, intent: Intent) {
        try {
            // Intents without a device, or for devices that are not AirPods, are ignored.
            val device = getBluetoothDeviceExtra(intent) ?: return
            if (!isAirPodsDevice(device, activity)) return

            when (intent.action) {
                BluetoothDevice.ACTION_ACL_CONNECTED -> {
                    // A null device name falls back to a fixed label.
                    callback.onDeviceConnected(device.name ?: "AirPods")
                }
                BluetoothDevice.ACTION_ACL_DISCONNECTED,
                BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED -> {
                    stopAction.run()
                }
            }
        } catch (e: SecurityException) {
        }
    }
}
