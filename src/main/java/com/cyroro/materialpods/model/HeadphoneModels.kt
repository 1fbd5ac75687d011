/*
 * Holds a model id, two resource ids and an image type code, and turns that code into a label
 * wrapped in parentheses.
 */
package com.cyroro.materialpods.model

import android.content.Context
import com.cyroro.materialpods.R

data class HeadphoneModels(
    val id: Int,
    val resourceName: Int,
    val resourcePreview: Int,
    val imageType: Int,
) {
    fun getType(context: Context?) : String {
        // Codes 0, 1 and 2 map to localized labels, and any other code falls back to Flat. With a
        // null context the English text is used, so 1 gives " (3D)".
        return " (${when (this.imageType) {
            0 -> context?.getString(R.string.flat) ?: "Flat"
            1 -> context?.getString(R.string._3d) ?: "3D"
            2 -> context?.getString(R.string.classic_3d) ?: "Classic 3D"
            else -> context?.getString(R.string.flat) ?: "Flat"
        }})"
    }
}
