package app.adapters

import app.ui.main.MainFragment
import com.cyroro.materialpods.R

/** The donation dialog's callback for purchases that Google Play holds as pending. */
class PurchaseHistory(kind: Int, private val fragment: MainFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        fragment.viewBinding?.header?.setText(R.string.donate_status_pending)
    }
}
