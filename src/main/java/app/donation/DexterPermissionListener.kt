/*
 * Turns a Dexter multi-permission report into one of three callbacks, and lets the system prompt
 * go ahead without showing a rationale first.
 */
package app.donation

import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

class DexterPermissionListener(
    private val onGranted: () -> Any?,
    private val onDenied: () -> Any?,
    private val onPermanentlyDenied: () -> Any?,
) : MultiplePermissionsListener {

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        when {
            report.areAllPermissionsGranted() -> onGranted()
            // Permanent denial is checked before plain denial, so one permanently denied
            // permission is enough to pick that path.
            report.isAnyPermissionPermanentlyDenied -> onPermanentlyDenied()
            else -> onDenied()
        }
    }

    override fun onPermissionRationaleShouldBeShown(requests: List<PermissionRequest>, token: PermissionToken) {
        // Continuing the request shows the system prompt again.
        token.continuePermissionRequest()
    }
}
