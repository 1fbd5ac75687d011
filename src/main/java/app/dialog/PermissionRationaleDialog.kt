/*
 * A dialog that explains why location permission is requested; only the OK button runs the given
 * callback.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.cyroro.materialpods.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class PermissionRationaleDialog(private val onAccept: () -> Any?) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.permissions_location_rationale)
            .setPositiveButton(android.R.string.ok) { _, _ -> onAccept() }
            .create()
}
