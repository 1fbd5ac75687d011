/*
 * Mutable record for one headphone: battery fields start at -1 and both times at 0 until assigned.
 */
package com.cyroro.materialpods.model

data class Headphone(
    val address: String,
    val name: String,
    var modelId: Int,
    var lastCaseBattery: Int = -1,
    var lastLeftBattery: Int = -1,
    var lastRightBattery: Int = -1,
    var time: Long = 0L,
    var disonnectionTime: Long = 0L,
)
