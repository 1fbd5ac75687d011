/*
 * Turns Bluetooth LE scan results into headphone status and runs the scan lifecycle. start() picks
 * legacy mode, clears any earlier round through stopScan(), builds a fresh ScanResultHandler and
 * restart task, then posts a delayed start on the main-thread handler. Incoming results pass
 * through onScanResult(), which keeps the best candidate in lastResult and restarts an 800 ms
 * countdown for resultRunnable, so that task sees a settled result. parseAirPods() decodes bytes 5
 * to 7 of the manufacturer data into pod placement, battery levels and case status, using tables
 * chosen by the headphone's modelId. scheduleScan() swaps the shared Timer for a new one that
 * repeatedly runs ScanRestartTask.
 */
package app.scan

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import app.servicecontrol.ErrorCallback
import app.servicecontrol.ResultCallback
import app.donation.isAirPodsScanResult
import app.parser.AirPodsParser
import com.cyroro.materialpods.model.AIRPOD_STATE
import com.cyroro.materialpods.model.AirCase
import com.cyroro.materialpods.model.AirPod
import com.cyroro.materialpods.model.AirPods
import com.cyroro.materialpods.model.CASE_STATE
import com.cyroro.materialpods.model.Headphone
import com.cyroro.materialpods.service.mpodsq.MaterialPodsService
import java.util.Timer

/**
 * Holds scan state that the main-thread handler, the Timer thread and the callback objects share,
 * since each of them is given this instance.
 */
class AirPodsScanner(
    @JvmField val service: MaterialPodsService,
    @JvmField val onResult: ResultCallback,
    @JvmField val onError: ErrorCallback
) {
    /**
     * Bound to the main looper, so every task posted here runs on the main thread, and stopScan()
     * can clear all of its pending work at once.
     */
    @JvmField val handler: Handler = Handler(Looper.getMainLooper())
    @JvmField val resultRunnable: ScanTask = ScanTask(this, 0)
    @JvmField var scanning: Boolean = false
    @JvmField val scanCallback: ScanResultCallback = ScanResultCallback(this)
    @JvmField
    var leScanner: BluetoothLeScanner? = null
    /**
     * Best result so far in the current round. stopScan() resets it to null, so the next result is
     * accepted unconditionally.
     */
    @JvmField var lastResult: ScanResult? = null
    /**
     * Supplies modelId to parseAirPods(). When it is null, model 1's tables are used.
     */
    @JvmField var headphone: Headphone? = null
    @JvmField var resultHandler: ScanResultHandler? = null
    @JvmField var legacyScan = false
    @JvmField var retryCount = 0
    @JvmField var restartTask: ScanTask? = null
    @JvmField var delayedStart: ScanActionTask? = null
    /**
     * scheduleScan() replaces this instead of reusing it, because a cancelled java.util.Timer
     * can't accept new tasks.
     */
    @JvmField var timer = Timer()

    /**
     * Returns null if anything throws, for example a null device address reaching the !! or
     * manufacturer data shorter than eight bytes. With no manufacturer data it returns an
     * info-only AirPods.
     */
    fun parseAirPods(result: ScanResult): AirPods? {
        val modelId: Int = headphone?.modelId ?: 1

        val pods: AirPods? = try {
            val address = result.device.address
            val data = AirPodsParser.getManufacturerData(result)
            val name = result.device.name
            val uuids = result.device?.uuids?.map { it.uuid.toString() }?.toSet() ?: emptySet()
            val device: AirPods.Info = AirPods.Info(name, address!!, result.rssi, uuids, System.currentTimeMillis())

            if (data == null) {
                AirPods(device)
            } else {
                val left = AirPod()
                val right = AirPod()
                val case = AirCase()

                // Byte 5 holds one placement code for both pods, and its 0x20 bit also picks the
                // master pod below. A code that the chosen table lacks leaves both states at their
                // AirPod() defaults.
                val status = data[5].toInt()

                // Model IDs fall into two groups whose tables map codes to placements differently.
                // For example, code 0 puts both pods in the case for the first group, but puts
                // left in the case and right in the air for the second.
                when (modelId) {
                    0, 1, 3, 5, 6 -> {
                        when (status) {
                            0, 4, 84, 85, 117 -> {
                                val s = AIRPOD_STATE.IN_CASE
                                left.state = s
                                right.state = s
                            }

                            1, 33 -> {
                                val s = AIRPOD_STATE.IN_AIR
                                left.state = s
                                right.state = s
                            }

                            2, 19, 115 -> {
                                left.state = AIRPOD_STATE.IN_CASE
                                right.state = AIRPOD_STATE.IN_EAR
                            }

                            3 -> {
                                left.state = AIRPOD_STATE.IN_AIR
                                right.state = AIRPOD_STATE.IN_EAR
                            }

                            9, 35 -> {
                                left.state = AIRPOD_STATE.IN_EAR
                                right.state = AIRPOD_STATE.IN_AIR
                            }

                            11, 41, 43 -> {
                                val s = AIRPOD_STATE.IN_EAR
                                left.state = s
                                right.state = s
                            }

                            17, 113 -> {
                                left.state = AIRPOD_STATE.IN_CASE
                                right.state = AIRPOD_STATE.IN_AIR
                            }

                            32, 49, 81 -> {
                                left.state = AIRPOD_STATE.IN_AIR
                                right.state = AIRPOD_STATE.IN_CASE
                            }

                            34, 83 -> {
                                left.state = AIRPOD_STATE.IN_EAR
                                right.state = AIRPOD_STATE.IN_CASE
                            }
                        }
                    }

                    2, 7, 8, 10, 20, 21, 41, 42, 43, 50, 51, 75, 76 -> {
                        when (status) {
                            0, 17, 113 -> {
                                left.state = AIRPOD_STATE.IN_CASE
                                right.state = AIRPOD_STATE.IN_AIR
                            }

                            1 -> {
                                val s = AIRPOD_STATE.IN_AIR
                                left.state = s
                                right.state = s
                            }

                            2, 11, 43 -> {
                                val s = AIRPOD_STATE.IN_EAR
                                left.state = s
                                right.state = s
                            }

                            3, 4, 41, 116 -> {
                                left.state = AIRPOD_STATE.IN_AIR
                                right.state = AIRPOD_STATE.IN_EAR
                            }

                            34, 51, 83 -> {
                                left.state = AIRPOD_STATE.IN_EAR
                                right.state = AIRPOD_STATE.IN_CASE
                            }

                            9, 35 -> {
                                left.state = AIRPOD_STATE.IN_EAR
                                right.state = AIRPOD_STATE.IN_AIR
                            }

                            19, 115 -> {
                                left.state = AIRPOD_STATE.IN_CASE
                                right.state = AIRPOD_STATE.IN_EAR
                            }

                            32, 49, 81 -> {
                                left.state = AIRPOD_STATE.IN_AIR
                                right.state = AIRPOD_STATE.IN_CASE
                            }

                            84, 85, 117 -> {
                                val s = AIRPOD_STATE.IN_CASE
                                left.state = s
                                right.state = s
                            }
                        }
                    }
                }

                // Each battery nibble holds tens of percent; values above 10 mean unknown
                val batteryByte = data[6].toInt()
                // The high nibble of byte 6 is the first level. Nibble 7 gives 75, 10 gives
                // exactly 100, 0 gives 5, and 11 to 15 give -1.
                var level = (batteryByte and 0xf0) shr 4
                val firstLevel: Int = if (level > 10) -1 else {
                    if (level * 10 == 100) 100 else level * 10 + 5
                }
                // The low nibble of byte 6 gives the second level, decoded the same way.
                level = batteryByte and 0xf
                val secondLevel: Int = if (level > 10) -1 else {
                    if (level * 10 == 100) 100 else level * 10 + 5
                }
                // The case level is the low nibble of byte 7. A higher bit of the same byte holds
                // the case charging flag, which is read further down.
                level = data[7].toInt() and 0xf
                val caseLevel: Int = if (level > 10) -1 else {
                    if (level * 10 == 100) 100 else level * 10 + 5
                }

                // The case is marked closed if the status says it is not open or its level is
                // unknown; otherwise it keeps its default state.
                if (!AirPodsParser.isCaseOpen(data[5], modelId) || caseLevel == -1) {
                    case.setState(CASE_STATE.CLOSED)
                }

                // When bit 0x20 of the status is clear, left is master and takes the high nibble.
                // Status 35 (0x23) has the bit set, so right gets the high nibble and left gets
                // the low one.
                val master = (status and 0x20) == 0
                left.setMaster(master)
                right.setMaster(!master)
                left.setBatteryLevel(if (master) firstLevel else secondLevel)
                right.setBatteryLevel(if (master) secondLevel else firstLevel)
                case.setBatteryLevel(caseLevel)
                // Charging comes from placement alone: a pod counts as charging exactly when its
                // state is IN_CASE.
                left.setCharging(left.state == AIRPOD_STATE.IN_CASE)
                right.setCharging(right.state == AIRPOD_STATE.IN_CASE)

                // For certain status codes, a pod's unknown (-1) level is copied from the other
                // pod, so a one-sided report still shows both. This runs after the master swap, so
                // it works on left and right, not on first and second.
                when (modelId) {
                    2, 7, 8, 10, 20, 21, 41, 42, 43, 50, 51 -> {
                        if (status == 116 || status == 85 || status == 84) {
                            if (left.getBatteryLevel() != -1 && right.getBatteryLevel() == -1) {
                                right.setBatteryLevel(left.getBatteryLevel())
                            }
                        }
                        if (status == 4) {
                            if (left.getBatteryLevel() == -1 && right.getBatteryLevel() != -1) {
                                left.setBatteryLevel(right.getBatteryLevel())
                            }
                        }
                        if (status == 33) {
                            if (left.getBatteryLevel() == -1 && right.getBatteryLevel() != -1) {
                                left.setBatteryLevel(right.getBatteryLevel())
                            }
                        }
                    }

                    0, 1, 3, 5, 6 -> {
                        if (status == 34) {
                            if (left.getBatteryLevel() != -1 && right.getBatteryLevel() == -1) {
                                right.setBatteryLevel(left.getBatteryLevel())
                            }
                        }

                        if (status == 4) {
                            if (left.getBatteryLevel() == -1 && right.getBatteryLevel() != -1) {
                                left.setBatteryLevel(right.getBatteryLevel())
                            }
                        }

                        // For status 0, when left and the case are unknown but right is known,
                        // right's value moves to the case and both pods are shown at 100.
                        if (status == 0) {
                            if (left.getBatteryLevel() == -1 && right.getBatteryLevel() != -1 && case.getBatteryLevel() == -1) {
                                case.setBatteryLevel(right.getBatteryLevel())

                                left.setBatteryLevel(100)
                                right.setBatteryLevel(100)
                            }
                        }
                    }
                }

                // Bit 0x40 of byte 7 is the case charging flag and does not depend on the level
                // nibble.
                case.setCharging((data[7].toInt() and 0x40) != 0)

                when (modelId) {
                    // These models report a single level. The case takes left's value, unless left
                    // is 5 (nibble 0) while right differs, in which case it takes right's. Both
                    // pod levels then become -1.
                    15, 16, 17, 18, 19 -> {
                        case.setBatteryLevel(if (left.getBatteryLevel() == 5 && right.getBatteryLevel() != 5) right.getBatteryLevel() else left.getBatteryLevel())
                        left.setBatteryLevel(-1) // Disable left
                        right.setBatteryLevel(-1) // Disable right

                        AirPods(device, left, right, case)
                    }

                    else -> {
                        AirPods(device, left, right, case)
                    }
                }
            }
        } catch (err: Exception) {
            null
        }

        return pods
    }

    /**
     * The scanner is cached only on success. A null result (no adapter, Bluetooth off, state not
     * STATE_ON, or an exception) is not stored, so the next call tries again.
     */
    fun getLeScanner(): BluetoothLeScanner? {
        return this.leScanner ?: run {
            try {
                val manager = service.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val adapter: BluetoothAdapter? = manager.adapter
                if (adapter == null) {
                    null
                } else if (!adapter.isEnabled) {
                    null
                } else if (adapter.state != BluetoothAdapter.STATE_ON) {
                    null
                } else {
                    val leScanner = adapter.bluetoothLeScanner
                    this.leScanner = leScanner
                    leScanner
                }
            } catch (err: Exception) {
                null
            }
        }
    }

    /**
     * Starts a new round from scratch. Any running scan and pending tasks are stopped first, so
     * tasks from an earlier start() can't fire against the new resultHandler.
     */
    fun start(
        fromScanButton: Boolean,
        popupMode: Boolean
    ) {
        // Legacy scanning is turned off on Android 12+ and on Huawei and Google devices
        legacyScan = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            legacyScan = false
        } else if (listOf("HUAWEI", "huawei", "Huawei").any { it == Build.MANUFACTURER }) {
            legacyScan = false
        } else if (listOf("Google", "GOOGLE", "Pixel").any { it == Build.MANUFACTURER }) {
            legacyScan = false
        }

        // Runs before the new tasks are created, so its removeCallbacks calls act on the previous
        // round's tasks.
        this.stopScan()
        this.retryCount = 0
        this.resultHandler = ScanResultHandler(this, popupMode)
        this.restartTask = ScanTask(this, 1)

        val delayedScan = ScanActionTask(this, fromScanButton, 0)
        this.delayedStart = delayedScan

        // The real start waits 250 ms on the main handler. A stopScan() call inside that window
        // cancels it.
        this.handler.postDelayed(delayedScan, 250L)
    }

    /**
     * Every exception is swallowed, so callers see no failure when Bluetooth is off or
     * BLUETOOTH_SCAN is denied.
     */
    fun stopScan() {
        try {
            // Below Android 12 no runtime permission is checked. From Android 12 on, stopping is
            // tried only if BLUETOOTH_SCAN is granted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(service, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                getLeScanner()?.stopScan(scanCallback)
            }
        } catch (e: Exception) {
        }
        lastResult = null

        try {
            handler.removeCallbacks(resultRunnable)
            delayedStart?.let { handler.removeCallbacks(it) }
            restartTask?.let { handler.removeCallbacks(it) }
            // Also drops anything else posted through this handler, not only the three named
            // tasks.
            handler.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
        }
    }

    /**
     * Debounces results. Each accepted result restarts the 800 ms wait, so resultRunnable runs
     * only after 800 ms with no new accepted result, and it then sees the latest lastResult.
     */
    fun onScanResult(result: ScanResult) {
        // With no earlier result, the -1000 fallback makes any real RSSI count as improved. A last
        // value of -70 and a new one of -62 also give true.
        val improved = (lastResult?.rssi ?: -1000) < result.rssi
        val isAirPods = isAirPodsScanResult(result)

        // A result that isAirPodsScanResult recognises replaces lastResult even when its signal is
        // weaker.
        if (lastResult == null || improved || isAirPods) {
            lastResult = result
            try {
                handler.removeCallbacks(resultRunnable)
            } catch (e: Exception) {
            }
            handler.postDelayed(resultRunnable, 800L)
        }
    }

    companion object {
        /** Bit 0 of [options] delays the first run by the scan period; otherwise the timer fires at once. */
        @JvmStatic
        fun scheduleScan(
            scanner: AirPodsScanner,
            options: Int
        ) {
            // SCAN_TIMEOUT_SHORT serves as both the optional first delay and the repeat period.
            val delay: Long = if ((options and 1) != 0) AppConstants.SCAN_TIMEOUT_SHORT else 0L

            Log.i("Testing scanning", "start scanning timer $delay")

            try {
                // A running scan is left alone. Only an idle scanner is cleared before the timer
                // is replaced.
                if (!scanner.scanning) scanner.stopScan()

                try {
                    scanner.timer.cancel()
                } catch (e: Exception) {
                }

                val timer = Timer()
                scanner.timer = timer
                // Fixed-rate runs happen on the Timer's own background thread, not on the main
                // handler.
                timer.scheduleAtFixedRate(ScanRestartTask(scanner), delay, AppConstants.SCAN_TIMEOUT_SHORT)
            } catch (e: Exception) {
            }
        }
    }
}
