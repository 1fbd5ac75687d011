/*
 * A single-method callback, given the name of a connected device.
 */
package status

fun interface StatusListener {
    fun onDeviceConnected(name: String)
}
