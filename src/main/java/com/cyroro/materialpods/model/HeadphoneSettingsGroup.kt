/*
 * Wraps a mutable list of settings entries in one value.
 */
package com.cyroro.materialpods.model

data class HeadphoneSettingsGroup(
    val list: ArrayList<HeadphoneSettings>
)
