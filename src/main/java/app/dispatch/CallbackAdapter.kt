/*
 * Dispatches three listener interfaces through one object: onChanged draws a headphone list for
 * kind 14 or a purchase status otherwise, onActivityResult handles a permission result map, and
 * onError forwards to a location step. Only onChanged reads kind. Each path casts target to its
 * own type, so the caller must pair each kind with the matching target, or the cast throws
 * ClassCastException.
 */
package app.dispatch

import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat
import app.donation.openAppSettings
import permission.BluetoothPermissionFragment
import permission.LocationStepAction
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequestErrorListener
import app.billing.PurchaseStatus
import app.pods.settings.PodsFragment
import androidx.lifecycle.Observer
import pods.PodsFragmentHolder
import android.bluetooth.BluetoothManager
import android.content.Context
import android.view.View
import com.cyroro.materialpods.R
import com.cyroro.materialpods.model.Headphone
import java.util.ArrayList

// One class serving many callbacks; kind selects which body runs for the shared target.
class CallbackAdapter(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : PermissionRequestErrorListener, ActivityResultCallback<Map<String, @JvmSuppressWildcards Boolean>>, Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            14 -> {
                val headphones = value as ArrayList<Headphone>
                val frag = target as PodsFragmentHolder

                // The refresh spinner stops on every update, even an empty list, so a
                // pull-to-refresh ends once data arrives.
                frag.binding?.refreshLayout?.isRefreshing = false
                frag.adapter.value.apply {
                    availableModels = headphones
                    update()
                }

                // The history icon shows if any headphone has a nonzero time or disonnectionTime;
                // a list where every entry has both at 0 hides it.
                frag.binding?.imageOne?.visibility =
                    if (headphones.any { it.time != 0L || it.disonnectionTime != 0L }) View.VISIBLE
                    else View.GONE
                // The label mirrors the icon and falls back to GONE when the binding is null.
                frag.binding?.root?.findViewById<View>(R.id.label_history)?.visibility = frag.binding?.imageOne?.visibility ?: View.GONE

                // An empty list picks one empty-state view from the Bluetooth state; a non-empty
                // list hides both.
                if (headphones.isEmpty()) {
                    val context = frag.view?.context
                    // A null context, as when the view is detached, counts as Bluetooth off and
                    // shows textOne.
                    val btEnabled = context != null &&
                        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager)
                            .adapter.isEnabled
                    if (btEnabled) {
                        frag.binding?.secondButton?.visibility =
                            if (headphones.isEmpty()) View.VISIBLE else View.GONE
                        frag.binding?.textOne?.visibility = View.GONE
                    } else {
                        frag.binding?.secondButton?.visibility = View.GONE
                        frag.binding?.textOne?.visibility = View.VISIBLE
                    }
                } else {
                    frag.binding?.secondButton?.visibility = View.GONE
                    frag.binding?.textOne?.visibility = View.GONE
                }
            }

            else -> {
                // Every other status value leaves the adapter unchanged.
                if (value == PurchaseStatus.HAS_PURCHASES) {
                    (target as PodsFragment).getAdapter().hasPurchases = true
                    (target as PodsFragment).getAdapter().update()
                }
            }
        }
    }

    override fun onActivityResult(result: Map<String, Boolean>) {
        for (entry in result.entries) {
            // Only a denied BLUETOOTH_SCAN entry acts; granted entries and other permissions are
            // skipped.
            if (entry.key == "android.permission.BLUETOOTH_SCAN" && !entry.value) {
                val permission = entry.key
                val frag = target as BluetoothPermissionFragment
                val host = frag.activity
                // After a denial, a false rationale flag means the system will not prompt again,
                // so settings are the only way back; a null host also counts as denied, but then
                // the safe call opens nothing.
                val permanentlyDenied =
                    host == null || !ActivityCompat.shouldShowRequestPermissionRationale(host, permission)
                if (permanentlyDenied) frag.activity?.openAppSettings()
            }
        }
    }

    /**
     * Every DexterError leads to the same step; the error itself is not read.
     */
    override fun onError(error: DexterError) {
        (target as LocationStepAction).invoke()
    }
}
