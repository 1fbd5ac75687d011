/*
 * Holds one decoded reading of a pair of earbuds and their case, and compares it with an earlier
 * reading of the same device. Battery levels of -1 mean unknown. migrateBatteryIfNeeded changes
 * this reading's pod and case objects in place, filling unknown levels from the older reading.
 * equals, putInEar and removeFromInEar then judge what changed between the two readings.
 */
package com.cyroro.materialpods.model

import app.scan.AppConstants

data class AirPods(val info: Info, val leftPod: AirPod? = null, val rightPod: AirPod? = null, val case: AirCase? = null) {
    companion object {
        /**
         * Builds a fixed sample reading: both pods in the case at 100, the case at 65, and only
         * the left pod marked as master.
         */
        fun returnFakeBattery(): AirPods {
            val info = Info("AirPods", "", -30, emptySet(), System.currentTimeMillis())
            val leftPod = AirPod()
            val rightPod = AirPod()
            val case = AirCase()
            leftPod.apply {
                isMaster = true
                isCharging = false
                batteryLevel = 100
                state = AIRPOD_STATE.IN_CASE
            }
            rightPod.apply {
                isMaster = false
                isCharging = false
                batteryLevel = 100
                state = AIRPOD_STATE.IN_CASE
            }
            case.apply {
                batteryLevel = 65
                state = CASE_STATE.UNKNOWN
                isCharging = false
            }

            return AirPods(info, leftPod, rightPod, case)
        }
    }

    data class Info(
        val name: String?,
        val address: String,
        val rssi: Int,
        val uuids: Set<String>,
        val time: Long,
    )

    /**
     * Only pod and case states and battery levels are compared, so two readings that differ only
     * in name, address, rssi, uuids or time are equal.
     */
    override fun equals(other: Any?): Boolean {
        val otherAirPods = other as? AirPods ?: return false
        if (otherAirPods.leftPod?.state != this.leftPod?.state) return false
        if (otherAirPods.rightPod?.state != this.rightPod?.state) return false
        if (otherAirPods.case?.state != this.case?.state) return false
        if (otherAirPods.case?.batteryLevel != this.case?.batteryLevel) return false
        if (otherAirPods.leftPod?.batteryLevel != this.leftPod?.batteryLevel) return false
        if (otherAirPods.rightPod?.batteryLevel != this.rightPod?.batteryLevel) return false
        return true
    }

    override fun hashCode(): Int {
        // The fields that equals compares
        var result = leftPod?.state.hashCode()
        result = 31 * result + rightPod?.state.hashCode()
        result = 31 * result + case?.state.hashCode()
        result = 31 * result + (case?.batteryLevel ?: 0)
        result = 31 * result + (leftPod?.batteryLevel ?: 0)
        result = 31 * result + (rightPod?.batteryLevel ?: 0)
        return result
    }

    /**
     * The first matching branch wins and -1 counts as unknown. Left 40 and right 70 give 40. Left
     * -1 and right 70 give 70. The case level is used only when neither pod has a known level, and
     * with nothing known the result is 100.
     */
    val minBattery: Int
        get() {
            var result = 100
            val leftPodBattery = leftPod?.batteryLevel
            val rightPodBattery = rightPod?.batteryLevel
            when {
                leftPod != null && rightPod != null && leftPodBattery != -1 && rightPodBattery != -1 -> {
                    result = if (leftPod.batteryLevel > rightPod.batteryLevel) rightPod.batteryLevel else leftPod.batteryLevel
                }

                leftPod != null && leftPodBattery != -1 -> {
                    result = leftPod.batteryLevel
                }

                rightPod != null && rightPodBattery != -1 -> {
                    result = rightPod.batteryLevel
                }

                case != null && case.batteryLevel != -1 -> {
                    result = case.batteryLevel
                }
            }
            return result
        }

    fun isFresh(): Boolean {
        val delta = System.currentTimeMillis() - this.info.time
        // info.time comes from System.currentTimeMillis, so the timeout is compared in
        // milliseconds.
        return delta < AppConstants.SCAN_TIMEOUT_LONG
    }

    /**
     * Only a -1 level is replaced, and only by a known old level. Because equals compares battery
     * levels, calling this before a comparison changes what equals sees.
     */
    fun migrateBatteryIfNeeded(oldAirPods: AirPods?) {
        oldAirPods ?: return
        this.case?.apply {
            if (this.batteryLevel == -1 && (oldAirPods.case?.batteryLevel ?: -1) != -1) {
                this.batteryLevel = oldAirPods.case?.batteryLevel ?: -1
            }
        }
        this.leftPod?.apply {
            if (this.batteryLevel == -1 && (oldAirPods.leftPod?.batteryLevel ?: -1) != -1) {
                this.batteryLevel = oldAirPods.leftPod?.batteryLevel ?: -1
            }
        }
        this.rightPod?.apply {
            if (this.batteryLevel == -1 && (oldAirPods.rightPod?.batteryLevel ?: -1) != -1) {
                this.batteryLevel = oldAirPods.rightPod?.batteryLevel ?: -1
            }
        }
    }

    fun putInEar(oldValue: AirPods?): Boolean {
        oldValue ?: return false

        // Readings from different addresses are never treated as a transition.
        if (oldValue.info.address != info.address) return false

        val oldLeft = oldValue.leftPod?.state
        val leftState = this.leftPod?.state

        val oldRight = oldValue.rightPod?.state
        val rightState = this.rightPod?.state

        // True when either pod goes from IN_AIR to IN_EAR. For example, left IN_AIR then IN_EAR
        // gives true, while IN_CASE then IN_EAR gives false.
        return oldLeft == AIRPOD_STATE.IN_AIR && leftState == AIRPOD_STATE.IN_EAR ||
                oldRight == AIRPOD_STATE.IN_AIR && rightState == AIRPOD_STATE.IN_EAR
    }

    fun removeFromInEar(oldValue: AirPods?): Boolean {
        oldValue ?: return false

        if (oldValue.info.address != info.address) return false

        val oldLeft = oldValue.leftPod?.state
        val leftState = this.leftPod?.state

        val oldRight = oldValue.rightPod?.state
        val rightState = this.rightPod?.state

        // Any new state other than IN_EAR counts, including a null state when the pod is absent
        // from the new reading.
        return oldLeft == AIRPOD_STATE.IN_EAR && leftState != AIRPOD_STATE.IN_EAR ||
                oldRight == AIRPOD_STATE.IN_EAR && rightState != AIRPOD_STATE.IN_EAR
    }
}
