/*
 * Receives the headset profile proxy and relays headset state to one of two owners chosen by kind.
 * With 0 it reports through a ConnectionReceiver and needs a MainActivity context; with any other
 * value it updates the fields and callbacks of a ServiceHooks. On connect it takes the first
 * connected AirPods device from the proxy, and on disconnect it signals the owner.
 */
package app.bluetooth

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import com.cyroro.materialpods.MainActivity
import app.donation.hasBluetoothConnectPermission
import app.donation.isAirPodsDevice

internal class HeadsetProfileListener(
    val context: Context,
    val receiver: BroadcastReceiver,
    val kind: Int // 0 = ConnectionReceiver callback path, otherwise ServiceHooks service path
) : BluetoothProfile.ServiceListener {
    /** The headset proxy last handed over, for its owner to close. */
    var proxy: BluetoothProfile? = null

    override fun onServiceConnected(profile: Int, proxy: BluetoothProfile?) {
        // The proxy is stored before the profile check, so a proxy for any profile is kept.
        this.proxy = proxy
        when (kind) {
            0 -> {
                // This cast is outside the try, so a kind 0 listener built with a context that is
                // not a MainActivity throws here.
                val host = context as MainActivity
                if (profile != BluetoothProfile.HEADSET) return
                try {
                    if (!hasBluetoothConnectPermission(host)) return
                    val headset = proxy as BluetoothHeadset
                    // Only the first matching device is reported; if none match, nothing is
                    // called.
                    val connected = headset.connectedDevices?.firstOrNull {
                        isAirPodsDevice(it, host)
                    }
                    connected?.let {
                        (receiver as ConnectionReceiver).callback.onDeviceConnected(it.name)
                    }
                } catch (e: Exception) {
                }
            }
            else -> {
                val host = receiver as ServiceHooks
                val ctx = context
                if (profile != BluetoothProfile.HEADSET) return
                try {
                    if (!hasBluetoothConnectPermission(ctx)) return
                    val headset = proxy as BluetoothHeadset
                    val connected = headset.connectedDevices?.firstOrNull {
                        isAirPodsDevice(it, ctx)
                    }
                    connected?.let {
                        // The flag and address are set before the callback runs, so the callback
                        // sees the new state.
                        host.headsetConnected = true
                        host.headsetAddress = it.address
                        host.onHeadsetConnected.invoke(it.address)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onServiceDisconnected(profile: Int) {
        when (kind) {
            0 -> {
                // Kind 0 treats the loss of the headset proxy as a disconnect.
                if (profile == BluetoothProfile.HEADSET) {
                    (receiver as ConnectionReceiver).stopAction.run()
                }
            }
            else -> {
                if (profile == BluetoothProfile.HEADSET) {
                    val host = receiver as ServiceHooks
                    // The address and flag are cleared before the callback, in the same order as
                    // on connect.
                    host.headsetAddress = null
                    host.headsetConnected = false
                    host.onHeadsetDisconnected.invoke()
                }
            }
        }
    }
}
