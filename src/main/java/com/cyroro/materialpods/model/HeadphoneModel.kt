/*
 * Holds one headphone entry's id, string resource and image type, and builds a bracketed type
 * label from that type.
 */
package com.cyroro.materialpods.model

import android.content.Context

import com.cyroro.materialpods.R

data class HeadphoneModel(
    val id: Int,
    val resourceName: Int,
    val imageType: Int
) {
    fun getType(context: Context?): String {
        return buildString {
            append(" (")
            append(
                if (imageType == 0) {
                    context?.getString(R.string.txt_headphones_type_flat) ?: "Flat"
                } else {
                    context?.getString(R.string.txt_headphones_type_3d) ?: "3D"
                }
            )
            append(")")
        }
    }
}
