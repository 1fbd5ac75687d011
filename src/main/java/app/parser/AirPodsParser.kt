package app.parser

import android.bluetooth.le.ScanResult

/** Apple's proximity pairing advertisement (company id 76): 27 bytes, model at 3, placement at 5, levels at 6 and 7. */
object AirPodsParser {

    @JvmStatic
    fun getManufacturerData(result: ScanResult): ByteArray? = result.scanRecord?.getManufacturerSpecificData(76)

    /** The model byte that the advertisements of a stored model id carry; -2 accepts any, -1 none. */
    @JvmStatic
    fun getModelCode(modelId: Int): Int = when (modelId) {
        0, 5, 11 -> 2
        1, 6, 12 -> 15
        2, 7, 10 -> 14
        3, 13 -> 11
        4 -> -1
        8, 20 -> 19
        15, 16, 17, 18, 19 -> 10
        41, 42 -> 20
        else -> -2
    }

    @JvmStatic
    fun matchesModel(code: Int, result: ScanResult): Boolean {
        val data = getManufacturerData(result) ?: return false
        return data.size == 27 && data[3].toInt() == code
    }

    /** A proximity pairing message (type 7) of 25 bytes. */
    @JvmStatic
    fun isValidSignature(result: ScanResult): Boolean {
        val data = getManufacturerData(result) ?: return false
        return data[0].toInt() == 7 && data[1].toInt() == 25
    }

    /** The case is open while a pod sits in it, as the placement tables of [app.scan.AirPodsScanner] read [status]. */
    @JvmStatic
    fun isCaseOpen(status: Byte, modelId: Int): Boolean = when (modelId) {
        0, 1, 3, 5, 6 -> status.toInt() in setOf(0, 4, 84, 85, 117, 2, 19, 115, 17, 113, 32, 49, 81, 34, 83)
        else -> status.toInt() in setOf(0, 17, 113, 34, 51, 83, 19, 115, 32, 49, 81, 84, 85, 117)
    }
}
